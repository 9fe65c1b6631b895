/*
 * Drives the park-now end-time screen: it loads the location's data and time increments, asks the
 * reservations API for rates over a start-to-end window, and writes the chosen times and product
 * into the reservation held by a ReservationDialog. setupLocationId must run first, because it
 * sets grsId and reservationManager, and most other methods do nothing while those are null. The
 * selections are kept in fields: saveParkingDuration or saveParkUntil store them, and
 * getParkingProducts or getParkUntilProducts then query rates. Both queries answer through one
 * shared callback that filters products for the presenter. The save methods then copy the times
 * and product into the reservation and report the outcome through presenter callbacks.
 */
package com.evdatec.instant.canada.parknow.endtime

import org.threeten.bp.Instant
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.temporal.ChronoUnit
import com.google.gson.reflect.TypeToken
import account.AccountManager
import api.ReservationsApi
import network.ApiResultListener
import com.google.gson.JsonObject
import com.evdatec.core.extensions.combine
import com.evdatec.core.extensions.DateFormatExtensions
import com.evdatec.core.extensions.format
import com.evdatec.data.dto.api.apierror.ApiException
import com.evdatec.data.dto.api.reservation.request.LocationDataBindRequest
import com.evdatec.data.dto.api.reservation.request.RateCriteriaRequest
import com.evdatec.data.dto.api.reservation.response.GetMultipleRatesResponse
import com.evdatec.data.dto.api.reservation.response.LocationDataBindResponse
import com.evdatec.data.dto.api.reservation.response.TimeIncrementResponse
import com.evdatec.data.dto.api.reservation.response.assignCurrencyToProducts
import com.evdatec.data.dto.api.reservation.response.getShorterPeriodTickets
import com.evdatec.domain.model.parking.ParkingSelectionMode
import com.evdatec.domain.model.reservation.DisplayRateDomainModel
import com.evdatec.domain.model.reservation.LocationDataBindDomainModel
import com.evdatec.domain.model.reservation.ReservationType
import com.evdatec.instant.canada.helper.ReservationHelper
import com.evdatec.manager.ManagerProvider
import com.evdatec.manager.ReservationDialog
import com.evdatec.model.mapper.ResponseJsonMapper
import utils.DateUtils
import payment.gpay.GooglePayHelper
import app.parking.mapper.DisplayRateMapper

