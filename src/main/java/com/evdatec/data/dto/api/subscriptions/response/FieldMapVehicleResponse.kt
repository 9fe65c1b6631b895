/*
 * Holds one vehicle record whose fields each arrive wrapped in FieldMapValue, with only vehicleId
 * required and the rest possibly absent.
 */
package com.evdatec.data.dto.api.subscriptions.response

import com.evdatec.data.dto.api.base.FieldMapValue

data class FieldMapVehicleResponse(
    val vehicleId: FieldMapValue<String>,
    val plateNumber: FieldMapValue<String>?,
    val color: FieldMapValue<String>?,
    val model: FieldMapValue<String>?,
    val make: FieldMapValue<String>?,
    val state: FieldMapValue<String>?,
    val isDeleted: FieldMapValue<Boolean>?
)
