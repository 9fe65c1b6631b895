package com.evdatec.data.dto.api.reservation.response

import com.google.gson.annotations.SerializedName

/** One step a car park offers to park for: an ISO duration ("PT2H") or whole days ("1D"), and its label. */
data class TimeIncrementResponse(
    @SerializedName("Duration") val duration: String?,
    @SerializedName("DisplayText") val displayText: String?,
)
