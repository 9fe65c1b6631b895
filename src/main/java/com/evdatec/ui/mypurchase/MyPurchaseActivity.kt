/*
 * Acts as the passive view of MyPurchasePresenterImpl. Each click or slider event in the bound
 * layout becomes one presenter call, and the presenter drives the layout back through the
 * PurchaseScreenView methods below. The entry mode picked by an IntentFactory method travels as a
 * string extra and, on a fresh start only, adds one first presenter call after onInit. Card,
 * duration and event sub-screens answer through activity result launchers, while Google Pay
 * answers through onActivityResult under its own request code. The two dialog fields each hold the
 * latest dialog, and a new one dismisses the previous one before replacing it.
 */
package com.evdatec.ui.mypurchase

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import app.databinding.PurchaseBinding
import app.ui.dialog.TitledDialog
import app.ui.payment.PaymentMethodDialog
import com.elvibex.simplemvp.BasePresenter
import com.evdatec.Indigo
import com.evdatec.R
import com.evdatec.adapter.CalendarAdapter
import com.evdatec.core.extensions.hide
import com.evdatec.core.extensions.show
import com.evdatec.data.dto.api.reservation.response.ParkingFeeItemResponse
import com.evdatec.domain.model.account.PaymentMethod
import com.evdatec.domain.model.carparkdata.CarPark
import com.evdatec.domain.model.payment.PixPurchaseQrCodeDomainModel
import com.evdatec.domain.model.reservation.ParkingTime
import com.evdatec.domain.model.reservation.ReservationType
import com.evdatec.domain.model.reservation.ReservationTypeButtonState
import com.evdatec.designsystem.view.mypurchase.PurchaseSlider
import com.evdatec.model.parcel.payment.ParkingPassParcel
import com.evdatec.ui.accountpage.accountaddcreditcard.AccountAddCreditCardActivity
import com.evdatec.ui.accountpage.accountaddvehicle.AccountAddVehicleActivity
import com.evdatec.ui.base.BaseActivity
import com.evdatec.ui.carpark.CarParkActivity
import com.evdatec.ui.confirmation.ThankYouActivity
import com.evdatec.ui.dialog.choosevehicle.ChooseVehicleDialogs
import com.evdatec.ui.dialog.parkyougo.ParkYouGoDialogFragment
import com.evdatec.ui.login.LoginActivity
import com.evdatec.ui.map.MapMode
import com.evdatec.ui.mypurchase.pix.PixPurchaseActivity
import com.evdatec.ui.priceBreakdown.PriceBreakdownActivity
import com.evdatec.ui.reservation.calendar.CalendarActivity
import com.evdatec.ui.reservation.eventchooser.EventChooserActivity
import com.evdatec.ui.reservation.duration.DurationPickerActivity
import com.evdatec.ui.signup.address.SignUpAddressActivity
import com.evdatec.utils.reservation.ReservationValidator
import com.evdatec.views.PurchaseParkingView
import com.google.android.gms.wallet.PaymentData
import payment.gpay.GooglePayHelper
import payment.threeds.ThreeDsDialog
import utils.NetworkUtils.KeyboardUtils
import vehicle.Vehicle

/**
 * The purchase screen. The reservation manager carries what is being bought (its type, car park
 * and times); each entry point opens the same screen in the mode its intent names.
 */
class MyPurchaseActivity : BaseActivity(), PurchaseScreenView {

