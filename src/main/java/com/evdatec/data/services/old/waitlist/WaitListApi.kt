/*
 * Declares the Retrofit calls for the subscription wait list: add a request, cancel one by id,
 * read one entry's location, and list all requests for an account. Each is a suspend call, so an
 * error status or lost connection is thrown as an exception, not returned.
 */
package com.evdatec.data.services.old.waitlist

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import com.evdatec.data.dto.api.subscriptions.request.AddToWaitListRequest
import com.evdatec.data.dto.api.subscriptions.response.AddToWaitListResponse
import com.evdatec.data.dto.api.subscriptions.response.DeleteFromWaitListResponse
import com.evdatec.data.dto.api.subscriptions.response.WaitListLocationResponse
import com.evdatec.data.dto.api.subscriptions.response.WaitListResponse

interface WaitListApi {
    /**
     * Every method repeats these two fixed headers, so changing the tenant or key means editing
     * all four blocks.
     */
    @Headers(
        "X-Tenant:acme-ext",
        "X-Api-Key:YOUR_API_KEY"
    )
    @POST("subscription/waitlist/request/add")
    suspend fun addToWaitList(
        @Body item: AddToWaitListRequest,
        @Query("locale") language: String
    ): AddToWaitListResponse

    @Headers(
        "X-Tenant:acme-ext",
        "X-Api-Key:YOUR_API_KEY"
    )
    /**
     * Retrofit binds the path by the annotation's name, not the parameter's, so only "waitListId"
     * must match the URL template.
     */
    @DELETE("subscription/waitlist/cancel/{waitListId}")
    suspend fun cancelWaitList(
        @Path("waitListId") itemId: String,
        @Query("locale") language: String
    ): DeleteFromWaitListResponse

    @Headers(
        "X-Tenant:acme-ext",
        "X-Api-Key:YOUR_API_KEY"
    )
    @GET("subscription/waitlist/{waitListId}")
    suspend fun getWaitListLocation(
        @Path("waitListId") itemId: String
    ): WaitListLocationResponse

    @Headers(
        "X-Tenant:acme-ext",
        "X-Api-Key:YOUR_API_KEY"
    )
    /**
     * The bare list is returned, so an error status throws instead of giving an empty list.
     */
    @GET("subscription/waitlist/request/account/{accountId}")
    suspend fun getWaitListsForAccount(
        @Path("accountId") id: String
    ): List<WaitListResponse>
}
