package com.evdatec.data.services.salesforce

import K7.a_2
import K7.f_2
import K7.o_2
import K7.s_2
import K7.t_2
import K7.u_2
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

    @f_2("nps/{countryParam}/{languageCode}/{accountId}")
    suspend fun getNpsSurvey(
        @s_2("countryParam") countryParam: String,
        @s_2("languageCode") languageCode: String,
        @s_2("accountId") accountId: String,
    ): Response<NpsSurveyResponse>

    /**
     * This shares its path with getNpsSurvey, so the three path values must match to rate the
     * survey that was read. The reply body is left untyped.
     */
    @o_2("nps/{countryParam}/{languageCode}/{accountId}")
    suspend fun submitNpsRating(
        @s_2("countryParam") countryParam: String,
        @s_2("languageCode") languageCode: String,
        @s_2("accountId") accountId: String,
        @a_2 submitNpsRatingRequest: SubmitNpsRatingRequest
    ): Response<Any>

    /**
     * The box is two corners, where x is longitude and y latitude. Coordinates and page are sent
     * as already-formatted strings. filters adds further name/value pairs on top of the fixed
     * ones.
     */
    @f_2("locations")
    suspend fun searchCarParksByArea(
        @t_2("location.language") language: String,
        @t_2("location.address.countries") country: String,
        @t_2("box.first.x") lngTopLeft: String,
        @t_2("box.first.y") latTopLeft: String,
        @t_2("box.second.x") lngBtmRight: String,
        @t_2("box.second.y") latBtmRight: String,
        @t_2("page") page: String,
        @u_2 filters: Map<String, String>
    ): Response<CarParkSearchResponse>

    /**
     * Here lng and lat are nullable Doubles, while radius is a preformatted string.
     */
    @f_2("locations")
    suspend fun searchCarParksByCircle(
        @t_2("location.language") language: String,
        @t_2("location.address.countries") country: String,
        @t_2("location.normalizedName") query: String,
        @t_2("circle.center.x") lng: Double?,
        @t_2("circle.center.y") lat: Double?,
        @t_2("circle.radius") radius: String,
        @u_2 filters: Map<String, String>
    ): Response<CarParkSearchResponse>

    /**
     * This uses the "language" key, while the search and getCarParkGrs use "location.language".
     */
    @f_2("locations/{locationId}")
    suspend fun getCarParkDetails(
        @s_2("locationId") carParkId: String,
        @t_2("language") language: String
    ): Response<CarParkDetails>

    @f_2("locations/grs/{carParkId}")
    suspend fun getCarParkGrs(
        @s_2("carParkId") carParkId: String,
        @t_2("location.language") language: String
    ): Response<CarPark>

    /**
     * This returns the same type as getCarParkDetails but through the grs path, and its language
     * key differs from getCarParkGrs.
     */
    @f_2("locations/grs/{locationId}")
    suspend fun getCarParkDetailsGrs(
        @s_2("locationId") carParkId: String,
        @t_2("language") language: String
    ): Response<CarParkDetails>
}
