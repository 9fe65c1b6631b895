package app.region

import com.evdatec.R

/**
 * Base implementation providing shared defaults for [AppConfig].
 */
abstract class BaseRegionSettings : AppConfig {
    override val isLoginEnabled = true
    override val isRegistrationEnabled = false
    override val isBiometricEnabled = true
    override val isPinAllowed = false
    override val isAutoRenewEnabled = false
    /**
     * Derived, not fixed: a subclass whose wordPressEndPoint is blank reports no WordPress
     * content.
     */
    override val hasWordPressContent: Boolean
        get() = wordPressEndPoint.isNotBlank()
    override val isNotificationsEnabled = true
    override val isLiveChatEnabled = false
    override val isHelpCenterEnabled = false
    override val isSelfServiceEnabled = false
    override val isMultiVehicleEnabled = false

    override fun getTitleResId() = R.string.account_terms_url
    override fun getDefaultTitleResId() = R.string.account_privacy_url

    /** Help links come from the content service's pages when it has any, else from the website. */
    override fun getSupportLinks() = createSupportLinks().let { legal ->
        AccountLinks(
            contactUs = AccountLinks.Source(hasWordPressContent, websiteUrl),
            faq = AccountLinks.Source(hasWordPressContent, websiteUrl),
            payAFine = AccountLinks.Source(hasWordPressContent, websiteUrl),
            baseUrl = AccountLinks.Source(hasWordPressContent, websiteUrl),
            terms = AccountLinks.Source(false, legal.termsLink.url),
            privacy = AccountLinks.Source(false, legal.privacyLink.url),
        )
    }

    /** Plates name their province or state, which the vehicle form asks for; the country is the region's. */
    override fun isPlateStateEnabled() = true
    override fun isPlateStateRequired() = true
    override fun isCountryEnabled() = false
    override val isAccountDeletionEnabled = false

    /**
     * The default step returns start times unchanged. Subclasses override it to adjust them.
     */
    override fun createStep(): Step = PassThroughStep()
}
