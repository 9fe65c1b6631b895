/*
 * Request body that describes a vehicle as optional fields, each wrapped in a small map object
 * that Gson serializes under its key. Text fields use VehicleFieldMap, vehicleId uses
 * VehicleFieldMapWithCode, and isDeleted and selected use the boolean wrapper.
 */
package com.evdatec.data.dto.api.portalservice.request

import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to null, so a caller can fill in only the fields it needs. Gson drops null
 * fields unless it is configured to serialize nulls.
 */
data class VehicleFields(
    @SerializedName("color")
    val color: VehicleFieldMap? = null,
    @SerializedName("model")
    val model: VehicleFieldMap? = null,
    @SerializedName("plateNumber")
    val plateNumber: VehicleFieldMap? = null,
    @SerializedName("make")
    val make: VehicleFieldMap? = null,
    @SerializedName("vehicleId")
    val vehicleId: VehicleFieldMapWithCode? = null,
    @SerializedName("country")
    val country: VehicleFieldMap? = null,
    @SerializedName("state")
    val state: VehicleFieldMap? = null,
    @SerializedName("isDeleted")
    val isDeleted: VehicleFieldMapWithBoolean? = null,
    @SerializedName("type")
    val type: VehicleFieldMap? = null,
    @SerializedName("name")
    val name: VehicleFieldMap? = null,
    @SerializedName("selected")
    val selected: VehicleFieldMapWithBoolean? = null,
    @SerializedName("pricingIdentifier")
    val pricingIdentifier: VehicleFieldMap? = null
)
