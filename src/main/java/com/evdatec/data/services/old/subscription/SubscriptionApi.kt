/*
 * Declares the Retrofit endpoints of the subscription backend: terms, account subscriptions,
 * cancelling and saving a subscription, and shop queries for car parks, product rates and location
 * products. Every endpoint sends a fixed X-Tenant header. The API key goes either in a fixed
 * X-Api-Key header or, for getNearbyCarParks, getProductRates and getCarParkProducts, in a
 * defaulted X-API-Key query parameter. Call-returning endpoints are enqueued by callers, while the
 * suspend ones return the body directly and, as Retrofit does, throw HttpException on a non-2xx
 * status and IOException on transport failure.
 */
package com.evdatec.data.services.old.subscription

import com.google.gson.JsonObject
import com.evdatec.data.dto.api.subscriptions.request.SaveSubscriptionRequest
import com.evdatec.data.dto.api.subscriptions.response.CarParkProductResponse
import com.evdatec.data.dto.api.subscriptions.response.ProductRatePlansResponse
import com.evdatec.data.dto.api.subscriptions.response.SaveSubscriptionResponse
import com.evdatec.data.dto.api.subscriptions.response.SubscriptionCarParkResponse
import com.evdatec.data.dto.api.subscriptions.response.SubscriptionResponse
import com.evdatec.data.dto.api.subscriptions.response.SubscriptionTermsResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface SubscriptionApi {

    @Headers("X-Tenant:indigo-ext", "X-Api-Key:YOUR_API_KEY")
    @GET("terms?type=SUBSCRIPTION")
    fun getSubscriptionTerms(): Call<List<SubscriptionTermsResponse>>

    @Headers("X-Tenant:indigo-ext", "X-Api-Key:YOUR_API_KEY")
    @GET("subscription/account/{userId}?includeMembers=true")
    fun getAccountSubscriptions(@Path("userId") userId: String): Call<List<SubscriptionResponse>>

    /**
     * Positional callers must follow this parameter order (effective date, subscription id,
     * policy, termination date); all four go in the query string of the DELETE and no body is
     * sent.
     */
    @Headers("X-Tenant:indigo-ext", "X-Api-Key:YOUR_API_KEY")
    @DELETE("subscription/cancel")
    fun cancelSubscription(
        @Query("cancelEffectiveDate") cancelEffectiveDate: String,
        @Query("subscriptionId") subscriptionId: String,
        @Query("policy") cancelPolicy: String,
        @Query("terminationDate") terminationDate: String,
    ): Call<JsonObject>

    /**
     * activate and payNow default to true, so a caller that names only locale, the shipping fields
     * and the body sends activate=true and payNow=true; Retrofit leaves shipChargeId and
     * shipQuantity out of the URL when they are null.
     */
    @Headers("X-Tenant:indigo-ext", "X-Api-Key:YOUR_API_KEY")
    @POST("subscription/save")
    suspend fun saveSubscription(
        @Query("locale") locale: String,
        @Query("activate") activate: Boolean = true,
        @Query("payNow") payNow: Boolean = true,
        @Query("shipChargeId") shipChargeId: String? = null,
        @Query("shipQuantity") shipQuantity: Int? = null,
        @Body request: SaveSubscriptionRequest,
    ): SaveSubscriptionResponse

    /**
     * Retrofit appends locationId after the fixed flags, giving for example
     * terms?activeOnly=true&type=SUBSCRIPTION&locationId=12.
     */
    @Headers("X-Tenant:indigo-ext", "X-Api-Key:YOUR_API_KEY")
    @GET("terms?activeOnly=true&type=SUBSCRIPTION")
    fun getActiveSubscriptionTerms(@Query("locationId") locationId: String): Call<List<SubscriptionTermsResponse>>

    // The API key of the following shop calls is sent as a query parameter.
    @Headers("X-Tenant:indigo-ext")
    @GET("shop/lowest?isPreferredOnly=true")
    suspend fun getNearbyCarParks(
        @Query("lat") lat: Double,
        @Query("lon") lon: Double,
        @Query("distance") distance: Int,
        @Query("X-API-Key") apiKey: String = "YOUR_API_KEY"
    ): SubscriptionCarParkResponse

    /**
     * The page size is fixed at 20 in the path, so start is the only paging value the caller
     * controls.
     */
    @Headers("X-Tenant:indigo-ext", "X-Api-Key:YOUR_API_KEY")
    @GET("shop/lowestBox?isPreferredOnly=true&isWebOnly=false&pageSize=20&qty=1&sort=ASC")
    suspend fun getLowestBoxCarParks(
        @Query("firstLat") firstLat: Double,
        @Query("firstLon") firstLon: Double,
        @Query("secondLat") secondLat: Double,
        @Query("secondLon") secondLon: Double,
        @Query("start") start: Int,
    ): SubscriptionCarParkResponse


    @Headers("X-Tenant:indigo-ext")
    @GET("shop/productRates?isPreferredOnly=true&isWebOnly=false&qty=1&sort=ASC")
    suspend fun getProductRates(
        @Query("locale") locale: String,
        @Query("locationNo") locationNo: String,
        @Query("productCode") productCode: String,
        @Query("startDate") startDate: String,
        @Query("promoCode") promoCode: String,
        @Query("X-API-Key") apiKey: String = "YOUR_API_KEY"
    ): ProductRatePlansResponse


    /**
     * A null promoCode is left out of the query entirely, unlike getProductRates where promoCode
     * is non-null and always sent.
     */
    @Headers("X-Tenant:indigo-ext")
    @GET("shop/locationRates?isPreferredOnly=true")
    suspend fun getCarParkProducts(
        @Query("locale") locale: String,
        @Query("startDate") startDate: String,
        @Query("locationNo") locationNo: String,
        @Query("promoCode") promoCode: String? = null,
        @Query("X-API-Key") apiKey: String = "YOUR_API_KEY"
    ): CarParkProductResponse

}
