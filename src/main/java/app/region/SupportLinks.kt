package app.region

/**
 * URL resolvers for legal, support, and feedback links.
 * A hidden link carries no URL.
 */
interface SupportLinks {
    /**
     * Link and NoLink declare identical members but are distinct types, so neither can stand in
     * for the other.
     */
    interface Link {
        val isHidden: Boolean
        val url: String?
    }

    interface NoLink {
        val isHidden: Boolean
        val url: String?
    }

    /**
     * A UrlLink is never hidden and always carries a non-null URL.
     */
    class UrlLink(override val url: String) : Link {
        override val isHidden: Boolean
            get() = false
    }

    /** Legal, support, and feedback link pages for the active region. */
    val termsLink: Link
    val privacyLink: Link
    val contactLink: Link
    val aboutLink: NoLink
    val feedbackLink: NoLink
    val paymentNoticeLink: Link
}
