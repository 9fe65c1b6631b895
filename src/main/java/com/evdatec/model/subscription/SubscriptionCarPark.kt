/*
 * Wraps a car park for the pass screens so it can be a map cluster item and can travel in intents
 * as a Serializable. mapFromCarPark copies the domain CarPark's fields, turning a missing latitude
 * or longitude into 0.0 and asking CarParkDataMapper whether booking is external.
 * waitListAvailable, price, siteIdentification and isInternalBooking keep their defaults.
 */
package com.evdatec.model.subscription

import com.evdatec.domain.model.carparkdata.CarPark
import com.evdatec.domain.model.carparkdata.CarParkSiteStatus
import com.evdatec.model.mapper.CarParkDataMapper
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.clustering.ClusterItem
import java.io.Serializable

/** A car park as the pass screens show it: a map pin that screens hand on in their intents. */
data class SubscriptionCarPark(
    val id: String? = null,
    val name: String? = null,
    val address: String? = null,
    val latitude: Double = 0.0,
    val longitude: Double = 0.0,
    val totalSpaces: String? = null,
    val freeSpaces: String? = null,
    val siteStatus: CarParkSiteStatus? = null,
    val isBillable: Boolean = false,
    val waitListAvailable: Boolean = false,
    val isExternalBooking: Boolean? = null,
    val externalSeasonTicketUrl: String? = null,
    val price: Double = 0.0,
    /** The car park's number in the pass shop, and its site id there when it books internally. */
    val number: String? = null,
    val siteIdentification: String? = null,
    val isInternalBooking: Boolean? = null,
) : ClusterItem, Serializable {

    /**
     * A car park without coordinates is pinned at 0.0, 0.0.
     */
    override fun getPosition() = LatLng(latitude, longitude)
    override fun getTitle() = name
    override fun getSnippet() = address
    override fun getZIndex(): Float? = null

    companion object {
        /**
         * The pass shop number is taken from grsId.
         */
        @JvmStatic
        fun mapFromCarPark(carPark: CarPark) = SubscriptionCarPark(
            id = carPark.id,
            name = carPark.name,
            address = carPark.address,
            latitude = carPark.latitude ?: 0.0,
            longitude = carPark.longitude ?: 0.0,
            totalSpaces = carPark.totalSpaces,
            freeSpaces = carPark.freeSpaces,
            siteStatus = carPark.siteStatus,
            isBillable = carPark.isBillable,
            externalSeasonTicketUrl = carPark.externalSeasonTicketUrl,
            isExternalBooking = CarParkDataMapper.isExternalSeasonTicket(carPark),
            number = carPark.grsId,
        )

        /**
         * Maps each car park in list order; an empty list gives an empty list.
         */
        @JvmStatic
        fun mapFromCarPark(carParks: List<CarPark>) = carParks.map { mapFromCarPark(it) }
    }
}
