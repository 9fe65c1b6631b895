/*
 * Price view state; visible and enabled, with empty price text by default.
 */
package com.evdatec.instant.canada.parknow.preview.viewstate

data class PriceViewState(
    val isVisible: Boolean = true,
    val isEnabled: Boolean = true,
    val price: String = ""
)
