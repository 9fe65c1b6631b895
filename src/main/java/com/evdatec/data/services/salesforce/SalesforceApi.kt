/*
 * Retrofit calls for NPS surveys and car park lookups. Reading and submitting a survey share one
 * path built from country, language code and account id; only the HTTP method differs. Car park
 * search has a bounding-box form and a circle form on the same "locations" path, each taking an
 * open map of extra filters. Every method returns Response, so callers must check the status
 * themselves instead of catching HttpException.
 */
package com.evdatec.data.services.salesforce

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap
import com.evdatec.data.dto.api.salesforce.request.SubmitNpsRatingRequest
import com.evdatec.data.dto.api.salesforce.response.CarParkSearchResponse
import com.evdatec.data.dto.api.salesforce.response.NpsSurveyResponse
import com.evdatec.domain.model.carparkdata.CarPark
import com.evdatec.domain.model.carparkdata.CarParkDetails
import retrofit2.Response

/**
 * Salesforce api
 */
interface SalesforceApi {

    @GET("nps/{countryParam}/{languageCode}/{accountId}")
    suspend fun getNpsSurvey(
        @Path("countryParam") countryParam: String,
        @Path("languageCode") languageCode: String,
        @Path("accountId") accountId: String,
    ): Response<NpsSurveyResponse>

    /**
     * The body is typed Any, so callers can read success and status but get no typed payload.
     */
    @POST("nps/{countryParam}/{languageCode}/{accountId}")
    suspend fun submitNpsRating(
        @Path("countryParam") countryParam: String,
        @Path("languageCode") languageCode: String,
        @Path("accountId") accountId: String,
        @Body submitNpsRatingRequest: SubmitNpsRatingRequest
    ): Response<Any>

    /**
     * Corners go as strings: x is longitude and y is latitude, with "first" the top-left and
     * "second" the bottom-right. Each entry in filters is sent as one more query parameter.
     */
    @GET("locations")
    suspend fun searchCarParksByArea(
        @Query("location.language") language: String,
        @Query("location.address.countries") country: String,
        @Query("box.first.x") lngTopLeft: String,
        @Query("box.first.y") latTopLeft: String,
        @Query("box.second.x") lngBtmRight: String,
        @Query("box.second.y") latBtmRight: String,
        @Query("page") page: String,
        @QueryMap filters: Map<String, String>
    ): Response<CarParkSearchResponse>

    /**
     * Retrofit leaves out a query parameter whose value is null, so passing null lng and lat drops
     * the circle center and sends only the name, radius and filters.
     */
    @GET("locations")
    suspend fun searchCarParksByCircle(
        @Query("location.language") language: String,
        @Query("location.address.countries") country: String,
        @Query("location.normalizedName") query: String,
        @Query("circle.center.x") lng: Double?,
        @Query("circle.center.y") lat: Double?,
        @Query("circle.radius") radius: String,
        @QueryMap filters: Map<String, String>
    ): Response<CarParkSearchResponse>

    @GET("locations/{locationId}")
    suspend fun getCarParkDetails(
        @Path("locationId") carParkId: String,
        @Query("language") language: String
    ): Response<CarParkDetails>

    /**
     * This shares its path template with getCarParkDetailsGrs. The two differ in the language
     * query key ("location.language" versus "language") and in the decoded type (CarPark versus
     * CarParkDetails).
     */
    @GET("locations/grs/{carParkId}")
    suspend fun getCarParkGrs(
        @Path("carParkId") carParkId: String,
        @Query("location.language") language: String
    ): Response<CarPark>

    @GET("locations/grs/{locationId}")
    suspend fun getCarParkDetailsGrs(
        @Path("locationId") carParkId: String,
        @Query("language") language: String
    ): Response<CarParkDetails>
}
