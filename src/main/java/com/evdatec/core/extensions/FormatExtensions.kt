package com.evdatec.core.extensions

import android.content.Context
import android.widget.TextView
import com.evdatec.R
import time.DateTime
import java.text.NumberFormat
import java.util.Currency

/** Shows an amount in the given currency, as the device's locale writes it. */
fun TextView.setCurrencyAmount(currencyCode: String?, amount: Double) {
    val format = NumberFormat.getCurrencyInstance()
    currencyCode?.let { format.currency = Currency.getInstance(it) }
    text = format.format(amount)
}

/** The expiry line of a coupon, or nothing when it has no expiry date. */
fun String?.formatExpiry(context: Context): String =
    if (isNullOrBlank()) "" else context.getString(R.string.account_promotion_expiry, this)

/** A moment as the reservation service takes it: its local date and time. */
fun DateTime.formatDate(): String = format("yyyy-MM-dd'T'HH:mm:ss")

@JvmName("formatDateOf")
fun formatDate(date: DateTime): String = date.formatDate()
