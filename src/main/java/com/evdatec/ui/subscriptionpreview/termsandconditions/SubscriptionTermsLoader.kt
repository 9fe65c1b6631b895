/*
 * Fetches subscription terms for one location through a callback API, picks the entry for the
 * current locale and forwards the result to the presenter. The presenter is cast to
 * TermsAndConditionsErrorView on each use. loadTerms asks for the location's terms with a
 * follow-up allowed; a response with no match triggers one loadPlans request with the follow-up
 * turned off. The latest coroutine job is kept so that onDestroy can cancel it.
 */
package com.evdatec.ui.subscriptionpreview.termsandconditions

import com.evdatec.data.dto.api.apierror.ErrorResponseV3
import com.evdatec.data.dto.api.subscriptions.response.SubscriptionTermsResponse
import com.evdatec.data.services.old.base.ApiResponseCallback
import com.evdatec.data.services.old.subscription.SubscriptionService
import app.region.AppConfig
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class SubscriptionTermsLoader(
    private val subscriptionsApi: SubscriptionService,
    private val locationId: String,
    private val appConfig: AppConfig
) : TermsAndConditionsPresenter() {
    private var job: Job? = null

    private val presenter: TermsAndConditionsErrorView
        @JvmName("termsPresenter") get() = getPresenter() as TermsAndConditionsErrorView

    override fun loadTerms() {
        refreshTerms()
    }

    private fun findTermsForLocale(items: List<SubscriptionTermsResponse>): SubscriptionTermsResponse? {
        return when {
             // The branches are tried in order. With localized terms configured, entries are
             // compared against the resolved locale's toString, so a resolved French Canada locale
             // gives "fr_CA". Otherwise a default of fr or fr_CA picks the fr_CA entry, while
             // fr_FR falls through to the first en_CA or en_US entry.
             appConfig.hasLocalizedTerms() -> items.firstOrNull { item -> item.locale == getLocaleTag() }
            Locale.getDefault() == Locale.CANADA_FRENCH || Locale.getDefault() == Locale.FRENCH ->
                items.firstOrNull { item -> item.locale == "fr_CA" }

            else -> items.firstOrNull { item -> item.locale == "en_CA" || item.locale == "en_US" }
        }
    }

    private fun fetchTerms() {
        job = CoroutineScope(Dispatchers.Main).launch {
            if (isActive) {
                subscriptionsApi.loadPlans(createCallback(false))
            }
        }
    }

    private fun getLocaleTag(): String {
        val locale = appConfig.resolveLocale(Locale.getDefault())

        return locale.toString()
    }

    /**
     * hasRetry is true only from refreshTerms and false from fetchTerms, so at most one follow-up
     * request is made.
     */
    private fun createCallback(hasRetry: Boolean) = object : ApiResponseCallback<List<SubscriptionTermsResponse>> {
        override fun onFailure() {
            presenter.onTermsLoaded()
        }

        override fun onNetworkError() {
            presenter.onTermsAccepted()
        }

        override fun onError(errorResponse: ErrorResponseV3) {
            presenter.onApiErrorReceived(errorResponse)
        }

        override fun onResponse(response: List<SubscriptionTermsResponse>) {
            val terms = findTermsForLocale(response)
            if (terms == null && hasRetry) {
                // Nothing matched: retry once without the location
                fetchTerms()
            } else {
                // An empty string is forwarded when no entry matched after the follow-up.
                presenter.onAcceptFailed(terms?.content.orEmpty())
            }
        }
    }

    private fun refreshTerms() {
        job = CoroutineScope(Dispatchers.Main).launch {
            if (isActive) {
                subscriptionsApi.loadSubscriptions(locationId, createCallback(true))
            }
        }
    }

    override fun onDestroy() {
        job?.cancel()
        super.onDestroy()
    }

    companion object
}
