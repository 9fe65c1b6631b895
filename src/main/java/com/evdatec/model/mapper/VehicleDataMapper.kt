package com.evdatec.model.mapper

import com.evdatec.data.dto.api.account.v3.response.Vehicles
import vehicle.Vehicle

/** Turns the account's vehicles into the list that the v3 account requests carry. */
object VehicleDataMapper {
    @JvmStatic
    fun mapVehicleListToVehicles(vehicles: Array<Vehicle>): Vehicles = Vehicles().apply { addAll(vehicles) }
}
