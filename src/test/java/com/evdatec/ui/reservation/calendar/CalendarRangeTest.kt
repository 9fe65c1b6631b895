/*
 * Opens the calendar in interval mode and taps tomorrow, then the day after. It then checks that
 * the start and end date texts begin with those days of the month. Each day is found in its
 * month's row by its day-number text. The main looper is idled after each tap so the selection
 * updates before the next one.
 */
package com.evdatec.ui.reservation.calendar

import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evdatec.R
import com.evdatec.adapter.CalendarAdapter
import com.evdatec.ui.firstView
import com.evdatec.ui.laidOutRows
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.threeten.bp.LocalDate

/** The calendar's range (the dates of a booking): a later second day ends the range that the first day starts. */
@RunWith(RobolectricTestRunner::class)
class CalendarRangeTest {

    @After
    fun stopContainer() {
        stopKoin()
    }

    @Test
    fun aLaterSecondDayEndsTheRange() {
        // INTERVAL selection makes the two taps a start and an end.
        val intent = CalendarActivity.createIntent(RuntimeEnvironment.getApplication(), CalendarAdapter.SelectionType.INTERVAL)
        Robolectric.buildActivity(CalendarActivity::class.java, intent).setup().use { calendar ->
            val months = calendar.get().findViewById<RecyclerView>(R.id.calendarRecyclerView)
            val first = LocalDate.now().plusDays(1)
            val second = first.plusDays(1)
            for (day in listOf(first, second)) {
                // Row 0 is the current month and row 1 the next. When tomorrow falls past month
                // end, for example the 1st after the 31st, that day is looked up in row 1.
                val month = months.laidOutRows()[if (day.monthValue == LocalDate.now().monthValue) 0 else 1]
                // The first TextView whose text is the day number is tapped. !! fails the test if
                // no such day is laid out.
                firstView(month) { it is TextView && it.text == day.dayOfMonth.toString() }!!.performClick()
                shadowOf(Looper.getMainLooper()).idle()
            }
            val from = calendar.get().findViewById<TextView>(R.id.startDateText).text.toString()
            val until = calendar.get().findViewById<TextView>(R.id.endDateText).text.toString()
            // The message shows both texts on failure. The trailing space keeps a day such as 1
            // from matching a text that starts with 12.
            assertTrue("$from - $until", from.startsWith("${first.dayOfMonth} ") && until.startsWith("${second.dayOfMonth} "))
        }
    }
}
