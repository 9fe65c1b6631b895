/*
 * Shows one parking ticket and lets the user pay for it, either by sliding a purchase slider with
 * a chosen payment method or through Google Pay, optionally after applying a promo code. The
 * activity only displays and forwards: it builds the model and presenter, sends every click, slide
 * stage and activity result to the presenter, and the presenter calls back the TicketView setters
 * to fill fields and toggle visibility. A Handler re-posts refreshRunnable every 60 seconds, but
 * each run asks the presenter for fresh data only while isFetchEnabled is true. onCreate needs the
 * ticket number extra that createIntent puts in; without it the activity finishes.
 */
package com.evdatec.ui.ticket

import time.DateTime
import android.Manifest
import android.app.Activity
import androidx.core.app.ActivityCompat
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import databinding.ActivityTicketBinding
import app.ui.payment.PaymentMethodDialog
import com.google.android.material.snackbar.Snackbar
import com.evdatec.Indigo
import com.evdatec.R
import com.evdatec.core.extensions.hide
import com.evdatec.core.extensions.makeInvisible
import com.evdatec.core.extensions.show
import com.evdatec.designsystem.view.button.ButtonState
import com.evdatec.designsystem.view.mypurchase.PromoCodeView
import com.evdatec.designsystem.view.mypurchase.PurchaseInfoView
import com.evdatec.designsystem.view.mypurchase.PurchaseSlider
import com.evdatec.domain.model.account.PaymentMethod
import com.evdatec.model.parcel.payment.TicketPassParcel
import com.evdatec.ui.accountpage.accountaddcreditcard.AccountAddCreditCardActivity
import com.evdatec.ui.base.BaseActivity
import com.evdatec.ui.confirmation.ThankYouActivity
import com.evdatec.ui.login.LoginActivity
import com.evdatec.ui.map.MapActivity
import com.evdatec.ui.map.MapMode
import com.evdatec.ui.map.search.LocationSearchService
import com.evdatec.ui.mypurchase.promocode.PromoCodeActivity
import utils.DateUtils
import utils.NetworkUtils.KeyboardUtils
import app.locale.LocaleProvider
import payment.gpay.GooglePayHelper
import com.google.android.gms.wallet.PaymentData
import java.math.BigDecimal

class TicketActivity : BaseActivity(), TicketView {

    /**
     * Lazy without synchronisation, so it must only be touched from the UI thread, where all the
     * callbacks below run.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityTicketBinding.inflate(layoutInflater)
    }
    /**
     * Created during construction, so it posts to that thread's looper; it carries the one-minute
     * refresh chain, whose pending post is removed in onDestroy.
     */
    private var handler: Handler? = Handler()
    /**
     * Gate for fetchData. It starts false, so refreshes are skipped until enableConfirmButton or a
     * failed payment turns it on, and it is turned off when a slide finishes so no refresh runs
     * while a payment is in flight.
     */
    private var isFetchEnabled = false
    /**
     * At most one dialog is kept: a new one dismisses the old, and onDestroy dismisses and drops
     * it.
     */
    private var paymentDialog: PaymentMethodDialog? = null

    // Fetches the ticket data and reschedules itself every minute
    private val refreshRunnable = Runnable { fetchDataWithInterval() }

    /**
     * GooglePayHelper gets REQ_CODE_GOOGLE_PAY so its result comes back through onActivityResult
     * under that code.
     */
    override fun initialisePresenter(): TicketPresenter {
        val services = Indigo.getAppServices()

        val model = TicketModel(
            services.reservationsApi,
            services.accountManager,
            services.ticketReservationView,
            LocationSearchService(services.managerProvider.apiClient.locationSearchCountriesParameter, services.salesforceService),
            services.reservationScreen,
            services.analytics,
            GooglePayHelper(this, REQ_CODE_GOOGLE_PAY),
            services.psp,
            services.managerProvider
        )

        return TicketPresenterImpl(
            this,
            model,
            services.ticketReservationView,
            Indigo.getInstance().gpsLocationManager,
            services.managerProvider
        )
    }

