package com.evdatec.model.mapper

import com.evdatec.domain.model.carparkdata.CarPark

/** Reads what the screens show of a car park. */
object CarParkDataMapper {
    fun getCarParkAddress(carPark: CarPark): String = carPark.address.orEmpty()

    /** A pay-as-you-go (OPnGO) car park is not billed through the app. */
    fun isOPnGOCarPark(carPark: CarPark): Boolean = !carPark.isBillable

    /** Monthly passes for the car park are sold on another site. */
    fun isExternalSeasonTicket(carPark: CarPark): Boolean = !carPark.externalSeasonTicketUrl.isNullOrEmpty()
}
