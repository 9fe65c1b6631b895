/*
 * Presenter for a parking duration picker. It turns view events (a wheel increment, a park-until
 * time, a mode switch, button clicks) into model calls that save choices and fetch increments or
 * products, then pushes the results back to the view. A chosen increment flows to the model, which
 * fetches products. onReceivedParkingProducts then branches on the product count to update the
 * price, the done button and the select button. selectionMode picks the save and fetch path,
 * parkNow changes saving and cancelling, and the one-time picker setup happens in onStart.
 */
package com.evdatec.ui.reservation.duration.wheel

import org.threeten.bp.Instant
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.temporal.ChronoUnit
import utils.PriceFormatter
import errors.ApiErrorMapper
import app.region.AppConfig
import com.google.gson.Gson
import com.evdatec.R
import com.evdatec.data.dto.api.apierror.ApiException
import com.evdatec.data.dto.api.reservation.response.TimeIncrementResponse
import com.evdatec.designsystem.view.button.ButtonState
import com.evdatec.domain.model.parking.ParkingSelectionMode
import com.evdatec.domain.model.reservation.DisplayRateDomainModel
import com.evdatec.domain.model.reservation.ReservationType
import com.evdatec.manager.ReservationDialog
import com.evdatec.ui.reservation.duration.ReservationTimeZones
import java.util.ArrayList

