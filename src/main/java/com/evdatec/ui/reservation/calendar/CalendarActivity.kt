/*
 * Shows a scrollable calendar for picking one date or a date range. Every pick and button press
 * goes to a CalendarPresenter2, and the presenter's answers are applied to the adapter, toolbar,
 * date labels, dialogs and activity result. Launch options arrive as Intent extras written by the
 * companion factory: the selection type, two subscription flags and an optional ParkingTime.
 * onCreate inflates the layout and tells the presenter the flow before the adapter is built, and
 * only then hands over any stored ParkingTime. The caller gets back a ParkingTime extra, which
 * getParkingTimeFromIntent reads.
 */
package com.evdatec.ui.reservation.calendar

import time.DateTime
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import app.databinding.ActivityCalendarBinding
import com.evdatec.Indigo
import com.evdatec.R
import com.evdatec.adapter.CalendarAdapter
import com.evdatec.core.extensions.hide
import com.evdatec.core.extensions.show
import com.evdatec.designsystem.view.button.ButtonState
import com.evdatec.domain.model.reservation.ParkingTime
import com.evdatec.domain.model.reservation.ReservationType
import com.evdatec.ui.base.BaseActivity
import com.evdatec.ui.dialog.TwoButtonDialog
import com.evdatec.ui.reservation.productchooser.ProductChooserActivity
import androidx.activity.result.contract.ActivityResultContracts
import utils.DateUtils
import app.locale.LocaleProvider
import kotlin.LazyThreadSafetyMode
import org.threeten.bp.ZonedDateTime

class CalendarActivity : BaseActivity(), ReservationDateTimeView, CalendarAdapter.CalendarListener {
    /**
     * Inflated on first access, which is setContentView in onCreate; NONE skips locking, so the
     * binding must only be touched from the main thread.
     */
    private val binding: ActivityCalendarBinding by lazy(LazyThreadSafetyMode.NONE) { ActivityCalendarBinding.inflate(layoutInflater) }

