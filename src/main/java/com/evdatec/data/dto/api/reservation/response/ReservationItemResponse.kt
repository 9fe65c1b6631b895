package com.evdatec.data.dto.api.reservation.response

import com.google.gson.annotations.SerializedName

/** One reservation as the reservation service answers with it; its receipt comes as a page. */
class ReservationItemResponse(
    @SerializedName("ReservationHtml") val reservationHtml: String? = null,
)
