package com.evdatec.core.extensions

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat

/** Whether two texts are the same, ignoring case and surrounding blanks; absent text matches nothing. */
fun isSameText(first: String?, second: String?): Boolean =
    first != null && second != null && first.trim().equals(second.trim(), ignoreCase = true)

/** An ISO date as this device shows dates; the text as it is when it isn't one. */
fun String.toDisplayDate(context: Context): String = utils.DateUtils.parseDateTime(this)
    ?.let { android.text.format.DateFormat.getDateFormat(context).format(java.util.Date(it.toInstant().toEpochMilli())) }
    ?: this

/** The text as an HTML page for a web view: its line breaks kept, scaled to the screen's width. */
fun String.toFormattedHtml(): String =
    "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"></head>" +
        "<body>${replace("\n", "<br>")}</body></html>"

/** Shows [part] of this text in bold and in the colour [colorRes]; the text is changed in place. */
fun SpannableString.applyTextStyle(context: Context, @ColorRes colorRes: Int, part: String): SpannableString {
    val start = indexOf(part)
    if (start >= 0) {
        val end = start + part.length
        setSpan(ForegroundColorSpan(ContextCompat.getColor(context, colorRes)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        setSpan(StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    return this
}

/** The text of escaped HTML, which is the HTML itself once its entities are read. */
fun fromHtml(html: String): String = HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY).toString()
