/*
 * Declares the events the calendar activity sends to its presenter: setup (flow flags, selection
 * type, stored parking time), date picks, confirm and cancel answers, back, clear, select, and a
 * chosen product. TAG is the key the activity passes to setupPresenter.
 */
package com.evdatec.ui.reservation.calendar

import time.DateTime
import com.elvibex.simplemvp.BasePresenter
import com.evdatec.adapter.CalendarAdapter
import com.evdatec.domain.model.reservation.ParkingTime

abstract class CalendarPresenter2(view: ReservationDateTimeView, model: CalendarPresenter)
    : BasePresenter<ReservationDateTimeView, CalendarPresenter>(view, model) {

    abstract fun onViewCreated(isSubscriptionFlow: Boolean, isSubscriptionUpdateFlow: Boolean)

    abstract fun onDateRangeChanged(startDate: DateTime, endDate: DateTime)

    abstract fun onDateChanged(date: DateTime)

    abstract fun onConfirmSelection()

    abstract fun onCancelSelection()

    abstract fun onBackRequested()

    abstract fun onClearRequested()

    abstract fun onSelectionTypeLoaded(type: CalendarAdapter.SelectionType)

    abstract fun onParkingTimeLoaded(time: ParkingTime)

    abstract fun onSelectButtonClick()

    abstract fun onProductChosen()

    companion object {
        val TAG: String = CalendarPresenter2::class.java.simpleName
    }
}
