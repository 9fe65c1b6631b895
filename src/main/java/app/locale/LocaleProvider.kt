package app.locale

/** The countries and locales the app supports. */
object LocaleProvider {
    private val supportedCountries = setOf("CA", "US")

    @JvmStatic
    fun isCountrySupported(countryCode: String): Boolean = countryCode.uppercase() in supportedCountries
}