class DurationWheelPresenter(
  view: DurationWheelPickerView,
  model: DurationWheelModel,
  private val reservationManager: ReservationDialog,
  private val gson: Gson,
  private val appConfig: AppConfig,
) : BasePresenter(view, model),
  DurationWheelView {

  /**
   * Guards the picker setup in onStart so it runs on the first start only; later starts just
   * reload data for the current mode.
   */
  private var initialized = false
  /**
   * Set only by onQuickParkNow and never set back to false here; once true, saves first mark the
   * reservation as park-now, and cancel returns to the wheel instead of closing.
   */
  private var parkNow = false
  private var selectionMode = ParkingSelectionMode.BY_DURATION
  /**
   * Filled only when several products arrive and passed on by onSavedDuration; it stays null until
   * then and keeps the last multi-product list afterwards.
   */
  private var productsJson: String? = null

  /**
   * Differs from onSelectButtonClick only in calling saveInitialReservationData instead of
   * saveReservationData; the park-now flag is saved before either.
   */
  override fun onNextButtonClick() {
    if (parkNow)
      model.saveReservationAsParkNow()
    model.saveInitialReservationData(selectionMode)
    model.onViewReady()
  }

  override fun onSelectButtonClick() {
    if (parkNow)
      model.saveReservationAsParkNow()
    model.saveReservationData(selectionMode)
    model.onViewReady()
  }

  /**
   * The time is always saved, but products are fetched here only in PARK_UNTIL mode; in
   * BY_DURATION mode onTimeIncrementChosen does the fetch.
   */
  override fun onTimeChosen(toTime: ZonedDateTime) {
    model.saveParkUntil(toTime)
    if (selectionMode == ParkingSelectionMode.PARK_UNTIL) {
      enablePriceProgressBar()
      disableSelectButton()
      model.getParkUntilProducts()
    }
  }

  /**
   * The spinner and disabled select button stay until a products callback arrives; the single- and
   * multi-product handlers re-enable the button, while the failure handlers only hide the spinner.
   */
  override fun onTimeIncrementChosen(timeIncrement: TimeIncrementResponse) {
    enablePriceProgressBar()
    disableSelectButton()
    model.saveParkingDuration(timeIncrement)
    model.getParkingProducts()
  }

  override fun onProductChosen() {
    onSavedProductDuration()
  }

  override fun onCancelClick() {
    if (parkNow) {
      view?.showWheel()
    } else {
      view?.setResultCanceled()
      view?.closeView()
    }
  }

  override fun onTimeIncreased() {
    view?.showDurationIncreased()
  }

  override fun onTimeAdjusted(parkingUpToTime: String) {
    view?.showDurationAdjustedToCloseTime(parkingUpToTime)
  }

  override fun onSavedDuration(parkingType: ReservationType) {
    view?.showReservationType(parkingType, productsJson)
  }

  override fun onSavedProductDuration() {
    view?.setResultOk()
    view?.closeView()
  }

  override fun onDurationConfirmed() {
    onSavedProductDuration()
  }

  override fun onFailedToGetRates(apiException: ApiException) {
    view?.hidePriceProgressBar()
    handleApiException(apiException)
  }

  /**
   * A blank mapped message falls back to the generic unknown-error string resource; any other text
   * is shown as a time message.
   */
  private fun handleApiException(apiException: ApiException) {
    val errorMessage = ApiErrorMapper.toMessage(apiException)
    if (errorMessage.isBlank()) {
      view?.showErrorMessage(R.string.general_unknown_error)
    } else {
      view?.showTimeMessage(errorMessage)
    }
  }

  override fun onTimeIncrementsLoadingFailed(apiException: ApiException) {
    view?.hideTimeIncrementsProgressBar()
    handleApiException(apiException)
  }

  override fun onFailedToGetRates() {
    view?.hidePriceProgressBar()
    view?.showUIError(R.string.general_error)
  }

  /**
   * For example, 0 products shows an error, 1 is saved and priced with a Select button, and 3
   * saves the cheapest and switches the button to Next.
   */
  override fun onReceivedParkingProducts(products: List<DisplayRateDomainModel>) {
    when {
      products.isEmpty() -> onFailedToGetRates()
      products.size == 1 -> onReceivedSingleParkingProduct(products.first())
      else -> onReceivedMultipleParkingProducts(products)
    }
  }

  override fun onReceivedParkingTimeIncrements(
    incrementsList: ArrayList<TimeIncrementResponse>,
    selectedItem: TimeIncrementResponse
  ) {
    view?.hidePriceProgressBar()
    view?.setTimeIncrementsOnWheel(incrementsList, selectedItem)
    view?.hideTimeIncrementsProgressBar()
    view?.setMode(selectionMode)
    // Treating the preselected increment as chosen starts a product fetch right away, so a price
    // appears without user input.
    onTimeIncrementChosen(selectedItem)
  }

  /**
   * When park-until is allowed, the failure switches to PARK_UNTIL mode and hides the duration;
   * otherwise it only shows an error.
   */
  override fun onTimeIncrementsLoadingFailed() {
    view?.hideTimeIncrementsProgressBar()
    if (isParkUntilEnabled()) {
      selectionMode = ParkingSelectionMode.PARK_UNTIL
      view?.getDurationPickerTimes()
      view?.hideDuration()
      view?.setMode(selectionMode)
    } else {
      view?.showUIError(R.string.select_parking_times_error)
    }
  }

  private fun onReceivedSingleParkingProduct(product: DisplayRateDomainModel) {
    model.saveParkingProduct(product)
    showProductData(product)
    view?.hidePriceProgressBar()
    view?.setDoneButtonToSelect()
    enableSelectButton()
  }

  private fun showProductData(product: DisplayRateDomainModel) {
    val formattedPrice = PriceFormatter.format(
      amount = product.amount,
      currencyCode = PriceFormatter.resolveCurrencyCode(product.currency?.currencyCode),
    )
    view?.setProductPrice(formattedPrice)
    view?.setProductName(product.rateName)
  }

  /**
   * No price is shown here; the cheapest product is preselected, and if every amount is null
   * nothing is saved.
   */
  private fun onReceivedMultipleParkingProducts(products: List<DisplayRateDomainModel>) {
    productsJson = gson.toJson(products)
    val product = products.getCheapestProduct()
    if (product != null) model.saveParkingProduct(product)
    view?.setDoneButtonToNext()
    view?.hidePriceProgressBar()
    enableSelectButton()
  }

  override fun onQuickParkNow() {
    parkNow = true
  }

  /**
   * Switching to BY_DURATION reloads the increments; any other mode asks the view for the picker
   * times.
   */
  override fun onModeClick(mode: ParkingSelectionMode) {
    view?.setMode(mode)
    selectionMode = mode
    if (mode == ParkingSelectionMode.BY_DURATION) {
      view?.showTimeIncrementsProgressBar()
      model.loadParkingTimeIncrements()
    } else {
      view?.getDurationPickerTimes()
    }
  }

  private fun disableSelectButton() {
    view?.showDoneButtonState(ButtonState.ButtonStateBuilder()
      .setEnabled(false)
      .build())
  }

  private fun enableSelectButton() {
    view?.showDoneButtonState(ButtonState.ButtonStateBuilder()
      .setEnabled(true)
      .build())
  }

  private fun enablePriceProgressBar() {
    view?.hideUIError()
    view?.hideProductPrice()
    view?.showPriceProgressBar()
  }

  /**
   * Products without an amount are skipped; amounts [null, 4.5, 2.0] give the 2.0 product, and an
   * empty or all-null list gives null.
   */
  private fun List<DisplayRateDomainModel>.getCheapestProduct() =
    filter { it.amount != null }.minByOrNull { it.amount!! }

  /**
   * Uses the reservation's saved to-time if there is one, otherwise the default built from the
   * current zone time.
   */
  private fun getChosenToTime(): ZonedDateTime {
    return reservationManager.getReservation().parkingTime?.chosenToDateTime
      ?: getDefaultToTime(getDefaultFromTime())
  }

  // Current time in the parking zone, truncated to whole minutes.
  private fun getDefaultFromTime(): ZonedDateTime {
    val parkingZoneId = ReservationTimeZones.getZoneId(reservationManager.getReservation())
    return ZonedDateTime.c0(Instant.E(), ZoneId.v(parkingZoneId))
      .v0(ChronoUnit.MINUTES)
  }

  private fun getDefaultToTime(from: ZonedDateTime): ZonedDateTime {
    return from
  }

  /**
   * The first start sets up the pickers and loads the increments; later starts reload the
   * increments in BY_DURATION mode or request the picker times otherwise.
   */
  override fun onStart() {
    if (!initialized) {
      initialized = true
      view?.setupTimePicker(
        parkingZoneId = ReservationTimeZones.getZoneId(reservationManager.getReservation()),
        minutesIncrement = 30,
        year = 365,
        month = 0,
      )
      view?.setMinimumDurationPickerValues(
        defaultFromTime = getDefaultFromTime(),
        chosenToTime = getChosenToTime(),
        chosenFromTime = getDefaultFromTime(),
        chosenToTime2 = getDefaultToTime(getDefaultFromTime())
      )
      selectionMode = ParkingSelectionMode.BY_DURATION
      view?.showTimeIncrementsProgressBar()
      model.loadParkingTimeIncrements()
    } else if (selectionMode == ParkingSelectionMode.BY_DURATION) {
      view?.showTimeIncrementsProgressBar()
      model.loadParkingTimeIncrements()
    } else {
      view?.getDurationPickerTimes()
    }
    // Wheel content is shown straight away only when park-until is disabled.
    if (!isParkUntilEnabled())
      view?.showWheelContent()
  }

  private fun isParkUntilEnabled() = appConfig.isParkUntilEnabled

  companion object
}
