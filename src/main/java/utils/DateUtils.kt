package utils

import android.content.Context
import org.threeten.bp.LocalDateTime
import org.threeten.bp.format.DateTimeFormatter
import java.util.Locale
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeParseException

/** Dates and times as the app shows and sends them. */
class DateUtils {
    companion object {
        fun getDefaultTimeZoneId(): String = ZoneId.systemDefault().id

        /** A date written in one pattern, written again in another; the text itself when it doesn't parse. */
        @JvmStatic
        fun formatDate(date: String?, fromPattern: String, toPattern: String, context: Context): String = try {
            val locale = context.resources.configuration.locales[0]
            LocalDateTime.parse(date.orEmpty(), DateTimeFormatter.ofPattern(fromPattern, Locale.US))
                .format(DateTimeFormatter.ofPattern(toPattern, locale))
        } catch (e: DateTimeParseException) {
            date.orEmpty()
        }

        /** An ISO date-time with or without its own offset, read in the given zone; null if it isn't one. */
        fun parseDateTimeInZone(text: String, zone: ZoneId): ZonedDateTime? = try {
            ZonedDateTime.parse(text).withZoneSameInstant(zone)
        } catch (e: DateTimeParseException) {
            try {
                LocalDateTime.parse(text).atZone(zone)
            } catch (e: DateTimeParseException) {
                null
            }
        }

        fun parseDateTime(text: String): ZonedDateTime? = parseDateTimeInZone(text, ZoneId.systemDefault())
    }
}
