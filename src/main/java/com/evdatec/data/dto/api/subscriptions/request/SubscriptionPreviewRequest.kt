package com.evdatec.data.dto.api.subscriptions.request

import com.google.gson.annotations.SerializedName

/** What a pass would cost: the car park, the start, the term and the products of its one member. */
class SubscriptionPreviewRequest(
    @SerializedName("locationSummary") val locationSummary: LocationSummaryRequest,
    @SerializedName("startDate") val startDate: String,
    @SerializedName("duration") val duration: Int,
    @SerializedName("dateMethod") val dateMethod: String,
    @SerializedName("products") val products: List<SubscriptionProductRequest>,
    @SerializedName("members") val members: List<SubscriptionMemberRequest>,
    @SerializedName("paymentTerm") val paymentTerm: String,
)
