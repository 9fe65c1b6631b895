package com.evdatec.data.dto.api.reservation.request

import com.google.gson.annotations.SerializedName

/** Asks for a reservation's receipt, for the account that made it. */
class GetReservationReceiptRequest(
    @SerializedName("ReservationId") val reservationId: String,
    @SerializedName("EmailAddress") val emailAddress: String?,
    @SerializedName("SessionToken") val sessionToken: String?,
)