    /**
     * Throws ClassCastException if the base presenter is not a TicketPresenter.
     */
    override fun getPresenter() = super.getPresenter() as TicketPresenter

    override fun callSetupPresenter() {
        setupPresenter(this, TAG, TicketPresenter.tag)
    }

    /**
     * Listeners, slider and hidden optional views are set up before presenter.onCreate, so
     * whatever the presenter shows afterwards is not reset.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        setupToolbar()
        setupListeners()
        setupSlider()
        resetOptionalViews()
        presenter.onCreate()

        // The block ends in Unit so its result is never null and finish() runs only when the extra
        // is absent. The refresh chain below still starts in that case, and onDestroy removes it.
        readTicketNumber(intent)?.run {
            presenter.onTicketNumberReceived(this)
            Unit
        } ?: finish()

        // Starts the single refresh chain: this first run fetches nothing because the flag is
        // still false, but schedules the next run 60000 ms later.
        refreshRunnable.run()
    }

    /**
     * Fetches right away on every return to the screen, still subject to isFetchEnabled, without
     * starting a second refresh chain.
     */
    override fun onResume() {
        super.onResume()
        fetchData()
    }

    /**
     * Removing the pending post stops the chain from firing after destruction; dismissing the
     * dialog avoids leaking its window.
     */
    override fun onDestroy() {
        super.onDestroy()
        handler?.removeCallbacks(refreshRunnable)
        paymentDialog?.dismiss()
        paymentDialog = null
    }

    override fun closeView() {
        finish()
    }

    override fun openAddCreditCardPage() {
        startActivity(AccountAddCreditCardActivity.createIntent(this))
    }

    override fun openLoginPage() {
        startActivity(LoginActivity.newIntent(this, false))
    }

    override fun openThankYouPage(ticketPassInfo: TicketPassParcel, fromPayment: Boolean) {
        startActivity(ThankYouActivity.createIntent(this, ticketPassInfo, fromPayment))
    }

    override fun openMapPage() {
        startActivityForResult(MapActivity.createIntent(this, MapMode.SELECTABLE_MODE), REQ_CODE_LOCATION)
    }

    override fun openPromoCodePage() {
        startActivityForResult(PromoCodeActivity.createIntent(this, true), REQ_CODE_PROMO_CODE)
    }

    override fun onBackPressed() {
        presenter.onBackButtonClicked()
    }

    /**
     * Only RESULT_OK is routed by request code. Any other result matters only for Google Pay,
     * where the raw result code is passed to the presenter. Promo code extras may be null, and
     * bindText handles that.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                REQ_CODE_LOCATION -> presenter.onLocationSelected()
                REQ_CODE_PROMO_CODE -> {
                    val formattedPrice = data?.getStringExtra("FORMATTED_PRICE")
                    val promoCode = data?.getStringExtra("PROMOCODE")
                    presenter.onPromoCodeApplied(formattedPrice, promoCode)
                }
                REQ_CODE_GOOGLE_PAY -> checkGPayDataReceived(data)
            }
        } else {
            if (requestCode == REQ_CODE_GOOGLE_PAY) {
                presenter.onGPayDataError(resultCode)
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun disableSlider() {
        binding.psTicket.isEnabled = false
    }

    override fun dismissChoosePaymentDialog() {
        paymentDialog?.dismiss()
    }

    override fun enableSlider() {
        binding.psTicket.isEnabled = true
    }

    override fun hideCardItem() {
        binding.pivTicketCardItem.hideValue()
    }

    override fun hideSlider() {
        binding.psTicket.makeInvisible()
    }

    override fun lockCardItem() {
        binding.pivTicketCardItem.isLocked = true
    }

    override fun setAmount(amount: String) {
        binding.tvTicketTotalPrice.text = amount
    }

    /**
     * Each part is appended only when positive, with no separator added here. For example, 1 day,
     * 0 hours and 5 minutes gives the days text followed directly by the minutes text, and an
     * all-zero duration leaves the text empty.
     */
    override fun setParkingDuration(days: Long, hours: Long, minutes: Long) {
        with(StringBuilder()) {
            if (days > 0) {
                append(getString(R.string.acc_parking_days, days))
            }
            if (hours > 0) {
                append(getString(R.string.acc_parking_hours, hours))
            }
            if (minutes > 0) {
                append(getString(R.string.acc_parking_minutes, minutes))
            }
            binding.tvTicketDuration.text = toString()
        }
    }

