package com.evdatec.data.dto.api.subscriptions.request

import com.google.gson.annotations.SerializedName

/** Asks for a place on a product's waiting list at a car park, from a date, for a rate plan. */
class AddToWaitListRequest(
    @SerializedName("waitListId") val waitListId: String,
    @SerializedName("carParkId") val carParkId: String,
    @SerializedName("searchDate") val searchDate: String?,
    @SerializedName("requestOwner") val requestOwner: RequestOwner,
    @SerializedName("ratePlanCode") val ratePlanCode: String,
)
