package com.evdatec.data.services.old.portal

import com.evdatec.data.dto.api.portalservice.request.InvoicePaymentRequest
import com.evdatec.data.dto.api.portalservice.request.ParkerUpdateRequest
import com.evdatec.data.dto.api.portalservice.response.BalanceResponse
import com.evdatec.data.dto.api.portalservice.response.HashTokenResponse
import com.evdatec.data.dto.api.portalservice.response.InvoicePaymentResponse
import com.evdatec.data.dto.api.portalservice.response.ParkerUpdateResponse
import com.evdatec.data.dto.api.portalservice.response.SubscriptionPreviewResponse
import com.evdatec.data.dto.api.portalservice.response.SubscriptionShippingOptionResponse
import com.evdatec.data.dto.api.portalservice.response.SubscriptionShippingResponse
import com.evdatec.data.dto.api.subscriptions.request.SubscriptionPreviewRequest
import com.evdatec.data.dto.api.subscriptions.response.InvoiceResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface PortalApi {
    /**
     * Account Token fetch
     * @param accountId id of the account for which we're fetching a token
     * @return hash token
    */
    @GET("account/token")
    @Headers(
        "X-Tenant:indigo-ext",
        "X-Api-Key:YOUR_API_KEY"
    )
    /**
     * The Call-based methods report results through callbacks. The suspend methods instead throw
     * HttpException on non-2xx responses, which is the type parseErrorBody accepts.
     */
    fun fetchHashToken(
        @Query("accountId")
        accountId: String
    ): Call<HashTokenResponse>

    /**
     * Fetches Subscription Balance of account
     * @return balance
     * @param zaccountId id of account from ZAccountId field
     */
    @GET("subscription/metrics")
    @Headers(
        "X-Tenant:indigo-ext",
        "X-Api-Key:YOUR_API_KEY"
    )
    /**
     * The query name here is zaccountId, not the accountId used by fetchHashToken.
     */
    fun fetchBalance(
        @Query("zaccountId")
        zaccountId: String
    ): Call<BalanceResponse>

    /**
     * @param subscriptionId id of the subscription
     * @return list of invoices
     */
    @GET("subscription/invoices/{subscriptionId}")
    @Headers(
        "X-Tenant:indigo-ext",
        "X-Api-Key:YOUR_API_KEY"
    )
    fun fetchSubscriptionInvoices(
        @Path("subscriptionId") subscriptionId: String
    ): Call<List<InvoiceResponse>>

    /**
     * Subscription request
     * @param previewRequest subscription request data
     * @param taxationItems whether to include taxation items
     * @return data parsed as SubscriptionPreviewResponse
     */
    @Headers(
            "X-Tenant:indigo-ext",
            "X-Api-Key:YOUR_API_KEY"
    )
    /**
     * When taxationItems is left at null, the parameter is left out of the URL, because Retrofit
     * skips null query values.
     */
    @POST("subscription/preview")
    suspend fun getSubscriptionPreview(
            @Body
            previewRequest: SubscriptionPreviewRequest,
            @Query("taxationItems")
            taxationItems: Boolean? = null)
            : SubscriptionPreviewResponse

    /**
     * Subscription request
     * @param locale preferred language
     * @param locationId id of garage
     * @return data parsed as a list of SubscriptionShippingOptionResponse
     */
    @GET("shipping/location/summary/{locationId}")
    @Headers(
            "X-Tenant:indigo-ext",
            "X-Api-Key:YOUR_API_KEY"
    )
    suspend fun fetchShippingOptions(
            @Path("locationId") locationId: String,
            @Query("locale") locale: String
    ): List<SubscriptionShippingOptionResponse>

    /**
     * Subscription request
     * @param model invoice payment data
     * @return data parsed as InvoicePaymentResponse
     */
    @Headers(
        "X-Tenant:indigo-ext",
        "X-Api-Key:YOUR_API_KEY"
    )
    @POST("subscription/payment/invoice")
    fun payInvoice(
        @Body
        model: InvoicePaymentRequest
    ): Call<InvoicePaymentResponse>

    /**
     * @param locationId id of garage
     * @param locale preferred language
     * @return data parsed as SubscriptionShippingResponse
     */
    @GET("place/shipping")
    @Headers(
            "X-Tenant:indigo-ext",
            "X-Api-Key:YOUR_API_KEY"
    )
    suspend fun fetchShippingInfo(
            @Query("locationId")
            locationId: String,
            @Query("locale")
            locale: String
    ): SubscriptionShippingResponse?

    @Headers(
            "X-Tenant:indigo-ext",
            "X-Api-Key:YOUR_API_KEY"
    )
    /**
     * This uses the same path as getSubscriptionPreview and adds previewEndDate. taxationItems has
     * no default here, so callers must pass it, even if only as null.
     */
    @POST("subscription/preview")
    suspend fun previewSubscriptionWithDate(
            @Body
            previewRequest: SubscriptionPreviewRequest,
            @Query("previewEndDate")
            date: String,
            @Query("taxationItems")
            taxationItems: Boolean?
    ): SubscriptionPreviewResponse

    @Headers(
            "X-Tenant:indigo-ext",
            "X-Api-Key:YOUR_API_KEY"
    )
    /**
     * selfService is a non-null Boolean, so it is always sent as a query value.
     */
    @PUT("parker/update/{id}")
    suspend fun updateParker(
            @Path("id") id: String,
            @Query("selfService")
            selfService: Boolean,
            @Body
            body: ParkerUpdateRequest
    ): ParkerUpdateResponse?
}
