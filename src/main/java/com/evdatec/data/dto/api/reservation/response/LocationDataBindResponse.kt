package com.evdatec.data.dto.api.reservation.response

import com.google.gson.annotations.SerializedName

/** A car park's booking data, as the location lookup returns it for each location id asked. */
data class LocationDataBindResponse(
    @SerializedName("Id")
    val id: Long,
    @SerializedName("Name")
    val name: String?,
    @SerializedName("MerchantId")
    val merchantId: String?,
    @SerializedName("TimeZoneIdentifier")
    val timeZoneIdentifier: String?,
    @SerializedName("DefaultCustomerFlow")
    val defaultCustomerFlow: String?,
    @SerializedName("PopularRatesExist")
    val popularRatesExist: Boolean,
    @SerializedName("IsLatePay")
    val isLatePay: Boolean,
    @SerializedName("LatePayDays")
    val latePayDays: Int,
)
