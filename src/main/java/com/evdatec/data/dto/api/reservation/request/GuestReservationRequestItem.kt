package com.evdatec.data.dto.api.reservation.request

import com.google.gson.annotations.SerializedName

data class GuestReservationRequestItem(
    @SerializedName("EmailAddress") val emailAddress: String? = null,
)
