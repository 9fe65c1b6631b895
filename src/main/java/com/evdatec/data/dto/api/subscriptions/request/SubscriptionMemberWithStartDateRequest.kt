package com.evdatec.data.dto.api.subscriptions.request

import com.evdatec.data.dto.api.portalservice.request.ParkerExtendedSectionRequest
import com.google.gson.annotations.SerializedName

/** The member of a bought pass: who parks, from when, with which vehicles and access tokens. */
class SubscriptionMemberWithStartDateRequest(
    @SerializedName("firstName") val firstName: String?,
    @SerializedName("lastName") val lastName: String?,
    @SerializedName("autoConverted") val autoConverted: Boolean,
    @SerializedName("startDate") val startDate: String,
    @SerializedName("products") val products: List<SubscriptionProductRequest>,
    @SerializedName("extended") val extended: ParkerExtendedSectionRequest,
    @SerializedName("oneTimePasswordSendMedium") val oneTimePasswordSendMedium: List<SubscriptionMemberToken>?,
)
