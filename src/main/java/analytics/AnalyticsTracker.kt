package analytics

import network.ApiResultListener

/** The analytics and remote configuration the app reports to. */
interface AnalyticsTracker {
    fun fetchConfig(language: String, listener: ApiResultListener)

    fun subscribeToOffers(email: String, listener: ApiResultListener)

    fun subscribeToNews(email: String, listener: ApiResultListener)
}
