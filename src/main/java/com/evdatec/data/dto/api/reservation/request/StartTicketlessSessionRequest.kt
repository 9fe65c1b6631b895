package com.evdatec.data.dto.api.reservation.request

import com.google.gson.annotations.SerializedName

/** Opens a ticketless parking session for the account at the car park whose code was scanned. */
class StartTicketlessSessionRequest(
    @SerializedName("UserId") val userId: String?,
    @SerializedName("LocationCode") val locationCode: String,
)
