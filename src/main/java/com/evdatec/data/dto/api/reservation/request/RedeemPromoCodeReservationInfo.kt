package com.evdatec.data.dto.api.reservation.request

import com.google.gson.annotations.SerializedName

/** A promo code with the reservation and account it is redeemed for. */
class RedeemPromoCodeReservationInfo(
    @SerializedName("PromoCode") val promoCode: String,
    @SerializedName("ReservationId") val reservationId: String?,
    @SerializedName("FromDate") val fromDate: String?,
    @SerializedName("ToDate") val toDate: String?,
    @SerializedName("LocationId") val locationId: String?,
    @SerializedName("RateId") val rateId: String?,
    @SerializedName("AccountNumber") val accountNumber: String?,
    @SerializedName("Email") val email: String? = null,
    @SerializedName("CustomerFlowType") val customerFlowType: String? = null,
)
