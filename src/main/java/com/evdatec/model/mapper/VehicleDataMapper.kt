package com.evdatec.model.mapper

import app.domain.DomainMapper
import com.evdatec.data.dto.api.account.v3.response.Vehicles
import com.evdatec.data.dto.api.subscriptions.request.VehicleDetailRequest
import vehicle.Vehicle

/** Turns the account's vehicles into the list that the v3 account requests carry. */
object VehicleDataMapper {
    @JvmStatic
    fun mapVehicleListToVehicles(vehicles: Array<Vehicle>): Vehicles = Vehicles().apply { addAll(vehicles) }

    /** A vehicle as a reservation's vehicle update sends it. */
    val fromVehicleToVehicleUpdateRequestModel = object : DomainMapper<Vehicle, VehicleDetailRequest> {
        override fun map(from: Vehicle) = VehicleDetailRequest(
            from.id, true, from.make, from.licensePlate, from.color, from.model, from.state, null, from.country
        ).apply { idV3 = from.idV3 }
    }
}
