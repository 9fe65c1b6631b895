package com.evdatec.data.dto.api.reservation.request

import com.google.gson.annotations.SerializedName

/** The ticket, the account and the promo code it is paid with, and the wallet's payment token. */
class MakeGooglePaymentTicketRequestItem(
    @SerializedName("TicketNumber") val ticketNumber: String?,
    @SerializedName("UserId") val userId: String?,
    @SerializedName("CarParkId") val carParkId: String?,
    @SerializedName("SessionId") val sessionId: String?,
    @SerializedName("PromoCode") val promoCode: String?,
    @SerializedName("GooglePayToken") val token: String,
)
