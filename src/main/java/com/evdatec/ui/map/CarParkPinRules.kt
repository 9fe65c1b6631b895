package com.evdatec.ui.map

import app.region.AppConfig
import com.evdatec.domain.model.carparkdata.CarPark

/** What a car park on the map offers: booking in the app, or being chosen for a ticket. */
object CarParkPinRules {

    /** The region books online and the car park takes reservations. */
    fun canBook(carPark: CarPark, appConfig: AppConfig): Boolean =
        appConfig.isBookingEnabled && carPark.reservationsEnabled

    /** The car park takes reservations made in the app. */
    fun canReserve(carPark: CarPark): Boolean = carPark.reservationsEnabled

    /** Season tickets are bought where the region books online and the car park takes reservations. */
    fun canBuySeasonTicket(carPark: CarPark, appConfig: AppConfig): Boolean = canBook(carPark, appConfig)

    /** A ticket can be paid at the car park once it is known in the reservation system. */
    fun isSelectable(carPark: CarPark): Boolean = !carPark.grsId.isNullOrEmpty()
}
