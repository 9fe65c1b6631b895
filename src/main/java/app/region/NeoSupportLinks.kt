/*
 * Builds help links on the public website under a language segment picked from the default locale
 * on each read. Terms, privacy, about and feedback reuse the shared hidden objects from
 * NoSupportLinks.
 */
package app.region

import app.region.SupportLinks.Link
import app.region.SupportLinks.NoLink
import app.region.SupportLinks.UrlLink
import java.util.Locale

/**
 * Supplies locale-aware help and legal page URLs for UI links.
 * The base URL always uses either `/en/` or `/fr/`.
 */
class NeoSupportLinks : SupportLinks {
    override val termsLink: Link
        get() = NoSupportLinks.hiddenLink

    override val privacyLink: Link
        get() = NoSupportLinks.hiddenLink

    override val contactLink: Link
        get() = UrlLink("${buildBaseUrl()}contact-us")

    override val aboutLink: NoLink
        get() = NoSupportLinks.hiddenNoLink

    override val feedbackLink: NoLink
        get() = NoSupportLinks.hiddenNoLink

    override val paymentNoticeLink: Link
        get() = UrlLink("${buildBaseUrl()}payment-notice")

    private fun buildBaseUrl(): String = "https://www.parking.example/$languageCode/"

    /**
     * Matching is by exact locale. fr_FR and fr_CA give "fr", so the contact link ends in
     * "/fr/contact-us", while fr_BE and every other locale give "en".
     */
    private val languageCode: String
        get() = when (Locale.getDefault()) {
            Locale.FRANCE, Locale.CANADA_FRENCH -> "fr"
            Locale.CANADA -> "en"
            else -> "en"
        }

    companion object
}
