package com.evdatec.data.dto.api.subscriptions.response

import com.google.gson.annotations.SerializedName

/** The answer to leaving a wait list: type "S" when the request was cancelled, with a message. */
class DeleteFromWaitListResponse(
    @SerializedName("type") val type: String?,
    @SerializedName("message") val message: String?,
)
