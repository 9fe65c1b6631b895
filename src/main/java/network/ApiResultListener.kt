/*
 * Callback contract for API results: a success with the parsed JSON, a generic failure, an API
 * error, or a lost network connection.
 */
package network

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.evdatec.data.dto.api.apierror.ApiException

interface ApiResultListener {
    /**
     * Listeners override one of the two forms; each form hands on to the other.
     */
    fun onSuccess(response: JsonObject): Unit = onSuccess(response as JsonElement)
    fun onSuccess(response: JsonElement): Unit = onSuccess(response.asJsonObject)
    fun onFailure()
    fun onError(apiException: ApiException)
    fun onNetworkError()

    /**
     * Ignores every callback; a non-object JsonElement passed to onSuccess still throws from
     * asJsonObject before reaching the empty override.
     */
    class EmptyApiResultListener : ApiResultListener {
        override fun onSuccess(response: JsonObject) = Unit
        override fun onFailure() = Unit
        override fun onError(apiException: ApiException) = Unit
        override fun onNetworkError() = Unit
    }
}
