package com.evdatec.data.dto.api.reservation.request

import com.google.gson.annotations.SerializedName

/** Asks for the booking data of the car parks with these reservation-system ids. */
class LocationDataBindRequest(
    @SerializedName("LocationIds") val grsIds: Array<String?>,
)
