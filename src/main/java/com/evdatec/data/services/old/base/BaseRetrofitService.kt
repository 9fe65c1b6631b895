package com.evdatec.data.services.old.base

import android.content.Context
import com.google.gson.JsonObject
import com.evdatec.data.dto.api.apierror.ApiException
import cookies.CookieJarProvider
import java.util.concurrent.TimeUnit
import network.ApiResponseHandler
import network.ApiResultListener
import network.NetworkConnectivityInterceptor
import okhttp3.CookieJar
import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Base class for all Retrofit services, implements common code
 * such as callback handling, and [NetworkConnectivityInterceptor] management
 */
abstract class BaseRetrofitService(context: Context) {
    /**
     * Assigned only in configureClient; reading it before that runs throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var okHttpClientBuilder: OkHttpClient.Builder

    /**
     * Created on first use and then reused for the lifetime of this service instance.
     */
    private val interceptor: NetworkConnectivityInterceptor by lazy {
        NetworkConnectivityInterceptor(context)
    }

    private val cookieJar: CookieJar by lazy {
        CookieJarProvider.provide(context)
    }

    /**
     * Creates a standard Retrofit [Callback] and wires up the base logic of handling failures/responses.
     * Subclasses can override [handleErrorResponse] to provide additional logic,
     * but still benefit from behavior implemented here
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> createCallback(listener: ApiResultListener): Callback<T> {
        return object : Callback<Any> {
            override fun onFailure(call: Call<Any>, t: Throwable) {
                // A cancelled call fails with whatever its socket threw; it is reported as cancelled.
                handleFailure(if (call.isCanceled) java.io.IOException("Canceled") else t, listener)
            }

            override fun onResponse(call: Call<Any>, response: Response<Any>) {
                handleResponse(response, listener)
            }
        } as Callback<T>
    }

    /**
     * Overrides must call super first, since this assigns a fresh builder and anything set on an
     * earlier one is lost.
     */
    protected open fun configureClient() {
        okHttpClientBuilder = OkHttpClient.Builder().apply {
            addInterceptor(interceptor)
            cookieJar(this@BaseRetrofitService.cookieJar)
            // Both constants are read as seconds, so each value here is 60 s.
            connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)
            readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
        }
    }

    fun handleFailure(t: Throwable, listener: ApiResultListener) {
        ApiResponseHandler.handleFailure(t, listener)
    }

    fun handleResponse(response: Response<Any>, listener: ApiResultListener) {
        // Non-2xx responses and 2xx responses without a body both go through handleErrorResponse,
        // so subclass overrides apply to both.
        if (!response.isSuccessful) {
            handleErrorResponse(response, listener)
            return
        }

        val body = response.body() as JsonObject?
        if (body == null) {
            handleErrorResponse(response, listener)
            return
        }
        // A 2xx body can still describe an API error, so it is checked with ApiException before
        // being reported as success.
        try {
            val apiException = ApiException(body, response.code())
            if (apiException.hasErrorOccurred()) {
                listener.onError(apiException)
            } else {
                listener.onSuccess(body)
            }
        } catch (e: com.google.gson.JsonParseException) {
            //If ApiException couldn't be created, then we are dealing with a valid response.
            listener.onSuccess(body)
        }
    }

    protected open fun handleErrorResponse(response: Response<Any>, listener: ApiResultListener) {
        try {
            val errorBody = response.errorBody()
            // A missing error body becomes an empty message, so onError still fires with the
            // status code.
            val msg = errorBody?.string() ?: ""
            listener.onError(ApiException(msg, response.code()))
        } catch (e: Exception) {
            e.printStackTrace()
            listener.onFailure()
        }
    }

    companion object {
        private const val CONNECT_TIMEOUT = 60L
        private const val READ_TIMEOUT = 60L
    }
}
