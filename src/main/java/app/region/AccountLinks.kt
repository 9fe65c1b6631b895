package app.region

/**
 * Where each of the Account tab's help links leads: to the content service's page when [Source.enabled],
 * else to [Source.url].
 */
class AccountLinks(
    val contactUs: Source,
    val faq: Source,
    val payAFine: Source,
    val baseUrl: Source,
    val terms: Source = Source(false, null),
    val privacy: Source = Source(false, null),
) {
    class Source(val enabled: Boolean, val url: String?) {
        val isEmpty get() = url.isNullOrEmpty()
    }
}
