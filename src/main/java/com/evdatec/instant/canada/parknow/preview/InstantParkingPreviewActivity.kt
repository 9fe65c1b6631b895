/*
 * Shows the purchase layout and hands each user action to a presenter, which answers through the
 * ViewOperations methods that set each row's visibility, enabled and locked state and value.
 * initialisePresenter builds that presenter from a model given the location id extra, a
 * reservation flow, the reservations api and a Google Pay helper bound to request code 401. Card,
 * end-time and product screens start through result launchers whose OK result only notifies the
 * presenter, while Google Pay answers through onActivityResult. Several operations of the contract
 * do nothing here.
 */
package com.evdatec.instant.canada.parknow.preview

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import app.databinding.PurchaseBinding
import app.ui.payment.PaymentMethodDialog
import com.evdatec.Indigo
import com.evdatec.R
import com.evdatec.designsystem.view.mypurchase.PurchaseInfoView
import com.evdatec.designsystem.view.mypurchase.PurchaseSlider
import com.evdatec.domain.model.account.PaymentMethod
import com.evdatec.domain.model.carparkdata.CarPark
import com.evdatec.domain.model.reservation.ParkingTime
import com.evdatec.domain.model.reservation.ReservationType
import com.evdatec.domain.model.reservation.ReservationTypeButtonState
import com.evdatec.instant.canada.parknow.creditcard.InstantAddCreditCardActivity
import com.evdatec.instant.canada.parknow.dialogs.InstantAddEmailDialog
import com.evdatec.instant.canada.parknow.dialogs.InstantAddVehicleDialog
import com.evdatec.instant.canada.parknow.endtime.InstantParkingEndTimeSelectionActivity
import com.evdatec.instant.canada.parknow.preview.viewstate.DurationFieldState
import com.evdatec.instant.canada.parknow.preview.viewstate.EmailFieldState
import com.evdatec.instant.canada.parknow.preview.viewstate.LoadingViewState
import com.evdatec.instant.canada.parknow.preview.viewstate.LocationFieldState
import com.evdatec.instant.canada.parknow.preview.viewstate.ParkingProductFieldState
import com.evdatec.instant.canada.parknow.preview.viewstate.PaymentMethodFieldState
import com.evdatec.instant.canada.parknow.preview.viewstate.PriceBreakdownViewState
import com.evdatec.instant.canada.parknow.preview.viewstate.PriceViewState
import com.evdatec.instant.canada.parknow.preview.viewstate.PurchaseGPayButtonState
import com.evdatec.instant.canada.parknow.preview.viewstate.PurchaseSliderState
import com.evdatec.instant.canada.parknow.preview.viewstate.VehicleFieldState
import com.evdatec.instant.canada.parknow.pricebreakdown.InstantPriceBreakdownActivity
import com.evdatec.instant.canada.parknow.product.InstantProductSelectionActivity
import com.evdatec.instant.canada.parknow.success.InstantPaymentSuccessActivity
import com.evdatec.ui.base.BaseActivity
import com.evdatec.ui.carpark.CarParkActivity
import com.evdatec.ui.login.LoginActivity
import com.evdatec.ui.map.MapMode
import com.evdatec.views.PurchaseParkingView
import com.google.android.gms.wallet.PaymentData
import payment.gpay.GooglePayHelper
import payment.threeds.ThreeDsDialog
import utils.NetworkUtils.KeyboardUtils
import vehicle.Vehicle

/**
 * The instant app's checkout of parking now at a car park: the reservation the end-time screen
 * put together (car park, product, period), the guest's vehicle, card and e-mail, the total and
 * the slide that pays. It shows the purchase screen's layout with its e-mail row.
 */
class InstantParkingPreviewActivity : BaseActivity(), InstantParkingPreviewContract.ViewOperations {

    companion object {
        private val TAG = InstantParkingPreviewActivity::class.java.simpleName
        private const val EXTRA_LOCATION_ID = "extra_preview_location_id"
        /**
         * Given to GooglePayHelper and matched in onActivityResult; both must use this same
         * constant for the payment data to reach the presenter.
         */
        private const val REQUEST_CODE_GPAY_DATA = 401
        /**
         * Fragment tag under which ThreeDsDialog is shown in the support fragment manager.
         */
        private const val THREE_DS_DIALOG = "INSTANT_PREVIEW_3DS_DIALOG"

        /**
         * The grsId is stored under EXTRA_LOCATION_ID and read back in initialisePresenter; if the
         * extra is absent, getStringExtra gives the model null.
         */
        fun getIntent(context: Context, grsId: String): Intent =
            Intent(context, InstantParkingPreviewActivity::class.java).putExtra(EXTRA_LOCATION_ID, grsId)
    }

