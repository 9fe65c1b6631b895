package com.evdatec.data.dto.api.portalservice.request

import com.google.gson.annotations.SerializedName

/** One vehicle field as the portal takes it: its text under the key "value". */
data class VehicleFieldMap(
    @SerializedName("value")
    val value: String? = null
)
