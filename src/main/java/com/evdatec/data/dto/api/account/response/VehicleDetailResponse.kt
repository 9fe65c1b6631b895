package com.evdatec.data.dto.api.account.response

import com.google.gson.annotations.SerializedName

/** A vehicle of the account, as the park-again lookup returns the last one used. */
data class VehicleDetailResponse(
    @SerializedName("Id")
    val id: Long,
    @SerializedName("LicensePlate")
    val licensePlate: String,
    @SerializedName("Make")
    val make: String?,
    @SerializedName("Model")
    val model: String?,
    @SerializedName("Color")
    val color: String?,
    @SerializedName("State")
    val state: String?,
    @SerializedName("Country")
    val country: String?
)