    override fun setParkingName(name: String) {
        binding.pivTicketCarParkItem.text = name
        binding.tvParkingName.text = name
    }

    override fun setParkingStartTime(startTime: DateTime) {
        val locale = LocaleProvider.getLocale(baseContext)
        // Formats with the locale from LocaleProvider rather than the default locale.
        binding.tvTicketStartTime.text = DateUtils.format(startTime, "dd/MM/yyyy HH:mm:ss", locale)
    }

    override fun setPaymentMethod(paymentMethod: PaymentMethod) {
        binding.pivTicketCardItem.text = paymentMethod.paymentNameShort
    }

    /**
     * Resolves the resource id and delegates to the String overload.
     */
    override fun setPromoCodeSelectorStateError(message: Int) {
        setPromoCodeSelectorStateError(getString(message))
    }

    override fun setPromoCodeSelectorStateError(errorMessage: String) {
        binding.promoCodeView.showError(errorMessage)
    }

    override fun setPromoCodeSelectorStateGenericError() {
        binding.promoCodeView.showError(getString(R.string.generic_error))
    }

    override fun setPromoCodeSelectorStateLoading() {
        binding.promoCodeView.showLoading()
    }

    override fun setPromoCodeSelectorStateReset(setFocus: Boolean) {
        binding.promoCodeView.setResetState(setFocus)
    }

    override fun setPromoCodeSelectorStateSuccess(promoCode: String) {
        binding.promoCodeView.showSuccess(promoCode)
    }

    override fun setTicketNumber(ticketNumber: String) {
        with(binding) {
            pivTicketItem.text = ticketNumber
            tvTicketNumber.text = ticketNumber
        }
    }

    override fun showAmount() {
        with(binding) {
            tvTicketTotalPrice.show()
            tvTicketTotalPriceLabel.show()
        }
    }

    override fun showCardItem() {
        binding.pivTicketCardItem.show()
    }

    /**
     * Adding a card closes the dialog before opening the add-card page. Picking a method is only
     * forwarded to the presenter, which decides whether to call dismissChoosePaymentDialog.
     */
    override fun showChoosePaymentDialog(paymentMethods: List<PaymentMethod>, activeMethod: PaymentMethod?) {
        paymentDialog?.dismiss()

        paymentDialog = PaymentMethodDialog(
            context = this,
            paymentMethods = paymentMethods,
            selectedPaymentMethod = activeMethod,
            addCardButtonListener =
            {
                dismissChoosePaymentDialog()
                openAddCreditCardPage()
            },
            onItemSelectedListener =
            { paymentMethod ->
                presenter.onPaymentSelected(paymentMethod)
            }
        )

        paymentDialog?.show()
    }

    override fun showError(message: String) {
        Snackbar.make(binding.snackbarAnchor, message, Snackbar.LENGTH_LONG).show()
    }

    override fun showGenericError() {
        Snackbar.make(binding.snackbarAnchor, R.string.generic_error, Snackbar.LENGTH_LONG).show()
    }

    override fun showLoading() {
        binding.flTicketProgress.show()
    }

    /**
     * Turns fetching back on, so periodic refreshes resume after a failed payment.
     */
    override fun showPaymentFailedSliderAnimation() {
        isFetchEnabled = true
        binding.psTicket.showFailedAnimation()
    }

    override fun showPaymentSuccessfulSliderAnimation() {
        binding.psTicket.showSuccessAnimation()
    }

    override fun showPromoCodeSelectorField() {
        binding.gPromoCode.show()
    }

