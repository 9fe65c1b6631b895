/*
 * Lets the user set when an instant parking session ends, either by a duration increment on a
 * wheel or by an end time on a clock picker, and serves as the View for a presenter. Radio
 * options, picker selections and both buttons forward their input to the presenter. The presenter
 * answers through the override methods, which toggle pickers, prices, errors, dialogs and
 * navigation. onCreate inflates the layout and hands the intent's parking id to the presenter
 * before it wires any listener. Whether the screen was started for a result decides the back
 * button and whether the chosen grsId is returned or the preview screen is opened.
 */
package com.evdatec.instant.canada.parknow.endtime

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.core.net.toUri
import androidx.core.view.isVisible
import com.evdatec.Indigo
import com.evdatec.R
import com.evdatec.core.extensions.hide
import com.evdatec.core.extensions.makeInvisible
import com.evdatec.core.extensions.show
import com.evdatec.core.extensions.toParkingId
import com.evdatec.data.dto.api.reservation.response.TimeIncrementResponse
import com.evdatec.designsystem.view.button.ButtonState
import com.evdatec.designsystem.view.durationpicker.DurationPicker
import com.evdatec.designsystem.view.durationpicker.DurationWheelPicker
import com.evdatec.domain.model.parking.ParkingSelectionMode
import com.evdatec.domain.model.reservation.ReservationType
import com.evdatec.domain.model.reservation.TimeIncrementDataModel
import com.evdatec.instant.canada.parknow.preview.InstantParkingPreviewActivity
import com.evdatec.instant.canada.parknow.product.InstantProductSelectionActivity
import com.evdatec.ui.base.BaseActivity
import com.evdatec.ui.widget.VerticalRadioGroup
import app.databinding.DurationPickerBinding
import payment.gpay.GooglePayHelper
import mapper.Mappers
import time.DateTime
import org.threeten.bp.ZonedDateTime
import kotlin.LazyThreadSafetyMode

