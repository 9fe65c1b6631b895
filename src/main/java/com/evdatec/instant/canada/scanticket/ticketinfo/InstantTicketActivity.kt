/*
 * Shows a scanned parking ticket's details and takes payment for it, either with a purchase slider
 * or a Google Pay button. The activity acts as a passive view: it forwards lifecycle events and
 * user actions to InstantTicketPresenter, and the presenter calls back into the ViewOperations
 * methods to set text, toggle visibility and open dialogs. The ticket number, location name and
 * location id arrive as intent extras written by getIntent. A Handler reposts a runnable every
 * DELAY_FETCH_DATA to refresh data. The shouldFetchData flag pauses those refreshes while a
 * payment is in flight and is set back to true when a payment is cancelled, fails or returns no
 * data.
 */
package com.evdatec.instant.canada.scanticket.ticketinfo

import org.threeten.bp.ZonedDateTime
import utils.DateUtils
import app.locale.LocaleProvider
import utils.NetworkUtils
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import com.google.android.material.snackbar.Snackbar
import com.evdatec.Indigo
import com.evdatec.R
import com.evdatec.core.extensions.combine
import com.evdatec.core.extensions.hide
import com.evdatec.core.extensions.show
import com.evdatec.designsystem.view.mypurchase.PromoCodeView
import com.evdatec.designsystem.view.mypurchase.PurchaseSlider
import com.evdatec.domain.model.account.PaymentMethod
import com.evdatec.instant.canada.parknow.creditcard.InstantAddCreditCardActivity
import com.evdatec.instant.canada.parknow.dialogs.InstantAddEmailDialog
import com.evdatec.instant.canada.scanticket.success.InstantScanTicketSuccessActivity
import com.evdatec.model.parcel.payment.TicketPassParcel
import com.evdatec.ui.base.BaseActivity
import app.databinding.InstantTicketBinding
import app.ui.payment.PaymentMethodDialog
import payment.gpay.GooglePayHelper
import com.google.android.gms.wallet.PaymentData
import java.math.BigDecimal

class InstantTicketActivity : BaseActivity(), InstantTicketContract.ViewOperations {

    /**
     * Inflated on first access, without synchronization, because only the UI thread touches it.
     * presenter.onCreate runs before setContentView, so a view call made there still gets an
     * inflated binding.
     */
    private val binding: InstantTicketBinding by lazy(LazyThreadSafetyMode.NONE) {
        InstantTicketBinding.inflate(layoutInflater)
    }

    /**
     * Each dialog reference is kept so the previous instance can be dismissed before a new one
     * replaces it.
     */
    private var addEmailDialog: InstantAddEmailDialog? = null
    private var choosePaymentDialog: PaymentMethodDialog? = null

    /**
     * Gates fetchData. It becomes false when a Google Pay click or a completed slide starts a
     * payment. It becomes true again on cancellation, missing Google Pay data, a failed-payment
     * animation or resetTicketInfoLoading.
     */
    private var shouldFetchData = true

    private var fetchDataHandler: Handler? = Handler()
    /**
     * Reposts itself through fetchDataWithInterval, so once started it loops every
     * DELAY_FETCH_DATA until onDestroy removes it.
     */
    private val fetchDataRunnable = Runnable {
        fetchDataWithInterval()
    }

