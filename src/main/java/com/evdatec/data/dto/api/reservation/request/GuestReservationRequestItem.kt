package com.evdatec.data.dto.api.reservation.request

import com.google.gson.annotations.SerializedName

/** A guest's reservation: where to send its receipt, the rate, its period and the vehicles. */
data class GuestReservationRequestItem(
    @SerializedName("EmailAddress") val emailAddress: String? = null,
    @SerializedName("LocationId") val locationId: String? = null,
    @SerializedName("RateId") val rateId: String? = null,
    @SerializedName("FromDate") val fromDate: String? = null,
    @SerializedName("ToDate") val toDate: String? = null,
    @SerializedName("CustomerFlowType") val customerFlowType: String? = null,
    @SerializedName("LicensePlates") val licensePlates: List<String> = emptyList(),
    @SerializedName("FeeIds") val feeIds: List<String> = emptyList(),
    @SerializedName("PromoCode") val promoCode: String? = null,
    @SerializedName("IsoLangCode") val isoLangCode: String? = null,
)
