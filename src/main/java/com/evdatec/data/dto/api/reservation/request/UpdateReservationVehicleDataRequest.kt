/*
 * Sends a reservation's new vehicle list, together with the account's user id and token.
 */
package com.evdatec.data.dto.api.reservation.request

import com.google.gson.annotations.SerializedName

class UpdateReservationVehicleDataRequest(
    @SerializedName("Reservation") val reservation: UpdatedReservationRequest,
    @SerializedName("UserId") val userId: String?,
    @SerializedName("Token") val token: String?,
)
