package com.evdatec.domain.model.carparkdata

/** A day of the week, numbered from Monday (0) to Sunday (6); Sunday is also -1, a week back. */
enum class WeekDay {
    MONDAY, TUESDAY, WEDNESDAY, THURSDAY, FRIDAY, SATURDAY, SUNDAY;

    companion object {
        fun fromInt(day: Int): WeekDay = entries[Math.floorMod(day, entries.size)]
    }
}
