/*
 * Presenter for picking a reservation date or date range: it stores the selection mode, the chosen
 * start and end and two flags from onViewCreated, and drives the view's done button through
 * disabled, enabled, busy and idle states. onSelectionTypeLoaded has to run before parking times
 * load or the select button is handled, because both do nothing while the mode is null. Loaded or
 * picked dates go through onDateChanged or onDateRangeChanged, which store them and enable the
 * button. Confirming either writes the start into the reservation from reservationManager and
 * branches on its type, or hands the range to the view.
 */
package com.evdatec.ui.reservation.calendar

import time.DateTime
import com.evdatec.R
import com.evdatec.adapter.CalendarAdapter
import com.evdatec.core.extensions.combine
import com.evdatec.data.dto.api.apierror.ApiException
import com.evdatec.designsystem.view.button.ButtonState
import com.evdatec.domain.model.reservation.ParkingTime
import com.evdatec.domain.model.reservation.ReservationType
import com.evdatec.manager.ManagerProvider
import com.evdatec.manager.ReservationDialog
import com.evdatec.model.reservation.Reservation
import errors.ApiErrorMapper

class CalendarPresenter3(
    view: ReservationDateTimeView,
    model: CalendarPresenter,
    private val reservationManager: ReservationDialog,
    private val appConfigManager: ManagerProvider
) : CalendarPresenter2(view, model), CalendarView {

    /**
     * Null until onSelectionTypeLoaded runs; while null, onParkingTimeLoaded and confirmSelection
     * do nothing.
     */
    private var selectionType: CalendarAdapter.SelectionType? = null
    private var startDate: DateTime? = null
    private var endDate: DateTime? = null
    /**
     * Set only by onViewCreated; it changes how onCancelSelection and confirmSingleSelection
     * format and finish.
     */
    private var useProductPrice = false
    private var isEditDisabled = false

    /**
     * Keeps the receiver only if it is strictly after the current time, so a chosen start ten
     * minutes in the past is shown as now.
     */
    private fun DateTime.notBeforeNow(): DateTime {
        return if (this.isAfter(DateTime.now())) this else DateTime.now()
    }

    private fun DateTime.minusOneMinute(): DateTime {
        return this.plusMinutes(-1L)
    }

    private fun getReservation(): Reservation {
        return reservationManager.getReservation()
    }

    override fun onProductChosen() {
        view?.setResultOk()
        view?.closeView()
    }

    /**
     * With editing disabled, the selection is not confirmed: the button is disabled and the view
     * moves on; otherwise the busy state shows until a confirm path calls showIdleState.
     */
    override fun onSelectButtonClick() {
        if (isEditDisabled) {
            disableSelectButton()
            view?.showNextScreen()
        } else {
            showBusyState()
            confirmSelection()
        }
    }

    override fun onBackRequested() {
        view?.setResultCanceled()
        view?.closeView()
    }

    /**
     * Only the start is moved up to now; the end time is passed through unchanged, so SINGLE uses
     * just the start and INTERVAL uses both.
     */
    override fun onParkingTimeLoaded(parkingTime: ParkingTime) {
        selectionType?.let { type ->
            parkingTime.chosenFromDateTime.combine(parkingTime.chosenToDateTime) { fromTime, toTime ->
                val adjustedStart = fromTime.notBeforeNow()
                when (type) {
                    CalendarAdapter.SelectionType.SINGLE -> {
                        onDateChanged(adjustedStart)
                        view?.setEndTime(adjustedStart)
                    }
                    CalendarAdapter.SelectionType.INTERVAL -> {
                        onDateRangeChanged(adjustedStart, toTime)
                        view?.setDateRange(adjustedStart, toTime)
                    }
                }
            }
        }
    }

    override fun onSelectionTypeLoaded(calendarSelectionType: CalendarAdapter.SelectionType) {
        selectionType = calendarSelectionType
    }

    override fun onClearRequested() {
        disableSelectButton()
        view?.showLoading()
        view?.showTimePicker()
        view?.setNextEnabled(false)
    }

    override fun onConfirmSelection() {
        enableSelectButton()
        view?.hideLoading()
    }

    override fun showCalendar() {
        showIdleState()
        view?.showTitle(R.string.parking_time)
    }

    /**
     * A blank mapped message falls back to the parking-time title rather than showing an empty
     * error.
     */
    override fun showApiError(apiException: ApiException) {
        showIdleState()
        val errorMessage = ApiErrorMapper.toMessage(apiException)
        if (errorMessage.isBlank()) {
            view?.showTitle(R.string.parking_time)
        } else {
            view?.showError(errorMessage)
        }
    }

    override fun hideCalendar() {
        showIdleState()
        view?.setResultOk()
        view?.closeView()
    }

    /**
     * Clearing endDate means a later range finish falls back to this start instead of an earlier
     * range's end.
     */
    override fun onDateChanged(date: DateTime) {
        startDate = date
        endDate = null
        view?.setStartTime(date)
        view?.showDatePicker()
        enableSelectButton()
        view?.setNextEnabled(true)
    }

    override fun onDateRangeChanged(startDate: DateTime, endDate: DateTime) {
        this.startDate = startDate
        this.endDate = endDate
        view?.setStartTime(startDate)
        view?.setStartDate(endDate)
        enableSelectButton()
        view?.setNextEnabled(true)
    }

    /**
     * With either flag set, the start is formatted through toDisplayTime within the parking time
     * rules' scope and nothing is set when startDate is null; otherwise the raw start, possibly
     * null, is used for both ends. The rules' hasEndTime then picks between showing the end time
     * and closing.
     */
    override fun onCancelSelection() {
        if (useProductPrice || isEditDisabled) {
            startDate?.let { safeStartDate ->
                val displayTime = with(appConfigManager.getApiClient().getParkingTimeRules()) {
                    safeStartDate.toDisplayTime()
                }
                view?.setTimeRange(displayTime, displayTime)
            }
        } else {
            view?.setTimeRange(startDate, startDate)
        }
        view?.hideLoading()

        if (appConfigManager.getApiClient().getParkingTimeRules().hasEndTime()) {
            view?.showEndTime()
        } else {
            view?.closeView()
        }
    }

    /**
     * Stores the flags and starts with the done button and next action disabled until a date is
     * picked.
     */
    override fun onViewCreated(useProductPrice: Boolean, isEditDisabled: Boolean) {
        this.useProductPrice = useProductPrice
        this.isEditDisabled = isEditDisabled
        disableSelectButton()
        view?.setNextEnabled(false)
    }

    /**
     * Every mode other than SINGLE takes the range path.
     */
    private fun confirmSelection() {
        selectionType?.let { type ->
            when (type) {
                CalendarAdapter.SelectionType.SINGLE -> {
                    confirmSingleSelection()
                }
                else -> {
                    finishWithRange()
                }
            }
        }
    }

    /**
     * Does nothing if no start was picked, and the button then stays busy. Season tickets set the
     * type and notify the model; waiting-list tickets reload available dates first; any other
     * ticket either shows the formatted start, as onCancelSelection does, or returns OK and
     * closes.
     */
    private fun confirmSingleSelection() {
        startDate?.let { start: DateTime ->
            saveParkingTimes(start)
            if (getReservation().isTypeSeasonTicket) {
                view?.setReservationType(ReservationType.SEASON_TICKET)
                (model as CalendarPresenter).onDateSelected()
            } else if (getReservation().isTypeWaitingListTicket) {
                (model as CalendarPresenter).loadAvailableDates()
                (model as CalendarPresenter).onDateSelected()
            } else {
                if (useProductPrice) {
                    val displayTime = with(appConfigManager.getApiClient().getParkingTimeRules()) {
                        start.toDisplayTime()
                    }
                    view?.setTimeRange(displayTime, displayTime)

                    if (appConfigManager.getApiClient().getParkingTimeRules().hasEndTime()) {
                        view?.showEndTime()
                    } else {
                        view?.closeView()
                    }
                } else {
                    view?.setResultOk()
                    view?.closeView()
                }
            }
            showIdleState()
        }
    }

    /**
     * With no end picked the range collapses to the start, for example 10:00 to 10:00.
     */
    private fun finishWithRange() {
        if (endDate == null) {
            endDate = startDate
        }
        view?.setTimeRange(startDate, endDate)
        view?.closeView()
        showIdleState()
    }

    private fun disableSelectButton() {
        view?.setDoneButtonState(ButtonState.ButtonStateBuilder().enabled(false).build())
    }

    private fun enableSelectButton() {
        view?.setDoneButtonState(ButtonState.ButtonStateBuilder().enabled(true).build())
    }

    private fun saveParkingTimes(start: DateTime) {
        with(getReservation()) {
            setParkingTimes(start, start.minusOneMinute())
        }
    }

    /**
     * Busy means loading and disabled; showIdleState below reverses both.
     */
    private fun showBusyState() {
        view?.setDoneButtonState(ButtonState.ButtonStateBuilder().loading(true).enabled(false).build())
    }

    private fun showIdleState() {
        view?.setDoneButtonState(ButtonState.ButtonStateBuilder().loading(false).enabled(true).build())
    }
}
