/*
 * Price breakdown visibility and enabled flags, both true by default.
 */
package com.evdatec.instant.canada.parknow.preview.viewstate

data class PriceBreakdownViewState(
    val isVisible: Boolean = true,
    val isEnabled: Boolean = true
)
