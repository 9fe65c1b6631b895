/*
 * Drives the duration picker screen and reacts to the rate results the model reports through
 * DurationView. onStart configures the picker when the reservation has a location. Each
 * onDurationChanged disables the select button, resets the product view and asks the model for
 * rates. setRates then shows an error, a single priced product, or a multi-product "next" flow.
 * selectedProduct and productListJson carry the outcome of the last rates callback into
 * onNextClicked and onSelectClicked, which write times and product into the shared reservation
 * before the screen closes. Every view call goes through a nullable cast, so it does nothing when
 * the view is absent.
 */
package com.evdatec.ui.reservation.duration

import com.google.gson.Gson
import com.evdatec.R
import com.evdatec.core.extensions.format
import com.evdatec.data.dto.api.apierror.ApiException
import com.evdatec.designsystem.view.button.ButtonState
import com.evdatec.domain.model.reservation.DisplayRateDomainModel
import com.evdatec.domain.model.reservation.ReservationType
import com.evdatec.manager.ReservationDialog
import com.evdatec.model.reservation.Reservation
import errors.ApiErrorMapper
import utils.DateUtils
import utils.PriceFormatter
import logging.Logger
import temporal.DurationUnit
import time.Clock
import time.DateParser
import time.DateTime

class ReservationDurationPresenter(
    view: DurationPickerView,
    model: DurationPresenter,
    private val reservationManager: ReservationDialog,
    private val gson: Gson,
) : DurationPickerPresenter(view, model), DurationView {

    companion object {
        /**
         * Step value passed to setupTimePicker for both the late-pay and default pickers.
         */
        private const val RESERVATION_DEFAULT_STEP = 30L
        /**
         * Only products with this productType get the end-time check in onSelectClicked; all
         * others finish immediately.
         */
        private const val PRODUCT_TYPE_STANDARD = "Standard"
    }

    /**
     * Set when rates arrive: the only product, or the cheapest of several; copied into the
     * reservation on next or select.
     */
    private var selectedProduct: DisplayRateDomainModel? = null
    /**
     * Filled only in the multiple-products case and handed to the summary screen by onNextClicked.
     */
    private var productListJson: String? = null

    override fun onCreate() {
        val carPark = getReservation().carPark
        // The wheel is hidden only when the car park supports late pay and the reservation type is
        // LATE_PAY as well.
        if (carPark != null && carPark.isLatePay && getReservation().parkingType == ReservationType.LATE_PAY) {
            (view as DurationPickerView?)?.hideDurationWheel()
        }
    }

    override fun onFailedToGetRates(apiException: ApiException) {
        hideProgress()
        handleApiException(apiException)
    }

    override fun onProductChosen() {
        finishWithResult()
    }

    private fun hideProgress() {
        (view as DurationPickerView?)?.hidePickerLoading()
    }

    private fun enableSelectButton() {
        val buttonState = ButtonState.ButtonStateBuilder()
            .setEnabled(true)
            .build()
        (view as DurationPickerView?)?.setDoneButtonState(buttonState)
    }

    private fun resetProductView() {
        (view as DurationPickerView?)?.showNextScreen()
        (view as DurationPickerView?)?.hideProductPrice()
        (view as DurationPickerView?)?.hidePickerLoading()
    }

    override fun onStart() {
        val location = getReservation().parkingLocation
        // Without a location the picker is never set up; the view is marked cancelled and left
        // showing its loading state.
        if (location != null) {
            setupDurationPicker()
        } else {
            Logger.log("NO LOCATION SET FOR RESERVATION")
            (view as DurationPickerView?)?.let {
                it.setResultCanceled()
                it.showPickerLoading()
            }
        }
    }

    override fun onCancel() {
        (view as DurationPickerView?)?.let {
            it.setResultCanceled()
            it.closeView()
        }
    }

    override fun onNextClicked(fromTime: DateTime, toTime: DateTime) {
        getReservation().setParkingTimes(fromTime, toTime)
        // In the multi-product flow this is the cheapest product chosen in showMultipleProducts.
        selectedProduct?.let { getReservation().setParkingProduct(it) }
        model.loadDurationData()
        val reservationType = getReservation().parkingType
        // The summary is opened only when the reservation has a parking type; otherwise the click
        // only stores times and product.
        if (reservationType != null) {
            val duration = model.getSelectedDuration()
            (view as DurationPickerView?)?.showReservationSummary(
                reservationType,
                duration?.first,
                duration?.second,
                productListJson
            )
        }
    }

    override fun showRates() {
        hideProgress()
        (view as DurationPickerView?)?.showErrorMessage(R.string.duration_picker_rates_fetch_error_text)
    }

    override fun onDurationAdjustmentConfirmed() {
        finishWithResult()
    }

    override fun setRates(productList: List<DisplayRateDomainModel>) {
        // Example: zero products show the fetch error, one shows its price with a select button,
        // and two or more switch to the next button.
        if (productList.isEmpty()) {
            showRates()
        } else if (productList.size == 1) {
            showSingleProduct(productList.first())
        } else {
            showMultipleProducts(productList)
        }
    }

    override fun onSelectClicked(fromTime: DateTime, toTime: DateTime) {
        // With no selected product the reservation keeps its previous times and product, and the
        // check below runs against whatever product it already held.
        selectedProduct?.let {
            getReservation().setParkingTimes(fromTime, toTime)
            getReservation().setParkingProduct(it)
            model.loadDurationData()
        }
        // Inside run, toDate and actualToDate are the product's own fields. An earlier toDate
        // shows the increased-duration notice, a later one shows the close-time adjustment with
        // the formatted toDate, and equal values finish. A non-standard product, a null product or
        // a null toDate finishes at once.
        getReservation().parkingProduct?.takeIf { it.productType == PRODUCT_TYPE_STANDARD }
            ?.run {
                toDate?.let { toDate ->
                    when {
                        toDate.isBefore(actualToDate) -> {
                            (view as DurationPickerView?)?.showDurationIncreased()
                        }
                        toDate.isAfter(actualToDate) -> {
                            (view as DurationPickerView?)?.showDurationAdjustedToCloseTime(
                                toDate.format()
                            )
                        }
                        else -> finishWithResult()
                    }
                } ?: finishWithResult()
            } ?: finishWithResult()
    }

    private fun finishWithResult() {
        (view as DurationPickerView?)?.setResultOk()
        (view as DurationPickerView?)?.closeView()
    }

    override fun onDurationChanged(fromTime: DateTime, toTime: DateTime) {
        // The button is disabled and the old price hidden before the request, so a stale product
        // cannot be selected while new rates load.
        disableSelectButton()
        resetProductView()
        model.saveDuration(fromTime, toTime)
    }

    private fun getMaxDurationDays(): Int {
        // Example: BOOK_IN_ADVANCE allows 365 days in the picker; every other type allows 60.
        return if (getReservation().parkingType == ReservationType.BOOK_IN_ADVANCE) 365 else 60
    }

    private fun setupDurationPicker() {
        val timeZoneId = ReservationTimeZones.resolveTimeZoneId(getReservation())
        val parkingType = getReservation().parkingType
        if (parkingType == ReservationType.LATE_PAY) {
            setupLatePayPicker(timeZoneId)
        } else {
            setupDefaultPicker(timeZoneId)
        }
        (view as DurationPickerView?)?.getDurationPickerTimes()
    }

    private fun setupLatePayPicker(timeZoneId: String) {
        // A missing car park or a missing latePayDays value falls back to 0, so the earliest start
        // becomes today.
        val latePayDaysCount = getReservation().carPark?.latePayDays ?: 0
        (view as DurationPickerView?)?.setupTimePicker(
            timeZoneId,
            RESERVATION_DEFAULT_STEP,
            60,
            latePayDaysCount
        )
        // Example: with 2 late-pay days the default start is two days from now with hour and
        // minute set to zero, and the default end is one hour later.
        val parkingFromDate = DateUtils.now().plusDays(latePayDaysCount.toLong()).withHour(0).withMinute(0)
        val parkingToDate: DateTime = getDefaultToTime(parkingFromDate)
        (view as DurationPickerView?)?.setMinimumDurationPickerValues(
            getChosenFromTime(),
            getChosenToTime(),
            parkingFromDate,
            parkingToDate
        )
    }

    private fun setupDefaultPicker(timeZoneId: String) {
        (view as DurationPickerView?)?.setupTimePicker(
            timeZoneId,
            RESERVATION_DEFAULT_STEP,
            getMaxDurationDays(),
            0
        )
        (view as DurationPickerView?)?.setMinimumDurationPickerValues(
            getChosenFromTime(),
            getChosenToTime(),
            getDefaultFromTime(),
            getDefaultToTime(getDefaultFromTime())
        )
    }

    private fun disableSelectButton() {
        val buttonState = ButtonState.ButtonStateBuilder()
                .setEnabled(false)
                .build()
        (view as DurationPickerView?)?.setDoneButtonState(buttonState)
    }

    private fun showMultipleProducts(list: List<DisplayRateDomainModel>) {
        productListJson = gson.toJson(list)
        // Products without an amount are ignored; if every amount is null, selectedProduct becomes
        // null and onNextClicked leaves the reservation's product unchanged.
        selectedProduct = getCheapestProduct(list)
        (view as DurationPickerView?)?.setDoneButtonToNext()
        hideProgress()
        enableSelectButton()
    }

    private fun showSingleProduct(product: DisplayRateDomainModel) {
        selectedProduct = product
        val price = product.amount
        val currency = product.currency
        (view as DurationPickerView?)?.setProductPrice(
            PriceFormatter.format(price, PriceFormatter.resolveCurrency(currency?.currencyCode))
        )
        (view as DurationPickerView?)?.setProductName(product.rateName)
        (view as DurationPickerView?)?.setDoneButtonToSelect()
        enableSelectButton()
        hideProgress()
    }

    private fun getCheapestProduct(productList: List<DisplayRateDomainModel>): DisplayRateDomainModel? =
        productList.filter { it.amount != null }.minByOrNull { it.amount!! }

    private fun getReservation(): Reservation {
        return reservationManager.getReservation()
    }

    private fun getDefaultFromTime(): DateTime {
        val timeZoneId = ReservationTimeZones.resolveTimeZoneId(getReservation())
        // Current time in the reservation's time zone, truncated to whole minutes; the default end
        // is always one hour after it.
        return DateTime.of(Clock.now(), DateParser.parse(timeZoneId))
            .truncatedTo(DurationUnit.MINUTES)
    }

    private fun getDefaultToTime(fromTime: DateTime): DateTime = fromTime.plusHours(1)

    private fun getChosenFromTime(): DateTime {
        return getReservation().parkingTime?.chosenFromDateTime ?: getDefaultFromTime()
    }

    private fun getChosenToTime(): DateTime {
        // Each chosen time falls back on its own, so a stored start can be paired with a default
        // end computed from now.
        return getReservation().parkingTime?.chosenToDateTime
            ?: getDefaultToTime(getDefaultFromTime())
    }

    private fun handleApiException(apiException: ApiException) {
        val errorMessage = ApiErrorMapper.map(apiException)
        // A blank mapped message is replaced by a fixed string resource, so the user always sees
        // some error text.
        if (errorMessage.isBlank()) {
            (view as DurationPickerView?)?.showErrorMessage(R.string.app_missing_start_time)
        } else {
            (view as DurationPickerView?)?.showErrorMessage(errorMessage)
        }
    }
}
