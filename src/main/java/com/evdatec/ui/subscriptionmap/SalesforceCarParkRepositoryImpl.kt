/*
 * Supplies subscription map data through the Salesforce proxy. Bounding-box queries go to
 * submitReport with the current access token and the configured country parameter. Nearby and
 * free-text searches both go through a LocationSearchService built with the same parameter. Every
 * result is mapped to SubscriptionCarPark.
 */
package com.evdatec.ui.subscriptionmap

import account.AccountManager
import com.evdatec.data.services.salesforce.SalesforceResult
import com.evdatec.data.services.salesforce.SalesforceService
import com.evdatec.domain.model.carparkdata.LatitudeLongitude
import com.evdatec.domain.model.subscription.Page
import com.evdatec.manager.ManagerProvider
import com.evdatec.model.subscription.SubscriptionCarPark
import com.evdatec.ui.map.search.LocationSearchService

class SalesforceCarParkRepositoryImpl(
    appConfigManager: ManagerProvider,
    private val accountManager: AccountManager,
    private val salesforceProxyAPI: SalesforceService
): SubscriptionMapDataSource {
    /**
     * The country parameter is read once, when the repository is constructed.
     */
    private val countryCode = appConfigManager.getApiClient().locationSearchCountriesParameter
    private var locationSearch = LocationSearchService(
        appConfigManager.getApiClient().locationSearchCountriesParameter,
        salesforceProxyAPI
    )

    override suspend fun fetchCarParksInBounds(
        minLatitude: Double,
        minLongitude: Double,
        maxLatitude: Double,
        maxLongitude: Double,
        pageNumber: Int
    ): Page<SubscriptionCarPark> {
        // Any result other than Success becomes an empty page marked last, so a failed request
        // yields no car parks instead of an exception from this method.
        when(val result = salesforceProxyAPI.submitReport(
            accountManager.getAccessToken(),
            countryCode,
            minLatitude,
            minLongitude,
            maxLatitude,
            maxLongitude,
            pageNumber,
            listOf()
        )){
            is SalesforceResult.Success -> {
                return Page(
                    last = result.response.isLast,
                    content = result.response.content.map { SubscriptionCarPark.mapFromCarPark(it) }
                )
            }
            else -> return Page(
                last = true,
                content = listOf()
            )
        }

    }

    /**
     * A nearby search sends a location with no query, and the integer radius is converted to the
     * Double distance.
     */
    override suspend fun fetchNearbyCarParks(
        latitude: Double,
        longitude: Double,
        searchRadius: Int
    ): List<SubscriptionCarPark> {
        return search(
            query = null,
            location = LatitudeLongitude(latitude, longitude),
            distance = searchRadius.toDouble()
        )

    }

    /**
     * A text search sends a null location with a distance of -1.0.
     */
    override suspend fun searchCarParks(query: String): List<SubscriptionCarPark> {
        return search(
            query = query,
            location = null,
            distance = -1.0
        )
    }

    /**
     * The access token is fetched again on each search, and the trailing empty list is passed
     * unchanged to the search service.
     */
    private suspend fun search(query: String?, location: LatitudeLongitude?, distance: Double): List<SubscriptionCarPark> {
        val carParks = locationSearch.search(
            query,
            location,
            distance,
            accountManager.getAccessToken(),
            listOf()
        )

        return SubscriptionCarPark.mapFromCarPark(carParks)
    }
}
