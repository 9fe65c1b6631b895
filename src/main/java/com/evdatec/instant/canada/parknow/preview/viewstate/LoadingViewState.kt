/*
 * Loading view state; isVisible defaults to false, so it starts hidden.
 */
package com.evdatec.instant.canada.parknow.preview.viewstate

data class LoadingViewState(
    val isVisible: Boolean = false
)
