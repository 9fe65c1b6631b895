package com.evdatec.core.extensions

import com.evdatec.domain.model.event.Event
import java.util.Currency

/** The currency of an event's rate, when the search named one. */
val Event.currency: Currency? get() = currencyCode?.let { Currency.getInstance(it) }

/** The currency of an event's rate, or the app's default one when the search named none. */
fun Event.resolveCurrency(): Currency = utils.PriceFormatter.resolveCurrency(currencyCode)
