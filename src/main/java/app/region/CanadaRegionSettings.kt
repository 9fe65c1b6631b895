/*
 * Supplies the Canadian region's AppConfig: fixed flags, identifiers and URLs, plus values that
 * depend on the device locale. The locale-based getters read Locale.getDefault() on each access,
 * so a runtime locale change shows without rebuilding the object. toSupportedLocale folds any
 * device locale into Canadian French or Canadian English. The create methods act as factories,
 * returning a new helper object on each call, and the inherited getSupportLinks takes its terms
 * and privacy links from createSupportLinks.
 */
package app.region

import app.config.ForgotCredentialsUrl
import app.locale.LocaleProvider
import com.evdatec.R
import com.evdatec.domain.model.location.Country
import com.evdatec.ui.onboarding.OnboardingPage
import java.util.Locale

/**
 * Configuration for Canadian English / French users.
 */
class CanadaRegionSettings : BaseRegionSettings() {

    /**
     * Pages in display order. onboardingPages returns this same array on every read, so a caller
     * that changes it also changes later reads.
     */
    private val onboardingScreens = arrayOf(
        OnboardingPage.PARKING_CHOOSER,
        OnboardingPage.INSTANT_PAYMENT,
        OnboardingPage.BOOK_IN_ADVANCE,
        OnboardingPage.PRODUCT_SERVICES,
    )

    private val updateScreens = arrayOf(
        OnboardingPage.UPDATE_SELECT_PARKING,
        OnboardingPage.UPDATE_PARK_AGAIN,
        OnboardingPage.UPDATE_PARK_NOW,
        OnboardingPage.UPDATE_FINGERPRINT,
        OnboardingPage.UPDATE_EVENT,
    )

    override val regionCode = "CA"
    /**
     * Always "CA", since both locales toSupportedLocale can return are Canadian: device fr_FR maps
     * to CANADA_FRENCH and de_DE maps to CANADA, and each yields "CA".
     */
    override val localeCountry: String
        get() = toSupportedLocale(Locale.getDefault()).country.uppercase()
    override val country: Country = Country.CANADA
    override val defaultCountryCode = "CA"
    override val supportedCountryCodes: Array<String> = arrayOf("CA", "US")
    override val configVersion = REGION_SETTINGS_VERSION

    /**
     * Ignores its argument and always reports false.
     */
    override fun resolveConsent(value: Boolean): Boolean = false
    /**
     * Validity is decided by LocaleProvider, not by supportedCountryCodes, so the two can
     * disagree.
     */
    override fun isCountryCodeValid(countryCode: String): Boolean = LocaleProvider.isCountrySupported(countryCode)

    override val appId = "com.example.parking"
    override val appNameRes = R.string.indigo_neo_in_europe
    override val appTitleRes = R.string.app_name
    /**
     * Uses exact Locale equality: en_CA and any unmatched locale get the base string, and only
     * fr_CA gets the French one, so fr_FR falls to the else branch.
     */
    override val legalTitleRes: Int
        get() = when (Locale.getDefault()) {
            Locale.CANADA -> R.string.legal_link_title
            Locale.CANADA_FRENCH -> R.string.legal_link_title_fr
            else -> R.string.legal_link_title
        }
    override val supportTitleRes: Int
        get() = when (Locale.getDefault()) {
            Locale.CANADA -> R.string.support_link_title
            Locale.CANADA_FRENCH -> R.string.support_link_title_fr
            else -> R.string.support_link_title
        }
    override val aboutTitleRes: Int
        get() = when (Locale.getDefault()) {
            Locale.CANADA -> R.string.about_link_title
            Locale.CANADA_FRENCH -> R.string.about_link_title_fr
            else -> R.string.about_link_title
        }

    override val supportEmail = "info@parking.example"
    override val websiteUrl = "https://www.parking.example/"
    override val wordPressEndPoint = "https://cms.parking.example/wp-json/wp/v2/"

    override val onboardingPages
        get() = onboardingScreens
    override val updatePages
        get() = updateScreens

    /**
     * Only the language is compared. For example, fr_BE has language "fr" and maps to
     * CANADA_FRENCH, while en_GB or es_ES map to CANADA.
     */
    override fun toSupportedLocale(deviceLocale: Locale): Locale = when (deviceLocale.language) {
        Locale.CANADA_FRENCH.language -> Locale.CANADA_FRENCH
        else -> Locale.CANADA
    }

    /**
     * Each call returns a new instance, so callers must not expect identity between calls.
     */
    override fun createProductRules(): ProductTypeRules = ProductTypeRules()
    override fun createReservationDialog(): ReservationDialog = VehicleChooserDialog()
    override fun createSupportLinks(): SupportLinks = NeoSupportLinks()
    /**
     * A null countryCode skips the per-country lookup and falls through to the fixed default
     * recovery URL. A non-null lookup result takes precedence over that default.
     */
    override fun getForgotCredentialsUrl(countryCode: String?): String {
        val customUrl = when {
            countryCode != null -> ForgotCredentialsUrl.forgotCredentialsUrl(countryCode)
            else -> null
        }
        return customUrl
            ?: "https://iam.parking.example/auth/realms/ext/protocol/openid-connect/forgot-credentials?client_id=web-client&redirect_uri=https://links.parking.example/NLtk&response_mode=fragment&response_type=code&scope=openid"
    }

    override val isParkingEnabled = true
    override val isPromotionsEnabled = true
    override val isSocialLoginEnabled = true
    override val isCarParkingEnabled = true
    override val isWaitingListEnabled = false
    override val isReservationEnabled = true
    override val isGuestPaymentEnabled = false
    /**
     * An empty list, so no product services are offered for this region.
     */
    override val supportedProducts: List<ProductService> = emptyList()
    override val isDigitalPassEnabled = true
    override val isBookingEnabled = true
    override val isParkingMapEnabled = true
    override val isPaymentEnabled = true
    override val isLocationEnabled = true
    override val isTrackingEnabled = true
    override val isQrCodeEnabled = true
    override val isAnalyticsEnabled = true
    override val isDeepLinkEnabled = false
    override val isWebViewEnabled = true
    override val isMapsEnabled = true
    override val isInAppReviewEnabled = true
    override val isRatingPromptEnabled = false
    override val isDebugMenuEnabled = false
    override val isFavouritesEnabled = true

    companion object {
        /**
         * Exposed through configVersion.
         */
        private const val REGION_SETTINGS_VERSION = 1
    }
}
