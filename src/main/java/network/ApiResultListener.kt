package network

import com.google.gson.JsonObject
import com.evdatec.data.dto.api.apierror.ApiException

interface ApiResultListener {
    fun onSuccess(response: JsonObject)
    fun onFailure()
    fun onError(apiException: ApiException)
    fun onNetworkError()

    /**
     * A no-op listener for callers that ignore the result.
     */
    class EmptyApiResultListener : ApiResultListener {
        override fun onSuccess(response: JsonObject) = Unit
        override fun onFailure() = Unit
        override fun onError(apiException: ApiException) = Unit
        override fun onNetworkError() = Unit
    }
}
