/*
 * Declares the subscription calls: price and rate lookups by coordinates, plan loading, and the
 * start, change, save, purchase and cancel steps of a pass. Three result styles mix. Some suspend
 * calls return their response directly, others wrap it in ApiResult, and the rest report through a
 * listener. purchaseSubscription is both suspending and listener-based.
 */
package com.evdatec.data.services.old.subscription

import com.evdatec.data.dto.api.subscriptions.request.SaveSubscriptionRequest
import com.evdatec.data.dto.api.subscriptions.response.CarParkProductResponse
import com.evdatec.data.dto.api.subscriptions.response.ProductRatePlansResponse
import com.evdatec.data.dto.api.subscriptions.response.SaveSubscriptionResponse
import com.evdatec.data.dto.api.subscriptions.response.SubscriptionCarParkResponse
import com.evdatec.data.services.old.base.ApiResponseCallback
import com.evdatec.data.services.old.base.ApiResult
import network.ApiResultListener

interface SubscriptionService {

    /**
     * Takes two coordinate pairs plus a start value, and returns the same response type as
     * fetchRates.
     */
    suspend fun calculatePrice(firstLat: Double, firstLon: Double, secondLat: Double, secondLon: Double, start: Int): SubscriptionCarParkResponse

    fun cancelSubscriptionPlan(userId: String, listener: ApiResponseCallback<*>)

    suspend fun changeSubscription(language: String, carParkNumber: String, productCode: String, date: String, promoCode: String): ApiResult<ProductRatePlansResponse>

    /**
     * One point and a distance, unlike calculatePrice's two corner points.
     */
    suspend fun fetchRates(lat: Double, lon: Double, distance: Int): SubscriptionCarParkResponse

    fun loadPlans(listener: ApiResponseCallback<*>)

    fun loadSubscriptions(locationId: String, listener: ApiResponseCallback<*>)

    suspend fun purchaseSubscription(subscriptionId: String, cancelEffectiveDate: String, terminationDate: String, policy: String, listener: ApiResultListener)

    /**
     * shipChargeId and shipQuantity are nullable, so a save can be made without any shipping.
     */
    suspend fun saveSubscription(request: SaveSubscriptionRequest, language: String, shipChargeId: String?, shipQuantity: Int?): ApiResult<SaveSubscriptionResponse>

    suspend fun startSubscription(locale: String, startDate: String, locationNo: String, promoCode: String): CarParkProductResponse
}