    /**
     * NONE skips locking, which holds as long as binding is only touched on the main thread; the
     * first access inflates the layout.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) { PurchaseBinding.inflate(layoutInflater) }
    /**
     * Looked up by id in the inflated root rather than through a binding field, so the layout must
     * contain R.id.emailInfoView for the e-mail row to work.
     */
    private val emailInfoView by lazy(LazyThreadSafetyMode.NONE) { binding.root.findViewById<PurchaseInfoView>(R.id.emailInfoView) }
    /**
     * Keeps the chooser shown last so the next one can dismiss it first; null until
     * showChoosePaymentDialog runs.
     */
    private var paymentDialog: PaymentMethodDialog? = null

    /**
     * Registered as fields so registration happens before the activity starts, as
     * registerForActivityResult requires; any result other than RESULT_OK, such as a cancel, is
     * dropped without telling the presenter.
     */
    private val addCardLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == Activity.RESULT_OK) presenter.onCreditCardAdded()
    }
    private val endTimeLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == Activity.RESULT_OK) presenter.onDurationSelected()
    }
    private val productLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == Activity.RESULT_OK) presenter.onProductSelected()
    }

    override fun getPresenter() = super.getPresenter() as InstantParkingPreviewContract.ViewPresenterActions

    override fun callSetupPresenter() {
        setupPresenter(this, TAG, InstantParkingPreviewContract.ViewPresenterActions.TAG)
    }

    override fun initialisePresenter(): InstantParkingPreviewContract.ViewPresenterActions {
        // One accountManager feeds both the reservation flow and the language code; the helper
        // gets this activity and request code 401, which onActivityResult checks for.
        val services = Indigo.getAppServices()
        val model = InstantParkingPreviewModel(
            intent.getStringExtra(EXTRA_LOCATION_ID),
            services.psp.createReservationFlow(services.reservationsApi, services.accountManager),
            services.reservationsApi,
            services.managerProvider,
            services.psp,
            GooglePayHelper(this, REQUEST_CODE_GPAY_DATA),
            services.accountManager.isoLangCode
        )
        return InstantParkingPreviewPresenter(this, model)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The content view must be set before setupViews, which reaches the views through binding
        // and findViewById.
        setContentView(binding.root)
        setupViews()
        // onInit runs after every listener is set, so any state the presenter pushes lands on
        // wired views.
        presenter.onInit()
        // post waits until after layout, so width and height are measured sizes; read directly in
        // onCreate they would still be 0.
        binding.root.post { presenter.onGetViewSize(binding.root.width, binding.root.height) }
    }

    private fun setupViews() = with(binding) {
        toolbar.setToolbarTitle(getString(R.string.toolbar_title_parking))
        toolbar.setCloseButtonVisibility(true)
        toolbar.setOnCloseButtonClickListener { presenter.onBackButtonClicked() }
        parkingView.parkingTypesListener = object : PurchaseParkingView.ParkingTypesListener {
            override fun onParkNowClicked() = presenter.onParkNowClicked()
            // The most-popular button reaches its own presenter entry, onQuickParkNowClicked, not
            // onParkNowClicked.
            override fun onParkNowMostPopularClicked() = presenter.onQuickParkNowClicked()
            override fun onParkYouGoClicked() = presenter.onParkYouGoClicked()
            // The instant app sells parking now only; the other kinds are bought in the full app.
            override fun onBookInAdvanceClicked() = Unit
            override fun onSeasonTicketClicked() = Unit
            override fun onEventParkingClicked() = Unit
            override fun onLatePayClicked() = Unit
            override fun onPrepaidCardClicked() = Unit
        }
        parkingView.parkingProductListener = object : PurchaseParkingView.ParkingProductListener {
            override fun onParkingProductClicked() = presenter.onParkingProductClicked()
            override fun onPromoCodeSubmitted(promoCode: String) = presenter.onPromoCodeSubmitted(promoCode)
            override fun onPromoCodeReset() = presenter.onPromoCodeReset()
            // Extra services have no presenter method here; adding, removing or expanding them
            // changes nothing.
            override fun onAdditionalServiceAdded() = Unit
            override fun onAdditionalServiceRemoved() = Unit
            override fun onAdditionalServicesExpanded() = Unit
            override fun onPromoCodeExpanded() = presenter.onPromoCodeExpanded()
        }
        durationView.setOnClickListener { presenter.onDurationItemClicked() }
        // On this screen startInfoView is the vehicle row and endInfoView the card row, matching
        // updateVehicleField and updatePaymentMethodField.
        startInfoView.setOnClickListener { presenter.onVehicleItemClicked() }
        endInfoView.setOnClickListener { presenter.onCardItemClicked() }
        emailInfoView.setOnClickListener { presenter.onEmailItemClicked() }
        priceInfoView.setOnClickListener { presenter.onTotalPriceClicked() }
        // The Google Pay button and a finished slide both call onPaymentSlideFinished, so both
        // lead into the same presenter step.
        gPayButton.setOnViewClicked { presenter.onPaymentSlideFinished() }
        slider.setListener(object : PurchaseSlider.Listener {
            // Start and cancel of the slide are ignored; only a finished slide and the end of the
            // success animation reach the presenter.
            override fun onSlideStart() = Unit
            override fun onSlideFinished() = presenter.onPaymentSlideFinished()
            override fun onSlideCancelled() = Unit
            override fun onSlideSuccessfulAnimationFinished() = presenter.onPaymentSlideSuccessfulAnimationFinished()
        })
    }

    /**
     * Back goes to the presenter instead of finishing, the same as the toolbar close button; in
     * this class only close() calls finish.
     */
    override fun onBackPressed() {
        presenter.onBackButtonClicked()
    }

    @Deprecated("Google Pay answers through the activity result")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the Google Pay request is handled here; any other code just goes through super.
        if (requestCode == REQUEST_CODE_GPAY_DATA) {
            // data may be null; a cancelled request with RESULT_CANCELED (0) and no data calls
            // onGPayDataError(0), and so does RESULT_OK whose intent holds no PaymentData.
            val paymentData = data?.let { PaymentData.getFromIntent(it) }
            if (resultCode == Activity.RESULT_OK && paymentData != null) {
                presenter.onGPayDataReceived(paymentData)
            } else {
                presenter.onGPayDataError(resultCode)
            }
        }
    }

    /**
     * OK only closes the alert; no presenter callback follows, so these messages expect no answer.
     */
    private fun alert(message: String) {
        AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, null).show()
    }

    /**
     * A null value hides the row's value instead of setting an empty string.
     */
    private fun PurchaseInfoView.showValue(value: CharSequence?) {
        if (value == null) hideValue() else text = value
    }

    // The screen has no expandable sections.
    override fun collapseExpandableViews(collapse: Boolean) = Unit

    override fun updateEmailField(state: EmailFieldState) = with(emailInfoView) {
        isVisible = state.isVisible
        isEnabled = state.isEnabled
        isLocked = state.isLocked
        showValue(state.email)
    }

    override fun updateVehicleField(state: VehicleFieldState) = with(binding.startInfoView) {
        isVisible = state.isVisible
        isEnabled = state.isEnabled
        isLocked = state.isLocked
        showValue(state.vehicleName)
    }

    /**
     * The title is never hidden here; only its enabled state and text change.
     */
    override fun updateLocationField(state: LocationFieldState) {
        binding.titleText.isEnabled = state.isEnabled
        binding.titleText.text = state.locationName
    }

    override fun updateDurationField(state: DurationFieldState) = with(binding.durationView) {
        isVisible = state.isVisible
        isEnabled = state.isEnabled
        // The period and its order both come from the state; this row has no locked state, unlike
        // the vehicle, card and e-mail rows.
        setPeriod(state.parkingTime, state.order)
    }

    override fun updatePaymentMethodField(state: PaymentMethodFieldState) = with(binding.endInfoView) {
        isVisible = state.isVisible
        isEnabled = state.isEnabled
        isLocked = state.isLocked
        // Read through a safe call, so with no payment method selected the value is hidden rather
        // than blank.
        showValue(state.paymentMethod?.paymentNameShort)
    }

    override fun updateParkingProductField(state: ParkingProductFieldState) {
        // A null reservationType leaves the product view showing its previous product, while the
        // enabled state below is still applied.
        state.reservationType?.let { binding.parkingView.setParkingProduct(it, state.rateName) }
        binding.parkingView.isEnabled = state.isEnabled
    }

    override fun updatePriceView(state: PriceViewState) = with(binding.priceInfoView) {
        isVisible = state.isVisible
        isEnabled = state.isEnabled
        text = state.price
    }

    // The total's row opens the breakdown.
    override fun updatePriceBreakdownView(state: PriceBreakdownViewState) {
        // Clickable only when the breakdown is both visible and enabled; the row's own visibility
        // comes from updatePriceView.
        binding.priceInfoView.isClickable = state.isVisible && state.isEnabled
    }

    override fun updatePurchaseSliderView(state: PurchaseSliderState) = with(binding.slider) {
        isVisible = state.isVisible
        isEnabled = state.isEnabled
    }

    override fun updatePurchaseGPayButton(state: PurchaseGPayButtonState) = with(binding.gPayButton) {
        isVisible = state.isVisible
        isEnabled = state.isEnabled
        setStateLoading(state.isLoading)
    }

    override fun updateLoadingView(state: LoadingViewState) {
        // The loader is found by id on each call rather than kept in a field.
        binding.root.findViewById<android.view.View>(R.id.purchaseLoader).isVisible = state.isVisible
    }

    override fun setReservationTypeButtons(state: ReservationTypeButtonState) {
        binding.parkingView.reservationTypeButtonState = state
    }

    override fun openAddEmailDialog(emailAddress: String?) {
        // The dialog gets the current address, which may be null, and returns the entered one to
        // the presenter through onEmailAdded.
        InstantAddEmailDialog(this, emailAddress) { presenter.onEmailAdded(it) }.show()
    }

    override fun openAddVehicleDialog(vehicle: Vehicle?) {
        InstantAddVehicleDialog(this, vehicle) { presenter.onVehicleAdded(it) }.show()
    }

    // Booking in advance, passes and events are bought in the full app, whose pages these are.
    override fun openDurationPickerPage() = Unit

    override fun openEventChooserPage(searchText: String?) = Unit

    override fun openDurationCalendarPageInterval() = Unit

    override fun openDurationCalendarPageSingle(parkingTime: ParkingTime?) = Unit

    override fun openBillingAddressPage() = Unit

    override fun openPriceBreakdownPage(price: String) {
        // The price string goes to the breakdown screen as it stands; no result is awaited.
        startActivity(InstantPriceBreakdownActivity.getIntent(this, price))
    }

    override fun openCarParkDetailsPage(carPark: CarPark) {
        startActivity(CarParkActivity.createIntent(this, carPark, false, MapMode.SELECTABLE_MODE))
    }

    override fun hideDurationArrow() = binding.durationView.setArrowVisible(false)

    override fun hideKeyboard() = KeyboardUtils.hideKeyboard(this)

    override fun showPaymentSuccessfulSliderAnimation() = binding.slider.showSuccessAnimation()

    override fun showPaymentFailedSliderAnimation() = binding.slider.showFailedAnimation()

    override fun openThankYouPage() {
        startActivity(InstantPaymentSuccessActivity.getIntent(this))
    }

    override fun openAddCreditCardPage() {
        addCardLauncher.launch(InstantAddCreditCardActivity.getIntent(this))
    }

    override fun showChoosePaymentDialog(paymentMethods: List<PaymentMethod>, selectedPaymentMethod: PaymentMethod?) {
        // Dismissing before replacing the reference keeps at most one chooser open from this
        // activity.
        paymentDialog?.dismiss()
        // Adding a card closes the chooser before opening the card screen; an OK from that screen
        // reaches the presenter through addCardLauncher as onCreditCardAdded.
        paymentDialog = PaymentMethodDialog(
            context = this,
            paymentMethods = paymentMethods,
            selectedPaymentMethod = selectedPaymentMethod,
            addCardButtonListener = {
                dismissChoosePaymentDialog()
                openAddCreditCardPage()
            },
            onItemSelectedListener = { presenter.onPaymentSelected(it) }
        )
        paymentDialog?.show()
    }

    override fun dismissChoosePaymentDialog() {
        // Dismisses but keeps the reference, which the next showChoosePaymentDialog dismisses
        // again before replacing.
        paymentDialog?.dismiss()
    }

    override fun openLoginPage() {
        startActivity(LoginActivity.newIntent(this, false))
    }

    override fun showErrorMessage(message: String) = alert(message)

    override fun showPaymentNotCompletedError() = alert(getString(R.string.purchase_payment_not_completed))

    override fun showPaymentAuthError() = alert(getString(R.string.purchase_payment_auth_error))

    override fun showPaymentTimeoutError() = alert(getString(R.string.purchase_payment_timeout))

    override fun showGenericError() = alert(getString(R.string.generic_error))

    override fun showRestrictionsDialog(message: String) = alert(message)

    /**
     * With no payment id, an empty string is passed; in the two-argument form orEmpty turns a null
     * url or id into an empty string too.
     */
    override fun show3DsDialog(url: String?) = show3DsDialog(url, "")

    /**
     * The first callback passes what the dialog returns to onPayment3DUrlReceived; the second
     * reports a cancel.
     */
    override fun show3DsDialog(url: String?, paymentId: String?) = ThreeDsDialog.show(
        supportFragmentManager, THREE_DS_DIALOG, url.orEmpty(), paymentId.orEmpty(),
        { presenter.onPayment3DUrlReceived(it) }, { presenter.onPayment3DDialogCancelled() }
    )

    override fun setPromoCodeStateLoading() = binding.parkingView.showPromoCodeLoading()

    override fun setPromoCodeStateSuccess(promoCode: String) = binding.parkingView.showPromoCodeDiscount(promoCode)

    override fun setPromoCodeStateReset(animate: Boolean) = binding.parkingView.setPromoCodeLoading(false)

    /**
     * A null message falls back to the promo failure string; the Int overload resolves a string
     * resource and ends here.
     */
    override fun setPromoCodeStateError(message: String?) =
        binding.parkingView.showPromoCodeError(message ?: getString(R.string.promo_failed))

    override fun setPromoCodeStateError(errorCode: Int) = setPromoCodeStateError(getString(errorCode))

    override fun showAutoRenewDialog() {
        // OK sends true and No sends false; closing the dialog any other way sends nothing, as no
        // cancel listener is set.
        AlertDialog.Builder(this)
            .setMessage(R.string.reservation_auto_renew)
            .setPositiveButton(android.R.string.ok) { _, _ -> presenter.onAutoRenewChosen(true) }
            .setNegativeButton(android.R.string.no) { _, _ -> presenter.onAutoRenewChosen(false) }
            .show()
    }

    override fun openProdChooserPage(reservationType: ReservationType, selectedProductId: String) {
        // An OK from the product screen only calls onProductSelected; nothing is read from the
        // returned intent here.
        productLauncher.launch(InstantProductSelectionActivity.getIntent(this, reservationType, selectedProductId))
    }

    override fun disableParkingProduct() = binding.parkingView.disableParkingProduct()

    override fun showCloseAlertDialog() {
        // Stay is the positive button and leave the negative; each only calls its presenter
        // method, and the dialog itself does not finish the activity.
        AlertDialog.Builder(this)
            .setMessage(R.string.purchase_leave)
            .setPositiveButton(R.string.purchase_stay) { _, _ -> presenter.onCloseViewDialogPositiveClicked() }
            .setNegativeButton(R.string.purchase_leave_confirm) { _, _ -> presenter.onCloseViewDialogNegativeClicked() }
            .show()
    }

    override fun close() = finish()

    // Paying as you go shows the account's QR code, which the full app holds.
    override fun openQrCodePage() = Unit

    /**
     * Quick parking opens the same end-time screen through the same launcher, so both paths report
     * back as onDurationSelected.
     */
    override fun openQuickParkingEndtimeSelectionPage(endTime: String) = openParkingEndtimeSelectionPage(endTime)

    override fun openParkingEndtimeSelectionPage(endTime: String) {
        endTimeLauncher.launch(InstantParkingEndTimeSelectionActivity.getIntentFromPreviewPage(this, endTime))
    }

    override fun showPromoCodeWarningDialog(message: String) {
        // The dialog shows a fixed string, not message; only OK forwards message to the presenter,
        // and Cancel just closes the dialog.
        AlertDialog.Builder(this)
            .setMessage(R.string.purchase_promo_code_auto_renew)
            .setPositiveButton(android.R.string.ok) { _, _ -> presenter.onPromoCodeAppliedAndAutoRenewDisabled(message) }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }
}