    override fun showSlider() {
        binding.psTicket.show()
    }

    override fun showTicketInfo() {
        binding.gTicketDuration.show()
    }

    override fun unlockCardItem() {
        binding.pivTicketCardItem.isLocked = false
    }

    /**
     * compareTo is used because BigDecimal.equals also compares scale: 0.00 equals ZERO is false,
     * but compareTo returns 0, so a 0.00 amount still gets the free-booking text.
     */
    override fun updateSliderText(amount: BigDecimal) {
        val text = if (amount.compareTo(BigDecimal.ZERO) == 0) {
            R.string.free_booking_confirm
        } else {
            R.string.booking_confirm
        }

        binding.psTicket.setEnabledText(text)
    }

    /**
     * Also the first point at which the periodic refresh starts fetching.
     */
    override fun enableConfirmButton() {
        isFetchEnabled = true
        binding.btnTicketConfirm.setButtonState(
            ButtonState.ButtonStateBuilder()
                .enabled(true)
                .inProgress(false)
                .build()
        )
    }

    override fun disableConfirmButton() {
        binding.btnTicketConfirm.setButtonState(
            ButtonState.ButtonStateBuilder()
                .enabled(false)
                .inProgress(true)
                .build()
        )
    }

    override fun showConfirmButtonLoading() {
        binding.btnTicketConfirm.setButtonState(ButtonState.ButtonStateBuilder().loading(true).build())
    }

    override fun hideConfirmButton() {
        binding.btnTicketConfirm.hide()
    }

    override fun hideCarParkItem() {
        binding.pivTicketCarParkItem.hide()
    }

    override fun hideTicketItem() {
        binding.pivTicketItem.hide()
    }

    /**
     * Sets the value text first, then makes the item visible even when bindText hid only its
     * value.
     */
    override fun showPromoCodeItem(formattedPrice: String?, promoCode: String?) {
        with(binding.pivTicketPromoCodeItem) {
            bindText(formattedPrice, promoCode, this)
            show()
        }
    }

    fun hidePromoCodeItem() {
        binding.pivTicketPromoCodeItem.hide()
    }

    fun hidePromoCodeSelectorField() {
        binding.gPromoCode.hide()
    }

    override fun hideLoading() {
        binding.flTicketProgress.hide()
    }

    override fun showGPayButton() {
        binding.flGPayButton.visibility = View.VISIBLE
    }

    override fun hideGPayButton() {
        binding.flGPayButton.visibility = View.GONE
    }

    override fun hideGPayButtonLoading() {
        binding.btnGPay.setStateLoading(false)
    }

    override fun hideKeyboard() {
        KeyboardUtils.hideKeyboard(this)
    }

