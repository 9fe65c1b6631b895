package util

import utils.PriceFormatter
import java.math.BigDecimal
import java.util.Currency
import java.util.Locale

/** The amount as a price in the currency, written for the locale. */
fun BigDecimal?.formatPrice(currency: Currency?, locale: Locale): String = PriceFormatter.format(this, currency, locale)
