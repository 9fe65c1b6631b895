/*
 * Gson-mapped wrapper for a single boolean under the key "value", defaulting to false.
 */
package com.evdatec.data.dto.api.portalservice.request

import com.google.gson.annotations.SerializedName

data class VehicleFieldMapWithBoolean(
    @SerializedName("value")
    val value: Boolean = false
)
