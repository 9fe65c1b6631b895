package com.evdatec.domain.model.reservation

import java.io.Serializable

/** A vehicle on a reservation: its asset id, its v3 id (number) and its make and model. */
data class VehicleDomainModel(
    val assetId: Long,
    val number: String?,
    val makeName: String,
    val makeId: String,
    val modelId: String,
    val licensePlate: String? = null,
) : Serializable {
    val id get() = assetId
    val idV3 get() = number
}
