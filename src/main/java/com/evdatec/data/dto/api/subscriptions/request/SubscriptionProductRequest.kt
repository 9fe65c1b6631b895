package com.evdatec.data.dto.api.subscriptions.request

import com.google.gson.annotations.SerializedName

/** The product and rate plan of a pass that a parker is assigned to. */
class SubscriptionProductRequest(
    @SerializedName("productId") val productId: String?,
    @SerializedName("productName") val productName: String?,
    @SerializedName("ratePlanId") val ratePlanId: String,
    @SerializedName("ratePlanName") val ratePlanName: String?,
    @SerializedName("locationId") val locationId: String?,
    @SerializedName("locationName") val locationName: String?,
)
