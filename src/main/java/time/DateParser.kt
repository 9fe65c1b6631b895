package time

import org.threeten.bp.ZoneId

/** Reads the zones that the reservation service names. */
object DateParser {
    /** The zone of the given id; this device's zone when there is none. */
    @JvmStatic
    fun toZone(timeZoneId: String?): ZoneId = timeZoneId?.let { ZoneId.of(it) } ?: ZoneId.systemDefault()
}
