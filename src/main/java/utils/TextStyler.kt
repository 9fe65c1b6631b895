package utils

import androidx.core.text.HtmlCompat

/** Texts that carry simple HTML marks (bold, italics, line breaks) as styled text. */
object TextStyler {
    fun style(text: String?): CharSequence =
        HtmlCompat.fromHtml(text.orEmpty(), HtmlCompat.FROM_HTML_MODE_COMPACT)
}
