package com.evdatec.data.dto.api.reservation.response

import com.google.gson.annotations.SerializedName

/** An additional service that a car park sells with a rate, and its price. */
data class ParkingFeeItemResponse(
    @SerializedName("FeeId") val feeId: String? = null,
    @SerializedName("FeeName") val feeName: String? = null,
    @SerializedName("Value") val value: Double = 0.0,
)
