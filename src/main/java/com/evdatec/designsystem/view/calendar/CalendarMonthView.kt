/*
 * A GridLayout of seven weight-stretched columns, rebuilt from scratch on each bind. Blank cells
 * pad the first week so that day 1 falls under its weekday, and then one cell follows for each
 * day. Dates are computed in the given time zone, and a cell is selected from the start and end
 * days. A click reads the listener only when it happens, so setMonthViewListener may come before
 * or after bind.
 */
package com.evdatec.designsystem.view.calendar

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.GridLayout
import android.widget.TextView
import com.evdatec.R
import com.evdatec.domain.model.calendar.CalendarDay
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.temporal.ChronoUnit

/**
 * The days of one month in a week grid, Monday first. The chosen start and end days, and the days
 * between them, are shown selected; a tap on a day reports it.
 */
class CalendarMonthView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : GridLayout(context, attrs) {

    interface MonthViewListener {
        fun onDayClick(day: CalendarDay)
    }

    private var listener: MonthViewListener? = null

    init {
        columnCount = DAYS_IN_WEEK
    }

    fun setMonthViewListener(listener: MonthViewListener) {
        this.listener = listener
    }

    fun bind(month: ZonedDateTime, start: CalendarDay?, end: CalendarDay?, timeZone: String) {
        // Clears the previous month's cells, so binding again never adds to them.
        removeAllViews()
        // Converts the instant to the zone before taking day 1, so near midnight the month shown
        // can differ from the one in the caller's zone. Each date is midnight in that zone.
        val first = month.withZoneSameInstant(ZoneId.of(timeZone)).withDayOfMonth(1).truncatedTo(ChronoUnit.DAYS)
        // Monday is 1, so a month starting on a Wednesday (value 3) gets two blank cells, Monday
        // gets none and Sunday (7) gets six.
        repeat(first.dayOfWeek.value - 1) { addView(TextView(context)) }
        // The length comes from the month's local date, so a month of 28 to 31 days gets exactly
        // that many cells.
        for (dayOfMonth in 1..first.toLocalDate().lengthOfMonth()) {
            val date = first.withDayOfMonth(dayOfMonth)
            addView(TextView(context).apply {
                text = dayOfMonth.toString()
                gravity = Gravity.CENTER
                minHeight = resources.getDimensionPixelSize(R.dimen.calendar_day_size)
                // Zero width with a column weight of 1 shares the row's width equally among the
                // seven columns.
                layoutParams = LayoutParams(spec(UNDEFINED, 1f), spec(UNDEFINED, 1f)).apply { width = 0 }
                setBackgroundResource(R.drawable.calendar_day)
                // The endpoints match by local date. The days between them use strict instant
                // comparisons, so only the ends match when one is missing, and none lie between
                // when end precedes start.
                isSelected = isSameDay(date, start) || isSameDay(date, end) ||
                    (start?.date != null && end?.date != null && date.isAfter(start.date) && date.isBefore(end.date))
                // The reported day carries only its date, set to midnight in the given zone.
                setOnClickListener { listener?.onDayClick(CalendarDay().apply { this.date = date }) }
            })
        }
    }

    /**
     * Each side uses its own zone's local date, so start and end match by the calendar date they
     * were made in.
     */
    private fun isSameDay(date: ZonedDateTime, day: CalendarDay?) =
        day?.date?.toLocalDate() == date.toLocalDate()

    private companion object {
        const val DAYS_IN_WEEK = 7
    }
}
