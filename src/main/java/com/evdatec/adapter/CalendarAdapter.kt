/*
 * Fills a list of month pages for a date picker, each bound to a CalendarMonthView that draws the
 * current start and end in the adapter's zone. Day clicks go from the month view to onDaySelected,
 * which updates selectedStart and selectedEnd by the SINGLE or INTERVAL rules, tells the listener
 * and rebinds every month. setRange, setStartDate and clearSelection set the selection from
 * outside, and setStartDate also reports which month holds the new start.
 */
package com.evdatec.adapter

import org.threeten.bp.Instant
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.temporal.ChronoUnit
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evdatec.R
import com.evdatec.core.extensions.combine
import com.evdatec.designsystem.view.calendar.CalendarMonthView
import com.evdatec.domain.model.calendar.CalendarDay
import utils.DateUtils
import app.locale.LocaleProvider

class CalendarAdapter(
    private val calendarSelectionType: SelectionType,
    initialMonths: Int,
    private val calendarListener: CalendarListener,
) : RecyclerView.Adapter<CalendarAdapter.MonthViewHolder>() {

    /**
     * Every month page receives this pair in onBindViewHolder, and a null start means nothing is
     * selected.
     */
    private var selectedStart: CalendarDay? = null
    private var selectedEnd: CalendarDay? = null

    interface CalendarListener {
        fun onSingleDateSelected(date: ZonedDateTime)
        fun onRangeSelected(start: ZonedDateTime, end: ZonedDateTime)
        fun onMonthScrolled(index: Int)
    }

    enum class SelectionType { SINGLE, INTERVAL }

    /**
     * Zone id used for every date the adapter builds or receives, so all comparisons happen in one
     * zone.
     */
    private val timeZone = DateUtils.defaultTimeZone()
    private var months: MutableList<ZonedDateTime> = mutableListOf()

    init {
        buildMonths(initialMonths)
    }

    /**
     * The first entry is the current moment, not the first of its month, and each later entry is
     * day 1 of the next month at the same time of day. For example, count 3 on the 15th gives the
     * 15th of this month and the 1st of the next two months, and a count of 1 or less gives only
     * the current month.
     */
    private fun buildMonths(count: Int) {
        months = mutableListOf()
        var current = ZonedDateTime.ofInstant(Instant.now(), ZoneId.of(timeZone))
        months.add(current)
        repeat(count - 1) {
            current = current.toFirstOfMonth()
            months.add(current)
        }
    }

    private fun ZonedDateTime.toFirstOfMonth(): ZonedDateTime =
        this.plusMonths(1L).withDayOfMonth(1)

    override fun getItemCount(): Int = months.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MonthViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_calendar_month, parent, false)
        return MonthViewHolder(view)
    }

    override fun onBindViewHolder(holder: MonthViewHolder, position: Int) {
        val month = months[position]
        val v = holder.view

        (v.findViewById<TextView>(R.id.title)).text = formatMonthTitle(month, v.context)

        v.findViewById<CalendarMonthView>(R.id.calendarView)
            .bind(month, selectedStart, selectedEnd, timeZone)

        // The listener is attached again on each bind, so clicks from a recycled month view still
        // reach this adapter.
        v.findViewById<CalendarMonthView>(R.id.calendarView).setMonthViewListener(
            object : CalendarMonthView.MonthViewListener {
                override fun onDayClick(day: CalendarDay) {
                    onDaySelected(day)
                }
            }
        )

    }

    /**
     * A selection can span months or move between them, so every bound month has to redraw.
     */
    private fun onDaySelected(day: CalendarDay) {
        when (calendarSelectionType) {
            SelectionType.SINGLE -> selectSingleDay(day)
            SelectionType.INTERVAL -> selectDay(day)
        }
        notifyDataSetChanged()
    }

    /**
     * This also handles the first pick of an interval, so onSingleDateSelected fires then too. A
     * day with no date is still stored but not reported.
     */
    private fun selectSingleDay(day: CalendarDay) {
        selectedStart = day
        day.date?.let { calendarListener.onSingleDateSelected(it) }
    }

    /**
     * The selection cycles through three states: with no start, the click sets the start; with a
     * start but no end, it tries to close the range; with a full range, it starts over from the
     * clicked day.
     */
    private fun selectDay(day: CalendarDay) {
        when {
            selectedStart == null -> selectSingleDay(day)
            selectedEnd == null -> selectRange(day)
            else -> {
                selectSingleDay(day)
                selectedEnd = null
            }
        }
    }

    /**
     * A click before the start is ignored. A click on the start's own date, or on a day with no
     * date, is neither before nor after the start, so the old start becomes the end and the
     * clicked day becomes the start, giving a one-day range.
     */
    private fun selectRange(day: CalendarDay) {
        if (isBeforeStart(day)) return
        if (isAfterStart(day)) selectedEnd = day else {
            selectedEnd = selectedStart
            selectedStart = day
        }

        selectedStart?.let { start ->
            selectedEnd?.let { end ->
                combine(start.date, end.date) { startDate, endDate ->
                    calendarListener.onRangeSelected(startDate, endDate)
                }
            }
        }
    }

    private fun isBeforeStart(day: CalendarDay): Boolean {
       return selectedStart?.let { start -> day.date?.isBefore(start.date) } ?: false
    }

    private fun isAfterStart(day: CalendarDay): Boolean {
        return selectedStart?.let { start -> day.date?.isAfter(start.date) } ?: false
    }

    private fun isBeforeEnd(day: CalendarDay): Boolean {
       return selectedEnd?.let { end -> day.date?.isBefore(end.date) } ?: false
    }

    inner class MonthViewHolder(val view: View) : RecyclerView.ViewHolder(view)

    /**
     * The pattern gives the full month name followed by the year, in the locale from
     * LocaleProvider.
     */
    private fun formatMonthTitle(month: ZonedDateTime, context: Context): String {
        val locale = LocaleProvider.forContext(context)
        return DateUtils.format(
            month,
            "MMMM yyyy",
            locale
        )
    }

    /**
     * The end is stored first so that setStartDate can compare the new start against it and drop
     * it through isBeforeStart when the end falls before the new start.
     */
    fun setRange(startDate: ZonedDateTime, endDate: ZonedDateTime) {
        selectedEnd = CalendarDay().apply {
            date = ZonedDateTime.ofInstant(
                endDate.toInstant(),
                ZoneId.of(timeZone)
            )
        }

        setStartDate(startDate)
    }

    /**
     * Clears both ends without calling the listener.
     */
    fun clearSelection() {
        selectedStart = null
        selectedEnd = null
        notifyDataSetChanged()
    }

    fun setStartDate(date: ZonedDateTime) {
        val day = CalendarDay().apply {
            this.date = ZonedDateTime.ofInstant(
                date.toInstant(),
                ZoneId.of(timeZone)
            )
        }

        selectedStart = day

        // An end that falls before the new start is dropped, which leaves a single selected day.
        if (selectedEnd?.let { isBeforeStart(it) } == true) {
            selectedEnd = null
        }

        notifyDataSetChanged()

        // The search starts at 1 because scrollToMonthOf tests the entry before the index it is
        // given.
        scrollToMonthOf(day, 1)
    }

    // Finds the month that contains the day and reports its index to the listener.
    private fun scrollToMonthOf(day: CalendarDay, startIndex: Int) {
        if (startIndex >= months.size) return

        // Truncating sets the first entry, which holds the current moment, to midnight on day 1.
        // For startIndex 1, the day is tested against that bound and months[1].
        val currentMonth = months[startIndex - 1].truncatedTo(ChronoUnit.DAYS).withDayOfMonth(1)
        val nextMonth = months[startIndex]

        val isInCurrentMonth = day.date != null
                && day.date!!.toEpochSecond() >= currentMonth.toEpochSecond()
                && day.date!!.isBefore(nextMonth)

        if (isInCurrentMonth) {
            calendarListener.onMonthScrolled(startIndex - 1)
        } else {
            scrollToMonthOf(day, startIndex + 1)
        }
    }
}
