package com.evdatec.ui.subscriptionmap.manager

import com.evdatec.model.subscription.SubscriptionCarPark
import com.evdatec.ui.subscriptionmap.SubscriptionMapDataSource
import com.google.android.gms.maps.model.LatLngBounds
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

/** The pass map's car parks: each page of a loaded area reaches those collecting them. */
class SubscriptionMapManager(private val dataSource: SubscriptionMapDataSource) {
    private val carParks = MutableSharedFlow<List<SubscriptionCarPark>>(replay = 1)

    fun carParksFlow(): Flow<List<SubscriptionCarPark>> = carParks

    /** Loads the car parks inside the bounds, page after page until the last one. */
    suspend fun loadCarParks(bounds: LatLngBounds) {
        var pageNumber = 0
        do {
            val page = dataSource.fetchCarParksInBounds(
                bounds.southwest.latitude,
                bounds.southwest.longitude,
                bounds.northeast.latitude,
                bounds.northeast.longitude,
                pageNumber++
            )
            carParks.emit(page.content)
        } while (!page.last)
    }
}
