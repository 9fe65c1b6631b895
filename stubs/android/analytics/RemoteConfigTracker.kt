// Stand-in for the analytics, remote-configuration and marketing service (not rebuilt here). Its
// remote configuration is the one this file holds: the content site's help and legal pages, in the
// language asked for. There is no mailing list to join, so those requests report a failure.
package analytics

import com.google.gson.JsonObject
import network.ApiResultListener

class RemoteConfigTracker : AnalyticsTracker {
    private val pages = mapOf(
        "contact_us" to "contact-us", "faq" to "faq", "terms_conditions" to "terms-and-conditions",
        "privacy" to "privacy-policy", "pay_a_fine" to "pay-a-fine",
    )

    override fun fetchConfig(language: String, listener: ApiResultListener) =
        listener.onSuccess(JsonObject().apply { pages.forEach { (key, page) -> addProperty(key, "pages/$page?lang=$language") } })

    override fun subscribeToOffers(email: String, listener: ApiResultListener) = listener.onFailure()

    override fun subscribeToNews(email: String, listener: ApiResultListener) = listener.onFailure()
}
