package com.evdatec.data.dto.api.reservation.response

import com.google.gson.annotations.SerializedName

/** One page of the account's reservations and how many there are in all. */
class ReservationsInfoResponse(
    @SerializedName("TotalCount") val totalCount: Int = 0,
    @SerializedName("Reservations") val reservations: List<ReservationItemResponse>? = null,
)
