package com.evdatec.domain.model.carparkdata

import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.clustering.ClusterItem

/** A car park: where it is in the reservation system and what it has free. */
data class CarPark(
    val id: String? = null,
    val grsId: String? = null,
    val name: String? = null,
    val totalSpaces: Int = 0,
    val freeSpaces: Int = 0,
    val siteStatus: String? = null,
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
) : ClusterItem {
    val isBookingOnlineEnabled get() = reservationsEnabled
    var isLatePay: Boolean = false
    var latePayDays: Int? = null

    override fun getPosition() = LatLng(latitude ?: 0.0, longitude ?: 0.0)
    override fun getTitle() = name
    override fun getSnippet() = address
    override fun getZIndex(): Float? = null
}
