/*
 * Holds one selected time and moves it by a fixed step per button press. A step that would land
 * before the minimum is refused. Every accepted time, including the one set by setMinDateTime, is
 * shown in the given zone and reported to the listener. Until setMinDateTime is called, selected
 * is null and both buttons do nothing.
 */
package com.evdatec.designsystem.view.durationpicker

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import time.DateParser
import time.DateTime

/**
 * Picks a new end time in steps of 30 minutes, from the earliest end it is given onwards; each
 * pick is reported to the listener.
 */
class DurationSinglePicker @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    interface PickerListener {
        fun onDateTimeSelected(dateTime: DateTime)
    }

    private val earlierButton = Button(context).apply { text = "-" }
    private val laterButton = Button(context).apply { text = "+" }
    private val timeView = TextView(context).apply { gravity = Gravity.CENTER }
    private var listener: PickerListener? = null
    private var minDateTime: DateTime? = null
    private var selected: DateTime? = null
    private var zoneId: String? = null

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        addView(earlierButton)
        addView(timeView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(laterButton)
        earlierButton.setOnClickListener { step(-STEP_MINUTES) }
        laterButton.setOnClickListener { step(STEP_MINUTES) }
    }

    fun setPickerListener(listener: PickerListener) {
        this.listener = listener
    }

    /**
     * Resets the selection to the minimum itself, so any earlier pick is lost, and the listener
     * hears of it at once.
     */
    fun setMinDateTime(dateTime: DateTime, timeZoneId: String?) {
        minDateTime = dateTime
        zoneId = timeZoneId
        select(dateTime)
    }

    fun enable() = setPickerEnabled(true)

    fun disable() = setPickerEnabled(false)

    /**
     * Only the two buttons are switched; the time label stays as it is.
     */
    private fun setPickerEnabled(enabled: Boolean) {
        earlierButton.isEnabled = enabled
        laterButton.isEnabled = enabled
    }

    /**
     * Example: with a minimum of 9:45 and 10:00 selected, minus gives 9:30, which is before the
     * minimum, so nothing changes. From 10:30, minus gives 10:00, which is kept.
     */
    private fun step(minutes: Long) {
        val current = selected ?: return
        val next = current.plusMinutes(minutes)
        if (!next.isBefore(minDateTime)) select(next)
    }

    private fun select(dateTime: DateTime) {
        selected = dateTime
        timeView.text = dateTime.inZone(DateParser.toZone(zoneId)).format(TIME_PATTERN)
        listener?.onDateTimeSelected(dateTime)
    }

    private companion object {
        const val STEP_MINUTES = 30L
        const val TIME_PATTERN = "MMM d, HH:mm"
    }
}
