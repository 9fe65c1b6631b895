package com.evdatec.data.dto.api.reservation.response

import com.google.gson.annotations.SerializedName

/** A paid ticket: until when it may leave the car park, in the car park's time zone. */
class MakePaymentTicketResponse(
    @SerializedName("FreeExitUntil") val freeExitUntil: String?,
    @SerializedName("TimeZoneIdentifier") val timeZoneIdentifier: String?,
)
