package com.evdatec.data.dto.api.reservation.request

import com.google.gson.annotations.SerializedName

/** The additional services that a car park sells with a rate. */
class GetParkingFeeItemsRequest(
    @SerializedName("LocationId") val locationId: String?,
    @SerializedName("RateId") val rateId: String,
    @SerializedName("Token") val token: String?,
)
