package utils

import java.text.NumberFormat
import java.util.Currency
import java.util.Locale

/** Prices as the app shows them: the amount in its currency, in the user's locale. */
object PriceFormatter {

    @JvmStatic
    @JvmOverloads
    fun format(amount: Number?, currency: Currency?, locale: Locale = Locale.getDefault()): String =
        NumberFormat.getCurrencyInstance(locale).apply {
            currency?.let { this.currency = it }
        }.format(amount ?: 0)

    @JvmStatic
    @JvmOverloads
    fun format(amount: Number?, currencyCode: String?, locale: Locale = Locale.getDefault()): String =
        format(amount, resolveCurrency(currencyCode), locale)

    @JvmStatic
    fun formatPrice(amount: Number?, currency: Currency?): String = format(amount, currency)

    /** An amount given as its plain digits. */
    fun formatPrice(amount: String, currency: Currency?): String = format(amount.toBigDecimal(), currency)

    @JvmStatic
    fun formatPrice(amount: Number?, currencyCode: String?): String = format(amount, currencyCode)

    /** resolveCurrency under the name the rate lists call it by. */
    val currencyResolver get() = this

    fun resolve(currencyCode: String?): Currency = resolveCurrency(currencyCode)

    /** The currency of an ISO code; the Canadian dollar when the code is missing or unknown. */
    @JvmStatic
    fun resolveCurrency(currencyCode: String?): Currency =
        currencyCode?.let { runCatching { Currency.getInstance(it.uppercase()) }.getOrNull() } ?: Currency.getInstance("CAD")
}
