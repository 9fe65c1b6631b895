package com.evdatec.domain.model.salesforce

/** The satisfaction survey's texts: its question, how to rate, and its thanks. */
data class NpsSurvey(
    val titleText: String,
    val questionText: String,
    val questionHint: String,
    val ratingText: String,
    val ratingExplanation: String,
    val thankYouTitle: String,
    val thankYouBody: String,
)
