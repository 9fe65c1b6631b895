/*
 * Declares the suspend calls of the car park directory and satisfaction survey service, which
 * SalesforceProxyService implements; every answer comes back as a SalesforceResult: Success with
 * the body, Failure with the HTTP status when the call failed or had no body, or
 * SalesforceNetworkError when an IOException was thrown.
 */
package com.evdatec.data.services.salesforce

import com.evdatec.data.dto.api.salesforce.response.CarParkSearchResponse
import com.evdatec.data.dto.api.salesforce.response.NpsSurveyResponse
import com.evdatec.domain.model.carparkdata.CarPark
import com.evdatec.domain.model.carparkdata.CarParkDetails

interface SalesforceService {
    /**
     * Sends the user's survey score and comment; either may be null.
     */
    suspend fun createCaseComment(country: String, lang: String, userId: String, npsScore: Int?, comments: String?): SalesforceResult<Any>
    suspend fun deleteContact(contactId: String, token: String): SalesforceResult<CarParkDetails>
    /**
     * Fetches the survey the user is asked to answer, for the given country and language.
     */
    suspend fun getCaseStatus(country: String, lang: String, userId: String): SalesforceResult<NpsSurveyResponse>
    suspend fun getContactDetails(contactId: String, token: String): SalesforceResult<CarParkDetails>
    /**
     * Searches car parks within a circle around the point; an implementation may use the arguments
     * under other meanings than their names.
     */
    suspend fun submitFeedback(
        contactId: String, subject: String, description: String, latitude: Double?, longitude: Double?,
        locationName: String, attachments: List<Any>,
    ): SalesforceResult<CarParkSearchResponse>

    suspend fun submitReport(
        contactId: String, description: String, startLatitude: Double, startLongitude: Double,
        endLatitude: Double, endLongitude: Double, reportType: Int, attachments: List<Any>,
    ): SalesforceResult<CarParkSearchResponse>

    suspend fun updateContact(contactId: String, token: String): SalesforceResult<CarPark>
}