    override fun requestLocationPermission() {
        ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), REQ_CODE_LOCATION)
    }

    /**
     * Both present: the price goes into the placeholder string. Promo code only: a fixed promo
     * text is shown. Promo code null: the value is hidden even if a price was given. For example,
     * ("€2.00", "ABC") shows the price, and ("€2.00", null) hides the value.
     */
    private fun bindText(formattedPrice: String?, promoCode: String?, purchaseInfoView: PurchaseInfoView) {
        when {
            promoCode != null && formattedPrice != null -> purchaseInfoView.text = formattedPrice.getFormattedString()
            promoCode != null -> purchaseInfoView.text = getString(R.string.ticket_promo_code_value)
            else -> purchaseInfoView.hideValue()
        }
    }

    /**
     * Null data, or data with no PaymentData, is dropped silently and the presenter is not told.
     */
    private fun checkGPayDataReceived(data: Intent?) {
        data?.let {
            PaymentData.getFromIntent(it)?.let { gPayPaymentData ->
                presenter.onGPayDataReceived(gPayPaymentData)
            }
        }
    }

    private fun fetchData() {
        if (isFetchEnabled) {
            presenter.onFetchData()
        }
    }

    /**
     * Each run posts itself once more, so only the chain started in onCreate exists, firing every
     * 60 seconds until onDestroy removes it.
     */
    private fun fetchDataWithInterval() {
        fetchData()
        handler?.postDelayed(refreshRunnable, 60 * 1000)
    }

    private fun resetOptionalViews() {
        hidePromoCodeItem()
        hidePromoCodeSelectorField()
    }

    private fun setupListeners() = with(binding) {
        pivTicketItem.setOnClickListener { presenter.onTicketItemClicked() }
        pivTicketCarParkItem.setOnClickListener { presenter.onCarParkItemClicked() }
        pivTicketCardItem.setOnClickListener { presenter.onCardItemClicked() }
        btnTicketConfirm.setOnButtonClickListener { presenter.onConfirmPaymentClicked() }
        pivTicketPromoCodeItem.setOnClickListener { presenter.onPromoCodeClicked() }
        // Only Apply reaches the presenter; expanding and resetting the promo field are no-ops
        // here.
        promoCodeView.setButtonClickListener(object : PromoCodeView.PromoCodeListener {
            override fun onApplyButtonClicked(promoCode: String) = presenter.onPromoCodeSelectorSubmitted(promoCode)
            override fun onExpanded() = Unit
            override fun onResetButtonClicked() = Unit
        })
        btnGPay.setOnViewClicked { presenter.onGPayButtonClicked() }
    }

    private fun setupSlider() = with(binding.psTicket) {
        setListener(SlideListener(binding, this@TicketActivity))
    }

    private fun setupToolbar() = with(binding.toolbar) {
        setBackButtonVisibility(true)
        setOnBackButtonClickListener { presenter.onBackButtonClicked() }
        setToolbarTitle(getString(R.string.booking_ticket_toolbar_title))
    }

    private fun String.getFormattedString(): String {
        return getString(R.string.description_placeholder_single, this)
    }

    /**
     * A nested class, not inner, so the binding and activity are passed in explicitly; being
     * nested lets it reach the activity's private isFetchEnabled.
     */
    class SlideListener(private val binding: ActivityTicketBinding, private val activity: TicketActivity) : PurchaseSlider.Listener {

        /**
         * The card item is disabled so the payment method cannot change mid-slide, and the scroll
         * container is told not to steal the drag.
         */
        override fun onSlideStart() {
            binding.pivTicketCardItem.isEnabled = false
            binding.scrollContainer.requestDisallowInterceptTouchEvent(true)
        }

        /**
         * The card item stays disabled, the presenter starts the payment, and fetching stops until
         * the presenter enables the button again or reports failure.
         */
        override fun onSlideFinished() {
            binding.pivTicketCardItem.isEnabled = false
            binding.scrollContainer.requestDisallowInterceptTouchEvent(false)
            activity.presenter.onPaymentSlideFinished()
            activity.isFetchEnabled = false
        }

        /**
         * Restores the card item and scrolling, and does not notify the presenter.
         */
        override fun onSlideCancelled() {
            binding.pivTicketCardItem.isEnabled = true
            binding.scrollContainer.requestDisallowInterceptTouchEvent(false)
        }

        override fun onSlideSuccessfulAnimationFinished() {
            activity.presenter.onPaymentSlideSuccessfulAnimationFinished()
        }
    }

    companion object {
        private const val EXTRA_TICKET_NUMBER = "extra_ticket_number"
        /**
         * Request code 145 is shared by the map page result and the location permission request.
         */
        private const val REQ_CODE_LOCATION = 145
        private const val REQ_CODE_GOOGLE_PAY = 400
        private const val REQ_CODE_PROMO_CODE = 541
        private val TAG = TicketActivity::class.java.simpleName

        /**
         * The only place the ticket number extra read in onCreate is written.
         */
        fun createIntent(context: Context, ticketNumber: String) =
            Intent(context, TicketActivity::class.java).apply {
                putExtra(EXTRA_TICKET_NUMBER, ticketNumber)
            }

        private fun readTicketNumber(intent: Intent): String? = intent.getStringExtra(EXTRA_TICKET_NUMBER)
    }
}
