package com.evdatec.data.services.salesforce

import android.content.Context
import com.evdatec.data.dto.api.salesforce.request.SubmitNpsRatingRequest
import com.evdatec.data.services.old.base.AuthorizedBaseService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import network.LogoutInterceptor
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.io.IOException
import com.evdatec.ui.filter.FilterOption
import java.util.Locale

/**
 * The car park directory and satisfaction survey service, reached through the Salesforce proxy.
 * The service names its calls after the support cases the proxy once served; each goes to the
 * directory or survey endpoint its callers read the answer of. The searches run in the device's
 * language; the session's token travels in the client's authorization header.
 */
class SalesforceProxyService(
    context: Context,
    endpoint: String,
    authEndpoint: String,
    logoutInterceptor: LogoutInterceptor,
) : AuthorizedBaseService(context, authEndpoint, logoutInterceptor), SalesforceService {

    private val api: SalesforceApi

    init {
        configureClient()
        api = Retrofit.Builder()
            .baseUrl(endpoint)
            .addConverterFactory(GsonConverterFactory.create())
            .client(okHttpClientBuilder.build())
            .build()
            .create(SalesforceApi::class.java)
    }

    /** A car park by its reservation-system id, in the given language. */
    override suspend fun updateContact(contactId: String, token: String) = call { api.getCarParkGrs(contactId, token) }

    override suspend fun getContactDetails(contactId: String, token: String) = call { api.getCarParkDetails(contactId, token) }

    override suspend fun deleteContact(contactId: String, token: String) = call { api.getCarParkDetailsGrs(contactId, token) }

    override suspend fun getCaseStatus(country: String, lang: String, userId: String) =
        call { api.getNpsSurvey(country, lang, userId) }

    override suspend fun createCaseComment(country: String, lang: String, userId: String, npsScore: Int?, comments: String?) =
        call { api.submitNpsRating(country, lang, userId, SubmitNpsRatingRequest(npsScore, comments)) }

    /**
     * Car parks named like the subject within the location's circle (its radius in km as the
     * location name), in the description's country, offering each filter among the attachments.
     */
    override suspend fun submitFeedback(
        contactId: String, subject: String, description: String, latitude: Double?, longitude: Double?,
        locationName: String, attachments: List<Any>,
    ) = call {
        api.searchCarParksByCircle(
            Locale.getDefault().language, description, subject, longitude, latitude, locationName,
            filterParameters(attachments),
        )
    }

    /** Car parks within the box of the two corners, in the description's country, offering each filter among the attachments. */
    override suspend fun submitReport(
        contactId: String, description: String, startLatitude: Double, startLongitude: Double,
        endLatitude: Double, endLongitude: Double, reportType: Int, attachments: List<Any>,
    ) = call {
        api.searchCarParksByArea(
            Locale.getDefault().language, description, startLongitude.toString(), startLatitude.toString(),
            endLongitude.toString(), endLatitude.toString(), reportType.toString(), filterParameters(attachments),
        )
    }

    /** Each filter among the attachments that the directory knows, asked for as a query parameter. */
    private fun filterParameters(attachments: List<Any>) =
        attachments.filterIsInstance<FilterOption>().filter { it.parameter.isNotEmpty() }.associate { it.parameter to "true" }

    private suspend fun <T : Any> call(request: suspend () -> Response<T>): SalesforceResult<T> = withContext(Dispatchers.IO) {
        try {
            val response = request()
            val body = response.body()
            if (response.isSuccessful && body != null) SalesforceResult.Success(body) else SalesforceResult.Failure(response.code())
        } catch (e: IOException) {
            SalesforceNetworkError
        }
    }
}
