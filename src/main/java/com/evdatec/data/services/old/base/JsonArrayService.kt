/*
 * Adds an Accept-Language interceptor to the base client and offers two more callback factories.
 * createArrayCallback unwraps a successful JSON array to its first object; it reports HTTP errors
 * and empty arrays as a bare failure with no error detail. createListenerCallback targets an
 * ApiResponseCallback instead: it splits transport failures on a no_network_connection message and
 * parses null bodies as ErrorResponseV3. Both cast a Callback<Any> to the caller's type without
 * checking it.
 */
package com.evdatec.data.services.old.base

import android.content.Context
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.evdatec.data.dto.api.apierror.ErrorResponseV3
import network.AcceptLanguageInterceptor
import network.ApiResultListener
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * BaseRetrofitService which supports Json response data encoded as arrays (by taking the first element
 * of the array and treating it as the response data)
 */
abstract class JsonArrayService(context: Context) : BaseRetrofitService(context) {

    /**
     * Some api responses are returned in a Json array containing one element.
     * This short circuits any array wrapping and just passes through the first element
     */
    private fun deliverFirstElement(response: Response<Any>, listener: ApiResultListener) {
        if (response.isSuccessful) {
            // Assumes the converter produced a JsonArray; a JsonObject body would throw
            // ClassCastException here.
            val jsonArray: JsonArray? = response.body() as JsonArray?
            if (jsonArray != null && jsonArray.size() > 0) {
                // Only element 0 is used, so [{a},{b}] delivers {a}; a non-object first element
                // such as [1] makes asJsonObject throw.
                val jsonObject: JsonObject = jsonArray.get(0).asJsonObject
                listener.onSuccess(jsonObject)
            } else {
                listener.onFailure()
            }
        } else {
            listener.onFailure()
        }
    }

    override fun configureClient() {
        super.configureClient()
        // Appended after the parent's interceptors, so it runs after the connectivity check.
        okHttpClientBuilder.addInterceptor(AcceptLanguageInterceptor())
    }


    @Suppress("UNCHECKED_CAST")
    fun <T> createArrayCallback(listener: ApiResultListener): Callback<T> {
        return object : Callback<Any> {
            override fun onFailure(call: Call<Any>, t: Throwable) {
                // Unlike createCallback, a cancelled call is not rewrapped; the original throwable
                // goes to the shared handler.
                handleFailure(t, listener)
            }

            override fun onResponse(call: Call<Any>, response: Response<Any>) {
                deliverFirstElement(response, listener)
            }
        } as Callback<T>
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> createListenerCallback(listener : ApiResponseCallback<*>) : Callback<T> {
        return object : Callback<Any> {
            override fun onFailure(call: Call<Any>, t: Throwable) {
                // Exact message match; any other throwable, including one with a null message, is
                // a generic failure.
                if ("no_network_connection" == t.message) {
                    listener.onNetworkError()
                } else {
                    listener.onFailure()
                }
            }

            override fun onResponse(call: Call<Any>, response: Response<Any>) {
                // A null body covers HTTP errors and also successful empty responses, which carry
                // no error body and so end in onFailure.
                if (response.body() == null) {
                    val error: ErrorResponseV3? =
                        response.errorBody()?.let {
                        try {
                            // Malformed JSON gives null and thus onFailure; an empty error string
                            // also makes Gson return null.
                            Gson().fromJson(it.string(), ErrorResponseV3::class.java)
                        } catch (e: JsonParseException) {
                            null
                        }
                    }
                    if (error == null) {
                        listener.onFailure()
                    } else {
                        listener.onError(error)
                    }
                } else {
                    (listener as ApiResponseCallback<Any>).onResponse(response.body()!!)
                }
            }
        } as Callback<T>
    }
}
