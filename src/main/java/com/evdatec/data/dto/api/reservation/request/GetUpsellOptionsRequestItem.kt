package com.evdatec.data.dto.api.reservation.request

import com.google.gson.annotations.SerializedName

/** The chosen rate, its car park, the language of the answer and the parking's start and end. */
class GetUpsellOptionsRequestItem(
    @SerializedName("RateId") val rateId: String?,
    @SerializedName("LocationId") val locationId: String?,
    @SerializedName("ISOLangCode") val isoLangCode: String,
    @SerializedName("FromDate") val fromDate: String?,
    @SerializedName("ToDate") val toDate: String?,
)
