package com.evdatec.data.dto.api.subscriptions.response

import com.google.gson.annotations.SerializedName

/** Where a wait list is (its car park) and the signed-in account's place in it. */
class WaitListLocationResponse(
    @SerializedName("carParkName") val carParkName: String?,
    @SerializedName("position") val position: Int,
)
