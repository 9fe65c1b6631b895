package com.evdatec.data.dto.api.reservation.request

import com.google.gson.annotations.SerializedName

/** The ticket, the account's card and the promo code it is paid with. */
class MakeCreditCardPaymentTicketRequestItem(
    @SerializedName("UserId") val userId: String?,
    @SerializedName("TicketNumber") val ticketNumber: String,
    @SerializedName("CardId") val cardId: String?,
    @SerializedName("SessionId") val sessionId: String?,
    @SerializedName("PromoCode") val promoCode: String?,
    @SerializedName("CarParkId") val carParkId: String,
)
