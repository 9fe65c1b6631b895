package com.evdatec.data.dto.api.reservation.response

import com.google.gson.annotations.SerializedName
import java.math.BigDecimal

/** A car park with the events near it, each with the rates sold for it. */
class ParkingEventsResponse(
    @SerializedName("LocationId") val locationId: String? = null,
    @SerializedName("LocationName") val locationName: String? = null,
    @SerializedName("CurrencyCode") val currencyCode: String? = null,
    @SerializedName("ParkingLocationEvents") val parkingLocationEvents: List<ParkingLocationEventResponse> = emptyList(),
)

/** One event at a car park, with the rates sold for it. */
class ParkingLocationEventResponse(
    @SerializedName("EventId") val eventId: Long = 0,
    @SerializedName("EventName") val eventName: String? = null,
    @SerializedName("FromDate") val fromDate: String = "",
    @SerializedName("ToDate") val toDate: String? = null,
    @SerializedName("RateViewModel") val rateViewModel: List<RateViewModelResponse> = emptyList(),
)

/** A rate sold for an event. */
class RateViewModelResponse(
    @SerializedName("RateId") val rateId: String? = null,
    @SerializedName("RateName") val rateName: String? = null,
    @SerializedName("Amount") val amount: BigDecimal? = null,
)
