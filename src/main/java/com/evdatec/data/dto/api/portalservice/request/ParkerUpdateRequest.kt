package com.evdatec.data.dto.api.portalservice.request

import com.google.gson.annotations.SerializedName

/** The new parkers of a pass. */
class ParkerUpdateRequest(
    @SerializedName("subscriptionId") val subscriptionId: String?,
    @SerializedName("email") val email: String?,
    @SerializedName("members") val updateParkerRequest: List<ParkerMemberRequest>,
)
