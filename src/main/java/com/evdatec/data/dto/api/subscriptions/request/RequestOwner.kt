package com.evdatec.data.dto.api.subscriptions.request

import com.google.gson.annotations.SerializedName

/** Who asks for a waiting list place. */
class RequestOwner(
    @SerializedName("firstName") val firstName: String,
    @SerializedName("lastName") val lastName: String,
    @SerializedName("email") val email: String,
)
