package com.evdatec.data.dto.api.subscriptions.request

import com.google.gson.annotations.SerializedName

/** An access token of a pass member, such as the ticketless digital one. */
class SubscriptionMemberToken(
    @SerializedName("tokenCode") val tokenCode: String,
    @SerializedName("gateType") val gateType: String,
)
