/*
 * Loads the display rate for the reservation held by the reservation manager, reports the outcome
 * to the view and logs the duration pick to analytics. loadAvailableDates builds a
 * RateCriteriaRequest from the reservation's parking time, waiting list and account. The callback
 * then maps the JSON reply, resolves its currency and stores it on the reservation before telling
 * the view. The reservation is fetched again on each access rather than held.
 */
package com.evdatec.ui.reservation.calendar

import analytics.Analytics
import account.AccountManager
import domain.CustomerFlowType
import utils.PriceFormatter
import network.ApiResultListener
import com.google.gson.JsonObject
import com.evdatec.data.dto.api.apierror.ApiException
import com.evdatec.data.dto.api.reservation.request.RateCriteriaRequest
import com.evdatec.domain.model.reservation.DisplayRateDomainModel
import com.evdatec.manager.ReservationDialog
import com.evdatec.model.mapper.ResponseJsonMapper
import com.evdatec.model.reservation.Reservation
import api.ReservationsApi
import util.datetime.DateRangeFormatter

class CalendarModel(
        private val reservationsAPI: ReservationsApi,
        private val reservationManager: ReservationDialog,
        private val accountManager: AccountManager,
        private val analytics: Analytics
) :
    CalendarPresenter() {

    /**
     * Each outcome ends in one view call on presenter cast to CalendarView. A loaded rate gives
     * hideCalendar and an API error gives showApiError. A failure, a network error or a reply that
     * maps to null all give showCalendar.
     */
    override fun loadAvailableDates() {
        val request = buildRateCriteria()
        reservationsAPI.getDisplayRate(
            request,
            object : ApiResultListener {
                override fun onSuccess(response: JsonObject) {
                    val model = ResponseJsonMapper.responseToObject(response, DisplayRateDomainModel::class.java)
                    // The currency is resolved from the location's currency code before the model
                    // is stored; both steps accept a null result from the mapper.
                    model.applyCurrency()
                    model.handleRateLoaded()
                }

                override fun onError(apiException: ApiException) {
                    (presenter as CalendarView).apply {
                        showApiError(apiException)
                    }
                }

                override fun onFailure() {
                    (presenter as CalendarView).apply {
                        showCalendar()
                    }
                }

                override fun onNetworkError() {
                    (presenter as CalendarView).apply {
                        showCalendar()
                    }
                }

                private fun DisplayRateDomainModel?.applyCurrency() {
                    this?.let {
                        it.currency = PriceFormatter.resolveCurrency(it.locationData?.currencyCode)
                    }
                }

                private fun DisplayRateDomainModel?.handleRateLoaded() {
                    if (this != null) {
                        setParkingProduct2(parkingProduct = this)
                        (presenter as CalendarView).apply {
                            hideCalendar()
                        }
                    } else {
                        // A null mapping takes the same path as a failed call, ending in
                        // showCalendar.
                        onFailure()
                    }
                }

                private fun setParkingProduct2(parkingProduct: DisplayRateDomainModel) {
                    // Goes through the reservation getter, so it writes to whatever getReservation
                    // returns at that moment.
                    reservation.parkingProduct = parkingProduct
                }
            }
        )
    }

    override fun onDateSelected() {
        analytics.logEvent("seasonticket_selected_duration",
            accountManager.isUserLoggedIn())
    }

    //region Private Methods
    private val reservation: Reservation
        get() = reservationManager.getReservation()

    private fun buildRateCriteria(): RateCriteriaRequest {
        // Each of the two times is null when the reservation has no parking time or that end of it
        // is unset.
        val maxTime: String? = reservation.parkingTime?.chosenFromDateTime?.let { DateRangeFormatter.formatFromTime(it) }
        val minTime: String? = reservation.parkingTime?.chosenToDateTime?.let { DateRangeFormatter.formatToTime(it) }

        val requestDto = RateCriteriaRequest(
            locationId = reservation.waitingList?.locationId,
            productId = reservation.waitingList?.rateId,
            maxTime = maxTime,
            minTime = minTime,
            userId = accountManager.userId(),
            customerFlowType = CustomerFlowType.MNY.toRequestValue()
        )
        // The auth token is attached only for a logged-in user; userId and the fixed MNY flow type
        // are sent either way.
        if (accountManager.isUserLoggedIn()) {
            requestDto.token = accountManager.authToken()
        }
        return requestDto
    }
    //endregion
}
