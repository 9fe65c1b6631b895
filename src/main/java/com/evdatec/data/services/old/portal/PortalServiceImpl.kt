/*
 * Builds a Retrofit client for the portal endpoint on top of the authorized OkHttp setup inherited
 * from AuthorizedBaseService, then sends every call through the one PortalApi proxy made from it.
 * Calls come in two styles. The suspend methods run on Dispatchers.IO and fold success or failure
 * into an ApiResult. The callback methods enqueue a Call and pass the outcome to the caller's
 * ApiResponseCallback through createListenerCallback. updateParker is the exception: it returns
 * the raw API result unwrapped.
 */
package com.evdatec.data.services.old.portal

import android.content.Context
import com.evdatec.data.dto.api.apierror.ApiError
import com.evdatec.data.dto.api.apierror.ApiErrorExceptionV3
import com.evdatec.data.dto.api.portalservice.request.InvoicePaymentRequest
import com.evdatec.data.dto.api.portalservice.request.ParkerUpdateRequest
import com.evdatec.data.dto.api.portalservice.response.SubscriptionPreviewResponse
import com.evdatec.data.dto.api.subscriptions.request.SubscriptionPreviewRequest
import com.evdatec.data.services.old.base.ApiResponseCallback
import com.evdatec.data.services.old.base.ApiResult
import com.evdatec.data.services.old.base.AuthorizedBaseService
import com.evdatec.data.network.adapter.CallAdapterFactoryProvider
import network.LogoutInterceptor
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import retrofit2.Retrofit

/**
 * authEndpoint and logoutInterceptor go only to the base class; portalEndpoint is used only as the
 * base URL of this class's own Retrofit instance.
 */
class PortalServiceImpl(context: Context, portalEndpoint: String, authEndpoint: String, logoutInterceptor: LogoutInterceptor) : AuthorizedBaseService(context, authEndpoint, logoutInterceptor), PortalService {

    /**
     * Assigned once in init and shared by every method below, so no request can be made before
     * construction finishes.
     */
    private val portalApi: PortalApi

    init {
        // Called before okHttpClientBuilder.build() so its setup is in place when this client
        // is built.
        configureClient()
        // OkHttp's build() takes the builder's settings as they are at this moment, so changes
        // made to okHttpClientBuilder afterwards do not reach this client.
        val okHttpClient = okHttpClientBuilder.build()
        // Retrofit's baseUrl rejects a malformed URL, or one whose path does not end in "/", by
        // throwing, so a bad portalEndpoint makes the constructor fail.
        val retrofit = Retrofit.Builder()
            .baseUrl(portalEndpoint)    // PORTAL
            .addConverterFactory(CallAdapterFactoryProvider.create())
            .client(okHttpClient)
            .build()
        portalApi = retrofit.create(PortalApi::class.java)
    }

    override suspend fun previewSubscription(request: SubscriptionPreviewRequest): ApiResult<SubscriptionPreviewResponse> =
        withContext(Dispatchers.IO) {
            // Failures map by type. An IOException, such as a timeout or no connection, becomes
            // NetworkError. An HttpException becomes ApiFailure with the status code and the error
            // body parsed as ApiErrorExceptionV3 and cast to ApiError?; a 404 yields
            // ApiFailure(404, parsedBodyOrNull). Anything else becomes ApiFailure(null, null).
            runCatching { portalApi.getSubscriptionPreview(request) }.fold(
                onSuccess = {
                    ApiResult.Success(it)
                },
                onFailure = {
                    when (it) {
                        is IOException -> ApiResult.NetworkError
                        is HttpException -> ApiResult.ApiFailure(
                            it.code(),
                            parseErrorBody(
                                it,
                                ApiErrorExceptionV3::class.java
                            ) as ApiError?
                        )

                        else -> ApiResult.ApiFailure(null, null)
                    }
                })
        }

    /**
     * Returns at once without blocking; the response or failure reaches listener later through the
     * callback built by createListenerCallback.
     */
    override fun requestPaymentHistory(zuoraAccountId: String, listener: ApiResponseCallback<*>) {
        portalApi.fetchBalance(zuoraAccountId).enqueue(createListenerCallback(listener))
    }

