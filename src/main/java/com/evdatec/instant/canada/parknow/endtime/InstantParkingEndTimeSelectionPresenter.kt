/*
 * Runs the instant park-now end-time screen. onStart shows a loader and asks the model for data.
 * The first onLocationDataReceived configures the pickers and requests time increments. Every
 * chosen increment, and every park-until time chosen in park-until mode, disables the done button
 * and fetches prices. The product callbacks then pick the outcome: no products shows an error, one
 * product is saved and shown with Select, and several are serialized to JSON with the cheapest
 * saved and Next shown. The selectedMode, isInitialized and productsJson fields carry state
 * between these callbacks.
 */
package com.evdatec.instant.canada.parknow.endtime

import com.evdatec.R
import org.threeten.bp.Instant
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.temporal.ChronoUnit
import utils.PriceFormatter
import errors.ApiErrorMapper
import com.google.gson.Gson
import com.evdatec.data.dto.api.apierror.ApiException
import com.evdatec.data.dto.api.reservation.response.TimeIncrementResponse
import com.evdatec.designsystem.view.button.ButtonState
import com.evdatec.domain.model.parking.ParkingSelectionMode
import com.evdatec.domain.model.reservation.DisplayRateDomainModel
import com.evdatec.domain.model.reservation.ReservationType
import com.evdatec.instant.canada.parknow.endtime.InstantParkingEndTimeSelectionContract.ModelOperations
import com.evdatec.instant.canada.parknow.endtime.InstantParkingEndTimeSelectionContract.View
import com.evdatec.model.reservation.Reservation

