package dateformat

import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.FormatStyle
import time.DateTime
import java.util.Locale

/** Shows a moment as a short date and time in the locale's own form. */
class DateFormatter private constructor(private val formatter: DateTimeFormatter) {

    fun format(time: DateTime): String = time.format(formatter)

    companion object {
        fun forContext(locale: Locale) = DateFormatter(DateTimeFormatter.ofLocalizedDateTime(FormatStyle.SHORT).withLocale(locale))
    }
}
