/*
 * Wraps WaitListApi in a service that reuses the authorized HTTP client set up by
 * AuthorizedBaseService. The constructor configures that client, builds a Retrofit instance for
 * the wait-list base URL with Gson conversion, and creates the API proxy once. Add and remove run
 * on the IO dispatcher and turn every outcome into an ApiResult. The status and position reads
 * pass straight through and let exceptions reach the caller.
 */
package com.evdatec.data.services.old.waitlist

import retrofit2.converter.gson.GsonConverterFactory
import android.content.Context
import com.evdatec.data.dto.api.apierror.ApiError
import com.evdatec.data.dto.api.apierror.ApiErrorExceptionV3
import com.evdatec.data.dto.api.subscriptions.request.AddToWaitListRequest
import com.evdatec.data.dto.api.subscriptions.response.AddToWaitListResponse
import com.evdatec.data.dto.api.subscriptions.response.DeleteFromWaitListResponse
import com.evdatec.data.dto.api.subscriptions.response.WaitListLocationResponse
import com.evdatec.data.dto.api.subscriptions.response.WaitListResponse
import com.evdatec.data.services.old.base.ApiResult
import com.evdatec.data.services.old.base.AuthorizedBaseService
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import network.LogoutInterceptor
import retrofit2.HttpException
import retrofit2.Retrofit

class WaitListServiceImpl(
    context: Context,
    waitListEndpoint: String,
    authEndpoint: String,
    logoutInterceptor: LogoutInterceptor,
) :
    AuthorizedBaseService(context, authEndpoint, logoutInterceptor), WaitListService {

    private val waitListApi: WaitListApi

    init {
        // This call comes before okHttpClientBuilder.build(), so whatever it sets on the builder
        // is part of the client that Retrofit uses.
        configureClient()
        val client = okHttpClientBuilder.build()

        val retrofit: Retrofit = Retrofit.Builder()
            .baseUrl(waitListEndpoint)
            .addConverterFactory(GsonConverterFactory.create())
            .client(client)
            .build()

        // The proxy is assigned only here, so every call on this service shares one client and one
        // base URL.
        waitListApi = retrofit.create(WaitListApi::class.java)
    }

    override suspend fun addToWaitList(
        item: AddToWaitListRequest,
        language: String
    ): ApiResult<AddToWaitListResponse> = withContext(Dispatchers.IO) {
        // Failures are sorted by type. An IOException, such as a timeout, becomes NetworkError. An
        // HttpException keeps its status code and an error body parsed as ApiErrorExceptionV3, so
        // a 409 reply gives ApiFailure(409, parsed body). Any other error becomes ApiFailure(null,
        // null).
        try {
            val response = waitListApi.addToWaitList(item, language)
            ApiResult.Success(response)
        } catch (e: Throwable) {
            when (e) {
                is IOException -> ApiResult.NetworkError
                is HttpException -> ApiResult.ApiFailure(
                    e.code(),
                    parseErrorBody(e, ApiErrorExceptionV3::class.java) as ApiError?
                )

                else -> ApiResult.ApiFailure(null, null)
            }
        }
    }

    override suspend fun removeFromWaitList(
        itemId: String,
        language: String
    ): ApiResult<DeleteFromWaitListResponse> = withContext(Dispatchers.IO) {
        // This uses the same error mapping as addToWaitList, applied to the DELETE cancel
        // endpoint.
        try {
            val response = waitListApi.cancelWaitList(itemId, language)
            ApiResult.Success(response)
        } catch (e: Throwable) {
            when (e) {
                is IOException -> ApiResult.NetworkError
                is HttpException -> ApiResult.ApiFailure(
                    e.code(),
                    parseErrorBody(e, ApiErrorExceptionV3::class.java) as ApiError?
                )

                else -> ApiResult.ApiFailure(null, null)
            }
        }
    }

    /**
     * Nothing is wrapped here, so HTTP and network failures reach the caller as exceptions rather
     * than as an ApiResult.
     */
    override suspend fun getWaitListStatus(accountId: String): List<WaitListResponse> {
        return waitListApi.getWaitListsForAccount(accountId)
    }

    override suspend fun getWaitListPosition(waitListId: String): WaitListLocationResponse {
        return waitListApi.getWaitListLocation(waitListId)
    }
}
