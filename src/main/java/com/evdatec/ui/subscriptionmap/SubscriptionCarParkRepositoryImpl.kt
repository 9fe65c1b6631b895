/*
 * Supplies subscription map data from the older SubscriptionService. Bounding-box requests call
 * calculatePrice and nearby requests call fetchRates. Both responses are converted by
 * SubscriptionDataMapper. Text search is not backed by any call.
 */
package com.evdatec.ui.subscriptionmap

import com.evdatec.data.services.old.subscription.SubscriptionService
import com.evdatec.domain.model.subscription.Page
import com.evdatec.model.mapper.SubscriptionDataMapper
import com.evdatec.model.subscription.SubscriptionCarPark

class SubscriptionCarParkRepositoryImpl(private val subscriptionsApi: SubscriptionService): SubscriptionMapDataSource {
    override suspend fun fetchCarParksInBounds(
        minLatitude: Double,
        minLongitude: Double,
        maxLatitude: Double,
        maxLongitude: Double,
        pageNumber: Int
    ): Page<SubscriptionCarPark> {
        // The page's last flag is copied straight from the response.
        val info = subscriptionsApi.calculatePrice(minLatitude, minLongitude, maxLatitude, maxLongitude, pageNumber)
        return Page(
            last = info.last,
            content = SubscriptionDataMapper.mapToSubscriptionCarParkList(info)
        )
    }

    override suspend fun fetchNearbyCarParks(
        latitude: Double,
        longitude: Double,
        searchRadius: Int
    ): List<SubscriptionCarPark> {
        val info = subscriptionsApi.fetchRates(latitude, longitude, searchRadius)
        return SubscriptionDataMapper.mapToSubscriptionCarParkList(info)
    }

    /**
     * Returns an empty list for every query.
     */
    override suspend fun searchCarParks(query: String): List<SubscriptionCarPark> {
        return listOf()
    }
}