class InstantParkingEndTimeSelectionPresenter(
    view: View,
    model: ModelOperations,
    private val gson: Gson,
) : InstantParkingEndTimeSelectionContract.UserActions(view, model),
    InstantParkingEndTimeSelectionContract.ModelActions {

    /**
     * Decides whether a chosen time fetches prices and which branch later location data takes. The
     * first location data resets it to BY_DURATION, and a failed increments load without an
     * exception forces PARK_UNTIL.
     */
    private var selectedMode = ParkingSelectionMode.BY_DURATION

    /**
     * Becomes true on the first onLocationDataReceived, so picker setup runs only once.
     */
    private var isInitialized = false

    /**
     * Holds the last multi-product list as JSON for openProductPage. It stays null until several
     * products arrive, and a later single-product result does not clear it.
     */
    private var productsJson: String? = null

    private var isQuickParkNow = false

    /**
     * The loading state and the disabled button come before the fetch. Only a non-empty product
     * result re-enables the button; empty or failed lookups leave it disabled.
     */
    override fun onTimeIncrementChosen(timeIncrement: TimeIncrementResponse) {
            enablePriceProgressBar()
            disableSelectButton()
            model.saveParkingDuration(timeIncrement)
            model.getParkingProducts()
    }

    /**
     * The end time is always stored, but prices are fetched only in PARK_UNTIL mode.
     */
    override fun onTimeChosen(toTime: ZonedDateTime) {
        model.saveParkUntil(toTime)
        if (selectedMode == ParkingSelectionMode.PARK_UNTIL) {
            enablePriceProgressBar()
            disableSelectButton()
            model.getParkUntilProducts()
        }
    }

    /**
     * Saves the complete reservation for the current mode; Next below saves only the initial data.
     */
    override fun onSelectButtonClick() {
            model.saveReservationAsParkNow()
            model.saveReservationData(selectedMode)
    }

    override fun onNextButtonClick() {
            model.saveReservationAsParkNow()
            model.saveInitialReservationData(selectedMode)
    }

    override fun onDownloadAppClick() {
            view?.openGooglePlay(model.appPackageName)
    }

    override fun onDurationConfirmed() {
            onSavedProductDuration()
    }

    /**
     * BY_DURATION reloads increments behind a spinner, and any other mode asks the view for its
     * picker times.
     */
    override fun onModeClick(mode: ParkingSelectionMode) {
        view?.setMode(mode)
        this.selectedMode = mode
        if (mode == ParkingSelectionMode.BY_DURATION) {
            view?.showTimeIncrementsProgressBar()
            model.loadParkingTimeIncrements()
        } else {
            view?.getDurationPickerTimes()
        }
    }

    override fun onClearReservation() {
            model.clearReservation()
    }

    override fun onProductChosen() {
            onSavedProductDuration()
    }

    /**
     * Without a location id the default instant-app page opens and no location is set on the
     * model.
     */
    override fun setupData(locationId: String?) {
            if (locationId == null) {
                view?.openInstantAppDefaultPage(model.appPackageName)
            } else {
                isQuickParkNow = true
                model.setupLocationId(locationId)
                view?.setupToolbar()
            }
    }

    /**
     * Without an error detail, the screen falls back to park-until mode and hides the duration.
     */
    override fun onTimeIncrementsLoadingFailed() {
        view?.run {
            hideTimeIncrementsProgressBar()
            selectedMode = ParkingSelectionMode.PARK_UNTIL
            getDurationPickerTimes()
            hideDuration()
            setMode(selectedMode)
            showBottomButtonLayout()
            showInformationMessage()
        }
    }

    override fun onReceivedParkingTimeIncrements(
        incrementsList: ArrayList<TimeIncrementResponse>,
        selectedItem: TimeIncrementResponse,
    ) {
            view?.hidePriceProgressBar()
            view?.setTimeIncrementsOnWheel(
                incrementsList = incrementsList,
                selectedItem = selectedItem
            )
            view?.hideTimeIncrementsProgressBar()
            view?.setMode(selectedMode)
            view?.showBottomButtonLayout()
            view?.showInformationMessage()
            // Treats the preselected increment as chosen, so its price loads right away.
            onTimeIncrementChosen(selectedItem)
    }

    override fun onTimeIncrementsLoadingFailed(apiException: ApiException) {
            view?.hideTimeIncrementsProgressBar()
            handleApiException(apiException)
    }

    /**
     * For example, 0 products gives the error, 1 gives the Select path, and 3 give the Next path.
     */
    override fun onReceivedParkingProducts(products: List<DisplayRateDomainModel>) {
        if (products.isEmpty()) {
            onFailedToGetRates()
        } else if (products.size == 1) {
            onReceivedSingleParkingProduct(products.first())
        } else {
            onReceivedMultipleParkingProducts(products)
        }
    }

    /**
     * The done button stays as onTimeIncrementChosen or onTimeChosen left it, which is disabled.
     */
    override fun onFailedToGetRates() {
        view?.run {
            hidePriceProgressBar()
            showUIError(R.string.parking_no_products_available)
        }
    }

    override fun onSavedDuration(parkingType: ReservationType) {
        // Does nothing while the model has no location id.
        model.locationId?.let { locationId ->
            view?.openProductPage(
                parkingType = parkingType,
                productsJson = productsJson,
                locationId = locationId
            )
        }
    }

    override fun onTimeAdjusted(parkingUpToTime: String) {
            view?.showDurationAdjustedToCloseTime(parkingUpToTime)
    }

    override fun onTimeIncreased() {
            view?.showDurationIncreased()
    }

    /**
     * Both onDurationConfirmed and onProductChosen end here, which opens the preview page when a
     * location id exists.
     */
    override fun onSavedProductDuration() {
            view?.run {
                model.locationId?.let { locationId ->
                    openInstantParkingPreviewPage(locationId)
                }
            }
    }

    override fun onLocationDataReceived(reservation: Reservation) {
        if (!isInitialized) {
            isInitialized = true
            view?.setupTimePicker(
                timeZoneId = model.timeZoneId,
                minMinutes = 30L,
                futureDays = PARK_UNTIL_FUTURE_DAYS,
                pastDays = 0
            )
            // minTo comes from the reservation's chosen end, or otherwise from now. defaultTo
            // equals defaultFrom because getDefaultToTime returns its argument unchanged.
            view?.setMinimumDurationPickerValues(
                minFrom = getDefaultFromTime(),
                minTo = getToTime(reservation),
                defaultFrom = getDefaultFromTime(),
                defaultTo = getDefaultToTime(getDefaultFromTime())
            )
            selectedMode = ParkingSelectionMode.BY_DURATION
            model.loadParkingTimeIncrements()
        } else if (selectedMode == ParkingSelectionMode.BY_DURATION) {
            model.loadParkingTimeIncrements()
        } else {
            // A repeat delivery in park-until mode only restores that mode's layout and makes no
            // new price request.
            view?.run {
                hideTimeIncrementsProgressBar()
                getDurationPickerTimes()
                showBottomButtonLayout()
                showInformationMessage()
                setMode(selectedMode)
            }
        }
    }

    override fun onStart() {
            view?.showTimeIncrementsProgressBar()
            model.loadData()
    }

    /**
     * GPay availability is checked, and the reservation is marked as park-now before the start
     * time is set.
     */
    override fun onResume() {
            super.onResume()
            model.checkGPayAvailability()
            model.saveReservationAsParkNow()
            model.setupStartTime()
    }

    /**
     * The parameter shadows the presenter's model, so the model field is reached through
     * this.model.
     */
    private fun onReceivedSingleParkingProduct(model: DisplayRateDomainModel) {
        this.model.saveParkingProduct(model)
        showProductData(model)
        view?.run {
            hidePriceProgressBar()
            setDoneButtonToSelect()
        }
        enableSelectButton()
    }

    private fun onReceivedMultipleParkingProducts(products: List<DisplayRateDomainModel>) {
        productsJson = gson.toJson(products)
        // Products with no amount are skipped; if every amount is null, nothing is saved, yet Next
        // is still shown.
        getCheapestProduct(products)?.let {
            model.saveParkingProduct(it)
        }
        view?.run {
            setDoneButtonToNext()
            hidePriceProgressBar()
        }
        enableSelectButton()
    }

    private fun getCheapestProduct(products: List<DisplayRateDomainModel>):
            DisplayRateDomainModel? {
        // With amounts 5, null and 3, the result is the product at 3; on a tie, minByOrNull keeps
        // the first.
        return products.filter { it.amount != null }.minByOrNull { it.amount!! }
    }

    private fun getToTime(parkingInfo: Reservation): ZonedDateTime =
        parkingInfo.parkingTime?.chosenToDateTime?.toZonedDateTime() ?: getDefaultToTime(getDefaultFromTime())

    /**
     * Current time in the model's zone with seconds dropped, so 10:42:37 becomes 10:42.
     */
    private fun getDefaultFromTime(): ZonedDateTime {
        return ZonedDateTime
            .ofInstant(Instant.now(), ZoneId.of(model.timeZoneId))
            .truncatedTo(ChronoUnit.MINUTES)
    }

    private fun getDefaultToTime(fromTime: ZonedDateTime): ZonedDateTime = fromTime

    private fun showProductData(model: DisplayRateDomainModel) {
        view?.run {
            this.setProductPrice(
                PriceFormatter.formatPrice(
                    amount = model.amount,
                    currency = model.currency
                )
            )
            this.setProductName(model.rateName)
        }
    }

    private fun enablePriceProgressBar() {
        view?.run {
            hideUIError()
            hideProductPrice()
            showPriceProgressBar()
        }
    }

    private fun enableSelectButton() {
        view?.showDoneButtonState(
            ButtonState.ButtonStateBuilder()
                .enabled(true)
                .build()
        )
    }

    private fun disableSelectButton() {
        view?.showDoneButtonState(
            ButtonState.ButtonStateBuilder()
                .enabled(false)
                .build()
        )
    }

    override fun onFailedToGetRates(apiException: ApiException) {
            view?.hidePriceProgressBar()
            handleApiException(apiException)
    }

    /**
     * A blank mapped message falls back to the generic error resource.
     */
    private fun handleApiException(apiException: ApiException) {
        val errorMsg = ApiErrorMapper.map(apiException)
        if (errorMsg.isBlank()) {
            view?.showErrorMessage(R.string.err_occurred_msg)
        } else {
            view?.showErrorMessage(errorMsg)
        }
    }

    companion object {
        /**
         * Passed as futureDays, so the picker reaches one year ahead.
         */
        private const val PARK_UNTIL_FUTURE_DAYS: Int = 365
    }
}
