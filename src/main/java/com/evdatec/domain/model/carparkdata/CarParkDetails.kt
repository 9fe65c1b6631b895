package com.evdatec.domain.model.carparkdata

import java.math.BigDecimal

/** A car park as its page shows it: contact, brand, description, rates, payments, access and hours, and how full it gets. */
class CarParkDetails(
    val brand: String? = null,
    val email: String? = null,
    val phone: String? = null,
    val shortDescription: String? = null,
    val longDescription: String? = null,
    val prices: List<Price> = emptyList(),
    val currency: String = "",
    val minPrice: BigDecimal? = null,
    val payments: CarParkPayments = CarParkPayments(),
    val womenOnly: Boolean = false,
    val motorcyclesAllowed: Boolean = false,
    val heightRestriction: BigDecimal? = null,
    val garageIsUnderground: Boolean = false,
    val mscpGarageIsAboveGround: Boolean = false,
    val isOnSurface: Boolean = false,
    val isOpen247: Boolean = false,
    val openingHoursMonday: String? = null,
    val openingHoursTuesday: String? = null,
    val openingHoursWednesday: String? = null,
    val openingHoursThursday: String? = null,
    val openingHoursFriday: String? = null,
    val openingHoursSaturday: String? = null,
    val openingHoursSunday: String? = null,
    override val siteUsage: List<SiteUsage>? = null,
) : CarPark() {
    /** A drive-in rate: how long, for how much. */
    data class Price(val duration: String, val price: BigDecimal?)

    /** How full the car park gets through one day of the week. */
    data class SiteUsage(val day: WeekDay, val usage: List<CarParkSiteStatistic>)

    fun hasAnyOpeningHours() = listOf(
        openingHoursMonday, openingHoursTuesday, openingHoursWednesday, openingHoursThursday,
        openingHoursFriday, openingHoursSaturday, openingHoursSunday,
    ).any { !it.isNullOrEmpty() }
}