    /**
     * Builds every intent that opens this screen; the five public factories differ only in the
     * Mode name stored under EXTRA_MODE.
     */
    companion object IntentFactory {
        private val TAG = MyPurchaseActivity::class.java.simpleName
        private const val EXTRA_MODE = "PURCHASE_MODE"
        /**
         * The same constant is handed to GooglePayHelper in initialisePresenter and checked in
         * onActivityResult, so the helper's request and the check always match.
         */
        private const val REQ_CODE_GOOGLE_PAY = 402
        /**
         * Alpha of frameTop while loading; hideLoading sets it back to 1f.
         */
        private const val LOADING_ALPHA = 0.5f
        /**
         * Fragment tag under which ThreeDsDialog is shown in supportFragmentManager.
         */
        private const val THREE_DS_DIALOG = "PURCHASE_3DS_DIALOG"

        /**
         * Modes are stored by name, so renaming an entry changes both the extra's value and what
         * onCreate compares it against.
         */
        private enum class Mode { ONE_TIME, TICKETS, WAITING_LIST, QUICK_PARK_NOW, QUICK_PARK_AGAIN }

        private fun intentFor(context: Context, mode: Mode) =
            Intent(context, MyPurchaseActivity::class.java).putExtra(EXTRA_MODE, mode.name)

        /**
         * The default entry: ONE_TIME matches no branch in onCreate, so only the common setup
         * runs.
         */
        fun createIntent(context: Context) = intentFor(context, Mode.ONE_TIME)

        fun createTicketsIntent(context: Context) = intentFor(context, Mode.TICKETS)

        fun createWaitingListIntent(context: Context) = intentFor(context, Mode.WAITING_LIST)

        fun createQuickParkNowIntent(context: Context) = intentFor(context, Mode.QUICK_PARK_NOW)

        fun createQuickParkAgainIntent(context: Context) = intentFor(context, Mode.QUICK_PARK_AGAIN)
    }

    /**
     * Inflated on first use, here in onCreate; LazyThreadSafetyMode.NONE skips synchronisation, so
     * the binding must only be read from the main thread.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) { PurchaseBinding.inflate(layoutInflater) }
    /**
     * Kept so a new dialog can dismiss the one still showing before it is replaced.
     */
    private var paymentDialog: PaymentMethodDialog? = null
    private var vehicleDialog: TitledDialog? = null

