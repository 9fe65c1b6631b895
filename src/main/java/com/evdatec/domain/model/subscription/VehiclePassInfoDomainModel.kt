package com.evdatec.domain.model.subscription

import java.io.Serializable

/**
 * Domain model for vehicle pass information
 * Contains essential vehicle details
 */
data class VehiclePassInfoDomainModel(
    val vehicleId: String,
    val licensePlate: String,
    val color: String?,
    val model: String?,
    val make: String?,
    val state: String?,
    val isDeleted: Boolean?
) : Serializable