    /**
     * Same failure mapping as previewSubscription, but the call also sends endDate and passes true
     * as the flag argument.
     */
    override suspend fun previewSubscriptionForParker(
        request: SubscriptionPreviewRequest,
        endDate: String
    ): ApiResult<SubscriptionPreviewResponse> = withContext(Dispatchers.IO) {
        runCatching {
            portalApi.previewSubscriptionWithDate(request, endDate, true)
        }.fold(
            onSuccess = {
                ApiResult.Success(it)
            },
            onFailure = {
                when (it) {
                    is IOException -> ApiResult.NetworkError
                    is HttpException -> ApiResult.ApiFailure(
                        it.code(),
                        parseErrorBody(
                            it,
                            ApiErrorExceptionV3::class.java
                        ) as ApiError?
                    )

                    else -> ApiResult.ApiFailure(null, null)
                }
            })
    }

    /**
     * Callback style like requestPaymentHistory; this method has no return value, and the outcome
     * arrives only through listener.
     */
    override fun requestParkerDetails(accountId: String, listener: ApiResponseCallback<*>) {
        portalApi.fetchHashToken(accountId).enqueue(createListenerCallback(listener))
    }

    override fun requestParkerInvoices(
        subscriptionId: String,
        listener: ApiResponseCallback<*>
    ) {
        portalApi.fetchSubscriptionInvoices(subscriptionId)
            .enqueue(createListenerCallback(listener))
    }

    /**
     * Same request type and error mapping as previewSubscription; the only difference is the extra
     * true argument to getSubscriptionPreview.
     */
    override suspend fun previewSubscriptionChange(request: SubscriptionPreviewRequest): ApiResult<SubscriptionPreviewResponse> =
        withContext(Dispatchers.IO) {
            runCatching {
                portalApi.getSubscriptionPreview(request, true)
            }.fold(
                onSuccess = {
                    ApiResult.Success(it)
                },
                onFailure = {
                    when (it) {
                        is IOException -> ApiResult.NetworkError
                        is HttpException -> ApiResult.ApiFailure(
                            it.code(),
                            parseErrorBody(
                                it,
                                ApiErrorExceptionV3::class.java
                            ) as ApiError?
                        )

                        else -> ApiResult.ApiFailure(null, null)
                    }
                }
            )
        }

    /**
     * The success value is typed Any, so callers must know what to expect from the response and
     * cast it themselves.
     */
    override suspend fun cancelSubscription(locationId: String, locale: String): ApiResult<Any> =
        withContext(Dispatchers.IO) {
            runCatching {
                portalApi.fetchShippingInfo(locationId, locale)
            }.fold(
                onSuccess = {
                    ApiResult.Success(it)
                },
                onFailure = {
                    when (it) {
                        is IOException -> ApiResult.NetworkError
                        is HttpException -> ApiResult.ApiFailure(
                            it.code(),
                            parseErrorBody(
                                it,
                                ApiErrorExceptionV3::class.java
                            ) as ApiError?
                        )

                        else -> ApiResult.ApiFailure(null, null)
                    }
                })
        }

    /**
     * Unlike the other suspend methods, this one has no withContext and no runCatching, so an
     * IOException or HttpException from the call reaches the caller instead of becoming an
     * ApiResult.
     */
    override suspend fun updateParker(
        accountId: String,
        verified: Boolean,
        request: ParkerUpdateRequest
    ): Any? = portalApi.updateParker(accountId, verified, request)


    /**
     * Uses the same three-way error mapping as cancelSubscription and returns its success value
     * typed Any as well.
     */
    override suspend fun cancelParkerAccount(locationId: String, locale: String): ApiResult<Any> =
        withContext(Dispatchers.IO) {
            runCatching {
                portalApi.fetchShippingOptions(locationId, locale)
            }.fold(
                onSuccess = {
                    ApiResult.Success(it)
                },
                onFailure = {
                    when (it) {
                        is IOException -> ApiResult.NetworkError
                        is HttpException -> ApiResult.ApiFailure(
                            it.code(),
                            parseErrorBody(
                                it,
                                ApiErrorExceptionV3::class.java
                            ) as ApiError?
                        )

                        else -> ApiResult.ApiFailure(null, null)
                    }
                })
        }

    /**
     * Enqueued asynchronously; the payment outcome, success or failure, is delivered only through
     * listener.
     */
    override fun payInvoice(invoicePaymentRequest: InvoicePaymentRequest, listener: ApiResponseCallback<*>
    ) {
        portalApi.payInvoice(invoicePaymentRequest)
            .enqueue(createListenerCallback(listener))
    }

}
