package time

import org.threeten.bp.Instant
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.DateTimeFormatterBuilder
import java.io.Serializable
import java.util.Locale

/**
 * A moment in a time zone.
 */
class DateTime(private val value: ZonedDateTime) : Serializable, Comparable<DateTime> {

    fun epochMillis(): Long = value.toInstant().toEpochMilli()

    fun format(pattern: String): String = value.format(org.threeten.bp.format.DateTimeFormatter.ofPattern(pattern))

    fun format(pattern: String, locale: Locale): String =
        value.format(org.threeten.bp.format.DateTimeFormatter.ofPattern(pattern, locale))

    fun format(formatter: org.threeten.bp.format.DateTimeFormatter): String = value.format(formatter)

    fun getDayOfMonth(): Int = value.dayOfMonth

    fun toEpochSecond(): Long = value.toEpochSecond()

    fun shiftDays(days: Long): DateTime = DateTime(value.plusDays(days))

    fun plusMinutes(minutes: Long): DateTime = DateTime(value.plusMinutes(minutes))

    fun plusHours(hours: Long): DateTime = DateTime(value.plusHours(hours))

    fun plusDays(days: Long): DateTime = shiftDays(days)

    fun withHour(hour: Int): DateTime = withHourOfDay(hour)

    fun withMinute(minute: Int): DateTime = withMinuteOfHour(minute)

    fun truncatedTo(unit: org.threeten.bp.temporal.TemporalUnit): DateTime = DateTime(value.truncatedTo(unit))

    fun minusDays(days: Long): DateTime = DateTime(value.minusDays(days))

    fun withHourOfDay(hour: Int): DateTime = DateTime(value.withHour(hour))

    fun withMinuteOfHour(minute: Int): DateTime = DateTime(value.withMinute(minute))

    fun toMillis(): Long = epochMillis()

    fun toZonedDateTime(): ZonedDateTime = value

    override fun compareTo(other: DateTime): Int = value.compareTo(other.value)

    /** The same moment as a clock in the given zone shows it. */
    fun inZone(zone: ZoneId): DateTime = DateTime(value.withZoneSameInstant(zone))

    fun isBefore(other: DateTime?): Boolean = other != null && value.isBefore(other.value)

    fun isAfter(other: DateTime?): Boolean = other != null && value.isAfter(other.value)

    companion object {
        @JvmStatic
        fun now(): DateTime = DateTime(ZonedDateTime.now())

        /** The moment as a clock in the zone shows it. */
        fun of(instant: Instant, zone: ZoneId): DateTime = DateTime(ZonedDateTime.ofInstant(instant, zone))

        @JvmStatic
        fun ofEpochMillis(millis: Long): DateTime =
            DateTime(ZonedDateTime.ofInstant(Instant.ofEpochMilli(millis), ZoneId.systemDefault()))

        /** ISO_DATE_TIME reads a zone only after an offset; here either, or both, may follow the local time. */
        private val ZONED = DateTimeFormatterBuilder().append(DateTimeFormatter.ISO_LOCAL_DATE_TIME)
            .optionalStart().appendOffsetId().optionalEnd()
            .optionalStart().appendLiteral('[').parseCaseSensitive().appendZoneRegionId().appendLiteral(']').toFormatter()

        /** An ISO date and time, with its offset, its zone (such as "[America/Toronto]") or both, or else in this device's zone. */
        @JvmStatic
        fun parse(text: String): DateTime = DateTime(
            try {
                ZonedDateTime.parse(text, ZONED)
            } catch (e: org.threeten.bp.format.DateTimeParseException) {
                LocalDateTime.parse(text).atZone(ZoneId.systemDefault())
            }
        )
    }
}
