package app.region

import com.evdatec.R

import com.evdatec.domain.model.location.Country
import com.evdatec.ui.filter.FilterOption
import com.evdatec.ui.onboarding.OnboardingPage
import java.util.Locale

/**
 * What differs from one region to another: locale, links, pages and the features it has.
 */
interface AppConfig {
    val regionCode: String
    val localeCountry: String
    val country: Country
    val defaultCountryCode: String
    val supportedCountryCodes: Array<String>
    val configVersion: Int
    val appId: String
    /** The full app's package, that the instant app's store links open. */
    val packageName: String get() = appId
    val appNameRes: Int
    val appTitleRes: Int
    val legalTitleRes: Int
    val supportTitleRes: Int
    val aboutTitleRes: Int
    val supportEmail: String
    val websiteUrl: String
    val wordPressEndPoint: String
    val onboardingPages: Array<OnboardingPage>
    val updatePages: Array<OnboardingPage>

    val isLoginEnabled: Boolean
    val isRegistrationEnabled: Boolean

    /** Sign-up in steps: the account is made from the user info first, the vehicle and card follow. */
    val isSignUpFlowEnabled: Boolean get() = true
    val savedCountryCode: String? get() = countryCode
    /** The countries whose car parks the searches look in. */
    val locationSearchCountriesParameter: String get() = regionCode
    fun searchCountries(): String = locationSearchCountriesParameter
    fun isRefreshAllowed(): Boolean = true
    fun isAppBiometricLoginEnabled(): Boolean = isBiometricEnabled
    /** The subscription terms come in each of the region's locales. */
    fun hasLocalizedTerms(): Boolean = false
    fun resolveLocale(deviceLocale: Locale): Locale = toSupportedLocale(deviceLocale)
    fun languageFor(deviceLocale: Locale): Locale = toSupportedLocale(deviceLocale)
    fun isHomeFlowActive(): Boolean = true
    fun isSessionFlowEnabled(): Boolean = true
    fun isBookableInCountry(countryCode: String?): Boolean = countryCode.equals(regionCode, ignoreCase = true)
    fun isProfileVerified(): Boolean = false
    val isSignUpCardStepEnabled: Boolean get() = false
    val isPaymentStepEnabled: Boolean get() = false
    val isDuplicateNameCheckEnabled: Boolean get() = false
    val isMarketingOptInEnabled: Boolean get() = false
    val isBiometricEnabled: Boolean
    val isPinAllowed: Boolean
    val isAutoRenewEnabled: Boolean
    val hasWordPressContent: Boolean
    val isNotificationsEnabled: Boolean
    val isLiveChatEnabled: Boolean
    val isHelpCenterEnabled: Boolean
    val isSelfServiceEnabled: Boolean
    val isMultiVehicleEnabled: Boolean
    val isAccountDeletionEnabled: Boolean
    val isParkingEnabled: Boolean
    val isPromotionsEnabled: Boolean

    // The ticket screen: whether it takes promo codes, typed in place or on their own screen, and skips its preview.
    fun isPromoCodeAvailable(): Boolean = isPromotionsEnabled
    fun isPromoCodeSelectorRequired(): Boolean = false
    fun isSkipPreview(): Boolean = false

    // The purchase screen: what it sells and shows. A payment is in progress when a pass renewal
    // is paid from the region's own renewal page, which this app doesn't open.
    val isPromoCodeEnabled: Boolean get() = isPromotionsEnabled
    val isSeasonTicketEnabled: Boolean get() = true
    val isPaymentInProgress: Boolean get() = false
    val hasCarParkRestrictions: Boolean get() = false
    val apiVersion: String get() = "3"
    fun isParkNowEnabled(): Boolean = true
    fun isPriceBreakdownEnabled(): Boolean = true
    fun supportsMostPopular(): Boolean = false

    // The instant app's checkout: which other ways to park it offers, and whether a guest's e-mail goes with the reservation.
    fun isLatePayEnabled(): Boolean = false
    fun isPrePaidCardEnabled(): Boolean = false
    fun isGuestEmailEnabled(): Boolean = true
    fun localeFor(deviceLocale: Locale): Locale = toSupportedLocale(deviceLocale)

    /** Whether sold-out pass products take a waiting list. */
    fun isWaitListEnabled(): Boolean = true

    /** The locale the pass services answer in: the device's language in the region. */
    fun getApiLocale(locale: Locale): Locale = Locale(locale.language, regionCode)

    fun getLocale(locale: Locale): Locale = getApiLocale(locale)

    /** Whether ticket numbers take letters as well as digits. */
    fun isTicketNumberAlphanumeric(): Boolean = false
    val isSocialLoginEnabled: Boolean
    val isCarParkingEnabled: Boolean
    val isWaitingListEnabled: Boolean
    val isReservationEnabled: Boolean
    val isGuestPaymentEnabled: Boolean
    val supportedProducts: List<ProductService>
    val isDigitalPassEnabled: Boolean
    val isBookingEnabled: Boolean
    val isParkingMapEnabled: Boolean
    val isPaymentEnabled: Boolean
    val isLocationEnabled: Boolean
    val isTrackingEnabled: Boolean
    val isQrCodeEnabled: Boolean
    val isAnalyticsEnabled: Boolean
    val isDeepLinkEnabled: Boolean
    val isWebViewEnabled: Boolean
    val isMapsEnabled: Boolean
    val isInAppReviewEnabled: Boolean
    val isRatingPromptEnabled: Boolean
    val isDebugMenuEnabled: Boolean
    val isFavouritesEnabled: Boolean

