/*
 * Screen for picking a parking duration: it inflates CardPickerBinding, wires the toolbar, picker,
 * buttons and tooltip to the presenter, and then calls presenter.onCreate, so by the time the
 * presenter calls back into the view its listeners are already set. The presenter is a
 * ReservationDurationPresenter built over a ReservationDurationModel, and both receive the same
 * reservationScreen from the app services. User actions reach the presenter with the picker's
 * current fromTime and toTime, and the presenter's view calls write into the binding. The product
 * chooser runs through an activity-result launcher, and only an OK result is reported back.
 */
package com.evdatec.ui.reservation.duration

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.evdatec.Indigo
import com.evdatec.R
import com.evdatec.core.extensions.gone
import com.evdatec.core.extensions.hide
import com.evdatec.core.extensions.show
import com.evdatec.designsystem.view.button.ButtonState
import com.evdatec.designsystem.view.durationpicker.DurationPicker
import com.evdatec.domain.model.reservation.ReservationType
import com.evdatec.ui.base.BaseActivity
import com.evdatec.ui.reservation.productchooser.ProductChooserActivity
import app.databinding.CardPickerBinding
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import time.DateTime
class DurationPickerActivity() : BaseActivity(), DurationPickerView {

    /**
     * NONE skips lazy synchronization; the first access, in onCreate's setContentView, inflates
     * the binding.
     */
    private val binding: CardPickerBinding by lazy(LazyThreadSafetyMode.NONE) { CardPickerBinding.inflate(layoutInflater) }
    /**
     * Registered in a property initializer because AndroidX requires result launchers to be
     * registered before the activity is started.
     */
    private val productChooserLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ::onProductChooserResult)

    /**
     * Canceled or other results are ignored, so the presenter hears only about a chosen product.
     */
    private fun onProductChooserResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            presenter.onProductChosen()
        }
    }

    /**
     * Reads the presenter held by the base activity on each access; the cast fails if it holds any
     * other presenter type.
     */
    private val presenter: DurationPickerPresenter
        get() {
            return getPresenter() as DurationPickerPresenter
        }

    override fun initialisePresenter() : DurationPickerPresenter {
        val appServices = Indigo.getAppServices()
        return ReservationDurationPresenter(
            this,
            createModel(),
            appServices.reservationScreen,
            appServices.getGson()
        )
    }

    /**
     * Pairs this activity's tag with the presenter's class tag when the base activity sets up the
     * presenter.
     */
    override fun callSetupPresenter() {
        super.setupPresenter(this, TAG, DurationPickerPresenter.getTag())
    }

    private fun createModel(): DurationPresenter {
        val appServices = Indigo.getAppServices()
        return ReservationDurationModel (
            appServices.getReservationsApi(),
            appServices.reservationScreen,
            appServices.accountManager,
            appServices.getAnalytics()
        )
    }

    /**
     * setContentView must come before the listeners are wired, and presenter.onCreate comes last.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setupToolbar()
        setupTimePickerListener()
        setupButtonListeners()
        setupTooltipListener()
        presenter.onCreate()
    }

    private fun setupToolbar() {
        with(binding.toolbar) {
            setBackButtonVisibility(true)
            setOnBackButtonClickListener { presenter.onCancel() }
            setToolbarTitle(getString(R.string.reservation_date_hint_duration))
        }
    }

    /**
     * Each selection reports the picker's full range, not only the changed end.
     */
    private fun setupTimePickerListener() {
        binding.durationPicker.setPickerListener(object : DurationPicker.OnDateTimeSelectedListener {
            override fun onDateTimeSelected() {
                presenter.onDurationChanged(binding.durationPicker.fromTime, binding.durationPicker.toTime)
            }
        })
    }

    /**
     * The primary button starts in select mode; setDoneButtonToNext later replaces its text and
     * listener.
     */
    private fun setupButtonListeners() {
        setDoneButtonToSelect()
        binding.headerBinding.secondaryButton.setOnButtonClickListener { presenter.onCancel() }

        // The close button hides the late-pay tooltip and the footer shows it again.
        binding.closeButton.setOnClickListener { binding.durationLatepayTooltip.hide() }
    }

    private fun setupTooltipListener() = with(binding) {
        footerLayout.setOnClickListener { durationLatepayTooltip.show() }
    }

    override fun setResultOk() = setResult(Activity.RESULT_OK)

    override fun setResultCanceled() = setResult(Activity.RESULT_CANCELED)

    override fun closeView() = finish()

    override fun setupTimePicker(
        timeZoneId: String,
        timeInMillis: Long,
        hours: Int,
        minutes: Int
    ) {
        binding.durationPicker.setupTimePicker(timeZoneId, timeInMillis, hours, minutes)
    }

    override fun setProductName(productName: String?) {
        binding.headerBinding.labelText.text = productName
    }

    override fun setProductPrice(price: String) = with(binding.headerBinding) {
        subtitleText.text = price
        infoLayout.visibility = View.VISIBLE
    }

    override fun setMinimumDurationPickerValues(
        selectedFromTime: DateTime,
        selectedToTime: DateTime,
        minFromTime: DateTime,
        minToTime: DateTime
    ) {
        binding.durationPicker.setMinimumValues(selectedFromTime, selectedToTime, minFromTime, minToTime)
    }

    override fun setDoneButtonState(buttonState: ButtonState) {
        binding.headerBinding.primaryButton.setButtonState(buttonState)
    }

    override fun showErrorMessage(stringResourceID: Int) = with(binding) {
        headerBinding.titleText.visibility = View.VISIBLE
        headerBinding.titleText.setText(stringResourceID)
    }

    override fun showErrorMessage(errorMessage: String) = with(binding) {
        headerBinding.titleText.visibility = View.VISIBLE
        headerBinding.titleText.text = errorMessage
    }

    override fun showReservationSummary(
        reservationType: ReservationType,
        locationID: String?,
        parkingFrom: String?,
        parkingTo: String?
    ) {
        val intent = ProductChooserActivity.createIntentWithArgs(this, reservationType, parkingTo, locationID, parkingFrom)
        productChooserLauncher.launch(intent)
    }

    override fun showDurationWheel() {
        binding.headerBinding.actionLayout.visibility = View.INVISIBLE
    }

    override fun hideDurationWheel() {
        binding.durationLatepayInfoContainer.gone()
    }

    override fun showPickerLoading() {
        showErrorDialog(R.string.error) {
            finish()
        }
    }

    override fun hidePickerLoading() {
       binding.headerBinding.actionLayout.visibility = View.VISIBLE
    }

    /**
     * Reports the picker's current values as if the user had just changed them.
     */
    override fun getDurationPickerTimes() = with(binding) {
        presenter.onDurationChanged(durationPicker.fromTime, durationPicker.toTime)
    }

    /**
     * Pressing OK and cancelling the dialog both call onDurationAdjustmentConfirmed, so the
     * presenter continues either way.
     */
    override fun showDurationAdjustedToCloseTime(parkingUpToTime: String) {
        AlertDialog.Builder(this)
            .setTitle(R.string.duration_adjusted_title)
            .setMessage(getString(R.string.duration_adjusted_information, parkingUpToTime))
            .setPositiveButton(R.string.ok) { _, _ -> presenter.onDurationAdjustmentConfirmed() }
            .setOnCancelListener { presenter.onDurationAdjustmentConfirmed() }.show()
    }

    /**
     * As with the close-time dialog, cancelling counts the same as OK.
     */
    override fun showDurationIncreased() {
        AlertDialog.Builder(this).setTitle(R.string.duration_increased_title)
            .setMessage(R.string.duration_increased_confirmation_message)
            .setPositiveButton(R.string.ok) { _, _ -> presenter.onDurationAdjustmentConfirmed() }
            .setOnCancelListener { presenter.onDurationAdjustmentConfirmed() }.show()
    }

    override fun showNextScreen() {
        binding.headerBinding.titleText.visibility = View.GONE
    }

    /**
     * The listener reads the picker at click time, so it sends the range shown when the button is
     * pressed, not when the mode was switched.
     */
    override fun setDoneButtonToNext() = with(binding) {
        headerBinding.primaryButton.setText(R.string.next)
        headerBinding.primaryButton.setOnButtonClickListener { presenter.onNextClicked(durationPicker.fromTime, durationPicker.toTime) }
    }

    /**
     * Swaps the listener back, so clicks go to onSelectClicked instead of onNextClicked.
     */
    override fun setDoneButtonToSelect() = with(binding) {
        headerBinding.primaryButton.setText(R.string.select)
        headerBinding.primaryButton.setOnButtonClickListener { presenter.onSelectClicked(durationPicker.fromTime, durationPicker.toTime) }
    }

    override fun hideProductPrice() {
        binding.headerBinding.infoLayout.visibility = View.INVISIBLE
    }

    /**
     * TAG stays private here and reaches presenter setup through callSetupPresenter.
     */
    companion object IntentFactory {
        private val TAG = DurationPickerActivity::class.java.simpleName

        /**
         * Builds a plain explicit intent with no extras.
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, DurationPickerActivity::class.java)
        }
    }

}
