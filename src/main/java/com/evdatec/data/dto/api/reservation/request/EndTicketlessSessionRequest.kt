package com.evdatec.data.dto.api.reservation.request

import com.google.gson.annotations.SerializedName

/** Closes the account's ticketless parking session at the car park whose code was scanned. */
class EndTicketlessSessionRequest(
    @SerializedName("UserId") val userId: String?,
    @SerializedName("LocationCode") val locationCode: String,
)
