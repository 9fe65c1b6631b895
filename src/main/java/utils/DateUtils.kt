package utils

import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeParseException

/** Dates and times as the app shows and sends them. */
class DateUtils {
    companion object {
        fun getDefaultTimeZoneId(): String = ZoneId.systemDefault().id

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
