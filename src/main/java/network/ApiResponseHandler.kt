/*
 * Turns Retrofit callback results into calls on an ApiResultListener. The two factory functions
 * wrap a listener in an array or object callback. Both send failures to handleFailure, and each
 * sends responses to its own handler. Array responses pass on only their first element. Object
 * responses are checked for an embedded API error before success is reported, and non-2xx
 * responses have their error body wrapped in an ApiException.
 */
package network

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.evdatec.data.dto.api.apierror.ApiException
import logging.Logger
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object ApiResponseHandler {

    /**
     * The cast is unchecked, and at runtime the body is cast to JsonArray, so the call's declared
     * type must produce a Gson JsonArray body (and a JsonObject body for objectCallback).
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> arrayCallback(listener: ApiResultListener): Callback<T> = ArrayResponseCallback(listener) as Callback<T>

    @Suppress("UNCHECKED_CAST")
    fun <T> objectCallback(listener: ApiResultListener): Callback<T> = ObjectResponseCallback(listener) as Callback<T>

    class ArrayResponseCallback(
        private val listener: ApiResultListener
    ) : Callback<Any> {

        override fun onResponse(call: Call<Any>, response: Response<Any>) {
            handleJsonArrayResponse(response, listener)
        }

        override fun onFailure(call: Call<Any>, t: Throwable) {
            handleFailure(t, listener)
        }
    }

    class ObjectResponseCallback(
        private val listener: ApiResultListener
    ) : Callback<Any> {

        override fun onResponse(call: Call<Any>, response: Response<Any>) {
            handleObjectResponse(response, listener)
        }

        override fun onFailure(call: Call<Any>, t: Throwable) {
            handleFailure(t, listener)
        }
    }

    /**
     * Chooses by the throwable's message: "no_network_connection" is the text thrown by
     * NetworkConnectivityInterceptor, while cancellation and closed-socket messages are only
     * logged and no listener method runs.
     */
    fun handleFailure(t: Throwable, listener: ApiResultListener) {
        when (t.message) {
            "no_network_connection" -> listener.onNetworkError()
            "Canceled", "Socket closed" -> { Logger.log("Last API call was cancelled.") }
            else -> listener.onFailure()
        }
    }

    private fun handleJsonArrayResponse(response: Response<Any>, listener: ApiResultListener) {
        if (response.isSuccessful) {
            val successful = response.body() as JsonArray?
            if (successful != null) {
                // An empty array such as [] counts as a failure; for [{"a":1},{"a":2}] only
                // {"a":1} reaches onSuccess.
                if (successful.size() > 0) {
                    val responseObject = successful.get(0).asJsonObject
                    listener.onSuccess(responseObject)
                } else {
                    listener.onFailure()
                }
            }
        } else {
            listener.onFailure()
        }
    }

    fun handleObjectResponse(response: Response<Any>, listener: ApiResultListener) {
        if (response.isSuccessful) {
            val successful = response.body() as JsonObject?
            if (successful != null) {
                try {
                    val apiException = ApiException(successful, response.code())
                    if (apiException.hasErrorOccurred()) {
                        listener.onError(apiException)
                    } else {
                        listener.onSuccess(successful)
                    }
                } catch (ex: JsonParseException) {
                    listener.onSuccess(successful)
                }
            } else {
                handleErrorResponse(response, listener)
            }
        } else {
            handleErrorResponse(response, listener)
        }
    }

    private fun handleErrorResponse(response: Response<Any>, listener: ApiResultListener) {
        try {
            // A missing error body becomes an empty message; a failure reading it or building the
            // exception falls back to onFailure.
            val message = response.errorBody()?.string().orEmpty()
            listener.onError(ApiException(message, response.code()))
        } catch (e: Exception) {
            e.printStackTrace()
            listener.onFailure()
        }
    }
}