    /**
     * Launchers are registered as fields, before the activity reaches STARTED, as the Activity
     * Result API requires. Each one notifies the presenter only when the opened screen returns
     * RESULT_OK, so backing out of it changes nothing.
     */
    private val addCardLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == Activity.RESULT_OK) presenter.onCreditCardAdded()
    }
    private val durationLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == Activity.RESULT_OK) presenter.onDurationSelected()
    }
    private val eventLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == Activity.RESULT_OK) presenter.onProductSelected()
    }

    override fun callSetupPresenter() {
        setupPresenter(this, TAG, PurchasePresenter2.tag)
    }

    /**
     * Builds the purchase model from the app services. The reservation flow, the Google Pay helper
     * and the validator are new objects made here; the other arguments come straight from the
     * services.
     */
    override fun initialisePresenter(): BasePresenter<*, *> {
        val services = Indigo.getAppServices()
        val model = ReservationPurchaseModel(
            services.accountManager,
            services.reservationScreen,
            services.psp.createReservationFlow(services.reservationsApi, services.accountManager),
            services.reservationsApi,
            services.analytics,
            services.managerProvider,
            GooglePayHelper(this, REQ_CODE_GOOGLE_PAY),
            services.psp,
            services.featureFlagController,
            ReservationValidator(services.accountManager, services.reservationScreen, services.managerProvider.apiClient)
        )
        // The presenter gets this activity as its view, the model, and again the reservation
        // screen, account manager, manager provider and feature flags that the model also
        // receives.
        return MyPurchasePresenterImpl(
            this, model, services.reservationScreen, services.accountManager,
            services.managerProvider, services.featureFlagController
        )
    }

    /**
     * Narrows the base presenter to the concrete type so the calls below compile; it throws
     * ClassCastException if initialisePresenter returns any other type.
     */
    override fun getPresenter() = super.getPresenter() as MyPurchasePresenterImpl

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setupViews()
        presenter.onInit()
        // post waits for the first layout pass, so the presenter gets measured width and height
        // rather than 0.
        binding.root.post { presenter.onGetViewSize(binding.root.width, binding.root.height) }
        // The mode's first action runs only on a fresh start, so a rotation or restored process
        // does not repeat it even though the intent still carries the extra.
        if (savedInstanceState == null) {
            // A missing extra, an unknown name or ONE_TIME matches no branch and adds no call.
            when (intent.getStringExtra(EXTRA_MODE)) {
                Mode.TICKETS.name -> presenter.showVehicleSelector()
                Mode.WAITING_LIST.name -> presenter.showParkingInfo()
                Mode.QUICK_PARK_NOW.name -> presenter.onQuickParkNowClicked()
                Mode.QUICK_PARK_AGAIN.name -> presenter.onDurationSelected()
            }
        }
    }

    /**
     * Routes each click and slider event of the layout to one presenter call.
     */
    private fun setupViews() = with(binding) {
        toolbar.setCloseButtonVisibility(true)
        toolbar.setOnCloseButtonClickListener { presenter.onCloseClicked() }
        parkingView.parkingTypesListener = object : PurchaseParkingView.ParkingTypesListener {
            override fun onParkNowClicked() = presenter.onParkNowClicked()
            override fun onParkNowMostPopularClicked() = presenter.showPaymentSlide()
            override fun onParkYouGoClicked() = presenter.onParkYouGoClicked()
            override fun onBookInAdvanceClicked() = presenter.showDurationSelector()
            override fun onSeasonTicketClicked() = presenter.showProgress()
            override fun onEventParkingClicked() = presenter.showVehicleSelector()
            override fun onLatePayClicked() = presenter.showLatePayDurationPicker()
            override fun onPrepaidCardClicked() = presenter.showPaymentSuccess()
        }
        parkingView.parkingProductListener = object : PurchaseParkingView.ParkingProductListener {
            override fun onParkingProductClicked() = presenter.onParkingProductClicked()
            override fun onPromoCodeSubmitted(promoCode: String) = presenter.onPromoCodeSubmitted(promoCode)
            override fun onPromoCodeReset() = presenter.onPromoCodeReset()
            override fun onAdditionalServiceAdded() = presenter.hideFlightFields()
            override fun onAdditionalServiceRemoved() = presenter.showFlightFields()
            // Expanding the additional services needs no presenter call.
            override fun onAdditionalServicesExpanded() = Unit
            override fun onPromoCodeExpanded() = presenter.onPromoCodeExpanded()
        }
        titleText.setOnClickListener { presenter.showCloseDialog() }
        durationView.setOnClickListener { presenter.onDurationItemClicked() }
        startInfoView.setOnClickListener { presenter.onVehicleItemClicked() }
        endInfoView.setOnClickListener { presenter.onCardItemClicked() }
        validityInfoView.setOnClickListener { presenter.showProductSelector() }
        priceInfoView.setOnClickListener { presenter.onTotalPriceClicked() }
        // The Google Pay button and a finished slide start the same presenter payment call;
        // showSlider and showGPayButton keep only one of the two visible.
        gPayButton.setOnViewClicked { presenter.onPaymentSlideFinished() }
        slider.setListener(object : PurchaseSlider.Listener {
            // Only a finished slide pays; start and cancel are ignored.
            override fun onSlideStart() = Unit
            override fun onSlideFinished() = presenter.onPaymentSlideFinished()
            override fun onSlideCancelled() = Unit
            override fun onSlideSuccessfulAnimationFinished() = presenter.onPaymentSlideSuccessfulAnimationFinished()
        })
    }

    /**
     * Back goes to the same presenter call as the close button instead of finishing the activity
     * here.
     */
    override fun onBackPressed() {
        presenter.onCloseClicked()
    }

    @Deprecated("Google Pay answers through the activity result")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the Google Pay request is handled; other request codes reach only super.
        if (requestCode == REQ_CODE_GOOGLE_PAY) {
            val paymentData = data?.let { PaymentData.getFromIntent(it) }
            // Success needs both RESULT_OK and data that PaymentData.getFromIntent can read. A
            // cancel, a null intent or an intent without payment data all go to onGPayDataError
            // with the raw result code.
            if (resultCode == Activity.RESULT_OK && paymentData != null) {
                presenter.onGPayDataReceived(paymentData)
            } else {
                presenter.onGPayDataError(resultCode)
            }
        }
    }

    /**
     * A message dialog whose only button just dismisses it.
     */
    private fun alert(message: String) {
        AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, null).show()
    }

    // region PurchaseScreenView

    override fun setCarParkTitle(title: String) {
        binding.titleText.text = title
    }

    /**
     * The location name goes into the same title view as the car park title.
     */
    override fun setLocationName(name: String) = setCarParkTitle(name)

    override fun setCarParkAddress(address: String) {
        binding.validityInfoView.text = address
    }

    override fun showPromoCodeField() = binding.validityInfoView.show()

    override fun hidePromoCodeField() {
        binding.parkingView.promoCodeEnabled = false
    }

    override fun setReservationTypeButtons(state: ReservationTypeButtonState) {
        binding.parkingView.reservationTypeButtonState = state
    }

    override fun setReservationType(reservationType: ReservationType) {
        binding.parkingView.setParkingProduct(reservationType, getString(R.string.purchase_choose_product))
    }

    override fun setReservationTypeSelected(reservationType: ReservationType, title: String) =
        binding.parkingView.setParkingProduct(reservationType, title)

    override fun setReservationTypeDetails(reservationType: ReservationType, title: String, description: String) =
        binding.parkingView.setEventParking(reservationType, title, description)

    override fun disableParkingProduct() = binding.parkingView.disableParkingProduct()

    override fun setDuration(parkingTime: ParkingTime?, position: Int) {
        binding.durationView.setPeriod(parkingTime, position)
    }

    override fun setDurationText(duration: String?) {
        binding.subtitleText.text = duration
    }

    override fun setErrorText(text: String?) {
        binding.subtitleText.text = text
    }

    /**
     * Reads the parking time straight from the app services' reservation screen, not from the
     * presenter, and always passes position 0.
     */
    override fun refreshDuration() {
        binding.durationView.setPeriod(Indigo.getAppServices().reservationScreen.reservation.parkingTime, 0)
    }

    override fun showDurationHint() = binding.durationView.setHintVisible(true)

    override fun hideDurationHint() = binding.durationView.setHintVisible(false)

    override fun showDurationArrow() = binding.durationView.setArrowVisible(true)

    override fun hideDurationArrow() = binding.durationView.setArrowVisible(false)

    override fun showPaymentProcessing() = showDurationArrow()

    /**
     * Only Vehicle items survive filterIsInstance, and their plates are joined with the default ",
     * " separator. For example, plates AB1 and CD2 give "AB1, CD2", while an empty or vehicle-free
     * list leaves the text empty.
     */
    override fun setPaymentMethods(paymentMethods: List<*>) {
        binding.startInfoView.text = paymentMethods.filterIsInstance<Vehicle>().joinToString { it.licensePlate }
    }

    override fun showVehicleSection() = binding.startInfoView.show()

    /**
     * Dismisses any vehicle dialog still showing, then builds a new one.
     */
    override fun setDurationOptions(labels: List<*>, values: List<*>, selectedIndex: Int) {
        vehicleDialog?.dismiss()
        // labels become the vehicles offered and values the ones already selected, each filtered
        // to Vehicle, and selectedIndex is the selection limit. The dialog's onEmpty callback
        // opens the add-vehicle page, and OK passes the choice to presenter.showFeeItems.
        vehicleDialog = ChooseVehicleDialogs.create(
            context = this,
            vehicles = labels.filterIsInstance<Vehicle>(),
            selectedVehicles = values.filterIsInstance<Vehicle>(),
            selectionLimit = selectedIndex,
            onEmpty = { showEventChooser() },
            onOkClickListener = { presenter.showFeeItems(it) }
        )
        vehicleDialog?.show()
    }

    override fun showEventChooser() {
        startActivity(Intent(this, AccountAddVehicleActivity::class.java))
    }

    override fun hideEventChooser() = binding.startInfoView.hide()

    override fun setSelectedPaymentMethod(paymentMethod: PaymentMethod?) {
        binding.endInfoView.text = paymentMethod?.paymentNameShort
    }

    override fun showPaymentPending() = binding.endInfoView.show()

    /**
     * Replaces any payment dialog still showing.
     */
    override fun showChoosePaymentDialog(paymentMethods: List<*>, selectedPaymentMethod: PaymentMethod?) {
        paymentDialog?.dismiss()
        // The add-card button closes this dialog before opening the card page, whose RESULT_OK
        // returns through addCardLauncher as onCreditCardAdded. Picking an item goes to
        // presenter.onPaymentSelected.
        paymentDialog = PaymentMethodDialog(
            context = this,
            paymentMethods = paymentMethods.filterIsInstance<PaymentMethod>(),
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
        paymentDialog?.dismiss()
    }

    // The presenter calls this once the total is known
    override fun hideChoosePaymentDialog() = hideLoading()

    override fun showEmptyPaymentMethods() {
        // Hides only the value of the payment row, not the row itself.
        binding.endInfoView.hideValue()
    }

    override fun showSavedPaymentMethods() = binding.endInfoView.show()

    override fun setTotalPrice(price: String) {
        binding.priceInfoView.text = price
    }

    override fun showAdditionalServices() = binding.priceInfoView.show()

    override fun hideTotalPrice() = binding.priceInfoView.hide()

    override fun setPriceBreakdown(price: String?, fee: String?) {
        // A null price leaves the view unchanged; a non-null one is shown as the promo code
        // discount.
        price?.let { binding.parkingView.showPromoCodeDiscount(it) }
    }

    override fun hidePaymentOptions() = binding.gPayButton.hide()

    override fun hideServiceFees() = binding.parkingView.hideAdditionalServices()

    override fun hideAdditionalServices() = binding.parkingView.hideAdditionalServices()

    /**
     * Keeps only ParkingFeeItemResponse items and copies them into a new ArrayList for the parking
     * view.
     */
    override fun setupAdditionalServiceLists(services: ArrayList<*>) =
        binding.parkingView.setupAdditionalServiceLists(ArrayList(services.filterIsInstance<ParkingFeeItemResponse>()))

    override fun resetAdditionalServiceViews() = binding.parkingView.resetAdditionalServices()

    /**
     * Resolves the resource and hands the text to the String overload.
     */
    override fun setPromoCodeStateError(messageRes: Int) = setPromoCodeStateError(getString(messageRes))

    /**
     * A null message shows the R.string.promo_failed text instead.
     */
    override fun setPromoCodeStateError(message: String?) =
        binding.parkingView.showPromoCodeError(message ?: getString(R.string.promo_failed))

    override fun setPromoCodeStateLoading() = binding.parkingView.showPromoCodeLoading()

    override fun setPromoCodeStateReset(clearText: Boolean) = binding.parkingView.setPromoCodeLoading(false)

    override fun setPromoCodeStateSuccess(message: String) = binding.parkingView.showPromoCodeDiscount(message)

    /**
     * The dialog shows a fixed auto-renew text. message goes to the presenter only when OK is
     * pressed; Cancel reports nothing.
     */
    override fun showPromoCodeWarningDialog(message: String) {
        AlertDialog.Builder(this)
            .setMessage(R.string.purchase_promo_code_auto_renew)
            .setPositiveButton(android.R.string.ok) { _, _ -> presenter.onPromoCodeAppliedAndAutoRenewDisabled(message) }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    /**
     * Either button reports the choice. Dismissing the dialog any other way reports nothing.
     */
    override fun showAutoRenewDialog() {
        AlertDialog.Builder(this)
            .setMessage(R.string.reservation_auto_renew)
            .setPositiveButton(android.R.string.ok) { _, _ -> presenter.onAutoRenewChosen(true) }
            .setNegativeButton(android.R.string.no) { _, _ -> presenter.onAutoRenewChosen(false) }
            .show()
    }

    override fun showAutoRenewInfo() = Unit

    override fun hideAutoRenewSwitch() = Unit

    /**
     * Slider and Google Pay button stay mutually exclusive: showing one hides the other first.
     */
    override fun showSlider() {
        binding.gPayButton.hide()
        binding.slider.show()
    }

    override fun hideSlider() = binding.slider.hide()

    override fun showGPayButton() {
        binding.slider.hide()
        binding.gPayButton.show()
    }

    override fun hideGPayButton() = binding.gPayButton.hide()

    /**
     * enablePayment and disablePayment switch the slider and the Google Pay button together, so
     * both payment paths share one on/off state.
     */
    override fun enablePayment() {
        binding.slider.isEnabled = true
        binding.gPayButton.setStateLoading(false)
    }

    override fun disablePayment() {
        binding.slider.isEnabled = false
        // setStateLoading(true) shows the Google Pay button as busy while payment is off.
        binding.gPayButton.setStateLoading(true)
    }

    // The presenter calls this as a payment starts: the slide can't start a second one.
    override fun enableConfirmButton() = disablePayment()

    override fun disableConfirmButton() = disablePayment()

    override fun showPaymentSuccessfulSliderAnimation() = binding.slider.showSuccessAnimation()

    /**
     * After the failure animation, payment is enabled again so the slide can be retried.
     */
    override fun showPaymentFailedSliderAnimation() {
        binding.slider.showFailedAnimation()
        enablePayment()
    }

    /**
     * Opens the confirmation and finishes, so back does not return to this purchase. The
     * confirmation always gets true as its third argument, whatever isQuickParkNow is.
     */
    override fun showPurchaseResult(parkingPass: ParkingPassParcel, isQuickParkNow: Boolean) {
        startActivity(ThankYouActivity.createIntent(this, parkingPass, true))
        finish()
    }

    // The screen has no expandable sections, summary or flight-number fields, and its price
    // breakdown screen is not in the build yet: these show nothing.
    override fun showSuccessScreen() = Unit

    /**
     * Takes the same confirmation path as showPurchaseResult.
     */
    override fun setParkingPass(parkingPass: ParkingPassParcel, isEnabled: Boolean) = showPurchaseResult(parkingPass, false)

    override fun showPurchaseSummary() = Unit

    /**
     * Opens the price breakdown as a plain activity, with no result coming back here.
     */
    override fun showPaymentDetails() = startActivity(PriceBreakdownActivity.createIntent(this))

    override fun expandAdditionalInfo() = Unit

    override fun collapseExpandableViews(isCollapsed: Boolean) = Unit

    override fun showSecondaryInfo() = Unit

    override fun hideSecondaryInfo() = Unit

    override fun showPassPaymentInfo() = Unit

    override fun hidePassPaymentInfo() = Unit

    override fun showBillingAddressButton() = binding.validityInfoView.show()

    override fun hideCarParkDetails() = binding.subtitleText.hide()

    /**
     * Puts the closed text into the subtitle that setErrorText also fills.
     */
    override fun showCarParkUnavailable() = setErrorText(getString(R.string.car_park_closed))

    // The payment row says it: the purchase's later calls reset the subtitle.
    override fun showLoginHint() {
        binding.endInfoView.text = getString(R.string.purchase_login_hint)
    }

    override fun showPixQrCode() = Unit

    /**
     * The Pix screen gets the whole QR code model in its intent, and no result comes back here.
     */
    override fun showPixPayment(pixQrCode: PixPurchaseQrCodeDomainModel) = startActivity(PixPurchaseActivity.createIntent(this, pixQrCode))

    override fun showRestrictionsDialog(restrictions: String) = alert(restrictions)

    override fun hideRestrictionsDialog() = Unit

    override fun showTermsDialog() = Unit

    override fun showInfoDialog() = alert(getString(R.string.purchase_info))

    /**
     * The one-argument form passes empty data.
     */
    override fun show3DsDialog(url: String) = show3DsDialog(url, "")

    /**
     * The first callback forwards the URL the dialog reports; the second tells the presenter the
     * dialog was cancelled.
     */
    override fun show3DsDialog(url: String, data: String) = ThreeDsDialog.show(
        supportFragmentManager, THREE_DS_DIALOG, url, data,
        { presenter.onPayment3DUrlReceived(it) }, { presenter.onPayment3DDialogCancelled() }
    )

    /**
     * Both open the duration picker through durationLauncher, so its RESULT_OK return calls
     * onDurationSelected.
     */
    override fun showQuickParkNow() = openDurationPickerPage()

    override fun showParkingPassSuccess() = openDurationPickerPage()

    override fun showDurationCalendar() = Unit

    /**
     * Loading only dims the top frame; alpha alone does not block touches.
     */
    override fun showLoading() {
        binding.frameTop.alpha = LOADING_ALPHA
    }

    override fun hideLoading() {
        binding.frameTop.alpha = 1f
    }

    override fun hideProgress() = hideLoading()

    override fun hideKeyboard() = KeyboardUtils.hideKeyboard(this)

    /**
     * Neither button closes the screen here: "stay" and "leave" both only report to the presenter.
     */
    override fun showCloseAlertDialog() {
        AlertDialog.Builder(this)
            .setMessage(R.string.purchase_leave)
            .setPositiveButton(R.string.purchase_stay) { _, _ -> presenter.onCloseViewDialogPositiveClicked() }
            .setNegativeButton(R.string.purchase_leave_confirm) { _, _ -> presenter.onCloseViewDialogNegativeClicked() }
            .show()
    }

    override fun close() = finish()

    override fun showErrorMessage(message: String) = alert(message)

    override fun showGenericError() = alert(getString(R.string.generic_error))

    override fun showPaymentAuthError() = alert(getString(R.string.purchase_payment_auth_error))

    override fun showPaymentNotCompletedError() = alert(getString(R.string.purchase_payment_not_completed))

    override fun showPaymentTimeoutError() = alert(getString(R.string.purchase_payment_timeout))

    /**
     * Launched through addCardLauncher so that a saved card reports back as onCreditCardAdded.
     */
    override fun openAddCreditCardPage() {
        addCardLauncher.launch(AccountAddCreditCardActivity.createIntent(this))
    }

    /**
     * Started without a launcher, so its result never reaches the presenter.
     */
    override fun openBillingAddressPage() {
        startActivity(SignUpAddressActivity.createIntent(this))
    }

    override fun openCarParkDetailsPage(carPark: CarPark) {
        startActivity(CarParkActivity.createIntent(this, carPark, false, MapMode.SELECTABLE_MODE))
    }

    /**
     * Single-date calendar seeded with the given parking time; RESULT_OK comes back as
     * onDurationSelected.
     */
    override fun openDurationCalendarPageSingle(parkingTime: ParkingTime?) =
        durationLauncher.launch(CalendarActivity.createIntentWithOptions(this, CalendarAdapter.SelectionType.SINGLE, parkingTime))

    override fun openDurationPickerPage() = durationLauncher.launch(DurationPickerActivity.createIntent(this))

    /**
     * The event chooser's RESULT_OK comes back as onProductSelected, not as onDurationSelected.
     */
    override fun openEventChooserPage(locationId: String) = eventLauncher.launch(EventChooserActivity.newIntent(this, locationId))

    override fun openLoginPage() {
        startActivity(LoginActivity.newIntent(this, false))
    }

    /**
     * Shown as a dialog fragment over this screen rather than as a new activity.
     */
    override fun openQrCodePage() {
        ParkYouGoDialogFragment.newInstance().show(supportFragmentManager, ParkYouGoDialogFragment.getLogTag())
    }

    // endregion
}
