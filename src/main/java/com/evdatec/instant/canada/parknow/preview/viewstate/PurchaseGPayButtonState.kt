package com.evdatec.instant.canada.parknow.preview.viewstate

/**
 * ViewState for the GPay button.
 */
data class PurchaseGPayButtonState(
    val isVisible: Boolean = false,
    val isEnabled: Boolean = false,
    val isLoading: Boolean = false,
)
