/*
 * Runs the screen where a parking duration is chosen. It loads the time increments for the
 * reservation's location, then asks for rates for a window that starts at the current time and
 * ends either at a chosen park-until time or at an end derived from the chosen increment. The
 * rates are narrowed to the reservation's parking type, and the chosen times and product are
 * written back to the reservation held by reservationManager. The save methods fill the state that
 * the fetch methods read, so they must be called first: saveParkUntil before getParkUntilProducts,
 * saveParkingDuration before getParkingProducts, and saveParkingProduct before either save-data
 * method. Every outcome is reported to presenter.
 */
package com.evdatec.ui.reservation.duration.wheel

import account.AccountManager
import analytics.Analytics
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.evdatec.core.extensions.DateFormatExtensions
import com.evdatec.data.dto.api.apierror.ApiException
import com.evdatec.data.dto.api.reservation.request.RateCriteriaRequest
import com.evdatec.data.dto.api.reservation.response.GetMultipleRatesResponse
import com.evdatec.data.dto.api.reservation.response.TimeIncrementResponse
import com.evdatec.data.dto.api.reservation.response.assignCurrencyToProducts
import com.evdatec.data.dto.api.reservation.response.getShorterPeriodTickets
import com.evdatec.domain.model.parking.ParkingSelectionMode
import com.evdatec.domain.model.reservation.DisplayRateDomainModel
import com.evdatec.domain.model.reservation.ReservationType
import com.evdatec.manager.ReservationDialog
import com.evdatec.model.mapper.ReservationDataMapper
import com.evdatec.model.mapper.ResponseJsonMapper
import com.evdatec.model.reservation.Reservation
import com.evdatec.ui.reservation.duration.ReservationTimeZones
import network.ApiResultListener
import app.parking.mapper.DisplayRateMapper
import api.ReservationsApi
import temporal.DurationUnit
import time.Clock
import time.DateParser
import time.DateTime
import utils.DateUtils

