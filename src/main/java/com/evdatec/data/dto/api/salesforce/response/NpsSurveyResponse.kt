package com.evdatec.data.dto.api.salesforce.response

import com.google.gson.annotations.SerializedName

/** The satisfaction survey the account is asked to answer, as the survey service sends it. */
class NpsSurveyResponse(
    @SerializedName("Title") val title: String?,
    @SerializedName("Question") val question: String?,
    @SerializedName("QuestionHint") val questionHint: String?,
    @SerializedName("RatingText") val ratingText: String?,
    @SerializedName("RatingExplanation") val ratingExplanation: String?,
    @SerializedName("ThankYouTitle") val thankYouTitle: String?,
    @SerializedName("ThankYouBody") val thankYouBody: String?,
)
