package com.evdatec.data.dto.api.reservation.request

import com.google.gson.annotations.SerializedName

/** Redeems a promo code for a ticket at its car park, for the signed-in user's e-mail when there is one. */
class RedeemPromoCodeForTicketRequest(
    @SerializedName("TicketId") val ticketId: String,
    @SerializedName("CarParkId") val carParkId: String,
    @SerializedName("PromoCode") val promoCode: String,
    @SerializedName("Email") val email: String?,
)
