package com.evdatec.data.dto.api.subscriptions.response

import com.google.gson.annotations.SerializedName

/** A pass's terms of service in one locale, as escaped HTML. */
class SubscriptionTermsResponse(
    @SerializedName("locale") val locale: String?,
    @SerializedName("content") val content: String?,
)
