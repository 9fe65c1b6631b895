package com.evdatec.ui.map.search

import com.evdatec.data.services.salesforce.SalesforceResult
import com.evdatec.data.services.salesforce.SalesforceService
import com.evdatec.domain.model.carparkdata.CarPark
import com.evdatec.ui.filter.FilterOption
import com.google.android.gms.maps.model.LatLngBounds
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * The car parks of the directory inside the map's area, in the given countries. Each search's
 * car parks reach those collecting the results; a failed search sends none.
 */
class SearchRepository(private val countries: String, private val salesforceService: SalesforceService) {
    private val results = MutableSharedFlow<List<CarPark>>(replay = 1)

    fun getSearchResults(): Flow<List<CarPark>> = results

    suspend fun searchInBounds(bounds: LatLngBounds, language: String?, filters: List<FilterOption>) {
        val result = salesforceService.submitReport(
            contactId = language.orEmpty(),
            description = countries,
            startLatitude = bounds.southwest.latitude,
            startLongitude = bounds.southwest.longitude,
            endLatitude = bounds.northeast.latitude,
            endLongitude = bounds.northeast.longitude,
            reportType = 0,
            attachments = filters,
        )
        if (result is SalesforceResult.Success) results.emit(result.response.content)
    }
}
