/*
 * Reports every link as hidden with a null URL. The companion keeps single shared hidden objects
 * for both link kinds, which NeoSupportLinks reuses.
 */
package app.region

/**
 * Support links implementation in which every link is hidden.
 */
class NoSupportLinks : SupportLinks {
    companion object {
        val hiddenLink = object : SupportLinks.Link {
            override val isHidden: Boolean
                get() = true
            override val url: String?
                get() = null
        }
        val hiddenNoLink = object : SupportLinks.NoLink {
            override val isHidden: Boolean
                get() = true
            override val url: String?
                get() = null
        }
        /**
         * The class holds no state, so one shared object serves all callers, although the
         * constructor stays public.
         */
        val instance = NoSupportLinks()
    }

    override val termsLink: SupportLinks.Link
        get() = hiddenLink

    override val privacyLink: SupportLinks.Link
        get() = hiddenLink

    override val contactLink: SupportLinks.Link
        get() = hiddenLink

    override val aboutLink: SupportLinks.NoLink
        get() = hiddenNoLink

    override val feedbackLink: SupportLinks.NoLink
        get() = hiddenNoLink

    override val paymentNoticeLink: SupportLinks.Link
        get() = hiddenLink
}
