package com.evdatec.data.dto.api.reservation.request

import com.evdatec.data.dto.api.subscriptions.request.VehicleDetailRequest
import com.google.gson.annotations.SerializedName

/** A reservation's new list of vehicles. */
class UpdatedReservationRequest(
    @SerializedName("ReservationId") val reservationId: String,
    @SerializedName("Vehicles") val vehicles: List<VehicleDetailRequest>,
)
