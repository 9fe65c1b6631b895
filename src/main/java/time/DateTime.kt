package time

import org.threeten.bp.Instant
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime

/**
 * A moment in a time zone.
 */
class DateTime(private val value: ZonedDateTime) {

    fun epochMillis(): Long = value.toInstant().toEpochMilli()

    companion object {
        @JvmStatic
        fun now(): DateTime = DateTime(ZonedDateTime.now())

        @JvmStatic
        fun ofEpochMillis(millis: Long): DateTime =
            DateTime(ZonedDateTime.ofInstant(Instant.ofEpochMilli(millis), ZoneId.systemDefault()))
    }
}
