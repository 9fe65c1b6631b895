/*
 * Runs the screen for extending a parking reservation. It reads a reservation id from its launch
 * intent, then passes that id, each end time picked in the picker and each confirm tap to the
 * presenter. The presenter is built in initialisePresenter with an ExtendParkingInteractor and
 * calls back the ExtendView methods here, which only set texts, visibilities, the picker's lower
 * bound and the confirm button's state. The button is loading and disabled in showExtendForm,
 * enabled in hideLoading, and disabled again in showDiscount, showConfirmation and showCancelled.
 * Closing the toolbar, or confirming the dialog from showConfirmation, finishes the activity.
 */
package com.evdatec.ui.activities.page.extend

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import androidx.annotation.StringRes
import com.evdatec.Indigo
import com.evdatec.R
import com.evdatec.designsystem.view.button.ButtonState
import com.evdatec.designsystem.view.durationpicker.DurationSinglePicker
import com.evdatec.ui.base.BaseActivity
import com.evdatec.ui.dialog.SingleButtonDialog
import app.databinding.ExtendParkingBinding
import time.DateTime
import utils.DateUtils
import app.locale.LocaleProvider
import kotlin.LazyThreadSafetyMode

class ExtendParkingActivity : BaseActivity(), ExtendView, SingleButtonDialog.ConfirmListener {

    /**
     * NONE skips synchronisation, so this must only be read from the main thread. The first read
     * is setContentView in onCreate, which inflates the layout.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        ExtendParkingBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setupToolbar()
        loadReservation()
        setupPicker()

        // Forwards each tap to the presenter's onConfirmExtend. The cast relies on
        // initialisePresenter, whose declared return type is ExtendParkingPresenter.
        binding.confirmButton.setOnButtonClickListener { (presenter as ExtendParkingPresenter).onConfirmExtend() }
    }

    private fun loadReservation() {
        // Loads only when the extra is present; without it the presenter gets no id from here. The
        // key matches the one createIntent writes.
        if (intent.hasExtra("parking_reservation")) {
            (presenter as ExtendParkingPresenter).loadReservation(intent.getStringExtra("parking_reservation"))
        }
    }

    private fun setupPicker() {
        // Every date-time picked is passed straight to changeEndDate. The earliest selectable
        // value is set by showPaymentMethod.
        binding.durationPicker.setPickerListener(object : DurationSinglePicker.PickerListener {
            override fun onDateTimeSelected(dateTime: DateTime) {
                (presenter as ExtendParkingPresenter).changeEndDate(dateTime)
            }
        })
    }

    private fun setupToolbar() {
        binding.toolbar.apply {
            setCloseButtonVisibility(true)
            setOnCloseButtonClickListener(this@ExtendParkingActivity::onCloseClicked)
            setToolbarTitle(getString(R.string.activity_extend_title))
        }
    }

    override fun onConfirm() {
        finish()
    }

    /**
     * Puts the screen in its final state: the button is disabled without a spinner,
     * showExtendSuccess hides the price rows, and the terms give way to the cancelled message.
     */
    override fun showCancelled() {
        binding.confirmButton.setButtonState(ButtonState.ButtonStateBuilder().setLoading(false).setEnabled(false).build())
        showExtendSuccess()
        binding.termsView.visibility = View.INVISIBLE
        binding.messageView.text = getString(R.string.activity_extend_cancelled)
        binding.messageView.visibility = View.VISIBLE
    }

    override fun showDuration(parkingLocation: String) = with(binding) {
        locationView.text = parkingLocation
    }

    /**
     * Formats the argument into the parking-date resource and shows the view; showExtendSuccess
     * later hides it with INVISIBLE, which keeps its layout space.
     */
    override fun showParkingDate(price: String) {
        binding.parkingDateView.run {
            text = getString(R.string.activity_parking_date, price)
            visibility = View.VISIBLE
        }
    }

    override fun showNote(price: String) {
        binding.noteView.run {
            text = getString(R.string.activity_extend_amount, price)
            visibility = View.VISIBLE
        }
    }

    /**
     * Only disables the button and clears its spinner; showConfirmation calls it before opening
     * the dialog.
     */
    override fun showDiscount() {
        binding.confirmButton.setButtonState(ButtonState.ButtonStateBuilder().setLoading(false).setEnabled(false).build())
    }

    /**
     * Joins two resource-formatted lines with a newline, start first. For example, a start of
     * 10:00 and an end of 12:00 become two lines in one text view.
     */
    override fun showPriceRange(startDateTime: String, endDateTime: String) {
        binding.dateRangeView.text = getString(R.string.activity_reservation_start_date, startDateTime) + "\n" +
            getString(R.string.activity_reservation_end_date, endDateTime)
    }

