package com.evdatec.data.dto.api.salesforce.request

import com.google.gson.annotations.SerializedName

/** A rating of the survey that was shown, with its comments. */
class SubmitNpsRatingRequest(
    @SerializedName("score") val score: Int?,
    @SerializedName("comments") val comments: String?,
)
