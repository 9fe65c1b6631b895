package com.evdatec.domain.model.calendar

import org.threeten.bp.ZonedDateTime

/** A day of the calendar; [date] is its start. */
class CalendarDay {
    var date: ZonedDateTime? = null
}