class DurationWheelPresenter(
    private val reservationsApi: ReservationsApi,
    private val reservationManager: ReservationDialog,
    private val accountManager: AccountManager,
    private val analytics: Analytics
) : BaseDurationWheelPresenter() {

    private val reservation: Reservation
        get() = reservationManager.reservation
    /**
     * Set once at construction from the reservation's time zone and never refreshed here, so every
     * rate request and saved start time uses this same minute.
     */
    private var currentTime: DateTime = getCurrentTime()
    private var parkUntilTime: DateTime? = null
    private var parkingDuration: TimeIncrementResponse? = null
    /**
     * Holds the end time that was last used to request by-duration rates, so that saving in
     * BY_DURATION mode stores the same window that was priced.
     */
    private var durationEndTime: DateTime? = null
    private var selectedProduct: DisplayRateDomainModel? = null

    override fun onViewReady() {
        analytics.trackEvent(
            name = "parknow_selected_duration",
            isRegisteredUser = accountManager.isLoggedIn()
        )
    }

    override fun getParkUntilProducts() {
        // Does nothing until saveParkUntil has been called. Both rate and pending requests are
        // cancelled before the new request, and its answer goes to the shared ratesCallback.
        parkUntilTime?.let { endTime ->
            reservationsApi.cancelRateRequests()
            reservationsApi.cancelPendingRequests()
            val body = createMultipleRatesRequestBody(
                startTime = currentTime,
                stopTime = endTime
            )
            reservationsApi.getMultipleRates(body, ratesCallback)
        }
    }

    override fun getParkingProducts() {
        // Only pending requests are cancelled here. No request is made until saveParkingDuration
        // has stored a non-null increment.
        reservationsApi.cancelPendingRequests()
        parkingDuration?.let { increment ->
            val endTime = getParkingStopTime(increment.duration ?: "", currentTime)
            durationEndTime = endTime
            val body = createMultipleRatesRequestBody(
                startTime = currentTime,
                stopTime = endTime
            )
            reservationsApi.getMultipleRates(body, ratesCallback)
        }
    }

    override fun loadParkingTimeIncrements() {
        reservationsApi.cancelPendingRequests()
        // Without a location id, no request is made and no presenter callback fires.
        reservation.parkingLocation?.locationId?.also { locationId ->
            reservationsApi.getTimeIncrements(
                locationId,
                accountManager.getCustomerId(),
                object : ApiResultListener {

                    override fun onSuccess(response: JsonObject) {
                        // The TypeToken keeps the generic element type so the mapper can build a
                        // list of TimeIncrementResponse instead of raw JSON objects.
                        val jsonObject = object : TypeToken<ArrayList<TimeIncrementResponse>>() {}.type
                        val parkingTimeIncrements: ArrayList<TimeIncrementResponse> =
                            ResponseJsonMapper.responseToObject(response, jsonObject)

                        // An empty list is reported as the same loading failure as a network
                        // failure.
                        if (hasIncrements(parkingTimeIncrements)) {
                            getPreviouslySelectedTimeIncrements(parkingTimeIncrements)
                        } else {
                            presenter.onTimeIncrementsLoadingFailed()
                        }
                    }

                    override fun onFailure() {
                        presenter.onTimeIncrementsLoadingFailed()
                    }

                    override fun onError(error: ApiException) {
                        presenter.onTimeIncrementsLoadingFailed(error)
                    }

                    override fun onNetworkError() {
                        presenter.onTimeIncrementsLoadingFailed()
                    }
                })
        }
    }

    fun getPreviouslySelectedTimeIncrements(incrementsList: ArrayList<TimeIncrementResponse>) {
        // A step already stored on the reservation wins over the first increment. When this is
        // reached from onSuccess the list is non-empty, so the fallback is non-null there.
        val previouslySelectedIncrement = reservation.parkNowStep ?: incrementsList.firstOrNull()
        presenter.onReceivedParkingTimeIncrements(incrementsList, previouslySelectedIncrement)
    }

    override fun saveInitialReservationData(parkingSelectionMode: ParkingSelectionMode) {
        when (parkingSelectionMode) {
            // Times are written only when a stop time exists. The product is saved in every mode,
            // and onSavedDuration fires only if the reservation has a parking type.
            ParkingSelectionMode.BY_DURATION -> durationEndTime?.let { stopTime ->
                reservation.setParkingTimes(
                    startTime = currentTime,
                    stopTime = stopTime
                )
            }
            ParkingSelectionMode.PARK_UNTIL -> parkUntilTime?.let { stopTime ->
                reservation.setParkingTimes(
                    startTime = currentTime,
                    stopTime = stopTime
                )
            }
            else -> {}
        }
        saveReservationProduct()
        reservation.parkingType?.also { parkingType ->
            presenter.onSavedDuration(parkingType)
        }
    }

    override fun saveReservationAsParkNow() {
        reservationManager.setReservationType(ReservationType.PARK_NOW)
    }

    override fun saveReservationData(selectedMode: ParkingSelectionMode) {
        when (selectedMode) {
            // Unlike the initial save, the times are written even when the stop time is still
            // null.
            ParkingSelectionMode.BY_DURATION -> reservation.setParkingTimes(
                startTime = currentTime,
                stopTime = durationEndTime
            )
            ParkingSelectionMode.PARK_UNTIL -> reservation.setParkingTimes(
                startTime = currentTime,
                stopTime = parkUntilTime
            )
            else -> {}
        }
        saveReservationProduct()

        // With no parking product on the reservation, none of the presenter callbacks below fire.
        reservation.parkingProduct?.apply {
            if (productType == "Standard") {
                val parkingDuration = this.toDate
                val currentParkingDuration = this.actualToDate
                if (parkingDuration != null) {
                    when {
                        // A Standard product compares its toDate with its actualToDate. For
                        // example, a toDate of 14:30 against 14:00 gives onTimeIncreased, a toDate
                        // of 13:45 gives onTimeAdjusted with the formatted 13:45, and equal times
                        // give onSavedProductDuration.
                        parkingDuration.isAfter(currentParkingDuration) -> {
                            presenter.onTimeIncreased()
                        }
                        parkingDuration.isBefore(currentParkingDuration) -> {
                            presenter.onTimeAdjusted(DateFormatExtensions.formatTime(parkingDuration))
                        }
                        else -> {
                            presenter.onSavedProductDuration()
                        }
                    }
                } else {
                    presenter.onSavedProductDuration()
                }
            } else {
                presenter.onSavedProductDuration()
            }
        }
    }

    /**
     * Shared by both the park-until and the by-duration requests, so each successful rate
     * response, whichever mode asked, goes through onGetRatesSuccess.
     */
    private val ratesCallback = object : ApiResultListener {

        override fun onSuccess(response: JsonObject) {
            val jsonObject = object : TypeToken<ArrayList<GetMultipleRatesResponse>>() {}.type
            val productsList: ArrayList<GetMultipleRatesResponse> =
                ResponseJsonMapper.responseToObject(response, jsonObject)
            onGetRatesSuccess(productsList)
        }

        override fun onFailure() {
            presenter.onFailedToGetRates()
        }

        override fun onNetworkError() {
            presenter.onFailedToGetRates()
        }

        override fun onError(error: ApiException) {
            presenter.onFailedToGetRates(error)
        }
    }

    override fun saveParkUntil(toTime: DateTime) {
        parkUntilTime = toTime
    }

    override fun saveParkingDuration(timeIncrement: TimeIncrementResponse?) {
        parkingDuration = timeIncrement
    }

    override fun saveParkingProduct(cheapestProduct: DisplayRateDomainModel) {
        selectedProduct = cheapestProduct
    }

    /**
     * Counts as having increments only when the list exists and holds at least one element.
     */
    private fun hasIncrements(list: ArrayList<TimeIncrementResponse>?) = list != null && list.size > 0

    private fun onGetRatesSuccess(productsList: ArrayList<GetMultipleRatesResponse>) {
        if (isRatesListEmpty(productsList)) {
            presenter.onFailedToGetRates()
        } else {
            // We apply the currency from the response root dto to its products.
            assignCurrencyToProducts(productsList[INITIAL_INDEX])
            val displayRates = productsList[INITIAL_INDEX].getShorterPeriodTickets()
                .map { DisplayRateMapper.getInstance().map(it) }
                .filter { displayProduct -> displayProduct.defaultCustomerFlows.contains(reservation.parkingType) }
            presenter.onReceivedParkingProducts(displayRates)
        }
    }

    /**
     * Counts as empty when there is no element or when the first element has no display rates.
     * Later elements are not checked.
     */
    private fun isRatesListEmpty(list: List<GetMultipleRatesResponse>) =
        if (list.isNotEmpty()) list[INITIAL_INDEX].displayRateList.isEmpty() else true

    /**
     * Product and step are stored together, and only when a product has been chosen. In park-until
     * mode the step is whatever increment was last saved, possibly null.
     */
    private fun saveReservationProduct() {
        selectedProduct?.also {
            reservation.parkingProduct = it
            reservation.parkNowStep = parkingDuration
        }
    }

    /**
     * Builds a one-element criteria list. The location id may be null, and the token is attached
     * only for a logged-in account.
     */
    private fun createMultipleRatesRequestBody(startTime: DateTime, stopTime: DateTime): List<RateCriteriaRequest> {
        val locationId = reservation.parkingLocation?.locationId
        val fromDateTimeText = DateUtils.formatForApi(startTime)
        val toDateTimeText = DateUtils.formatForApi(stopTime)
        val customerId = accountManager.getCustomerId()
        val customerFlow = ReservationDataMapper.getCustomerFlowType(reservation)
        val body = RateCriteriaRequest(
            locationId = locationId,
            fromDateTime = fromDateTimeText,
            toDateTime = toDateTimeText,
            customerId = customerId,
            customerFlow = customerFlow
        ).apply {
            if (accountManager.isLoggedIn()) {
                token = accountManager.getToken()
            }
        }
        return listOf(body)
    }

    private fun getCurrentTime(): DateTime {
        val timeZoneId = ReservationTimeZones.resolveTimeZoneId(reservation)
        // The current instant is shifted into the reservation's zone and cut to whole minutes, so
        // 10:17:42 becomes 10:17:00.
        return DateTime.ofInstant(Clock.now(), DateParser.parseZone(timeZoneId)).truncatedTo(DurationUnit.MINUTES)
    }

    // A duration containing "D" is resolved as a number of days, any other is added in minutes.
    private fun getParkingStopTime(parkingDuration: String, parkingStartTime: DateTime): DateTime {
        val timeZoneId = ReservationTimeZones.resolveTimeZoneId(reservation)
        return if (parkingDuration.contains("D")) {
            // For "2D", splitting gives ["2", ""] and the first part parses to 2. A non-numeric
            // prefix makes toInt throw NumberFormatException.
            val durationDays = parkingDuration.split("D")
            // The day-based end comes from getDateAfterDays with the zone only, so
            // parkingStartTime is not used in this branch.
            DateUtils.getDateAfterDays(durationDays[0].toInt(), DateParser.parseZone(timeZoneId))
        } else {
            // Milliseconds are turned into whole minutes by integer division. For example,
            // 5,400,000 ms gives 90 minutes, and any leftover seconds are dropped.
            parkingStartTime.plusMinutes(DateUtils.parseDurationMillis(parkingDuration) / 60000L)
        }
    }

    companion object {
        /**
         * Index of the only rates response element that is read.
         */
        private const val INITIAL_INDEX = 0
    }
}