    private val viewTag = CalendarActivity::class.java.simpleName
    /**
     * Stays null when the Intent carries no usable selection type, so every adapter call below is
     * a ?. call that then does nothing.
     */
    private var calendarAdapter: CalendarAdapter? = null
    /**
     * Registered as a field initializer because registerForActivityResult must run before the
     * activity is started. Only RESULT_OK reaches the presenter; any other result from the chooser
     * is ignored.
     */
    private val productChooserLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == RESULT_OK) {
            presenter().onProductChosen()
        }
    }

    private var confirmDialog: TwoButtonDialog? = null

    // retrieve the maximum selectable days based on the current flow
    private val maxDays: Int
        get() = if (isSubscriptionFlow || isSubscriptionUpdateFlow) {
            // Re-evaluated on each access. In either subscription flow the limit comes from the
            // API client's calendar settings, otherwise it is fixed at 13. It is read once, when
            // the adapter is built.
            val tenantInfo = Indigo.appServices.managerProvider.apiClient().calendarSettings()
            tenantInfo.maxBookingDays()
        } else {
            13
        }

    /**
     * Both flags default to false when the extra is missing, as with an Intent from createIntent.
     */
    private val isSubscriptionFlow: Boolean
        get() = intent.getBooleanExtra(IS_SUBSCRIPTION_FLOW_RAW_VALUE, false)

    private val isSubscriptionUpdateFlow: Boolean
        get() = intent.getBooleanExtra(IS_SUBSCRIPTION_UPDATE_FLOW_RAW_VALUE, false)

    /**
     * Read from the Intent on every access. API 33 and later use the typed getSerializableExtra,
     * older versions a soft cast, so a missing or wrong-typed extra gives null either way.
     */
    private val selectionType: CalendarAdapter.SelectionType?
        get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra(SELECTION_TYPE_RAW_VALUE, CalendarAdapter.SelectionType::class.java)
        } else {
            intent.getSerializableExtra(SELECTION_TYPE_RAW_VALUE) as? CalendarAdapter.SelectionType
        }

    /**
     * Builds the model and presenter from the shared app services and returns the presenter typed
     * as CalendarPresenter2, the type presenter() casts to.
     */
    override fun initialisePresenter(): CalendarPresenter2 {
        val manager = Indigo.appServices
        val calendarModel: CalendarModel = CalendarModel(manager.reservationsApi(), manager.reservationManager(), manager.accountManager(), manager.analytics())
        return CalendarPresenter3(this, calendarModel, manager.reservationManager(), manager.configManager())
    }

    override fun callSetupPresenter() {
        setupPresenter(
            this,
            viewTag,
            CalendarPresenter2.TAG
        )
    }

    override fun onBackPressed() {
        super.onBackPressed()
        presenter().onBackRequested()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // Runs before setupAdapter so the presenter knows the flow before onSelectionTypeLoaded.
        // applyParkingTimeExtra runs last so any view calls it triggers find the adapter already
        // set; run earlier, those adapter calls would do nothing.
        presenter().onViewCreated(isSubscriptionFlow = isSubscriptionFlow, isSubscriptionUpdateFlow = isSubscriptionUpdateFlow)
        setupToolbar()
        setupAdapter()
        setupSelectButton()
        applyParkingTimeExtra()
    }

    override fun closeView() {
        finish()
    }

    override fun showTitle(titleRes: Int) {
        showErrorDialog(titleRes)
    }

    override fun showError(message: String) {
        showErrorDialog(message)
    }

    /**
     * Adapter callbacks wrap ZonedDateTime in the app's DateTime before the presenter sees them;
     * setDateRange and setEndTime convert back with toZonedDateTime.
     */
    override fun onRangeSelected(startDate: ZonedDateTime, endDate: ZonedDateTime) {
        presenter().onDateRangeChanged(DateTime(startDate), DateTime(endDate))
    }

    override fun onSingleDateSelected(date: ZonedDateTime) {
        presenter().onDateChanged(DateTime(date))
    }

    override fun setDateRange(startDate: DateTime, endDate: DateTime) {
        calendarAdapter?.setRange(startDate.toZonedDateTime(), endDate.toZonedDateTime())
    }

    override fun showDatePicker() {
        binding.endDateLayout.hide()
    }

    override fun showTimePicker() {
        calendarAdapter?.clearSelection()
    }

    override fun setStartDate(endDate: DateTime) {
        binding.endDateLayout.show()
        binding.endDateText.text = formatDate(endDate)
    }

    override fun setEndTime(date: DateTime) {
        calendarAdapter?.setStartDate(date.toZonedDateTime())
    }

    override fun setStartTime(startDate: DateTime) {
        binding.startDateLayout.show()
        binding.startDateText.text = formatDate(startDate)
    }

    override fun setReservationType(reservationType: ReservationType) {
        productChooserLauncher.launch(ProductChooserActivity.createIntent(this, reservationType))
    }

    override fun showLoading() {
        binding.startDateLayout.hide()
        binding.endDateLayout.hide()
    }

    override fun hideLoading() {
        confirmDialog?.dismiss()
    }

    override fun showNextScreen() {
        // Dismisses any earlier confirm dialog first, so replacing the reference never leaves an
        // older one on screen. The first button confirms and the second cancels, both through the
        // presenter.
        hideLoading()
        confirmDialog = TwoButtonDialog(this)
        confirmDialog?.apply {
            setFirstAction { presenter().onConfirmSelection() }
            setSecondAction { presenter().onCancelSelection() }
            setCanceledOnTouchOutside(true)
            show()
        }
    }

    override fun setResultCanceled() {
        setResult(Activity.RESULT_CANCELED)
    }

    override fun setTimeRange(start: DateTime?, end: DateTime?) {
        // Only stores the result, so the caller receives this ParkingTime once the activity
        // finishes; either bound may be null.
        val resultIntent = Intent()
        resultIntent.putExtra(PARKING_TIME_RAW_VALUE, ParkingTime(start, end))
        setResult(Activity.RESULT_OK, resultIntent)
    }

    override fun setResultOk() {
        setResult(Activity.RESULT_OK)
    }

    override fun showEndTime() {
        // The OK button and cancelling the dialog by back or outside touch both finish the
        // activity, so every way out of the dialog closes the calendar.
        AlertDialog.Builder(this).setTitle(R.string.generalInfoTitle)
            .setMessage(R.string.calendarForceCloseMessage)
            .setPositiveButton(R.string.generalOK) { dialog, _ -> onExitConfirmed(dialog) }
            .setOnCancelListener { onExitCancelled(it) }.create().show()
    }

    override fun setDoneButtonState(buttonState: ButtonState) {
        binding.selectButton.setButtonState(buttonState)
    }

    override fun setNextEnabled(enabled: Boolean) {
        // The flag toggles the toolbar's clear button, which setupToolbar has already hidden in
        // the subscription flow.
        binding.toolbar.apply {
            if (enabled) {
                enableClearButton()
            } else {
                disableClearButton()
            }
        }
    }

    override fun onMonthScrolled(position: Int) {
        binding.calendarRecyclerView.scrollToPosition(position)
    }

    private fun setupToolbar() {
        updateToolbarTitle()
        binding.toolbar.apply {
            setBackButtonVisibility(true)
            setOnBackButtonClickListener { onBackClicked(it) }
            // Hidden only in the subscription flow; the subscription update flow keeps the clear
            // button.
            setClearButtonVisibility(isSubscriptionFlow.not())
            setOnClearButtonClickListener { onClearClicked(it) }
        }
    }

    /**
     * Casts the inherited presenter field to the type initialisePresenter returns; any other type
     * would throw ClassCastException.
     */
    private fun presenter() = presenter as CalendarPresenter2

    private fun updateToolbarTitle() {
        // A null selection type matches neither branch and leaves the toolbar title unchanged.
        when (selectionType) {
            CalendarAdapter.SelectionType.SINGLE -> {
                binding.toolbar.setToolbarTitle(getString(R.string.chooseTime))
            }
            CalendarAdapter.SelectionType.INTERVAL -> {
                binding.toolbar.setToolbarTitle(getString(R.string.bookingCalendarMonthTitle))
            }
            else -> {
                // no-op
            }
        }
    }

    private fun onClearClicked(view: View) {
        presenter().onClearRequested()
    }

    private fun onBackClicked(view: View) {
        presenter().onBackRequested()
    }

    private fun setupAdapter() {
        // Copied to a local because the property re-reads the Intent on each access, so it cannot
        // be smart-cast after the null check.
        val selectionType = selectionType
        if (selectionType != null) {
            calendarAdapter = CalendarAdapter(
                selectionType,
                maxDays,
                this
            )
            binding.calendarRecyclerView.setAdapter(calendarAdapter)
            // The presenter hears the selection type only after the adapter is attached; with no
            // selection type it never hears it.
            presenter().onSelectionTypeLoaded(selectionType)
        }
    }

    private fun setupSelectButton() {
        binding.selectButton.setOnButtonClickListener {
            presenter().onSelectButtonClick()
        }
    }

    private fun applyParkingTimeExtra() {
        // createIntentWithOptions writes this extra only for a non-null ParkingTime. An extra of
        // another type gives null and is skipped.
        if (intent.hasExtra(PARKING_TIME_RAW_VALUE)) {
            val parkingTime = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getSerializableExtra(PARKING_TIME_RAW_VALUE, ParkingTime::class.java)
            } else {
                intent.getSerializableExtra(PARKING_TIME_RAW_VALUE) as? ParkingTime
            }
            parkingTime?.let {
                presenter().onParkingTimeLoaded(it)
            }
        }
    }

    private fun formatDate(date: DateTime): String {
        // The pattern gives the day without padding, the full month name in the current locale and
        // a four-digit year.
        val formatter = DateUtils.format(date, "d MMMM yyyy", LocaleProvider.currentLocale(baseContext))
        return formatter
    }

    private fun onExitConfirmed(dialog: DialogInterface?) {
        // A null dialog skips the dismiss; finish runs either way.
        dialog?.dismiss()
        finish()
    }

    private fun onExitCancelled(dialog: DialogInterface) {
        finish()
    }

    companion object CalendarIntentFactory {
        private const val SELECTION_TYPE_RAW_VALUE = "CALENDAR_SELECTION_TYPE_KEY"
        private const val PARKING_TIME_RAW_VALUE = "CALENDAR_PARKING_TIME_KEY"
        private const val IS_SUBSCRIPTION_FLOW_RAW_VALUE = "CALENDAR_IS_SUBSCRIPTION_FLOW_KEY"
        private const val IS_SUBSCRIPTION_UPDATE_FLOW_RAW_VALUE = "CALENDAR_IS_SUBSCRIPTION_UPDATE_FLOW_KEY"

        /**
         * Writes only the selection type, so both subscription flags read as false and no
         * ParkingTime is applied.
         */
        fun createIntent(context: Context, calendarSelectionType: CalendarAdapter.SelectionType): Intent {
            return Intent(context, CalendarActivity::class.java).apply {
                putExtra(SELECTION_TYPE_RAW_VALUE, calendarSelectionType)
            }
        }

        /**
         * Both flags default to false. parkingTime is written only when non-null, which is what
         * the hasExtra check in applyParkingTimeExtra tests.
         */
        fun createIntentWithOptions(
            context: Context,
            calendarSelectionType: CalendarAdapter.SelectionType,
            parkingTime: ParkingTime?,
            isSubscriptionFlow: Boolean = false,
            isSubscriptionUpdateFlow: Boolean = false
        ): Intent {
            return Intent(context, CalendarActivity::class.java).apply {
                putExtra(SELECTION_TYPE_RAW_VALUE, calendarSelectionType)
                putExtra(IS_SUBSCRIPTION_FLOW_RAW_VALUE, isSubscriptionFlow)
                putExtra(IS_SUBSCRIPTION_UPDATE_FLOW_RAW_VALUE, isSubscriptionUpdateFlow)
                if (parkingTime != null) {
                    putExtra(PARKING_TIME_RAW_VALUE, parkingTime)
                }
            }
        }

        // The event chooser's names for createIntent and getParkingTimeFromIntent.
        fun newIntent(context: Context, calendarSelectionType: CalendarAdapter.SelectionType) = createIntent(context, calendarSelectionType)

        fun parkingTimeFrom(intent: Intent?) = getParkingTimeFromIntent(intent)

        fun getParkingTimeFromIntent(intent: Intent?): ParkingTime? {
            // Returns null for a null Intent or one with no extras; otherwise reads the
            // ParkingTime stored under the same key that setTimeRange uses.
            return if (intent != null) {
                val data = intent.extras
                if (data != null) {
                    getParkingTimeFromBundle(data)
                } else {
                    null
                }
            } else {
                null
            }
        }

        private fun getParkingTimeFromBundle(bundle: Bundle): ParkingTime {
            return bundle.getSerializable(PARKING_TIME_RAW_VALUE) as ParkingTime
        }
    }
}
