package com.evdatec.data.dto.api.subscriptions.response

import com.google.gson.annotations.SerializedName

/** The answer to a waiting-list request: type "S" when the place was taken, with a message. */
class AddToWaitListResponse(
    @SerializedName("type") val type: String?,
    @SerializedName("message") val message: String?,
)
