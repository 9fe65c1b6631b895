package utils

import org.threeten.bp.ZoneId

/** Dates and times as the app shows and sends them. */
class DateUtils {
    companion object {
        fun getDefaultTimeZoneId(): String = ZoneId.systemDefault().id
    }
}
