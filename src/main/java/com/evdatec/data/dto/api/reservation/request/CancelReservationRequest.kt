/*
 * Cancels a reservation, identified by its id and order email, on behalf of a user id and token.
 */
package com.evdatec.data.dto.api.reservation.request

import com.google.gson.annotations.SerializedName

class CancelReservationRequest(
    @SerializedName("ReservationId") val reservationId: String?,
    @SerializedName("OrderEmailAddress") val orderEmailAddress: String?,
    @SerializedName("UserId") val userId: String?,
    @SerializedName("Token") val token: String?,
)
