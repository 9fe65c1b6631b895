package utils

import android.content.Context
import com.evdatec.core.extensions.formatDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.format.DateTimeFormatter
import java.util.Locale
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeParseException

/** Dates and times as the app shows and sends them. */
class DateUtils {
    companion object {
        /** The same helpers, for callers that reach them through an instance. */
        val instance get() = this

        /** The locale that dates are shown in. */
        fun locale(context: Context): Locale = app.locale.LocaleProvider.getLocale(context)

        @JvmStatic
        fun getDefaultTimeZoneId(): String = ZoneId.systemDefault().id

        @JvmStatic
        fun parse(text: String): time.DateTime = time.DateTime.parse(text)

        @JvmStatic
        fun parseIso(text: String): time.DateTime = parse(text)

        @JvmStatic
        fun now(): time.DateTime = time.DateTime.now()

        /** The whole hours of a duration in milliseconds, then what is left in minutes, seconds and ms. */
        @JvmStatic
        fun hours(durationMillis: Long): Long = durationMillis / 3_600_000

        @JvmStatic
        fun minutes(durationMillis: Long): Long = durationMillis / 60_000 % 60

        @JvmStatic
        fun seconds(durationMillis: Long): Long = durationMillis / 1000 % 60

        @JvmStatic
        fun millis(durationMillis: Long): Long = durationMillis % 1000

        @JvmStatic
        fun defaultTimeZone(): String = getDefaultTimeZoneId()

        @JvmStatic
        fun format(dateTime: ZonedDateTime, pattern: String, locale: Locale): String =
            dateTime.format(DateTimeFormatter.ofPattern(pattern, locale))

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

        fun parseWithTimeZone(isoDate: String, dateParser: time.DateParser): time.DateTime? =
            parseDateTimeInZone(isoDate, dateParser.zone)?.let { time.DateTime(it) }

        fun parseDefault(isoDate: String): time.DateTime? = parseDateTime(isoDate)?.let { time.DateTime(it) }

        /** The device's clock setting as a time pattern. */
        @JvmStatic
        fun timeFormatPattern(context: Context): String =
            if (android.text.format.DateFormat.is24HourFormat(context)) "MMM d, HH:mm" else "MMM d, h:mm a"

        /** An ISO date-time in the given pattern and locale; the text itself when it doesn't parse. */
        @JvmStatic
        fun formatDateTime(text: String, pattern: String, locale: Locale): String =
            parseDateTime(text)?.let { format(it, pattern, locale) } ?: text

        /** A moment as the rate requests send it. */
        @JvmStatic
        fun formatDate(dateTime: time.DateTime): String = dateTime.formatDate()

        /** An ISO-8601 duration ("PT1H30M") in milliseconds. */
        fun parseDuration(duration: String): Long = org.threeten.bp.Duration.parse(duration).toMillis()

        /** This time of day, so many days from now, in the zone. */
        fun daysFromNow(days: Int, zone: ZoneId): ZonedDateTime = ZonedDateTime.now(zone).plusDays(days.toLong())

        @JvmStatic
        fun format(dateTime: time.DateTime, pattern: String, locale: Locale): String = dateTime.format(pattern, locale)

        /** A chosen start or end as the rate requests send it and the product list parses it back. */
        @JvmStatic
        fun formatTime(dateTime: time.DateTime): String = format(dateTime)

        /** A time as the rate requests send it: ISO, with its offset. */
        fun format(dateTime: time.DateTime): String = dateTime.format(DateTimeFormatter.ISO_OFFSET_DATE_TIME)

        /** The start and the end of a search period, as the event search takes them. */
        fun formatStartDate(dateTime: time.DateTime): String = toIsoDate(dateTime)

        fun formatEndDate(dateTime: time.DateTime): String = toIsoDate(dateTime)

        // The event chooser's names for the two above.
        fun formatStart(dateTime: time.DateTime): String = formatStartDate(dateTime)

        fun formatEnd(dateTime: time.DateTime): String = formatEndDate(dateTime)

        fun toIsoDate(dateTime: time.DateTime): String = dateTime.format(QUERY_DATE_PATTERN, Locale.US)

        private const val QUERY_DATE_PATTERN = "yyyy-MM-dd'T'HH:mm:ss"

        @JvmStatic
        fun toUtc(dateTime: ZonedDateTime): time.DateTime = time.DateTime(dateTime.withZoneSameInstant(ZoneId.of("UTC")))
    }
}
