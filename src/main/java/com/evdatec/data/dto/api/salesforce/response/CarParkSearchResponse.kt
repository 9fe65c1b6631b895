package com.evdatec.data.dto.api.salesforce.response

import com.evdatec.domain.model.carparkdata.CarPark
import com.google.gson.annotations.SerializedName

/** One page of the car parks a search found. */
class CarParkSearchResponse(
    @SerializedName("content") val content: List<CarPark> = emptyList(),
    @SerializedName("last") val isLast: Boolean = true,
)
