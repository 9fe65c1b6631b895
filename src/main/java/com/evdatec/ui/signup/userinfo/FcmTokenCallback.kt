/*
 * Listener used when registering the FCM token; it ignores every outcome, so success, failure, API
 * error and network error change nothing.
 */
package com.evdatec.ui.signup.userinfo

import network.ApiResultListener
import com.google.gson.JsonObject
import com.evdatec.data.dto.api.apierror.ApiException

internal class FcmTokenCallback : ApiResultListener {
    override fun onSuccess(response: JsonObject) {
        // No-op
    }

    override fun onFailure() {
        // No-op
    }

    override fun onError(apiException: ApiException) {
        // No-op
    }

    override fun onNetworkError() {
        // No-op
    }
}
