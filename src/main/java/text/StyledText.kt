package text

import android.text.Html
import android.text.Spanned

/** Text with simple HTML styling (bold, italic, line breaks) in its string resource. */
object StyledText {
    object Parser {
        @JvmStatic
        fun parse(text: String): Spanned = Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY)
    }
}
