package app.region

/** How far ahead the region's calendar lets a pass start. */
interface CalendarSettings {
    fun maxBookingDays(): Int = 30
}
