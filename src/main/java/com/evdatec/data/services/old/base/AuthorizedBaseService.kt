/*
 * Extends the JSON-array service with token-refresh authorization and its own handling of error
 * bodies. configureClient runs the parent setup first, then appends a TokenRefreshInterceptor
 * built from the auth endpoint and logout interceptor. Error responses become ApiExceptionV3
 * carrying the raw body text and status code. parseErrorBody maps an HttpException body onto a
 * given class.
 */
package com.evdatec.data.services.old.base

import android.content.Context
import com.google.gson.GsonBuilder
import com.evdatec.data.dto.api.apierror.ApiExceptionV3
import com.evdatec.localstorage.sharedpreference.SharedPreferenceStorage
import java.nio.charset.Charset
import network.ApiResultListener
import network.LogoutInterceptor
import network.TokenRefreshInterceptor
import retrofit2.HttpException
import retrofit2.Response

/**
 * Base Retrofit service class that supports authorization
 * Sets up [TokenRefreshInterceptor] and implements common logic around handling error responses
 */
abstract class AuthorizedBaseService(
    private val context: Context,
    private val authServiceEndPoint: String,
    private val logoutInterceptor: LogoutInterceptor
) : JsonArrayService(context) {

    override fun configureClient() {
        // Must come first: it assigns the lateinit okHttpClientBuilder, so adding the interceptor
        // before it would throw.
        super.configureClient()
        //Add additional interceptor to handle authorization
        okHttpClientBuilder.addInterceptor(
            TokenRefreshInterceptor(
                context,
                SharedPreferenceStorage(context),
                authServiceEndPoint,
                logoutInterceptor
            )
        )
    }

    override fun handleErrorResponse(response: Response<Any>, listener: ApiResultListener) {
        try {
            val errorBody = response.errorBody()
            errorBody?.let {
                // A null error body goes to onFailure instead; if string() throws while reading
                // the body, the catch also reports onFailure.
                listener.onError(ApiExceptionV3(it.string(), response.code()))
            } ?: listener.onFailure()
        } catch (e: Exception) {
            e.printStackTrace()
            listener.onFailure()
        }
    }

    fun parseErrorBody(throwable: HttpException, clz: Class<*>) : Any? {
        try {
            val errorBodyString = throwable.response()?.errorBody()?.source()
            return errorBodyString?.let {
                // Any parse failure is swallowed and null returned, as when the exception has no
                // response or error body.
                GsonBuilder().create().getAdapter(clz)
                    .fromJson(errorBodyString.readString(Charset.defaultCharset()))
            }
        } catch (e: Exception) {
            // ignored
        }
        return null
    }
}