    /** The map's location search follows the region's location setting. */
    val isLocationSearchEnabled: Boolean get() = isLocationEnabled

    /** Car parks that sell their season tickets on their own site are sent there. */
    val isExternalSeasonTicketEnabled: Boolean get() = false

    /** Whether a car park's page shows its brand's picture. */
    fun isBrandImageEnabled(): Boolean = false

    val seasonTicketConfig: SeasonTicketConfig get() = SeasonTicketConfig(R.string.season_ticket_url)

    fun getParkingTimeRules(): ParkingTimeRules = object : ParkingTimeRules {}

    fun calendarSettings(): CalendarSettings = object : CalendarSettings {}

    /** Better rates are offered on top of the one chosen, where a product has any. */
    fun isUpsellEnabled(): Boolean = true

    /** A pass renews itself without asking. */
    fun isAvailabilityEnabled(): Boolean = false

    fun resolveConsent(value: Boolean): Boolean
    fun isCountryCodeValid(countryCode: String): Boolean
    fun toSupportedLocale(deviceLocale: Locale): Locale
    fun createStep(): Step
    fun createProductRules(): ProductTypeRules

    /** The region's pass rules, as the pass screens read them. */
    val subscriptionConfig: SubscriptionConfig get() = createProductRules()
    fun createReservationDialog(): ReservationDialog
    fun createSupportLinks(): SupportLinks
    fun getForgotCredentialsUrl(countryCode: String?): String

    /** The car park filters the map offers in the region: all of them unless a region says less. */
    val availableFilters: List<FilterOption> get() = FilterOption.entries

    /** The string resource of the page where a pass is managed. */
    fun subscriptionCount(): Int = R.string.subscriptions_manage_url

    /** The string resource of the page where pass holders get support. */
    fun passCount(): Int = R.string.subscriptions_support_url

    /** Whether the app shows itself in the region's locale rather than the device's. */
    fun isCustomLocaleEnabled(): Boolean = false

    fun getCustomLocale(deviceLocale: Locale): Locale? = toSupportedLocale(deviceLocale)

    /** The version whose "what's new" pages the app shows once. */
    val appVersionCode: Int
        get() = 1

    val isAppFeatureEnabled: Boolean
        get() = false

    val isConfigFlagSet: Boolean
        get() = false

    /** Whether a signed-in account must have its phone and document number before using the app. */
    fun isProfileRequired(): Boolean = true

    fun isEventEnabled(): Boolean = true

    /** Whether the card screen stays open for another card after one is added. */
    fun isAddAnother(): Boolean = false

    // The Account tab: its help links, the pages its rows open (string resources holding their
    // address; -1 for none) and the rows it shows.
    fun getSupportLinks(): AccountLinks
    fun isOfflineSession(): Boolean = false
    fun getTitleResId(): Int
    fun getDefaultTitleResId(): Int
    fun getMarketingTitleResId(): Int = -1
    fun isLoginButtonVisible(): Boolean = false
    fun isCreditCardsEnabled(): Boolean = false
    fun isVehiclesEnabled(): Boolean = true

    /** Whether the account comes from the v3 account service, through the account proxy. */
    fun isAccountV3Enabled(): Boolean = true
    val isV3Enabled: Boolean
        get() = isAccountV3Enabled()

    /** The region and client that account requests name, and the country code they carry. */
    val region: String
        get() = regionCode
    val clientId: String
        get() = appId
    val countryCode: String?
        get() = country.countryCode

    /** Whether an account's address is changed in place rather than by saving the account again. */
    val isAccountUpdateEnabled: Boolean
        get() = isAccountV3Enabled()

    /** The countries an address may be in, by code. */
    val availableCountries: List<String>
        get() = supportedCountryCodes.toList()

    /** Whether the sign-up may skip the address, which then takes a picked state. */
    val isAddressOptional: Boolean
        get() = false

    /** Which address fields the region's accounts require. */
    fun getAccountSettings(): AccountSettings = AccountSettings(isDistrictRequired = false, isStreetNumberRequired = false)

    // The sign-up reads these under its own names.
    val signupConfig: AccountSettings get() = getAccountSettings()

    val isVerificationEnabled: Boolean get() = isEmailVerificationEnabled

    /** The tenant that the account service files this app's accounts under. */
    fun getTenantId(): String = "indigo-ext"

    /** Whether a new account must confirm its e-mail address before it can pay. */
    val isEmailVerificationEnabled: Boolean
        get() = false

    /** Whether the account may add vehicles to the ones it has. */
    fun getIsAddVehicleEnabled(): Boolean = isMultiVehicleEnabled

    // The vehicle form: whether it shows the plate's state and the country, and which it requires.
    fun isVehicleAllowed(): Boolean = true
    fun isPlateStateEnabled(): Boolean
    fun isPlateStateRequired(): Boolean
    fun isStateRequired(): Boolean = isPlateStateRequired()
    fun isCountryEnabled(): Boolean

    /** The sign-up's vehicle is saved to the account at once rather than kept for the new account. */
    fun isRemoteSaveEnabled(): Boolean = false
    fun isCountryCodeRequired(): Boolean = isCountryEnabled()
    fun isStateConfigEnabled(): Boolean = isPlateStateEnabled()

    /** Whether sign-in uses the account service's tokens (v3) rather than the legacy login. */
    val isBiometricFeatureEnabled: Boolean
        get() = true

    /** The locale the account's messages are sent in. */
    val locale: String
        get() = toSupportedLocale(Locale.getDefault()).toString()
}
