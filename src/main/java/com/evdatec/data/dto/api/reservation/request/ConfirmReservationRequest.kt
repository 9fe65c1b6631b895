/*
 * Names the reservation to confirm, the order's email and an ISO language code, under PascalCase
 * keys.
 */
package com.evdatec.data.dto.api.reservation.request

import com.google.gson.annotations.SerializedName

data class ConfirmReservationRequest(
    @SerializedName("ReservationId") val reservationId: String?,
    @SerializedName("OrderEmailAddress") val orderEmailAddress: String?,
    @SerializedName("ISOLangCode") val isoLangCode: String?,
)
