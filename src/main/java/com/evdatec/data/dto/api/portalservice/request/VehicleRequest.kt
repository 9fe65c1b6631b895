package com.evdatec.data.dto.api.portalservice.request

import com.google.gson.annotations.SerializedName

/** A vehicle of a parker, as the portal takes it: its kind and its fields. */
class VehicleRequest(
    @SerializedName("type") val type: String,
    @SerializedName("fields") val fields: VehicleFields,
    @SerializedName("autoConverted") val autoConverted: Boolean? = null,
)
