/*
 * Describes one rate query: a car park and its time window, plus optional filters for rate,
 * product, account, customer flow, country and channel. Every constructor field defaults to null,
 * and Gson leaves nulls out by default, so only what the caller sets is sent. For example, passing
 * only LocationId, FromDate and ToDate sends just those three keys.
 */
package com.evdatec.data.dto.api.reservation.request

import com.google.gson.annotations.SerializedName

/** Asks for the rates of a car park between two times. */
class RateCriteriaRequest(
    @SerializedName("FromDate") val fromDate: String? = null,
    @SerializedName("ToDate") val toDate: String? = null,
    @SerializedName("LocationId") val locationId: String? = null,
    @SerializedName("RateId") val rateId: String? = null,
    @SerializedName("SortBy") val sortBy: String? = null,
    @SerializedName("Language") val language: String? = null,
    @SerializedName("Acl") val acl: String? = null,
    @SerializedName("ProductId") val productId: String? = null,
    @SerializedName("UserId") val userId: String? = null,
    @SerializedName("IsAmend") val isAmend: Boolean? = null,
    @SerializedName("MaxTime") val maxTime: String? = null,
    @SerializedName("MinTime") val minTime: String? = null,
    @SerializedName("CustomerId") val customerId: String? = null,
    @SerializedName("AccountId") val accountId: String? = null,
    @SerializedName("LocationHcsids") val locationHcsids: String? = null,
    @SerializedName("CustomerFlowType") val customerFlowType: String? = null,
    @SerializedName("CountryCode") val countryCode: String? = null,
    @SerializedName("ChannelId") val channelId: String? = null,
    /** Only this rate is asked for, where the request names one. */
    @SerializedName("FilterRateId") val filterRateId: String? = null,
) {
    /**
     * Token is a var outside the constructor, set after the criteria are built; it is sent only if
     * assigned.
     */
    @SerializedName("Token")
    var token: String? = null
}
