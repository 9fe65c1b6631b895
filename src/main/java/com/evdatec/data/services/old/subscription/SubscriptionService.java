/*
 * Declares the subscription calls: price and rate lookups by area, loading plans and a parker's
 * subscriptions, and starting, changing, purchasing, saving and cancelling a subscription. As in
 * the portal calls, each Continuation method is a suspend function that returns Object, and each
 * void method reports through an ApiResponseCallback.
 */
package com.evdatec.data.services.old.subscription;

import com.evdatec.data.dto.api.subscriptions.request.SaveSubscriptionRequest;
import com.evdatec.data.services.old.base.ApiResponseCallback;

import kotlin.coroutines.Continuation;

import network.ApiResultListener;

public interface SubscriptionService {

    /**
     * The two corner coordinates bound a latitude/longitude rectangle, and count is sent along
     * with it.
     */
    Object calculatePrice(double minLatitude, double minLongitude, double maxLatitude, double maxLongitude, int count, Continuation continuation);

    void cancelSubscriptionPlan(String subscriptionId, ApiResponseCallback callback);

    Object changeSubscription(String parkerId, String subscriptionId, String productId, String startDate, String paymentToken, Continuation continuation);

    Object fetchRates(double latitude, double longitude, int radius, Continuation continuation);

    void loadPlans(ApiResponseCallback callback);

    void loadSubscriptions(String parkerId, ApiResponseCallback callback);

    /**
     * Takes an ApiResultListener as well as the Continuation, unlike startSubscription, which
     * otherwise has the same parameters.
     */
    Object purchaseSubscription(String parkerId, String productId, String startDate, String paymentToken, ApiResultListener apiResultListener, Continuation continuation);

    /**
     * step is a boxed Integer, so null can be passed.
     */
    Object saveSubscription(SaveSubscriptionRequest saveSubscriptionRequest, String parkerId, String subscriptionId, Integer step, Continuation continuation);

    Object startSubscription(String parkerId, String productId, String startDate, String paymentToken, Continuation continuation);
}
