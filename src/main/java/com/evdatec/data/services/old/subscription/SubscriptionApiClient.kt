/*
 * Wraps a separate SubscriptionApi instance whose HTTP client comes from the JsonArrayService
 * base, and exposes the suspend shop queries for car parks, location products and product rates.
 * Each method forwards its arguments positionally, so the argument order here must match the
 * interface declarations. The shop calls that take a key parameter rely on the interface's default
 * value for it.
 */
package com.evdatec.data.services.old.subscription

import android.content.Context
import com.evdatec.data.dto.api.subscriptions.response.CarParkProductResponse
import com.evdatec.data.dto.api.subscriptions.response.ProductRatePlansResponse
import com.evdatec.data.dto.api.subscriptions.response.SubscriptionCarParkResponse
import com.evdatec.data.services.old.base.JsonArrayService
import com.evdatec.data.network.adapter.CallAdapterFactoryProvider
import retrofit2.Retrofit

class SubscriptionApiClient(
    context: Context,
    subscriptionEndpoint: String
) :
    JsonArrayService(context) {

    private val api: SubscriptionApi

    init {
        // configureClient runs before okHttpClientBuilder.build() so that whatever it sets on the
        // inherited builder is part of the client handed to Retrofit.
        configureClient()
        val okHttpClient = okHttpClientBuilder.build()
        api = Retrofit.Builder()
            .baseUrl(subscriptionEndpoint)
            .addConverterFactory(CallAdapterFactoryProvider.create())
            .client(okHttpClient)
            .build()
            .create(SubscriptionApi::class.java)
    }

    suspend fun getLowestBoxCarParks(
        firstLat: Double,
        firstLon: Double,
        secondLat: Double,
        secondLon: Double,
        start: Int
    ): SubscriptionCarParkResponse =
        api.getLowestBoxCarParks(firstLat, firstLon, secondLat, secondLon, start)

    suspend fun getNearbyCarParks(
        lat: Double,
        lon: Double,
        distance: Int,
    ): SubscriptionCarParkResponse =
        api.getNearbyCarParks(lat, lon, distance)

    /**
     * promoCode is nullable here and passes straight through, so a null value drops the parameter
     * from the request.
     */
    suspend fun getCarParkProducts(
        locale: String,
        startDate: String,
        locationNo: String,
        promoCode: String?
    ): CarParkProductResponse =
        api.getCarParkProducts(locale, startDate, locationNo, promoCode)

    suspend fun getProductRates(
        locale: String,
        locationNo: String,
        productCode: String,
        startDate: String,
        promoCode: String
    ): ProductRatePlansResponse =
        api.getProductRates(locale, locationNo, productCode, startDate, promoCode)
}
