package com.evdatec.data.dto.api.subscriptions.request

import com.google.gson.annotations.SerializedName

/** The postal address of a pass contact. */
class SubscriptionContactAddressRequest(
    @SerializedName("name") val name: String?,
    @SerializedName("address1") val address1: String,
    @SerializedName("address2") val address2: String,
    @SerializedName("city") val city: String,
    @SerializedName("countryCode") val countryCode: String,
    @SerializedName("state") val state: String,
    @SerializedName("zip") val zip: String,
    @SerializedName("typeCode") val typeCode: String,
)