class InstantParkingEndTimeSelectionModel(
    private val reservationsApi: ReservationsApi,
    private val accountManager: AccountManager,
    private val gPayService: GooglePayHelper,
    private val appConfigManager: ManagerProvider
) : InstantParkingEndTimeSelectionContract.ModelOperations() {

    /**
     * Location id; it is sent as locationHcsids in rate requests and parsed with toLong when
     * matching location responses.
     */
    private var grsId: String? = null
    /**
     * Stays null when grsId is null, which turns loading and saving into no-ops.
     */
    private var reservationManager: ReservationDialog? = null
    private var parkUntil: ZonedDateTime? = null
    /**
     * Truncated to whole minutes; it is null while the location's time zone is unknown.
     */
    private var parkingStartTime: ZonedDateTime? = null
    /**
     * Derived from the selected time increment in getParkingProducts and only read afterwards.
     */
    private var parkingStopTime: ZonedDateTime? = null
    private var selectedTimeIncrement: TimeIncrementResponse? = null
    private var selectedProduct: DisplayRateDomainModel? = null

    /**
     * The JVM getter is renamed so this property does not clash with the inherited getPresenter().
     * The cast is repeated on every access.
     */
    @get:JvmName("presenterActions")
    private val presenter get() = getPresenter() as InstantParkingEndTimeSelectionContract.ModelActions

    override fun setupLocationId(grsId: String?) {
        this.grsId = grsId
        reservationManager = grsId?.let { ReservationHelper.getReservationManager(it) }
    }

    /**
     * A known time zone means location data is already bound, so the existing reservation is
     * reported without a network call.
     */
    override fun loadData() {
        reservationManager?.let { reservationManager ->
            if (null != getLocationTimeZoneArea()) {
                presenter.onLocationDataReceived(
                    reservationManager.reservation
                )
            } else {
                loadLocationDetails()
            }
        }
    }

    override fun getParkingProducts() {
        reservationsApi.showLoader()

        // The block runs only when both a time increment and a start time are set; the loader is
        // shown before this check.
        combine(selectedTimeIncrement, parkingStartTime) {
            timeIncrementResponse: TimeIncrementResponse, dateTime: ZonedDateTime ->
            parkingStopTime = getParkingStopTime(timeIncrementResponse.duration ?: "", dateTime)
            parkingStopTime?.let { stopTime ->
                val rateCriteria =
                    createMultipleRatesRequestBody(dateTime, stopTime)
                reservationsApi.getMultipleRates(rateCriteria, getMultipleRatesCallback)
            }
        }
    }

    // Durations given in days are resolved from today in the location's zone; other durations are added to the start time in minutes.
    private fun getParkingStopTime(totalDuration: String, startTime: ZonedDateTime): ZonedDateTime {
        val timeZone = getLocationTimeZoneArea()
        return if (totalDuration.contains("D")) {
            val days = totalDuration.split("D")
            // The text before the first "D" must be an integer, otherwise toInt throws. For
            // example, "2D" splits to ["2", ""] and gives 2 days.
            val daysNum = days[0].toInt()
            DateUtils.daysFromNow(daysNum, ZoneId.of(timeZone))
        } else {
            val durationMillis = DateUtils.parseDuration(totalDuration)
            // Milliseconds are converted to whole minutes with integer division. For example,
            // 5,400,000 ms adds 90 minutes and 90,500 ms adds 1 minute.
            startTime.plusMinutes(durationMillis / 60000L)
        }
    }

    override fun getParkUntilProducts() {
        combine(parkUntil, parkingStartTime) { endTime: ZonedDateTime, startTime: ZonedDateTime ->
            reservationsApi.cancelPendingRequests()
            reservationsApi.showLoader()
            val rateCriteria =
                createMultipleRatesRequestBody(startTime, endTime)
            reservationsApi.getMultipleRates(rateCriteria, getMultipleRatesCallback)
        }
    }

    override fun setupStartTime() {
        parkingStartTime = getCurrentTime()
    }

    override val locationId get() = grsId

    /**
     * Falls back to DateUtils' default zone while no location zone is bound.
     */
    override val timeZoneId get() =
        getLocationTimeZoneArea() ?: DateUtils.defaultTimeZone()

    override val appPackageName get() = appConfigManager.apiClient.packageName

    override fun clearReservation() {
        reservationManager?.clearSelection()
    }

    override fun saveParkingDuration(selectedTimeIncrement: TimeIncrementResponse?) {
        this.selectedTimeIncrement = selectedTimeIncrement
    }

    override fun saveParkUntil(toTime: ZonedDateTime) {
        val timeZone = timeZoneId
        // Unlike setupStartTime, this uses timeZoneId, so a start time is set even without a bound
        // location zone. The end time is stored exactly as given.
        parkingStartTime = ZonedDateTime.ofInstant(Instant.now(), ZoneId.of(timeZone))
            .truncatedTo(ChronoUnit.MINUTES)
        parkUntil = toTime
    }

    override fun saveParkingProduct(cheapestProduct: DisplayRateDomainModel) {
        selectedProduct = cheapestProduct
    }

    override fun saveReservationData(selectedMode: ParkingSelectionMode) {
        when (selectedMode) {
            ParkingSelectionMode.BY_DURATION -> {
                // The stop time is passed even when it is still null.
                getReservation()?.setParkingTimes(parkingStartTime, parkingStopTime)
            }
            ParkingSelectionMode.PARK_UNTIL -> {
                getReservation()?.setParkingTimes(
                    parkingStartTime,
                    parkUntil
                )
            }
            else -> Unit
        }
        // Runs after the times are set, so the product stored next is paired with the same window.
        saveReservationProduct()

        getReservation()?.parkingProduct?.let {
            // Only "Standard" products with a toDate are checked against their actual end; every
            // other product reports a saved duration directly.
            if (it.productType == "Standard") {
                val toDate = it.toDate
                if (toDate == null) {
                    presenter.onSavedProductDuration()
                } else {
                    compareStandardProductDateToActualDate(it, toDate)
                }
            } else {
                presenter.onSavedProductDuration()
            }
        }
    }

    private fun compareStandardProductDateToActualDate(
        it: DisplayRateDomainModel,
        productToDate: ZonedDateTime
    ) {
        // If the product ends before actualToDate, the time was increased. If it ends after, the
        // presenter receives the product's formatted end, for example 18:00 against an actual
        // 17:30. Equal instants count as saved.
        if (productToDate.isBefore(it.actualToDate)) {
            presenter.onTimeIncreased()
        } else if (productToDate.isAfter(it.actualToDate)) {
            presenter.onTimeAdjusted(
                productToDate.format()
            )
        } else {
            presenter.onSavedProductDuration()
        }
    }

    override fun saveInitialReservationData(parkingSelectionMode: ParkingSelectionMode) {
        when (parkingSelectionMode) {
            ParkingSelectionMode.BY_DURATION -> {
                // Unlike saveReservationData, times are written only when an end time exists.
                parkingStopTime?.let {
                    getReservation()?.setParkingTimes(parkingStartTime, it)
                }
            }
            ParkingSelectionMode.PARK_UNTIL -> {
                parkUntil?.let {
                    getReservation()?.setParkingTimes(parkingStartTime, it)
                }
            }
            else -> Unit
        }
        saveReservationProduct()

        // Nothing is reported when the reservation has no parking type.
        getReservation()?.parkingType?.let {
            presenter.onSavedDuration(it)
        }
    }

    private fun saveReservationProduct() {
        // The time increment is saved alongside the product, so a later loadParkingTimeIncrements
        // can preselect it as parkNowStep.
        selectedProduct?.let {
            getReservation()?.parkingProduct = it
            getReservation()?.parkNowStep = selectedTimeIncrement
        }
    }

    override fun checkGPayAvailability() {
        gPayService.isReadyToPay(object : GooglePayHelper.GPayAvailabilityListener {
            override fun isGPayAvailable(available: Boolean) {
                ReservationHelper.run {
                    // The flag is set before setupEmptyPaymentMethods runs.
                    isGPayAvailable = available
                    setupEmptyPaymentMethods()
                }
            }
        })
    }

    override fun saveReservationAsParkNow() {
        reservationManager?.setReservationType(ReservationType.PARK_NOW)
    }

    override fun loadParkingTimeIncrements() {
        reservationsApi.showLoader()
        grsId?.let {
            reservationsApi.getTimeIncrements(it, accountManager.isoLangCode, object : ApiResultListener {
                override fun onError(apiException: ApiException) {
                    presenter.onTimeIncrementsLoadingFailed(
                        apiException
                    )
                }

                override fun onFailure() {
                    presenter.onTimeIncrementsLoadingFailed()
                }

                override fun onSuccess(response: JsonObject) {
                    // TypeToken keeps the generic element type for Gson, which a plain class
                    // literal would lose.
                    val listType = object : TypeToken<ArrayList<TimeIncrementResponse>>() {}.type
                    val timeIncrements =
                        ResponseJsonMapper.responseToObject(response, listType) as ArrayList<TimeIncrementResponse>?
                    if (hasTimeIncrements(timeIncrements)) {
                        getPreviouslySelectedTimeIncrements(timeIncrements!!)
                    } else {
                        presenter.onTimeIncrementsLoadingFailed()
                    }
                }

                override fun onNetworkError() {
                    presenter.onTimeIncrementsLoadingFailed()
                }
            })
        }
    }

    private fun getPreviouslySelectedTimeIncrements(timeIncrements: ArrayList<TimeIncrementResponse>) {
        // The increment stored in the reservation wins; otherwise the first returned increment is
        // preselected.
        val previousStep = getReservation()?.parkNowStep ?: timeIncrements.first()
        presenter.onReceivedParkingTimeIncrements(
            timeIncrements,
            previousStep
        )
    }

    private fun hasTimeIncrements(timeIncrements: ArrayList<TimeIncrementResponse>?) =
        timeIncrements != null && timeIncrements.size > 0

    private fun createMultipleRatesRequestBody(
        startDate: ZonedDateTime,
        endDate: ZonedDateTime
    ): List<RateCriteriaRequest> {
        // Builds exactly one criterion covering this location and account for the given window.
        val rateCriteria = mutableListOf<RateCriteriaRequest>().apply {
            add(
                RateCriteriaRequest(
                    fromDate = DateFormatExtensions.formatIso(startDate),
                    toDate = DateFormatExtensions.formatIso(endDate),
                    accountId = accountManager.accountId,
                    locationHcsids = grsId
                )
            )
        }
        // The access token is attached only for logged-in accounts; guests send the criterion
        // without it.
        if (accountManager.isLoggedIn) {
            rateCriteria.forEach {
                it.token = accountManager.accessToken
            }
        }

        return rateCriteria
    }

    private fun getReservation() = reservationManager?.reservation

    /**
     * Shared by both rate queries; every failure path collapses to onFailedToGetRates, dropping
     * any ApiException detail.
     */
    private val getMultipleRatesCallback = object : ApiResultListener {
        override fun onSuccess(response: JsonObject) {
            val listType = object : TypeToken<ArrayList<GetMultipleRatesResponse>>() {}.type
            val multipleRates =
                ResponseJsonMapper.responseToObject(response, listType) as ArrayList<GetMultipleRatesResponse>
            onGetRatesSuccess(multipleRates)
        }

        override fun onNetworkError() {
            presenter.onFailedToGetRates()
        }

        override fun onFailure() {
            presenter.onFailedToGetRates()
        }

        override fun onError(apiException: ApiException) {
            presenter.onFailedToGetRates()
        }
    }

    private fun onGetRatesSuccess(multipleRates: ArrayList<GetMultipleRatesResponse>) {
        // Only the first response element is examined and used.
        if (isRatesListEmpty(multipleRates)) {
            presenter.onFailedToGetRates()
        } else {
            // Currency is assigned before the tickets are mapped, so the mapped models carry it.
            multipleRates[0].assignCurrencyToProducts()
            // Keep only the products offered for the reservation's parking type
            val parkingProducts =
                multipleRates[0].getShorterPeriodTickets().map {
                    DisplayRateMapper.map(it) as DisplayRateDomainModel
                }.filter { rate ->
                    rate.defaultCustomerFlows.contains(getReservation()?.parkingType)
                }
            presenter.onReceivedParkingProducts(
                parkingProducts
            )
        }
    }

    private fun isRatesListEmpty(multipleRates: List<GetMultipleRatesResponse>): Boolean {
        return when {
            // Counts as empty when there is no response or the first has no display rates; for
            // example, a single response with an empty displayRateList gives true.
            multipleRates.isNotEmpty() && multipleRates[0].displayRateList.isNotEmpty() -> false
            else -> true
        }
    }

    private fun getCurrentTime(): ZonedDateTime? {
        return getLocationTimeZoneArea()?.let {
            ZonedDateTime
                .ofInstant(Instant.now(), ZoneId.of(it))
                .truncatedTo(ChronoUnit.MINUTES)
        }
    }

    private fun loadLocationDetails() {
        reservationsApi.showLoader()
        grsId?.let {
            fetchLocationData(it)
        }
    }

    /**
     * Location failures are reported through the time-increment failure callbacks.
     */
    private fun fetchLocationData(it: String) {
        reservationsApi.showLoader()
        getLocationData(it, object : ApiResultListener {
            override fun onSuccess(response: JsonObject) {
                val result = getLocationDataBindResponse(it, response)
                // The merchant id is applied as the promo code before the location data is bound.
                setMerchantId(result)
                onLocationDataReceived(result, it)
            }

            override fun onNetworkError() {
                presenter.onTimeIncrementsLoadingFailed()
            }

            override fun onFailure() {
                presenter.onTimeIncrementsLoadingFailed()
            }

            override fun onError(apiException: ApiException) {
                presenter.onTimeIncrementsLoadingFailed(apiException)
            }
        })
    }

    private fun setMerchantId(result: LocationDataBindResponse?) {
        result?.merchantId?.let { merchantId ->
            reservationManager?.setPromoCode(merchantId)
        }
    }

    private fun onLocationDataReceived(
        result: LocationDataBindResponse?,
        it: String
    ) {
        // A null match skips the presenter call entirely.
        result?.let { response ->
            reservationManager?.let { manager ->
                val locationDataBindDomainModel =
                    DisplayRateMapper.map(response) as LocationDataBindDomainModel
                manager.bindLocationData(locationDataBindDomainModel)
                // The reservation type is set here because the rest of the flow assumes park-now.
                manager.setReservationType(ReservationType.PARK_NOW)

                // This must follow bindLocationData, because getCurrentTime reads the time zone
                // from the newly bound guestLocationData.
                setupStartTime()

                presenter.onLocationDataReceived(
                    manager.reservation
                )
            }
        }
    }

    private fun getLocationData(locationId: String, callback: ApiResultListener) {
        val request =
            LocationDataBindRequest(
                grsIds = arrayOf(
                    locationId
                )
            )
        reservationsApi.bindLocationData(request, callback)
    }

    // Returns the location whose id matches, or null when the response holds none
    private fun getLocationDataBindResponse(
        locationId: String,
        response: JsonObject
    ) = try {
        // The id string is compared as a Long; for example, "1234" matches an element whose id is
        // 1234. A non-numeric id throws NumberFormatException, which this catch does not handle.
        parseLocationDataResponseJson(response).first { it.id == locationId.toLong() }
    } catch (exception: NoSuchElementException) {
        null
    }

    private fun parseLocationDataResponseJson(response: JsonObject) =
        ResponseJsonMapper.responseToObject(
            response,
            object : TypeToken<ArrayList<LocationDataBindResponse>>() {}.type
        ) as List<LocationDataBindResponse>

    /**
     * Null until location data has been bound to the reservation, which loadData uses to decide
     * whether to fetch.
     */
    private fun getLocationTimeZoneArea() =
        getReservation()?.guestLocationData?.timeZoneIdentifier
}
