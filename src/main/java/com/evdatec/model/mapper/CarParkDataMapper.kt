package com.evdatec.model.mapper

import app.domain.DomainMapper
import com.evdatec.domain.model.carparkdata.CarPark
import com.evdatec.R
import com.evdatec.model.carparkdata.CarParkClusterItem
import com.evdatec.model.carparkdata.CarParkService
import com.evdatec.ui.filter.FilterOption
import com.google.maps.android.clustering.ClusterItem

/** Reads what the screens show of a car park. */
object CarParkDataMapper {
    /** A car park as its pin on the map. */
    val fromCarParkToClusterItem = object : DomainMapper<CarPark, ClusterItem> {
        override fun map(from: CarPark): ClusterItem = CarParkClusterItem(from)
    }

    fun getCarParkAddress(carPark: CarPark): String = carPark.address.orEmpty()

    /** A pay-as-you-go (OPnGO) car park is not billed through the app. */
    fun isOPnGOCarPark(carPark: CarPark): Boolean = !carPark.isBillable

    fun isWestPark(carPark: CarPark): Boolean = carPark.isWestPark

    /** The services of the car park that the map's filters know, in the filters' order. */
    fun getCarParkServices(carPark: CarPark): List<CarParkService> = FilterOption.getEntries()
        .filter { it.parameter.isNotEmpty() && carPark.services.orEmpty().contains(it.parameter) }
        .map { CarParkService(it.title, R.drawable.ic_car_park_service) }

    /** Monthly passes for the car park are sold on another site. */
    fun isExternalSeasonTicket(carPark: CarPark): Boolean = !carPark.externalSeasonTicketUrl.isNullOrEmpty()
}
