package app.region

import time.DateTime

/** How the region shows a chosen parking time: a pass starts at the start of its day. */
interface ParkingTimeRules {
    /** The moment a parking time is shown to start at. */
    fun DateTime.toDisplayTime(): DateTime = withHourOfDay(0).withMinuteOfHour(0)

    /** After the start, the user also picks an end time. */
    fun hasEndTime(): Boolean = false
}
