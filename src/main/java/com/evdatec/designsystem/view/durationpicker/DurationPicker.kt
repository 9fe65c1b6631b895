package com.evdatec.designsystem.view.durationpicker

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.evdatec.R
import time.DateParser
import time.DateTime

/**
 * Picks a parking's start and end in steps: the start from the earliest start it is given, the end
 * after the start and within the longest stay; each change is reported to the listener.
 */
class DurationPicker @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    interface OnDateTimeSelectedListener {
        fun onDateTimeSelected()
    }

    private val fromView = TextView(context).apply { gravity = Gravity.CENTER }
    private val toView = TextView(context).apply { gravity = Gravity.CENTER }
    private var listener: OnDateTimeSelectedListener? = null
    private var zoneId: String? = null
    private var stepMinutes = DEFAULT_STEP_MINUTES
    private var maxDays = Long.MAX_VALUE
    private var minFromTime: DateTime? = null

    var fromTime: DateTime = DateTime.now()
        private set
    var toTime: DateTime = fromTime.plusMinutes(DEFAULT_STEP_MINUTES)
        private set

    init {
        orientation = VERTICAL
        addView(row(R.string.duration_picker_from, fromView, R.string.duration_picker_start_earlier, R.string.duration_picker_start_later) { moveFrom(it) })
        addView(row(R.string.duration_picker_to, toView, R.string.duration_picker_end_earlier, R.string.duration_picker_end_later) { moveTo(it) })
    }

    private fun row(title: Int, timeView: TextView, earlier: Int, later: Int, move: (Long) -> Unit) = LinearLayout(context).apply {
        gravity = Gravity.CENTER_VERTICAL
        addView(TextView(context).apply { setText(title) })
        addView(Button(context).apply { text = "-"; contentDescription = context.getString(earlier); setOnClickListener { move(-stepMinutes) } })
        addView(timeView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(Button(context).apply { text = "+"; contentDescription = context.getString(later); setOnClickListener { move(stepMinutes) } })
    }

    fun setPickerListener(listener: OnDateTimeSelectedListener) {
        this.listener = listener
    }

    /** The car park's zone, the step of the times in minutes, the longest stay in days and how many days ahead the earliest start lies (setMinimumValues gives that start). */
    fun setupTimePicker(timeZoneId: String, stepMinutes: Long, maxDays: Int, startDaysAhead: Int) {
        zoneId = timeZoneId
        this.stepMinutes = stepMinutes
        this.maxDays = maxDays.toLong()
    }

    /** The period first shown, and the earliest start (its default end follows it). */
    fun setMinimumValues(selectedFrom: DateTime, selectedTo: DateTime, minFrom: DateTime, minTo: DateTime) {
        minFromTime = minFrom
        fromTime = if (selectedFrom.isBefore(minFrom)) minFrom else selectedFrom
        toTime = if (selectedTo.isAfter(fromTime)) selectedTo else if (minTo.isAfter(fromTime)) minTo else fromTime.plusMinutes(stepMinutes)
        show()
    }

    private fun moveFrom(minutes: Long) {
        val next = fromTime.plusMinutes(minutes)
        if (next.isBefore(minFromTime) || !next.isBefore(toTime) || toTime.isAfter(next.plusDays(maxDays))) return
        fromTime = next
        changed()
    }

    private fun moveTo(minutes: Long) {
        val next = toTime.plusMinutes(minutes)
        if (!next.isAfter(fromTime) || next.isAfter(fromTime.plusDays(maxDays))) return
        toTime = next
        changed()
    }

    private fun changed() {
        show()
        listener?.onDateTimeSelected()
    }

    private fun show() {
        val zone = DateParser.toZone(zoneId)
        fromView.text = fromTime.inZone(zone).format(TIME_PATTERN)
        toView.text = toTime.inZone(zone).format(TIME_PATTERN)
    }

    private companion object {
        const val DEFAULT_STEP_MINUTES = 30L
        const val TIME_PATTERN = "MMM d, HH:mm"
    }
}
