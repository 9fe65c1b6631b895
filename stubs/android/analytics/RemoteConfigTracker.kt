// Stand-in for the analytics, remote-configuration and marketing service (not rebuilt here): there
// is no remote configuration to fetch and no mailing list to join, so every request reports a
// failure and the app keeps its defaults.
package analytics

import network.ApiResultListener

class RemoteConfigTracker : AnalyticsTracker {
    override fun fetchConfig(language: String, listener: ApiResultListener) = listener.onFailure()

    override fun subscribeToOffers(email: String, listener: ApiResultListener) = listener.onFailure()

    override fun subscribeToNews(email: String, listener: ApiResultListener) = listener.onFailure()
}
