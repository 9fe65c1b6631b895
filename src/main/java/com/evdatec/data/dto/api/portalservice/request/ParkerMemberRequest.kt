package com.evdatec.data.dto.api.portalservice.request

import com.evdatec.data.dto.api.subscriptions.request.SubscriptionProductRequest
import com.google.gson.annotations.SerializedName

/** One parker of a pass: who it is, the products and vehicles it parks with, its access tokens. */
class ParkerMemberRequest(
    @SerializedName("id") val id: String?,
    @SerializedName("firstName") val firstName: String?,
    @SerializedName("lastName") val lastName: String?,
    @SerializedName("startDate") val startDate: String?,
    @SerializedName("subscriptions") val subscriptions: List<SubscriptionProductRequest>,
    @SerializedName("extendedSection") val extendedSection: ParkerExtendedSectionRequest,
    @SerializedName("email") val email: String?,
    @SerializedName("memberTokens") val memberTokens: List<ParkerMemberTokenRequest>?,
)
