package com.evdatec.designsystem.view.durationpicker

import android.content.Context
import android.util.AttributeSet
import android.widget.NumberPicker
import com.evdatec.domain.model.reservation.TimeIncrementDataModel

/**
 * A wheel of the car park's time increments; turning it reports the increment it stops on.
 */
class DurationWheelPicker @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : NumberPicker(context, attrs) {

    interface OnTimeIncrementSelectedListener {
        fun selectedTimeIncResponse(timeIncrementResponse: TimeIncrementDataModel)
    }

    private var items: List<TimeIncrementDataModel> = emptyList()

    init {
        wrapSelectorWheel = false
    }

    fun setPickerListener(listener: OnTimeIncrementSelectedListener) {
        setOnValueChangedListener { _, _, index -> listener.selectedTimeIncResponse(items[index]) }
    }

    /** Shows the increments by their labels, turned to the selected one. */
    fun setItems(items: ArrayList<TimeIncrementDataModel>, selectedItem: TimeIncrementDataModel) {
        this.items = items
        displayedValues = null
        minValue = 0
        maxValue = items.size - 1
        displayedValues = items.map { it.displayText ?: it.duration.orEmpty() }.toTypedArray()
        value = items.indexOf(selectedItem).coerceAtLeast(0)
    }
}
