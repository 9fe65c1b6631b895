package com.evdatec.data.dto.api.subscriptions.request

import com.google.gson.annotations.SerializedName

/** The car park of a pass. */
class LocationSummaryRequest(
    @SerializedName("id") val id: String,
    @SerializedName("displayName") val displayName: String,
    @SerializedName("propId") val propId: String?,
)
