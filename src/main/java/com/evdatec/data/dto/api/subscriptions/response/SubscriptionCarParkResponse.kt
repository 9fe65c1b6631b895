package com.evdatec.data.dto.api.subscriptions.response

import com.evdatec.domain.model.carparkdata.CarPark
import com.google.gson.annotations.SerializedName

/** One page of the car parks that sell passes. */
class SubscriptionCarParkResponse(
    @SerializedName("content") val content: List<CarPark> = emptyList(),
    @SerializedName("last") val last: Boolean = true,
)
