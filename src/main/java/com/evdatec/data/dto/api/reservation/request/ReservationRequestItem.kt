/*
 * Holds one cart reservation for serialization. Every constructor field is fixed when the item is
 * built, including the license plate and fee id lists. wlKey and eventId are mutable and stay null
 * until a caller assigns them after construction.
 */
package com.evdatec.data.dto.api.reservation.request

import com.google.gson.annotations.SerializedName

/** One reservation of a cart: the rate, its period, the vehicles and the chosen services. */
class ReservationRequestItem(
    @SerializedName("LocationId") val locationId: String?,
    @SerializedName("RateId") val rateId: String?,
    @SerializedName("FromDate") val fromDate: String?,
    @SerializedName("ToDate") val toDate: String?,
    @SerializedName("CustomerFlowType") val customerFlowType: String,
    @SerializedName("EmailAddress") val emailAddress: String?,
    @SerializedName("LicensePlates") val licensePlates: List<String>,
    @SerializedName("FeeIds") val feeIds: List<String>,
    @SerializedName("PromoCode") val promoCode: String?,
    @SerializedName("AutoRenew") val autoRenew: Boolean,
    @SerializedName("Token") val token: String?,
    @SerializedName("IsoLangCode") val isoLangCode: String,
    @SerializedName("ApiVersion") val apiVersion: String,
) {
    @SerializedName("WLKey") var wlKey: String? = null
    @SerializedName("EventId") var eventId: String? = null
}
