/*
 * Abstract presenter contract that pairs an EventChooserDialogView with an EventChooserPresenter
 * model; the activity forwards each user action to one of these hooks and registers under the tag
 * below.
 */
package com.evdatec.ui.reservation.eventchooser

import com.elvibex.simplemvp.BasePresenter
import com.evdatec.domain.model.event.Event
import com.evdatec.domain.model.reservation.ParkingTime

abstract class EventChooserPresenter2 : BasePresenter<EventChooserDialogView, EventChooserPresenter> {

    constructor(view: EventChooserDialogView, model: EventChooserPresenter) : super(view, model)

    abstract fun onEventSelected(event: Event)

    abstract fun onEventChosen(event: Event?)

    abstract fun onParkingTimeChanged(parkingTime: ParkingTime?)

    abstract fun onContinueClicked()

    abstract fun onBackClicked()

    abstract fun onRetryClicked()

    companion object {

        private val TAG = EventChooserPresenter2::class.java.simpleName

        // Exposes the private class-name tag that the activity passes to setupPresenter.
        val tag: String
            get() = TAG
    }

}
