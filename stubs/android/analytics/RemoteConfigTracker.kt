// Stand-in for the analytics and remote-configuration service (not rebuilt here): there is no
// remote configuration to fetch, so every fetch reports a failure and the app keeps its defaults.
package analytics

import network.ApiResultListener

class RemoteConfigTracker : AnalyticsTracker {
    override fun fetchConfig(language: String, listener: ApiResultListener) = listener.onFailure()
}
