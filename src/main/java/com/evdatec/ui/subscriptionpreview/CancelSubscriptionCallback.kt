/*
 * Relays the outcome of a cancel-subscription request to the owner's presenter, which each
 * callback casts to SubscriptionPreviewErrorView.
 */
package com.evdatec.ui.subscriptionpreview

import com.google.gson.JsonObject
import com.evdatec.data.dto.api.apierror.ApiException
import network.ApiResultListener

class CancelSubscriptionCallback(private val owner: SubscriptionPreviewPresenter2) : ApiResultListener {

    override fun onSuccess(response: JsonObject) {
        (owner.presenter as SubscriptionPreviewErrorView).onLoadPaymentFailed()
    }

    override fun onError(apiException: ApiException) {
        // A server-supplied displayError is shown when present; otherwise handling falls through
        // to onFailure and its no-argument failure callback.
        apiException.error?.displayError?.let {
            (owner.presenter as SubscriptionPreviewErrorView).onCancelSubscriptionFailed(it)
        } ?: onFailure()
    }

    override fun onFailure() {
        (owner.presenter as SubscriptionPreviewErrorView).onCancelSubscriptionFailed()
    }

    override fun onNetworkError() {
        (owner.presenter as SubscriptionPreviewErrorView).onCancelSubscriptionFailed()
    }
}
