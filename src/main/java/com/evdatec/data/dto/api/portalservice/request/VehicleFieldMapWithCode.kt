package com.evdatec.data.dto.api.portalservice.request

import com.google.gson.annotations.SerializedName

/** A vehicle field that also names the kind of its value, such as the vehicle's id. */
data class VehicleFieldMapWithCode(
    @SerializedName("typeName")
    val typeName: String? = null,
    @SerializedName("value")
    val value: String? = null
)
