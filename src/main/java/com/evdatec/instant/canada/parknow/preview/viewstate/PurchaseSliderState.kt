package com.evdatec.instant.canada.parknow.preview.viewstate

/**
 * ViewState for the purchase slider row.
 */
data class PurchaseSliderState(
    val isVisible: Boolean = false,
    val isEnabled: Boolean = false,
    val isZeroPayment: Boolean = false,
)
