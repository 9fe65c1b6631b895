/*
 * Abstract presenter contract for the duration picker, binding DurationPickerView to a
 * DurationPresenter model through BasePresenter; the activity forwards its lifecycle and picker
 * events to these callbacks.
 */
package com.evdatec.ui.reservation.duration

import time.DateTime
import com.elvibex.simplemvp.BasePresenter

abstract class DurationPickerPresenter(
    view: DurationPickerView,
    model: DurationPresenter
) : BasePresenter<DurationPickerView, DurationPresenter>(view, model) {

    abstract fun onCreate()
    abstract fun onProductChosen()
    abstract fun onCancel()
    abstract fun onNextClicked(fromTime: DateTime, toTime: DateTime)
    abstract fun onDurationAdjustmentConfirmed()
    abstract fun onSelectClicked(fromTime: DateTime, toTime: DateTime)
    abstract fun onDurationChanged(fromTime: DateTime, toTime: DateTime)

    companion object {
        private val TAG = DurationPickerPresenter::class.java.simpleName

        // Returns the class's simple name, which the activity passes when setting up the
        // presenter.
        fun getTag(): String {
            return TAG
        }
    }
}
