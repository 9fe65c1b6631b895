package com.evdatec.ui.subscriptionmap

import com.evdatec.domain.model.subscription.Page
import com.evdatec.model.subscription.SubscriptionCarPark

/**
 * Where the pass map's car parks come from. Kotlin suspend functions, as the presenter calls them.
 */
interface SubscriptionMapDataSource {
    suspend fun fetchNearbyCarParks(
        latitude: Double,
        longitude: Double,
        searchRadius: Int
    ): List<SubscriptionCarPark>

    /**
     * The corners follow LatLngBounds order: south-west first, then north-east.
     */
    suspend fun fetchCarParksInBounds(
        minLatitude: Double,
        minLongitude: Double,
        maxLatitude: Double,
        maxLongitude: Double,
        pageNumber: Int
    ): Page<SubscriptionCarPark>

    suspend fun searchCarParks(
        query: String
    ): List<SubscriptionCarPark>
}
