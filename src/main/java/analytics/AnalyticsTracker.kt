package analytics

import network.ApiResultListener

/** The analytics and remote configuration the app reports to. */
interface AnalyticsTracker {
    fun fetchConfig(language: String, listener: ApiResultListener)
}
