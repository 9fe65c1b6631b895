/*
 * Declares the portal calls for a parker's account, passes, invoices and payments, in two styles.
 * Suspend functions return an ApiResult, or an untyped value in the case of updateParker. Callback
 * functions hand their outcome to an ApiResponseCallback. The two getters with bodies are defaults
 * built on cancelParkerAccount and cancelSubscription: they pass their arguments through unchanged
 * and cast the ApiResult<Any>. Generic types are erased, so that cast checks nothing. A body of
 * another shape only fails where a caller reads it as the list or object.
 */
package com.evdatec.data.services.old.portal

import com.evdatec.data.dto.api.portalservice.request.InvoicePaymentRequest
import com.evdatec.data.dto.api.portalservice.request.ParkerUpdateRequest
import com.evdatec.data.dto.api.portalservice.response.SubscriptionPreviewResponse
import com.evdatec.data.dto.api.portalservice.response.SubscriptionShippingOptionResponse
import com.evdatec.data.dto.api.portalservice.response.SubscriptionShippingResponse
import com.evdatec.data.dto.api.subscriptions.request.SubscriptionPreviewRequest
import com.evdatec.data.services.old.base.ApiResponseCallback
import com.evdatec.data.services.old.base.ApiResult

interface PortalService {

    /**
     * Whatever ApiResult an implementation returns here is also what getShippingOptions hands its
     * callers after the cast.
     */
    suspend fun cancelParkerAccount(locationId: String, locale: String): ApiResult<Any>

    suspend fun cancelSubscription(locationId: String, locale: String): ApiResult<Any>

    /** A car park's pass shipping options, which the implementation fetches as cancelParkerAccount. */
    @Suppress("UNCHECKED_CAST")
    suspend fun getShippingOptions(locationId: String, locale: String) =
        cancelParkerAccount(locationId, locale) as ApiResult<List<SubscriptionShippingOptionResponse>>

    /** A car park's pass pick-up address, which the implementation fetches as cancelSubscription. */
    @Suppress("UNCHECKED_CAST")
    suspend fun getSubscriptionShipping(locationId: String, locale: String) =
        cancelSubscription(locationId, locale) as ApiResult<SubscriptionShippingResponse>

    /**
     * Returns nothing; the outcome reaches the caller only through the listener, as with the other
     * callback methods.
     */
    fun payInvoice(invoicePaymentRequest: InvoicePaymentRequest, listener: ApiResponseCallback<*>)

    /**
     * Returns Any? rather than an ApiResult, so callers cannot read it through getData or
     * getError.
     */
    suspend fun updateParker(subscriptionId: String, isSelfService: Boolean, updateRequest: ParkerUpdateRequest): Any?

    suspend fun previewSubscription(request: SubscriptionPreviewRequest): ApiResult<SubscriptionPreviewResponse>

    /**
     * Takes the same request type and returns the same response type as previewSubscription.
     */
    suspend fun previewSubscriptionChange(request: SubscriptionPreviewRequest): ApiResult<SubscriptionPreviewResponse>

    fun requestParkerDetails(accountId: String, listener: ApiResponseCallback<*>)

    fun requestParkerInvoices(subscriptionId: String, listener: ApiResponseCallback<*>)

    fun requestPaymentHistory(zuoraAccountId: String, listener: ApiResponseCallback<*>)

    /**
     * The end date travels as a separate argument next to the request.
     */
    suspend fun previewSubscriptionForParker(request: SubscriptionPreviewRequest, endDate: String): ApiResult<SubscriptionPreviewResponse>
}
