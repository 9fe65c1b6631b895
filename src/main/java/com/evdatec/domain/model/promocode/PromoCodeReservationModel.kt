package com.evdatec.domain.model.promocode

/** The reservation a promo code is redeemed for, and whether the discount is shown afterwards. */
data class PromoCodeReservationModel(
    val reservationId: String?,
    val fromDate: String?,
    val toDate: String?,
    val locationId: String?,
    val rateId: String?,
    val amountOnSuccess: Boolean,
) {
    val showAmountOnSuccess get() = amountOnSuccess
}
