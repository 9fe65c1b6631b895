package app.locale

import android.content.Context
import java.util.Locale

/** The countries and locales the app supports. */
object LocaleProvider {
    private val supportedCountries = setOf("CA", "US")

    /** The locale the app's texts are shown in. */
    @JvmStatic
    fun currentLocale(context: Context): Locale = context.resources.configuration.locales[0]

    fun forContext(context: Context): Locale = currentLocale(context)

    fun getLocale(context: Context): Locale = currentLocale(context)

    /** The locale texts are formatted in where no context is at hand. */
    fun instance(): Locale = Locale.getDefault()

    @JvmStatic
    fun isCountrySupported(countryCode: String): Boolean = countryCode.uppercase() in supportedCountries
}
