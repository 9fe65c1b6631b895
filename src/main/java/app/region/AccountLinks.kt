package app.region

/**
 * Where each of the Account tab's help links leads: to the content service's page when [Source.enabled],
 * else to [Source.url].
 */
class AccountLinks(val contactUs: Source, val faq: Source, val payAFine: Source, val baseUrl: Source) {
    class Source(val enabled: Boolean, val url: String?)
}
