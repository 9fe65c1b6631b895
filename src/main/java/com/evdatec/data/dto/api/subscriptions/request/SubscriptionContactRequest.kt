package com.evdatec.data.dto.api.subscriptions.request

import com.google.gson.annotations.SerializedName

/** A billing or shipping contact of a pass. */
class SubscriptionContactRequest(
    @SerializedName("firstName") val firstName: String?,
    @SerializedName("lastName") val lastName: String?,
    @SerializedName("email") val email: String?,
    @SerializedName("typeName") val typeName: String,
    @SerializedName("address") val address: SubscriptionContactAddressRequest,
)