    override fun showErrorMessage(errorMessage: String) {
        showErrorDialog(errorMessage)
    }

    /**
     * Overload taking a string resource id instead of a ready message; both overloads end in
     * showErrorDialog.
     */
    override fun showErrorMessage(@StringRes code: Int) {
        showErrorDialog(code)
    }

    /**
     * Loading state: the button shows progress and is disabled, and the picker is disabled, so no
     * new end time can be chosen meanwhile. hideLoading reverses all three.
     */
    override fun showExtendForm() {
        binding.confirmButton.setButtonState(ButtonState.ButtonStateBuilder().setLoading(true).setEnabled(false).build())
        binding.durationPicker.disable()
    }

    override fun showEndTime(price: String) {
        with(binding) {
            amountView.text = price
            amountView.visibility = View.VISIBLE
            priceContainer.visibility = View.VISIBLE
        }
    }

    /**
     * INVISIBLE keeps the space of the date and note views, while GONE collapses the price
     * container and the amount.
     */
    override fun showExtendSuccess() {
        with(binding) {
            parkingDateView.visibility = View.INVISIBLE
            noteView.visibility = View.INVISIBLE
            priceContainer.visibility = View.GONE
            amountView.visibility = View.GONE
        }
    }

    /**
     * Also hides messageView, so a message shown by showCancelled disappears if loading ends
     * afterwards.
     */
    override fun hideLoading() {
        binding.confirmButton.setButtonState(ButtonState.ButtonStateBuilder().setLoading(false).setEnabled(true).build())
        binding.messageView.visibility = View.GONE
        binding.durationPicker.enable()
    }

    /**
     * Formats cardLast4 through the parking-location resource and writes the result into
     * paymentCardView.
     */
    override fun showLocation(cardLast4: String) = with(binding) {
        paymentCardView.text = getString(R.string.activity_parking_location, cardLast4)
    }

    override fun showVehicle(parkingLicense: String) = with(binding) {
        licenseView.text = parkingLicense
    }

    override fun showTerms() = with(binding) {
        termsView.visibility = View.VISIBLE
    }

    /**
     * Only sets the picker's earliest selectable date-time, interpreted in timeZoneId.
     */
    override fun showPaymentMethod(extendedMinDateTime: DateTime, timeZoneId: String) {
        binding.durationPicker.setMinDateTime(extendedMinDateTime, timeZoneId)
    }

    /**
     * Disables the button, then shows a dialog that a tap outside cannot dismiss. The dialog's
     * confirm comes back to onConfirm, which finishes the activity.
     */
    override fun showConfirmation() {
        showDiscount()

        val dlg = SingleButtonDialog(this)
        dlg.setListener(this)
        dlg.setCanceledOnTouchOutside(false)
        dlg.show()
    }

    /**
     * The same reservationsApi and accountManager go both to the payment transaction factory and
     * to the interactor. Handler() binds to the looper of the calling thread, so the interactor's
     * delayed rate requests run on that thread.
     */
    override fun initialisePresenter(): ExtendParkingPresenter {
        val services = Indigo.getAppServices()
        val transaction = services.paymentTransactionFactory().create(services.reservationsApi, services.accountManager)
        val storage = services.realmStorage()
        val api = services.reservationsApi
        val manager = services.accountManager
        val pattern = DateUtils.timeFormatPattern(baseContext)
        val locale = LocaleProvider.currentLocale(baseContext)
        val handler = Handler()
        val analytics = services.analytics
        return ExtendReservationPresenter(this, ExtendParkingInteractor(storage, api, transaction, manager, pattern, locale, handler, analytics))
    }

    /**
     * Registers the presenter under this activity's TAG together with the presenter's own tag.
     */
    override fun callSetupPresenter() {
        setupPresenter(this, TAG, ExtendParkingPresenter.tag)
    }

    private fun onCloseClicked(view: View?) {
        finish()
    }

    /**
     * factory returns the companion itself. createIntent stores the reservation id under the key
     * that loadReservation reads.
     */
    companion object IntentFactory {
        val factory get() = this


        private val TAG: String = ExtendParkingActivity::class.java.simpleName

        fun createIntent(context: Context, reservationId: String): Intent {
            return Intent(context, ExtendParkingActivity::class.java).apply { putExtra("parking_reservation", reservationId) }
        }
    }
}
