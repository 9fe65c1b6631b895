package com.evdatec.domain.model.carparkdata

import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.clustering.ClusterItem

/**
 * A car park: where it is in the reservation system and what it has free. Its page's details
 * ([CarParkDetails]) are a car park too; two car parks are the same when their ids are.
 */
open class CarPark(
    val id: String = "",
    val grsId: String? = null,
    val name: String = "",
    val totalSpaces: String? = null,
    var freeSpaces: String? = null,
    var siteStatus: CarParkSiteStatus? = null,
    val externalSeasonTicketUrl: String? = null,
    val reservationsEnabled: Boolean = false,
    val isBillable: Boolean = false,
    val utcOffset: String? = null,
    val address: String? = null,
    val countryCode: String? = null,
    val latitude: Double? = null,
    val longitude: Double? = null,
    /** Where the OPnGO app parks at this car park, for an OPnGO car park. */
    val oPnGOPath: String? = null,
    /** Whether the car park is one of the West Park sites, which have their own pins. */
    val isWestPark: Boolean = false,
    /** The directory's keys of the services the car park offers, as the map's filters name them. */
    val services: List<String>? = null,
) : ClusterItem {
    val isBookingOnlineEnabled get() = reservationsEnabled
    var isLatePay: Boolean = false
    var latePayDays: Int? = null

    /** How full the car park gets by weekday, when its page's details are loaded. */
    open val siteUsage: List<CarParkDetails.SiteUsage>? get() = null

    override fun equals(other: Any?) = other is CarPark && other.id == id

    override fun hashCode() = id.hashCode()

    override fun getPosition() = LatLng(latitude ?: 0.0, longitude ?: 0.0)
    override fun getTitle() = name
    override fun getSnippet() = address
    override fun getZIndex(): Float? = null

    companion object {
        /** The car parks among what the local store handed back. */
        @JvmStatic
        fun fromRealmCarParks(entries: MutableList<Any>): MutableList<CarPark> = entries.filterIsInstance<CarPark>().toMutableList()
    }
}
