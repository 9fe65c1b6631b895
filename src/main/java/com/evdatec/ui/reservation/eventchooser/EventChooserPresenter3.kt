/*
 * Presenter for an event-choosing dialog that loads events for a reservation, lets the user pick
 * one, asks the model for that event's rates and, once a rate arrives, writes the event's times
 * and product into the shared reservation before closing with an OK result. Loading starts from
 * onResume and from retry, and the model answers through setEvents, showEvents, showEventError,
 * showEventRate or the API failure callbacks. selectedParkingTime is shared state: it is set by
 * onParkingTimeChanged, sent with every load and cleared on retry.
 */
package com.evdatec.ui.reservation.eventchooser

import time.DateTime
import com.evdatec.designsystem.view.button.ButtonState
import com.evdatec.domain.model.event.Event
import com.evdatec.domain.model.reservation.DisplayRateDomainModel
import com.evdatec.domain.model.reservation.ParkingTime
import com.evdatec.domain.model.reservation.ReservationType
import com.evdatec.manager.ReservationDialog
import com.evdatec.model.reservation.Reservation

class EventChooserPresenter3(
    view: EventChooserDialogView,
    model: EventChooserPresenter,
    private val reservationId: String?,
    private val reservationManager: ReservationDialog
) : EventChooserPresenter2(view, model), EventChooserView {

    /**
     * Last value passed to onParkingTimeChanged, including null; it is sent with each event load.
     */
    private var selectedParkingTime: ParkingTime? = null

    /**
     * Read through reservationManager on every access, so it always returns the manager's current
     * reservation.
     */
    val reservation: Reservation
        get() = reservationManager.reservation

    /**
     * A null time is still stored but not shown, and the done button is disabled in every case, so
     * after any time change an event must be selected again to enable it.
     */
    override fun onParkingTimeChanged(parkingTime: ParkingTime?) {
        selectedParkingTime = parkingTime
        parkingTime?.let {
            showParkingTime(it)
        }
        resetConfirmButton()
    }

    /**
     * Builds "D[Z]" from a date D and zone id Z; a null zone is written out as the text "null" by
     * the string template.
     */
    private fun appendTimeZone(date: String, timeZone: String?) = "${date}[$timeZone]"

    /**
     * Both strings get the parking location's zone id appended, so start and end are parsed in the
     * same zone before being stored on the reservation.
     */
    private fun saveParkingTimes(fromDate: String, toDate: String) {
        val timeZoneId = reservation.parkingLocation?.timeZoneId

        val parkingStart = DateTime.parse(appendTimeZone(fromDate, timeZoneId))
        val parkingEnd = DateTime.parse(appendTimeZone(toDate, timeZoneId))

        reservationManager.reservation.setParkingTimes(parkingStart, parkingEnd)
    }


    /**
     * Shows the parking time on UI
     * @param time parking time
     */
    private fun showParkingTime(time: ParkingTime) {
        view?.setParkingTime(time)
    }


    /**
     * The progress bar is shown first; the model is asked to load only when reservationId is
     * non-null.
     */
    private fun loadEvents() {
        view?.showProgressBar()
        reservationId?.let {
            model.loadEvents(it, selectedParkingTime)
        }
    }

    override fun onRetryClicked() {
        selectedParkingTime = null
        resetConfirmButton()
        loadEvents()
    }

    override fun showEvents() {
        view?.hideProgressBar()
        view?.showEventTime()
    }

    override fun showEventError(errorMessage: String) {
        view?.hideProgressBar()
        view?.showErrorMessage(errorMessage)
    }

    /**
     * An empty list falls back to showEventTime, the same view state that showEvents produces;
     * otherwise the list goes to the view.
     */
    override fun setEvents(eventList: List<Event>) {
        view?.hideProgressBar()
        if (eventList.isEmpty()) {
            view?.showEventTime()
        } else {
            view?.setEventList(eventList)
        }
    }

    /**
     * The reservation type is set to EVENT before the times and product are written, and the OK
     * result is set before the view closes.
     */
    override fun showEventRate(product: DisplayRateDomainModel, event: Event) {
        reservationManager.setReservationType(ReservationType.EVENT)
        saveParkingTimes(event.fromDate, event.toDate)

        reservation.parkingProduct = product
        view?.setResultOk()
        view?.closeView()
        view?.hideProgressBar()
    }

    override fun onApiRequestFailed() {
        view?.hideProgressBar()
        view?.showEventDialog()
    }

    override fun onApiRequestNetworkFailed() {
        view?.hideProgressBar()
        view?.showConfirmation()
    }

    override fun onResume() {
        super.onResume()
        loadEvents()
    }

    /**
     * Only enables the done button; the event itself reaches the model later, through
     * onEventChosen.
     */
    override fun onEventSelected(event: Event) {
        view?.setDoneButtonState(
            ButtonState.ButtonStateBuilder()
                .enabled(true)
                .build()
        )
    }

    /**
     * With a null event, selectEvent is skipped but loadEventRates is still called.
     */
    override fun onEventChosen(event: Event?) {
        view?.showProgressBar()
        event?.let {
            model.selectEvent(event)
        }

        model.loadEventRates()
    }

    override fun onContinueClicked() {
        view?.hideEventDialog()
    }

    override fun onBackClicked() {
        view?.setResultCanceled()
        view?.closeView()
    }

    /**
     * Used after a time change and on retry, so the done button stays disabled until
     * onEventSelected enables it again.
     */
    private fun resetConfirmButton() {
        view?.showEventDetails()
        view?.setDoneButtonState(
            ButtonState.ButtonStateBuilder()
                .enabled(false)
                .build()
        )
    }
}