class InstantParkingEndTimeSelectionActivity :
  BaseActivity(),
  InstantParkingEndTimeSelectionContract.View {

  /**
   * Unsynchronised lazy, since the binding is only read on the main thread; the first read in
   * onCreate inflates it.
   */
  private val binding by lazy(LazyThreadSafetyMode.NONE) {
    DurationPickerBinding.inflate(layoutInflater)
  }

  /**
   * Registered as a property initializer, so the launcher exists before the activity starts, as
   * the Activity Result API requires; a RESULT_OK from the product screen tells the presenter a
   * product was chosen, and any other result is ignored.
   */
  private val productSelectionLauncher =
    registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
      if (it.resultCode == Activity.RESULT_OK) {
        presenter.onProductChosen()
      }
    }

  /**
   * A custom getter, so each read builds a new model with its own GooglePayHelper; it is read when
   * the presenter is created.
   */
  private val parkingEndtimeSelectionModel: InstantParkingEndTimeSelectionModel
    get() = InstantParkingEndTimeSelectionModel(
      Indigo.appServices.reservationsApi,
      Indigo.appServices.accountManager,
      GooglePayHelper(this, REQUEST_CODE_GPAY_DATA),
      Indigo.appServices.managerProvider
    )

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(binding.root)
    // setupData runs before the listeners are attached, so the presenter has its parking id before
    // any user input reaches it.
    setupData()
    setupOptions()
    setupDurationPicker()
    setupButtonListeners()
  }

  override fun initialisePresenter(): InstantParkingEndTimeSelectionContract.UserActions {
    return InstantParkingEndTimeSelectionPresenter(
      this,
      parkingEndtimeSelectionModel,
      Indigo.appServices.gson
    )
  }

  override fun getPresenter() = super.getPresenter() as InstantParkingEndTimeSelectionContract.UserActions

  override fun callSetupPresenter() {
    setupPresenter(this, TAG, InstantParkingEndTimeSelectionContract.UserActions.TAG)
  }

  private fun setupButtonListeners() {
    // This is the initial listener; setDoneButtonToNext and setDoneButtonToSelect later replace
    // it.
    binding.contentPanel.actionButton.setOnButtonClickListener {
      presenter.onSelectButtonClick()
    }
    // The header panel's download button is the get-the-app link shown by openInstantAppDefaultPage.
    binding.headerPanel.downloadButton.setOnClickListener {
      presenter.onDownloadAppClick()
    }
  }

  override fun openProductPage(reservationType: ReservationType, productId: String?, grsId: String) {
    productSelectionLauncher.launch(
      InstantProductSelectionActivity.getIntent(this, reservationType, productId, grsId)
    )
  }

  override fun setupToolbar() = with(binding.toolbar) {
    setToolbarTitle(getString(R.string.toolbar_title_parking))
    // callingActivity is non-null only when this screen was started for a result, so only then is
    // there a caller to go back to.
    if (callingActivity != null) {
      setBackButtonVisibility(true)
      setOnBackButtonClickListener { finish() }
    } else {
      setBackButtonVisibility(false)
    }
  }

  override fun setMode(mode: ParkingSelectionMode) {
    // Any mode other than BY_DURATION selects the until option, but each picker is visible only
    // for its own mode, so a mode that is neither hides both.
    if (mode == ParkingSelectionMode.BY_DURATION) {
      binding.titleText.show()
      binding.radioGroup.select(R.id.radioDuration)
    } else {
      binding.radioGroup.select(R.id.radioUntil)
    }
    binding.radioGroup.show()
    binding.durationPicker.isVisible = mode == ParkingSelectionMode.PARK_UNTIL
    binding.durationWheelPicker.isVisible = mode == ParkingSelectionMode.BY_DURATION
  }

  override fun setTimeIncrementsOnWheel(
    incrementsList: ArrayList<TimeIncrementResponse>,
    selectedItem: TimeIncrementResponse
  ) {
    binding.durationWheelPicker.show()
    // The increments and the selected item pass through the same mapper, so the wheel receives
    // display models; setupDurationPicker maps a picked model back to a response.
    binding.durationWheelPicker.setItems(
      incrementsList.map { increment ->
        Mappers.timeIncrementDataModelMapper.map(increment)
      } as ArrayList<TimeIncrementDataModel>,
      Mappers.timeIncrementDataModelMapper.map(selectedItem)
    )
  }

  override fun setMinimumDurationPickerValues(
    selectedFromTime: ZonedDateTime,
    selectedToTime: ZonedDateTime,
    minFromTime: ZonedDateTime,
    minToTime: ZonedDateTime
  ) {
    binding.durationPicker.setMinimumValues(
      DateTime(selectedFromTime), DateTime(selectedToTime), DateTime(minFromTime), DateTime(minToTime)
    )
  }

  override fun setupTimePicker(
    timeZoneId: String,
    offset: Long,
    selectedFromTime: Int,
    selectedToTime: Int
  ) {
    binding.durationPicker.setupTimePicker(timeZoneId, offset, selectedFromTime, selectedToTime)
  }

  private fun setupOptions() {
    binding.radioGroup.setOnClickListener(object : VerticalRadioGroup.OnOptionClickListener {
      override fun onClick(v: View?) {
        when (v?.id) {
          R.id.radioDuration -> {
            presenter.onModeClick(ParkingSelectionMode.BY_DURATION)
          }
          R.id.radioUntil -> {
            presenter.onModeClick(ParkingSelectionMode.PARK_UNTIL)
          }
        }
      }
    })
  }

  private fun setupDurationPicker() {
    binding.durationPicker.setPickerListener(object :
      DurationPicker.OnDateTimeSelectedListener {
      override fun onDateTimeSelected() {
        // The presenter receives the picker's end time, converted to a ZonedDateTime, whenever the
        // user confirms a date or time.
        presenter.onTimeChosen(binding.durationPicker.toTime.toZonedDateTime())
      }
    })
    binding.durationWheelPicker.setPickerListener(object :
      DurationWheelPicker.OnTimeIncrementSelectedListener {
      override fun selectedTimeIncResponse(timeIncrementResponse: TimeIncrementDataModel) {
        // The reverse mapping from setTimeIncrementsOnWheel, so the presenter receives a
        // TimeIncrementResponse again.
        presenter.onTimeIncrementChosen(
          Mappers.timeIncrementResponseMapper.map(timeIncrementResponse)
        )
      }
    })
  }

  private fun setupData() {
    // The extra is present when the intent comes from getIntentFromPreviewPage; otherwise the id
    // is read from the intent's data URI, or is null when there is no URI, and the presenter is
    // also told to clear the reservation.
    if (intent.hasExtra(EXTRA_LOCATION_ID)) {
      presenter.setupData(intent.getStringExtra(EXTRA_LOCATION_ID))
    } else {
      presenter.setupData(intent.data?.toParkingId())
      presenter.onClearReservation()
    }
  }

  override fun setProductName(name: String?) {
    binding.contentPanel.firstText.text = name
  }

  override fun showDoneButtonState(buttonState: ButtonState) {
    binding.contentPanel.actionButton.setButtonState(buttonState)
  }

  override fun showPriceProgressBar() = binding.contentPanel.innerLayout.show()

  override fun hidePriceProgressBar() = binding.contentPanel.innerLayout.makeInvisible()

  override fun setProductPrice(price: String) {
    val layout = binding.contentPanel
    layout.relativeContainer.show()
    layout.subtitleText.text = price
  }

  override fun hideProductPrice() = binding.contentPanel.relativeContainer.makeInvisible()

  override fun showUIError(@StringRes messageId: Int) {
    binding.contentPanel.labelText.show()
    binding.contentPanel.labelText.text = getString(messageId)
  }

  override fun hideUIError() {
    binding.contentPanel.labelText.hide()
  }

  override fun showErrorMessage(@StringRes messageId: Int) {
    showErrorDialog(messageId)
  }

  override fun showErrorMessage(errorMessage: String) {
    showErrorDialog(errorMessage)
  }

  override fun showDurationAdjustedToCloseTime(parkingUpToTime: String) {
    AlertDialog.Builder(this)
    with(AlertDialog.Builder(this)) {
      setTitle(R.string.alert_title_parking_adjusted)
      setMessage(getString(R.string.alert_message_parking_adjusted, parkingUpToTime))
      setPositiveButton(R.string.alert_action_done, null)
      // Tapping Done dismisses the dialog, so onDurationConfirmed runs once from the dismiss
      // listener. Dismissing by back or an outside tap runs it once.
      setOnDismissListener { presenter.onDurationConfirmed() }
      show()
    }
  }

  override fun showDurationIncreased() {
    with(AlertDialog.Builder(this)) {
      setTitle(R.string.alert_title_duration_increased)
      setMessage(R.string.alert_message_duration_increased)
      setPositiveButton(R.string.alert_action_done, null)
      // As above, Done triggers onDurationConfirmed only through the dismiss
      // listener.
      setOnDismissListener { presenter.onDurationConfirmed() }
      show()
    }
  }

  /**
   * Lets the presenter pull the current end time on demand, through the same path the picker
   * listener uses.
   */
  override fun getDurationPickerTimes() {
    return presenter.onTimeChosen(binding.durationPicker.toTime.toZonedDateTime())
  }

  override fun openInstantParkingPreviewPage(grsId: String) {
   // When started for a result, the preview intent is sent back to the caller instead of being
   // launched here, and this screen closes.
   if (callingActivity != null) {
      setResultOk(grsId)
      finish()
    } else {
      startActivity(InstantParkingPreviewActivity.getIntent(this, grsId))
    }
  }

  override fun hideInformationMessage() {
    binding.footerText.isVisible = false
  }

  override fun showInformationMessage() {
    binding.footerText.isVisible = true
  }

  /**
   * Deselecting the duration option clears the radio choice, as well as hiding the wheel and its
   * title.
   */
  override fun hideDuration() {
    binding.titleText.hide()
    binding.durationWheelPicker.hide()
    binding.radioGroup.deselect(R.id.radioDuration)
  }

  /**
   * The progress container stands in place of the wheel while increments load.
   */
  override fun showTimeIncrementsProgressBar() {
    binding.durationWheelPicker.hide()
    binding.frameContainer.show()
  }

  override fun hideTimeIncrementsProgressBar() {
    // The wheel is shown again here whatever the current mode is.
    binding.durationWheelPicker.show()
    binding.frameContainer.hide()
  }

  override fun openInstantAppDefaultPage(packageName: String) {
    // The whole selection UI is swapped for the header panel's default page, with its download button.
    binding.containerLayout.isVisible = false
    binding.headerPanel.svInstantDefaultPage.isVisible = true
  }

  /**
   * Swapping the listener leaves only one handler on the action button at a time; the label and
   * the presenter callback change together.
   */
  override fun setDoneButtonToNext() = with(binding.contentPanel) {
    actionButton.setText(R.string.general_next)
    actionButton.setOnButtonClickListener { presenter.onNextButtonClick() }
  }

  /**
   * Puts back the select label and handler that setupButtonListeners first attached.
   */
  override fun setDoneButtonToSelect() = with(binding.contentPanel) {
    actionButton.setText(R.string.parking_reserve_parking)
    actionButton.setOnButtonClickListener { presenter.onSelectButtonClick() }
  }

  override fun showBottomButtonLayout() {
    binding.contentPanel.container.isVisible = true
  }

  override fun hideBottomButtonLayout() {
    binding.contentPanel.container.isVisible = false
  }

  override fun openGooglePlay(packageName: String) {
    // The market URI opens a store app directly; the http listing is tried only when no app can
    // handle that URI.
    try {
      startActivity(
        Intent(Intent.ACTION_VIEW, "market://details?id=$packageName".toUri())
      )
    } catch (e: ActivityNotFoundException) {
      // No store app installed, fall back to the web listing
      startActivity(
        Intent(
          Intent.ACTION_VIEW, "http://play.google.com/store/apps/details?id=$packageName".toUri()
        )
      )
    }
  }

  private fun setResultOk(grsId: String) {
    // The result carries the preview screen's intent with the grsId, which the caller can launch
    // itself.
    setResult(Activity.RESULT_OK, InstantParkingPreviewActivity.getIntent(this, grsId))
  }

  companion object {

    val TAG: String = InstantParkingEndTimeSelectionActivity::class.java.simpleName

    /**
     * Puts the car park id under the extra that setupData checks first, so the URI path and
     * reservation clearing are skipped.
     */
    fun getIntentFromPreviewPage(context: Context, carParkId: String): Intent {
      return Intent(context, InstantParkingEndTimeSelectionActivity::class.java).also { intent ->
        intent.putExtra(EXTRA_LOCATION_ID, carParkId)
      }
    }

    private const val EXTRA_LOCATION_ID = "extra_parking_location_id"
    /**
     * Passed to GooglePayHelper when the model is built, to identify its payment data requests.
     */
    private const val REQUEST_CODE_GPAY_DATA = 400
  }
}
