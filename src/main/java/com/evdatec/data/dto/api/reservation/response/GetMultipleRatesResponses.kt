package com.evdatec.data.dto.api.reservation.response

import com.google.gson.annotations.SerializedName

/** The rates of one car park for the asked times, all in one currency. */
class GetMultipleRatesResponse(
    @SerializedName("DisplayRateList") val displayRateList: List<DisplayRateResponse> = emptyList(),
    @SerializedName("CurrencyCode") val currencyCode: String? = null,
)
