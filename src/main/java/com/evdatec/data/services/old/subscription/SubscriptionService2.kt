/*
 * Implements SubscriptionService on top of an authorized base service and mixes two call styles.
 * Listener-based methods enqueue Call objects from its own SubscriptionApi. Suspend methods either
 * forward to a SubscriptionApiClient or wrap the call in an ApiResult. The shop queries go through
 * SubscriptionApiClient, which builds its own Retrofit instance and HTTP client, so they do not
 * use the client configured here. Both ApiResult methods run on Dispatchers.IO and map failures
 * the same way, differing only in the class used to parse the error body.
 */
package com.evdatec.data.services.old.subscription

import android.content.Context
import com.evdatec.data.dto.api.apierror.ApiError
import com.evdatec.data.dto.api.apierror.ApiErrorExceptionV3
import com.evdatec.data.dto.api.apierror.SaveSubscriptionException
import com.evdatec.data.dto.api.subscriptions.request.SaveSubscriptionRequest
import com.evdatec.data.dto.api.subscriptions.response.CarParkProductResponse
import com.evdatec.data.dto.api.subscriptions.response.ProductRatePlansResponse
import com.evdatec.data.dto.api.subscriptions.response.SaveSubscriptionResponse
import com.evdatec.data.dto.api.subscriptions.response.SubscriptionCarParkResponse
import com.evdatec.data.services.old.base.ApiResponseCallback
import com.evdatec.data.services.old.base.ApiResult
import com.evdatec.data.services.old.base.AuthorizedBaseService
import network.ApiResultListener
import network.LogoutInterceptor
import com.evdatec.data.network.adapter.CallAdapterFactoryProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import retrofit2.Retrofit
import java.io.IOException

class SubscriptionService2(
    context: Context,
    subscriptionEndpoint: String,
    authEndpoint: String,
    logoutInterceptor: LogoutInterceptor,
) : AuthorizedBaseService(context, authEndpoint, logoutInterceptor), SubscriptionService {

    private val api: SubscriptionApi
    private val client: SubscriptionApiClient

    init {
        // configureClient must run before build() so the configured inherited builder produces the
        // client given to Retrofit.
        configureClient()
        val okHttpClient = okHttpClientBuilder.build()
        api = Retrofit.Builder()
            .baseUrl(subscriptionEndpoint)
            .addConverterFactory(CallAdapterFactoryProvider.create())
            .client(okHttpClient)
            .build()
            .create(SubscriptionApi::class.java)

        client = SubscriptionApiClient(context, subscriptionEndpoint)
    }

    /**
     * Returns at once; enqueue runs the request asynchronously, and the response reaches listener
     * later through the callback from createListenerCallback.
     */
    override fun loadSubscriptions(locationId: String, listener: ApiResponseCallback<*>) {
        api.getActiveSubscriptionTerms(locationId)
            .enqueue(createListenerCallback(listener))
    }

    override suspend fun calculatePrice(
        firstLat: Double,
        firstLon: Double,
        secondLat: Double,
        secondLon: Double,
        start: Int
    ): SubscriptionCarParkResponse {
        // Forwards the two coordinate pairs and start unchanged to the lowestBox endpoint, whose
        // page size is fixed at 20.
        return client.getLowestBoxCarParks(firstLat, firstLon, secondLat, secondLon, start)
    }

    override suspend fun fetchRates(lat: Double, lon: Double, distance: Int): SubscriptionCarParkResponse {
        return client.getNearbyCarParks(lat, lon, distance)
    }


    override suspend fun startSubscription(
        locale: String,
        startDate: String,
        locationNo: String,
        promoCode: String
    ): CarParkProductResponse {
        return client.getCarParkProducts(locale, startDate, locationNo, promoCode)
    }

    // Network failures map to NetworkError, HTTP errors to ApiFailure with the parsed error body.
    override suspend fun changeSubscription(
        language: String,
        carParkNumber: String,
        productCode: String,
        date: String,
        promoCode: String
    ): ApiResult<ProductRatePlansResponse> = withContext(Dispatchers.IO) {
        // Example: a 404 from the server raises HttpException and yields ApiFailure(404, parsed
        // body), a dropped connection raises IOException and yields NetworkError, and any other
        // throwable gives ApiFailure(null, null).
        try {
            return@withContext ApiResult.Success(
                client.getProductRates(
                    language,
                    carParkNumber,
                    productCode,
                    date,
                    promoCode
                )
            )
        } catch (e: IOException) {
            return@withContext ApiResult.NetworkError
        } catch (e: HttpException) {
            return@withContext ApiResult.ApiFailure(
                e.code(),
                parseErrorBody(e, ApiErrorExceptionV3::class.java) as ApiError?
            )
        } catch (e: Throwable) {
            return@withContext ApiResult.ApiFailure(null, null)
        }
    }

    override fun loadPlans(listener: ApiResponseCallback<*>) {
        api.getSubscriptionTerms()
            .enqueue(createListenerCallback(listener))
    }

    /**
     * Sends the account-subscriptions request with includeMembers=true for userId, and the
     * listener receives that list.
     */
    override fun cancelSubscriptionPlan(userId: String, listener: ApiResponseCallback<*>) {
        api.getAccountSubscriptions(userId)
            .enqueue(createListenerCallback(listener))
    }

    /**
     * Although it is suspend, it only enqueues the DELETE and returns before the response arrives;
     * the outcome reaches listener through createCallback.
     */
    override suspend fun purchaseSubscription(
        subscriptionId: String,
        cancelEffectiveDate: String,
        terminationDate: String,
        policy: String,
        listener: ApiResultListener
    ) {
        // Arguments are passed positionally in the interface's order, which differs from this
        // method's parameter order.
        api.cancelSubscription(
            cancelEffectiveDate, subscriptionId, policy, terminationDate
        ).enqueue(createCallback(listener))
    }

    override suspend fun saveSubscription(
        request: SaveSubscriptionRequest,
        language: String, shipChargeId: String?, shipQuantity: Int?
    ): ApiResult<SaveSubscriptionResponse> = withContext(Dispatchers.IO) {
        try {
            // activate and payNow are not passed, so the request always carries their interface
            // defaults of true.
            return@withContext ApiResult.Success(
                api.saveSubscription(
                    locale = language,
                    shipChargeId = shipChargeId,
                    shipQuantity = shipQuantity,
                    request = request
                )
            )
        } catch (e: IOException) {
            return@withContext ApiResult.NetworkError
        } catch (e: HttpException) {
            // Unlike changeSubscription, the error body is parsed as SaveSubscriptionException.
            return@withContext ApiResult.ApiFailure(
                e.code(),
                parseErrorBody(e, SaveSubscriptionException::class.java) as ApiError?
            )
        } catch (e: Throwable) {
            return@withContext ApiResult.ApiFailure(null, null)
        }
    }
}
