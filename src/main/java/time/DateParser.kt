package time

import org.threeten.bp.ZoneId

/** Reads the zones that the reservation service names; an instance reads times in one zone. */
class DateParser(val zone: ZoneId) {
    companion object {
        /** The zone of the given id; this device's zone when there is none. */
        @JvmStatic
        fun toZone(timeZoneId: String?): ZoneId = timeZoneId?.let { ZoneId.of(it) } ?: ZoneId.systemDefault()

        fun of(timeZoneId: String) = DateParser(ZoneId.of(timeZoneId))

        fun parse(timeZoneId: String?): ZoneId = toZone(timeZoneId)

        fun parseZone(timeZoneId: String?): ZoneId = toZone(timeZoneId)
    }
}
