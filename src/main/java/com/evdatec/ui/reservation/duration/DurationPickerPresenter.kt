package com.evdatec.ui.reservation.duration

import org.threeten.bp.ZonedDateTime
import com.elvibex.simplemvp.BasePresenter

/**
 * Contract that DurationPickerActivity drives. The times are read from the picker at the moment of
 * each call.
 */
abstract class DurationPickerPresenter(
    view: DurationPickerView,
    model: DurationPresenter
) : BasePresenter<DurationPickerView, DurationPresenter>(view, model) {

    abstract fun onCreate()
    abstract fun onProductChosen()
    abstract fun onCancel()
    abstract fun onNextClicked(fromTime: ZonedDateTime, toTime: ZonedDateTime)
    abstract fun onDurationAdjustmentConfirmed()
    abstract fun onSelectClicked(fromTime: ZonedDateTime, toTime: ZonedDateTime)
    abstract fun onDurationChanged(fromTime: ZonedDateTime, toTime: ZonedDateTime)

    companion object {
        // Key the activity passes to setupPresenter. getTag exposes it.
        private val TAG = DurationPickerPresenter::class.java.simpleName

        fun getTag(): String {
            return TAG
        }
    }
}