    /**
     * Registered as a field initializer so registration happens before the activity starts. Only
     * RESULT_OK and RESULT_CANCELED are acted on; any other result code is ignored.
     */
    private val addCreditCardLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        when (result.resultCode) {
            RESULT_OK -> {
                presenter.onCreditCardAdded()
            }
            RESULT_CANCELED -> {
                // Adding a card was abandoned, so periodic refreshing resumes.
                resetTicketInfoLoading()
            }
        }
    }

    /**
     * Narrows the base presenter to this screen's contract; the instance itself comes from
     * initialisePresenter.
     */
    override fun getPresenter() = super.getPresenter() as InstantTicketContract.ViewPresenterActions

    override fun callSetupPresenter() {
        setupPresenter(this, TAG, InstantTicketContract.ViewPresenterActions.TAG)
    }

    /**
     * Builds the model from app-wide services. The GooglePayHelper is bound to this activity and
     * REQUEST_CODE_GPAY_DATA, so its result returns through onActivityResult with that code.
     */
    override fun initialisePresenter(): InstantTicketContract.ViewPresenterActions {
        val component = Indigo.getAppServices()
        val model = InstantTicketModel(
                component.reservationsApi(),
                component.getParkingService(),
                component.accountManager(),
                component.getPsp(),
                GooglePayHelper(this, REQUEST_CODE_GPAY_DATA)
                )
        return InstantTicketPresenter(this, model)
    }

    /**
     * Only a successful result carrying REQUEST_CODE_GPAY_DATA is processed. Any cancelled result,
     * whatever its request code, re-enables refreshing. super is always called afterwards.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (resultCode) {
            RESULT_OK -> when (requestCode) {
                REQUEST_CODE_GPAY_DATA -> checkGPayDataReceived(data)
            }
            RESULT_CANCELED -> resetTicketInfoLoading()
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * If the intent is null or PaymentData.getFromIntent yields nothing, the presenter is not
     * called and refreshing is re-enabled so the screen does not stay paused.
     */
    private fun checkGPayDataReceived(intent: Intent?) {
        var received = false
        intent?.let {
            PaymentData.getFromIntent(it)?.let { paymentData ->
                received = true
                presenter.onGPayDataReceived(paymentData)
            }
        }

        if (!received) {
            resetTicketInfoLoading()
        }
    }

    /**
     * Order matters. The presenter is created before the extras are handed to it in setupData, and
     * the slider listener is attached in setupViews before the first fetch. setupFetchRunnable
     * then fetches at once and schedules the next fetch.
     */
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        presenter.onCreate()
        setContentView(binding.root)
        setupData()
        setupToolbar()
        setupViews()
        setupListeners()
        setupFetchRunnable()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the self-reposting loop so no further fetches are posted once the activity is
        // destroyed.
        fetchDataHandler?.removeCallbacks(fetchDataRunnable)
    }

    override fun onResume() {
        super.onResume()
        // Adds a fetch on every resume on top of the periodic one, so a first start fetches once
        // from setupFetchRunnable and once here, provided the flag allows it.
        fetchData()
    }

    //region ViewOperations

    override fun closeView() {
        finish()
    }

    override fun collapseExpandableViews() {
        binding.pcvTicketPromoCode.collapse(true)
    }

    override fun disablePayment() {
        binding.psTicket.isEnabled = false
        binding.btnGPay.setButtonEnabled(false)
    }

    override fun dismissChoosePaymentDialog() {
        choosePaymentDialog?.dismiss()
    }

    override fun enablePayment() {
        binding.psTicket.isEnabled = true
        binding.btnGPay.setButtonEnabled(true)
    }

    override fun hideEmailItem() {
        binding.pivTicketEmailItem.hide()
    }

    override fun hideGPayButton() {
        binding.flGPayButton.visibility = android.view.View.GONE
    }

    override fun hideGPayButtonLoading() {
        binding.btnGPay.setStateLoading(false)
    }

    override fun hideKeyboard() {
        NetworkUtils.KeyboardUtils.hideKeyboard(this)
    }

    override fun hideLoading() {
        binding.flTicketProgress.hide()
    }

    override fun hidePromoCodeSelectorField() {
        binding.gPromoCode.hide()
    }

    /**
     * Swaps the slider for the Google Pay container; the visible result matches showGPayButton.
     */
    override fun hideSlider() {
        binding.flGPayButton.show()
        binding.psTicket.hide()
    }

    override fun openAddCreditCardPage() {
        addCreditCardLauncher.launch(
                InstantAddCreditCardActivity.getIntent(this)
                )
    }

    /**
     * The new dialog is prefilled with the given email, and its callback sends the entered address
     * to the presenter through onEmailAdded.
     */
    override fun openAddEmailDialog(email: String) {
        addEmailDialog?.dismiss()
        addEmailDialog = InstantAddEmailDialog(this, email) {
            onEmailAdded(it)
        }
        addEmailDialog?.show()
    }

    override fun openPaymentSuccessPage(ticketPassInfo: TicketPassParcel) {
        startActivity(
                InstantScanTicketSuccessActivity.getIntent(this, ticketPassInfo)
                )
    }

    /**
     * Only re-enables refreshing; the next fetch happens on the next timer tick or the next
     * onResume.
     */
    override fun resetTicketInfoLoading() {
        shouldFetchData = true
    }

    override fun setAmount(amount: String) {
        binding.tvTicketTotalPrice.text = amount
    }

    override fun setEmailAddress(email: String) {
        binding.pivTicketEmailItem.text = email
    }

    override fun setLocationName(locationName: String) {
        binding.tvTicketLocationName.text = locationName
    }

    /**
     * Zero or negative parts are skipped and the rest are concatenated with no separator added
     * here. For example, 0 days, 2 hours and 5 minutes yields the hours string followed by the
     * minutes string. All zeros leave the text empty.
     */
    override fun setParkingDuration(days: Long, hours: Long, minutes: Long) {
        val sb = StringBuilder()

        if (days > 0) {
            sb.append(getString(R.string.length_of_stay_days, days))
        }

        if (hours > 0) {
            sb.append(getString(R.string.length_of_stay_hours, hours))
        }

        if (minutes > 0) {
            sb.append(getString(R.string.length_of_stay_minutes, minutes))
        }

        binding.tvTicketParkingDuration.text = sb.toString()
    }

    override fun setParkingStartTime(startTime: ZonedDateTime) {
        // Uses a fixed day/month/year, 24-hour pattern, with the locale taken from LocaleProvider.
        binding.tvTicketStartTime.text = DateUtils.format(startTime, "dd/MM/yyyy HH:mm:ss", LocaleProvider.getLocale(baseContext))
    }

    override fun setPaymentMethod(paymentMethod: PaymentMethod) {
        binding.pivTicketCardItem.text = paymentMethod.paymentNameShort
    }

    override fun setPromoCodeSelectorStateError(errorMessage: String) {
        binding.pcvTicketPromoCode.showError(errorMessage)
    }

    override fun setPromoCodeSelectorStateError(messageId: Int) {
        binding.pcvTicketPromoCode.showError(getString(messageId))
    }

    override fun setPromoCodeSelectorStateGenericError() {
        binding.pcvTicketPromoCode.showError(getString(R.string.generic_error))
    }

    override fun setPromoCodeSelectorStateLoading() {
        binding.pcvTicketPromoCode.showLoading()
    }

    override fun setPromoCodeSelectorStateReset(reset: Boolean) {
        binding.pcvTicketPromoCode.reset(reset)
    }

    override fun setPromoCodeSelectorStateSuccess(promoCode: String) {
        binding.pcvTicketPromoCode.showSuccess(promoCode)
    }

    override fun setTicketNumber(ticketNumber: String) {
        binding.tvTicketNumber.text = ticketNumber
    }

    override fun showAmount() {
        binding.tvTicketTotalPrice.show()
        binding.tvTicketTotalPriceLabel.show()
    }

    override fun showCardItem() {
        binding.pivTicketCardItem.show()
    }

    /**
     * paymentMethod may be null when nothing is selected yet. The first lambda is the add-card
     * action, which closes this dialog before launching the card page. The second lambda forwards
     * the chosen method.
     */
    override fun showChoosePaymentDialog(paymentMethods: List<PaymentMethod>, paymentMethod: PaymentMethod?) {
        choosePaymentDialog?.dismiss()
        choosePaymentDialog = PaymentMethodDialog(this, paymentMethods, paymentMethod, {
            dismissChoosePaymentDialog()
            openAddCreditCardPage()
        }, {
            presenter.onPaymentSelected(it)
        })
        choosePaymentDialog?.show()
    }

    override fun showEmailItem() {
        binding.pivTicketEmailItem.show()
    }

    override fun showError(message: String) {
        Snackbar.make(binding.rootContainer, message, Snackbar.LENGTH_LONG).show()
    }

    override fun showGenericError() {
        Snackbar.make(binding.rootContainer, R.string.generic_error, Snackbar.LENGTH_LONG).show()
    }

    override fun showGPayButton() {
        binding.psTicket.hide()
        binding.flGPayButton.show()
    }

    override fun showGPayButtonLoading() {
        binding.btnGPay.setStateLoading(true)
    }

    override fun showLoading() {
        binding.flTicketProgress.show()
    }

    override fun showPaymentFailedSliderAnimation() {
        // A completed slide turned refreshing off; a failed payment turns it back on.
        shouldFetchData = true
        binding.psTicket.showFailureAnimation()
    }

    override fun showPaymentSuccessfulSliderAnimation() {
        binding.psTicket.showSuccessAnimation()
    }

    override fun showPromoCodeSelectorField() {
        binding.gPromoCode.show()
    }

    override fun showSlider() {
        binding.flGPayButton.hide()
        binding.psTicket.show()
    }

    override fun showTicketErrorMessage(message: String) {
        showTicketErrorDialog(message)
    }

    override fun showTicketGenericErrorMessage() {
        val message = getString(R.string.generic_error)
        showTicketErrorDialog(message)
    }

    override fun showTicketInfo() {
        binding.clTicketInfoContainer.show()
    }

    override fun updateSliderText(amount: BigDecimal) {
        // compareTo is used instead of equals because BigDecimal.equals also compares scale, so
        // 0.00 would not equal ZERO. With compareTo, an amount of 0.00 selects slide_for_free.
        val isZero = amount.compareTo(BigDecimal.ZERO) == 0
        val stringResource = if (isZero) R.string.slide_for_free else R.string.slide_to_pay
        binding.psTicket.setEnabledText(stringResource)
    }

    //endregion

    //region Private

    private fun disableSelectorFields() {
        binding.pivTicketCardItem.isEnabled = false
        binding.pivTicketEmailItem.isEnabled = false
    }

    private fun enableSelectorFields() {
        binding.pivTicketCardItem.isEnabled = true
        binding.pivTicketEmailItem.isEnabled = true
    }

    private fun fetchData() {
        if (shouldFetchData) {
            presenter.onFetchData()
        }
    }

    // Fetches now and schedules the next fetch after DELAY_FETCH_DATA
    private fun fetchDataWithInterval() {
        fetchData()
        fetchDataHandler?.postDelayed(fetchDataRunnable, DELAY_FETCH_DATA)
    }

    private fun onEmailAdded(email: String) {
        presenter.onEmailAdded(email)
    }

    /**
     * The three extras are passed to combine. When combine produces null, the elvis branch
     * finishes the activity. Otherwise the presenter receives the number, then the name, then the
     * id.
     */
    private fun setupData() {
        intent.run {
            val ticketNumber = getTicketNumber(this)
            val locationName = getLocationName(this)
            val locationId = getLocationId(this)

            combine(
                    ticketNumber,
                    locationName,
                    locationId
                    ) { number, name, id ->
                presenter.onTicketNumberReceived(number)
                presenter.onLocationNameReceived(name)
                presenter.onLocationIdReceived(id)
            } ?: finish()

        }
    }

    private fun setupFetchRunnable() {
        // Calls run directly instead of posting it, so the first fetch happens synchronously
        // inside onCreate and that call schedules the next one.
        fetchDataRunnable.run()
    }

    private fun setupListeners() {
        binding.run {
            pivTicketEmailItem.setOnClickListener {
                presenter.onEmailItemClicked()
            }

            pivTicketCardItem.setOnClickListener {
                presenter.onCardItemClicked()
            }

            pcvTicketPromoCode.setButtonClickListener(
                    object : PromoCodeView.PromoCodeListener {
                        override fun onApplyButtonClicked(promoCode: String) {
                            presenter.onPromoCodeSelectorSubmitted(promoCode)
                        }

                        override fun onExpanded() {
                        }

                        override fun onResetButtonClicked() {
                        }
                    }
                    )

            // Refreshing is turned off before the presenter starts Google Pay, so a periodic fetch
            // cannot run while the payment sheet is open. onActivityResult turns it back on if the
            // payment is cancelled or returns no data.
            btnGPay.setOnViewClicked {
                shouldFetchData = false
                presenter.onGPayButtonClicked()
            }
        }
    }

    /**
     * While the user drags, the scroll view svTicket is told not to intercept touches so it cannot
     * steal the horizontal slide. The card and email items are disabled for the whole slide so
     * they cannot change mid-payment. Only a cancelled slide re-enables them.
     */
    private fun setupSlider() {
        binding.run {
            psTicket.setListener(object : PurchaseSlider.SlideListener {
                              override fun onSlideStart() {
                                  disableSelectorFields()
                                  svTicket.requestDisallowInterceptTouchEvent(true)
                              }

                              override fun onSlideCancelled() {
                                  enableSelectorFields()
                                  svTicket.requestDisallowInterceptTouchEvent(false)
                              }

                              override fun onSlideFinished() {
                                  disableSelectorFields()
                                  svTicket.requestDisallowInterceptTouchEvent(false)

                                  // The presenter is notified first, then periodic refreshing is
                                  // stopped for the payment in progress.
                                  presenter.onPaymentSlideFinished()
                                  shouldFetchData = false
                              }

                              override fun onSlideSuccessfulAnimationFinished() {
                                  presenter.onPaymentSlideSuccessfulAnimationFinished()
                              }
                          }
            )
        }
    }

    private fun setupToolbar() {
        binding.run {
            toolbar.run {
                setBackButtonVisibility(true)
                setOnBackButtonClickListener {
                    presenter.onBackButtonClicked()
                }
                setToolbarTitle(getString(R.string.instant_parking))
            }
        }
    }

    private fun setupViews() {
        hidePromoCodeSelectorField()
        setupSlider()
    }

    /**
     * The dialog cannot be dismissed by back or an outside tap, so its single button, labelled
     * with R.string.cancel, is the only exit, and it hands control to presenter.onBackPressed.
     */
    private fun showTicketErrorDialog(message: String) {
        AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(
                        R.string.cancel,
                        { di, _ ->
                            di.dismiss()
                            presenter.onBackPressed()
                        }
                 )
                .setCancelable(false)
                .create()
                .show()
    }

    //endregion

    //region Companion

    companion object {
        private val TAG = InstantTicketActivity::class.java.simpleName

        /**
         * Links the Google Pay request made through GooglePayHelper to its result in
         * onActivityResult.
         */
        private const val REQUEST_CODE_GPAY_DATA = 400

        /**
         * 60,000 milliseconds, so the screen refreshes once per minute while shouldFetchData is
         * true.
         */
        private const val DELAY_FETCH_DATA = 60_000L

        private const val EXTRA_TICKET_NUMBER = "args.extra_ticket_number"

        private const val EXTRA_LOCATION_NAME = "args.extra_location_name"

        private const val EXTRA_LOCATION_ID = "args.extra_location_id"

        private fun getLocationId(intent: Intent): String? {
            return intent.getStringExtra(EXTRA_LOCATION_ID)
        }

        private fun getLocationName(intent: Intent): String? {
            return intent.getStringExtra(EXTRA_LOCATION_NAME)
        }

        private fun getTicketNumber(intent: Intent): String? {
            return intent.getStringExtra(EXTRA_TICKET_NUMBER)
        }

        /**
         * locationName and locationId may be null; a null extra reads back as null through
         * getStringExtra, which setupData passes to combine.
         */
        fun getIntent(context: Context, ticketNumber: String, locationName: String?, locationId: String?): Intent =
            Intent(context, InstantTicketActivity::class.java).apply {
                putExtra(EXTRA_TICKET_NUMBER, ticketNumber)
                putExtra(EXTRA_LOCATION_NAME, locationName)
                putExtra(EXTRA_LOCATION_ID, locationId)
            }
    }

    //endregion
}
