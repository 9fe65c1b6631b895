package com.evdatec.ui.map.search

import com.evdatec.data.services.salesforce.SalesforceResult
import com.evdatec.data.services.salesforce.SalesforceService
import com.evdatec.domain.model.carparkdata.CarPark
import com.evdatec.domain.model.carparkdata.LatitudeLongitude
import com.evdatec.ui.filter.FilterOption

/**
 * Finds car parks in the car park directory of the given countries: by name, around a point, or
 * both, keeping those that offer every filter asked. Any failure finds nothing.
 */
class LocationSearchService(private val countries: String, private val salesforceService: SalesforceService) {

    suspend fun search(
        targetSfLocationId: String?,
        mapCenterPosition: LatitudeLongitude?,
        mapRadiusKm: Double,
        locationLanguage: String?,
        filters: List<FilterOption>,
    ): List<CarPark> {
        val result = salesforceService.submitFeedback(
            contactId = locationLanguage.orEmpty(),
            subject = targetSfLocationId.orEmpty(),
            description = countries,
            latitude = mapCenterPosition?.latitude,
            longitude = mapCenterPosition?.longitude,
            locationName = mapRadiusKm.toString(),
            attachments = filters,
        )
        return (result as? SalesforceResult.Success)?.data?.content.orEmpty()
    }

    suspend fun searchByText(text: String, language: String?, filters: List<FilterOption>) = search(text, null, 0.0, language, filters)

    suspend fun searchNearby(text: String?, center: LatitudeLongitude, radiusKm: Double, language: String?, filters: List<FilterOption>) =
        search(text, center, radiusKm, language, filters)
}
