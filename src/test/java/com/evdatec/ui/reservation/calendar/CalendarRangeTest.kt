package com.evdatec.ui.reservation.calendar

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evdatec.R
import com.evdatec.adapter.CalendarAdapter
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

/** The calendar's range (J13's dates): a later second day ends the range that the first day starts. */
@RunWith(RobolectricTestRunner::class)
class CalendarRangeTest {

    @After
    fun stopContainer() {
        stopKoin()
    }

    @Test
    fun aLaterSecondDayEndsTheRange() {
        val intent = CalendarActivity.createIntent(RuntimeEnvironment.getApplication(), CalendarAdapter.SelectionType.INTERVAL)
        Robolectric.buildActivity(CalendarActivity::class.java, intent).setup().use { calendar ->
            val months = calendar.get().findViewById<RecyclerView>(R.id.calendarRecyclerView)
            val first = LocalDate.now().plusDays(1)
            val second = first.plusDays(1)
            for (day in listOf(first, second)) {
                val month = months.laidOutRows()[if (day.monthValue == LocalDate.now().monthValue) 0 else 1]
                dayCell(month, day.dayOfMonth)!!.performClick()
                shadowOf(Looper.getMainLooper()).idle()
            }
            val from = calendar.get().findViewById<TextView>(R.id.startDateText).text.toString()
            val until = calendar.get().findViewById<TextView>(R.id.endDateText).text.toString()
            assertTrue("$from - $until", from.startsWith("${first.dayOfMonth} ") && until.startsWith("${second.dayOfMonth} "))
        }
    }

    private fun dayCell(view: View, day: Int): View? = when {
        view is TextView && view.text == day.toString() -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { dayCell(view.getChildAt(it), day) }
        else -> null
    }
}
