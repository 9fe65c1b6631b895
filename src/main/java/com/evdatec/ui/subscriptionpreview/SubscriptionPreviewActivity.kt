/*
 * Drives a subscription purchase preview screen by forwarding user actions to a presenter and
 * rendering whatever the presenter asks for through the SubscriptionPreviewView callbacks. The car
 * park, parking time and rate arrive as Serializable extras written by newIntent; they are read
 * back through Intent extension helpers that branch on API level 33 and are handed to the
 * presenter in onCreate before any listener is wired. Child screens report back either through two
 * registered launchers (terms and access options) or through onActivityResult, which is keyed by
 * the companion's request codes, and every OK result goes to a matching presenter callback. A
 * purchase slider starts payment. References to the payment-method and vehicle dialogs are kept so
 * that later calls can dismiss them.
 */
package com.evdatec.ui.subscriptionpreview

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isVisible
import app.databinding.ActivitySubscriptionPreviewBinding
import app.ui.dialog.TitledDialog
import util.datetime.DateRangeFormatter
import app.locale.LocaleProvider
import app.ui.payment.PaymentMethodDialog
import vehicle.Vehicle
import com.evdatec.Indigo
import com.evdatec.R
import com.evdatec.adapter.CalendarAdapter
import com.evdatec.core.extensions.combineDates
import com.evdatec.core.extensions.hideView
import com.evdatec.core.extensions.showView
import com.evdatec.designsystem.view.mypurchase.PurchaseSlider
import com.evdatec.domain.model.account.CreditCard
import com.evdatec.domain.model.account.PaymentMethod
import com.evdatec.domain.model.reservation.ParkingTime
import com.evdatec.domain.model.subscription.DeliveryAddressItemDomainModel
import com.evdatec.domain.model.subscription.DeliveryType
import com.evdatec.domain.model.subscription.SubscriptionPriceDomainModel
import com.evdatec.domain.model.subscription.SubscriptionRateDomainModel
import com.evdatec.model.subscription.InvoiceViewData
import com.evdatec.model.subscription.SubscriptionCarPark
import com.evdatec.ui.missingaccountinformation.MissingAccountInformationActivity
import com.evdatec.ui.accessoptions.AccessOptionsActivity
import com.evdatec.ui.accountpage.accountaddcreditcard.AccountAddCreditCardActivity
import com.evdatec.ui.accountpage.accountaddvehicle.AccountAddVehicleActivity
import com.evdatec.ui.base.BaseActivity
import com.evdatec.ui.confirmation.ThankYouActivity
import com.evdatec.ui.dialog.choosevehicle.ChooseVehicleDialogs
import com.evdatec.ui.login.LoginActivity
import com.evdatec.ui.reservation.calendar.CalendarActivity
import com.evdatec.ui.signup.address.SignUpAddressActivity
import com.evdatec.ui.subscriptioncarpark.SubscriptionCarParkActivity
import com.evdatec.ui.subscriptionpreview.pricebreakdown.SubscriptionPriceBreakdownActivity
import com.evdatec.ui.subscriptionpreview.termsandconditions.SubscriptionTermsActivity
import com.evdatec.ui.subscriptionproducts.SubscriptionProductsActivity
import kotlin.LazyThreadSafetyMode

class SubscriptionPreviewActivity : BaseActivity(), SubscriptionPreviewView {

    /**
     * Inflated on first access and only touched on the main thread, so no lazy locking is needed;
     * setContentView in onCreate is what triggers the inflation.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) { ActivitySubscriptionPreviewBinding.inflate(layoutInflater) }
    private var paymentMethodDialog: PaymentMethodDialog? = null
    private var vehicleDialog: TitledDialog? = null

    /**
     * These getters read getIntent() again on every access and yield null when an extra is missing
     * or has another type. onNewIntent does not call setIntent, so they keep returning the launch
     * intent's values; the new intent's values go to the presenter directly.
     */
    private val subscriptionCarPark get() = intent.getCarPark()
    private val parkingTime get() = intent.getParkingTime()
    private val subscriptionRate get() = intent.getRate()

    /**
     * Stops the scroll container from intercepting touches during a drag, so a slightly vertical
     * swipe is not taken over by scrolling. Finish and cancel both release it, but only a finished
     * slide tells the presenter to start payment.
     */
    private val slideListener = object : PurchaseSlider.SlideListener {
        override fun onSlideStart() {
            binding.scrollContainer.requestDisallowInterceptTouchEvent(true)
        }

        override fun onSlideFinished() {
            binding.scrollContainer.requestDisallowInterceptTouchEvent(false)
            presenter.onPaymentSlideFinished()
        }

        override fun onSlideCancelled() {
            binding.scrollContainer.requestDisallowInterceptTouchEvent(false)
        }

        override fun onSlideSuccessfulAnimationFinished() {
            presenter.onPaymentSlideSuccessfulAnimationFinished()
        }
    }

    /**
     * Only RESULT_OK marks the terms as accepted. A cancelled terms screen leaves the presenter's
     * terms state as it was.
     */
    private val termsLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { activityResult ->
        if (activityResult.resultCode == RESULT_OK) {
            presenter.onTermsChanged(true)
        }
    }

    private val accessOptionLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { activityResult ->
        if (activityResult.resultCode == RESULT_OK) {
            val data = activityResult.data
            if (data != null) {
                // API 33 added the typed getSerializableExtra. Older devices use the untyped call
                // with a safe cast, so a wrong type yields null, and a null option is silently
                // ignored.
                val accessOption = if (Build.VERSION.SDK_INT < 33) {
                    data.getSerializableExtra(EXTRA_ACCESS_OPTION) as? DeliveryAddressItemDomainModel
                } else {
                    data.getSerializableExtra(EXTRA_ACCESS_OPTION, DeliveryAddressItemDomainModel::class.java)
                }
                if (accessOption != null) {
                    presenter.onDeliveryAddressChosen(accessOption)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is attached before the presenter is set up, so it already exists if the
        // presenter renders during onSubscriptionSetup.
        setContentView(binding.root)

        presenter.onSubscriptionSetup(parkingTime, subscriptionRate, subscriptionCarPark)

        setupToolbar()
        setupClickListeners()
        setupActionListeners()
        setupPriceBreakdownListeners()
    }

    /**
     * Only time and rate are taken from a re-delivered intent. The car park given at launch stays
     * in effect.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        if (intent != null) {
            presenter.onRateAndTimeSelected(
                time = intent.getParkingTime(),
                rate = intent.getRate(),
            )
        }
    }

    /**
     * Each branch requires RESULT_OK. A cancelled result for a known code, and any
     * REQUEST_CODE_BILLING_ADDRESS result, falls through to super. Missing data reaches the
     * presenter as null rate, time or vehicle id rather than being dropped.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_CODE_UPDATE && resultCode == RESULT_OK) {
            // Untyped getSerializable with a safe cast, so a missing or mistyped rate becomes
            // null.
            presenter.onRateChanged(data?.extras?.getSerializable(EXTRA_SUBSCRIPTION_RATE) as? SubscriptionRateDomainModel)
        } else if (requestCode == REQUEST_CODE_ADD_CARD && resultCode == RESULT_OK) {
            presenter.onCreditCardAdded()
        } else if (requestCode == REQUEST_CODE_CHANGE_TIME && resultCode == RESULT_OK) {
            val time = data?.let {
                if (Build.VERSION.SDK_INT < 33) {
                    it.getSerializableExtra(CALENDAR_PARKING_TIME_KEY) as? ParkingTime
                } else {
                    it.getSerializableExtra(CALENDAR_PARKING_TIME_KEY, ParkingTime::class.java)
                }
            }
            presenter.onTimeChanged(time)
        } else if (requestCode == REQUEST_CODE_ADD_VEHICLE && resultCode == RESULT_OK) {
            val vehicleId = data?.extras?.getString(EXTRA_ADDED_VEHICLE_ID)
            presenter.onVehicleAdded(vehicleId)
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Each view forwards to the presenter call written beside it, and the presenter decides which
     * screen or dialog follows. Check this mapping before you rearrange the views.
     */
    private fun setupClickListeners() = with(binding) {
        productView.setOnClickListener { presenter.onPurchaseClicked() }
        paymentMethodView.setOnClickListener { presenter.onAddressClicked() }
        addressView.setOnClickListener { presenter.onDateClicked() }
        davSubscriptionPreviewDeliveryAddress.setOnClickListener { presenter.onDeliveryClicked() }
        dateView.setOnClickListener { presenter.onVehicleClicked() }
        vehiclesView.setOnClickListener { presenter.onPlatesClicked() }
        termsView.setOnClickListener { presenter.openLocationDetails() }
        purchaseSlider.setListener(slideListener)

        ppevSubscriptionPreviewError.onRetryButtonClicked = {
            presenter.onRetryClicked()
        }
    }

    private fun setupActionListeners() = with(binding) {
        // A tap on the content area only closes open price tooltips. The tapped view is not used.
        contentView.setOnClickListener { onLocationClicked(binding, it) }
        nameView.setOnClickListener { onTermsClicked(it) }
    }

    private fun setupPriceBreakdownListeners() = with(binding.productPreviewDescription) {
        onNextMonthPriceBreakdownClicked = {
            presenter.onNextMonthPriceBreakdownClicked()
        }
        onProrataPriceBreakdownClicked = {
            presenter.onProrataPriceBreakdownClicked()
        }
    }

    private fun onLocationClicked(binding: ActivitySubscriptionPreviewBinding, view: View) {
        binding.productPreviewDescription.hideTooltips()
    }

    private fun onTermsClicked(view: View) {
        presenter.onTermsClicked()
    }

    private fun onBackClicked(view: View) = with(binding) {
        presenter.onBackButtonClicked()
    }

    /**
     * Only the back button is shown. It goes through the presenter instead of calling finish, so
     * the presenter decides when the screen closes, through closeView.
     */
    private fun setupToolbar() = with(binding.toolbar) {
        setCloseButtonVisibility(false)
        setBackButtonVisibility(true)
        setClearButtonVisibility(false)
        setOnBackButtonClickListener {
            onBackClicked(it)
        }
    }

    /**
     * The boolean is used as the shipping price row's visibility.
     */
    override fun setSubmitEnabled(isEnabled: Boolean) {
        binding.productPreviewDescription.setShippingPriceVisible(isEnabled)
    }

    override fun setPromoFieldEnabled(isEnabled: Boolean) {
        binding.productPreviewDescription.setPriceVisible(isEnabled)
    }

    /**
     * Any open vehicle dialog is dismissed first, so only one is ever referenced. An empty list
     * sends the user to the add-vehicle screen, and OK passes the selection (capped by
     * maxVehiclesSelection) to the presenter.
     */
    override fun showPriceBreakdown(
        vehicles: MutableList<Vehicle>,
        parkingVehicles: MutableList<Vehicle>,
        maxVehiclesSelection: Int
    ) {
        dismissDialog()
        vehicleDialog = ChooseVehicleDialogs.create(
            context = this,
            vehicles = vehicles,
            selectedVehicles = parkingVehicles,
            selectionLimit = maxVehiclesSelection,
            onEmpty = {
                dismissDialog()
                showVehicleList()
            },
            onOkClickListener = { selectedVehicles ->
                dismissDialog()
                presenter.updateVehicles(selectedVehicles)
            }
        )

        vehicleDialog?.show()
    }

    override fun showAddressDetails(
        credentialTypeList: List<AccessOption>,
        screenTitle: String?,
        titleError: String?,
        addressError: String?
    ) {
        // The chosen option comes back through accessOptionLauncher, not onActivityResult.
        accessOptionLauncher.launch(
            AccessOptionsActivity.newIntent(
                context = this,
                preAddedOptions = credentialTypeList,
                titleError = titleError,
                screenTitle = screenTitle,
                addressError = addressError,
            )
        )
    }

    override fun setTermsChecked(isChecked: Boolean) {
        // The same accepted-terms string is written whatever isChecked holds.
        binding.termsView.setText(getString(R.string.subscription_terms_accepted))
    }

    override fun showStartTime(time: ParkingTime?) {
        // Single-date calendar in subscription update mode. The picked time returns under
        // REQUEST_CODE_CHANGE_TIME and is read from CALENDAR_PARKING_TIME_KEY.
        startActivityForResult(
            CalendarActivity.createIntentWithOptions(
                context = this,
                calendarSelectionType = CalendarAdapter.SelectionType.SINGLE,
                parkingTime = time,
                isSubscriptionFlow = true,
                isSubscriptionUpdateFlow = true,
            ),
            REQUEST_CODE_CHANGE_TIME
        )
    }

    override fun showEndTime(date: ParkingTime) {
        // The from and to values of the chosen time are given to combineDates, and the range text
        // is built by DateRangeFormatter.
        combineDates(date.chosenFromDateTime, date.chosenToDateTime) { fromTime, toTime ->
            binding.dateView.setText(DateRangeFormatter.formatRange(this, fromTime, toTime))
        }
    }

    override fun showEndTimeDialog() {
        binding.purchaseSlider.completeSlide()
    }

    override fun showDeliveryAddress(item: DeliveryAddressItemDomainModel) {
        binding.davSubscriptionPreviewDeliveryAddress.setText(item.getTypeName())
        binding.davSubscriptionPreviewDeliveryAddress.setSecondaryText(item.address)
    }

    /**
     * Known delivery types map to fixed strings. Any other type falls back to the model's own
     * title, or to an empty string when that is null.
     */
    private fun DeliveryAddressItemDomainModel.getTypeName(): String {
        return when (type) {
            DeliveryType.STANDARD -> getString(R.string.standard)
            DeliveryType.EXPRESS -> getString(R.string.express)
            DeliveryType.PICK_UP -> getString(R.string.pick_up_no)
            DeliveryType.DIGITAL -> getString(R.string.access_option_digital)
            else -> {
                title.orEmpty()
            }
        }
    }

    override fun showConfirmation(
        carPark: SubscriptionCarPark,
        locationId: String?,
        plates: ArrayList<InvoiceViewData>?,
    ) {
        // Opened without expecting a result. locationId is passed as the payment method and plates
        // as the invoices.
        startActivity(
            SubscriptionPriceBreakdownActivity.createIntent(
                context = this,
                subscriptionCarPark = carPark,
                paymentMethod = locationId,
                invoices = plates
            )
        )
    }

    /**
     * "%.2f" uses the default locale. For example, 12.5 becomes "12.50", or "12,50" in a
     * comma-decimal locale, before it is inserted into price_string.
     */
    override fun showPrice(subscriptionPrice: SubscriptionPriceDomainModel) = with(binding.productPreviewDescription) {
        shippingPrice = getString(R.string.price_string, "%.2f".format(subscriptionPrice.shippingPrice))
        currentMonthPrice = getString(R.string.price_string, "%.2f".format(subscriptionPrice.currentMonthPrice))
        totalPrice = getString(R.string.price_string, "%.2f".format(subscriptionPrice.priceWithShipping))
        fullMonthPrice = getString(R.string.price_string, "%.2f".format(subscriptionPrice.nextMonthPrice))
    }

    override fun showPaymentMethods(paymentMethods: MutableList<PaymentMethod>, paymentMethod: PaymentMethod) {
        // Dismisses any payment dialog already open, so repeated calls replace the dialog instead
        // of stacking them.
        showNoVehicles()
        paymentMethodDialog = PaymentMethodDialog(
            context = this,
            paymentMethods = paymentMethods,
            selectedPaymentMethod = paymentMethod,
            addCardButtonListener = {
                presenter.onAddCardRequested()
            },
            onItemSelectedListener = { card ->
                presenter.onPaymentSelected(card)
            }
        ).also { it.show() }
    }

    override fun showDefaultPaymentMethod(method: PaymentMethod) {
        // Only credit cards are rendered. For any other payment method the row keeps its previous
        // text.
        val card = (method as? CreditCard)
        if (card != null) {
            binding.paymentMethodView.setText("${card.cardType} ${card.getPaymentNameShort()}")
        }
    }

    override fun showPreviewSummary(
        time: ParkingTime,
        carPark: SubscriptionCarPark,
        fromPlans: Boolean
    ) {
        // From plans, the products screen is opened for a result under REQUEST_CODE_UPDATE, so a
        // new rate comes back to onRateChanged. Otherwise no result is awaited.
        if (fromPlans) {
            startActivityForResult(
                SubscriptionProductsActivity.createIntent(
                    context = this,
                    parkingTime = time,
                    carPark = carPark,
                    isPreviewFlow = true,
                ),
                REQUEST_CODE_UPDATE
            )
        } else {
            startActivity(
                SubscriptionProductsActivity.createIntent(
                    context = this,
                    parkingTime = time,
                    carPark = carPark,
                )
            )
        }
    }

    override fun showCarParkSummary(carPark: SubscriptionCarPark) {
        startActivity(
            SubscriptionCarParkActivity.newIntent(
                context = this,
                subscriptionCarPark = carPark,
                hasButtons = true
            )
        )
    }

    override fun setDeliveryNote(productName: String) {
        binding.productView.setText(productName)
    }

    override fun setVehicleName(name: String) {
        binding.nameView.setText(name)
    }

    override fun refreshPreview() {
        binding.purchaseSlider.resetSlide()
    }

    override fun setPromoCodeApplied(locationId: String, isActive: Boolean) {
        // Acceptance comes back through termsLauncher as onTermsChanged(true).
        termsLauncher.launch(SubscriptionTermsActivity.createIntent(this, locationId, isActive))
    }

    override fun hidePromoCode() {
        binding.ppevSubscriptionPreviewError.isVisible = false
    }

    override fun showPromoCodeError(errorText: String?) {
        binding.ppevSubscriptionPreviewError.isVisible = true
        // The error view is shown even when errorText is null; only the dialog is skipped.
        errorText?.let { showErrorDialog(it) }
    }

    override fun setSaveEnabled(isEnabled: Boolean) {
        // While the slider is disabled, payment cannot be started.
        binding.purchaseSlider.isEnabled = isEnabled
    }

    override fun setCardAdded(isAdded: Boolean) = with(binding) {
        davSubscriptionPreviewDeliveryAddress.isVisible = isAdded
    }

    override fun showPriceBreakdownSheet() {
        // Disables the same seven rows that showTermsDialog re-enables. A row added to one list
        // should be added to the other.
        binding.paymentMethodView.isEnabled = false
        binding.addressView.isEnabled = false
        binding.davSubscriptionPreviewDeliveryAddress.isEnabled = false
        binding.productView.isEnabled = false
        binding.vehiclesView.isEnabled = false
        binding.dateView.isEnabled = false
        binding.nameView.isEnabled = false
    }

    override fun showTermsDialog() {
        binding.paymentMethodView.isEnabled = true
        binding.addressView.isEnabled = true
        binding.davSubscriptionPreviewDeliveryAddress.isEnabled = true
        binding.productView.isEnabled = true
        binding.vehiclesView.isEnabled = true
        binding.dateView.isEnabled = true
        binding.nameView.isEnabled = true
    }

    override fun openAddCreditCardPage() {
        startActivityForResult(AccountAddCreditCardActivity.createIntent(this), REQUEST_CODE_ADD_CARD)
    }

    override fun openBillingAddressPage() {
        // No branch in onActivityResult handles this code, so its result goes to super.
        startActivityForResult(SignUpAddressActivity.createIntent(this, true), REQUEST_CODE_BILLING_ADDRESS)
    }

    override fun showNoPaymentMethod() {
        showErrorDialog(R.string.request_not_completed)
    }

    override fun showNoVehicles() {
        // Dismisses the payment dialog only; the vehicle dialog is handled by dismissDialog.
        paymentMethodDialog?.dismiss()
    }

    override fun closeView() {
        finish()
    }

    override fun openLoginPage() {
        startActivity(LoginActivity.newIntent(this, false, false, false, true))
    }

    override fun openThankYouPage() {
        startActivity(ThankYouActivity.newIntent(this, true))
        // The preview is finished after the thank-you page is started, so back navigation does not
        // return to a completed purchase.
        finish()
    }

    override fun showCarParks(vehicles: MutableList<Vehicle>) {
        // An empty selection resets the row text instead of showing an empty plate string.
        if (vehicles.isNotEmpty()) {
            binding.vehiclesView.setText(Vehicle.getStringOfVehiclesPlates(this, vehicles))
        } else {
            binding.vehiclesView.resetText()
        }
    }

    override fun showAccountIncompleteError() {
        startActivity(MissingAccountInformationActivity.createIntent(this))
    }

    override fun showPromoCode(address: String) {
        binding.addressView.setText(address)
    }

    override fun showVehicleList() {
        // The new vehicle's id returns under REQUEST_CODE_ADD_VEHICLE as EXTRA_ADDED_VEHICLE_ID.
        startActivityForResult(Intent(this, AccountAddVehicleActivity::class.java), REQUEST_CODE_ADD_VEHICLE)
    }

    override fun showLoading() {
        binding.flSubscriptionPreviewLoading.showView()
    }

    override fun hideLoading() {
        binding.flSubscriptionPreviewLoading.hideView()
    }

    private fun dismissDialog() {
        vehicleDialog?.dismiss()
    }

    override fun showErrorDialog(message: String?) {
        // A null message is replaced by the generic try-again string, so the dialog always has
        // text.
        super.showErrorDialog(message ?: getString(R.string.generic_error_try_again))
    }

    companion object {
        private const val EXTRA_PARKING_TIME_KEY = "subscription_parking_time"
        private const val EXTRA_RATE_KEY = "subscription_parking_product_rate"
        private const val EXTRA_CAR_PARK = "subscription_parking"
        private const val EXTRA_ADDED_VEHICLE_ID = "EXTRA_ADDED_VEHICLE_ID"
        /**
         * Holds the same key as EXTRA_RATE_KEY, so the rate returned under REQUEST_CODE_UPDATE is
         * read under the launch rate's key.
         */
        private const val EXTRA_SUBSCRIPTION_RATE = "subscription_parking_product_rate"
        private const val EXTRA_ACCESS_OPTION = "extra_access_option"
        private const val CALENDAR_PARKING_TIME_KEY = "CALENDAR_PARKING_TIME_KEY"

        /**
         * onActivityResult dispatches on these values, so each one must stay distinct.
         */
        const val REQUEST_CODE_UPDATE = 2121
        const val REQUEST_CODE_CHANGE_TIME = 3333
        const val REQUEST_CODE_ADD_CARD = 777
        const val REQUEST_CODE_BILLING_ADDRESS = 1234
        const val REQUEST_CODE_ADD_VEHICLE = 1000

        private val TAG: String = SubscriptionPreviewActivity::class.java.simpleName

        /**
         * Writes the three Serializable extras that the getParkingTime, getRate and getCarPark
         * helpers read back.
         */
        fun newIntent(
            context: Context,
            time: ParkingTime,
            rate: SubscriptionRateDomainModel,
            carPark: SubscriptionCarPark
        ): Intent {
            val intent = Intent(context, SubscriptionPreviewActivity::class.java)
            intent.putExtra(EXTRA_PARKING_TIME_KEY, time)
            intent.putExtra(EXTRA_RATE_KEY, rate)
            intent.putExtra(EXTRA_CAR_PARK, carPark)
            return intent
        }
    }

    /**
     * The base class holds the presenter; this cast exposes the subscription-specific calls.
     */
    override fun getPresenter() = super.getPresenter() as SubscriptionPreviewBasePresenter

    override fun callSetupPresenter() {
        setupPresenter(this, TAG, SubscriptionPreviewBasePresenter.DefaultImpl)
    }

    /**
     * Builds the model from the app services, then wraps it in the presenter with this activity as
     * the view.
     */
    override fun initialisePresenter(): SubscriptionPreviewBasePresenter {
        val appServices = Indigo.getAppServices()
        val model = SubscriptionPreviewPresenter2(
            appServices.reservationScreen,
            appServices.accountManager,
            appServices.portalService,
            appServices.subscriptionService,
            appServices.managerProvider.apiClient,
        )
        val userInfo = appServices.accountManager.userInfo
        val accountManager = Indigo.getAppServices().accountManager
        val subscriptionConfig = Indigo.getAppServices().managerProvider.apiClient.subscriptionConfig
        val appConfig = appServices.managerProvider.apiClient
        // The device locale from the base context is resolved through the API client into the
        // locale the presenter receives.
        val locale = appConfig.resolveLocale(LocaleProvider.getLocale(this.baseContext))
        return SubscriptionPreviewPresenter3(
            this,
            model,
            userInfo,
            accountManager,
            subscriptionConfig,
            locale,
        )
    }

    /**
     * The same API-33 split as the launchers: a typed read on 33 and above, and an untyped read
     * with a safe cast below, so a mistyped extra gives null.
     */
    private fun Intent.getParkingTime(): ParkingTime? {
        return if (Build.VERSION.SDK_INT < 33) {
            getSerializableExtra(EXTRA_PARKING_TIME_KEY) as? ParkingTime
        } else {
            getSerializableExtra(
                EXTRA_PARKING_TIME_KEY,
                ParkingTime::class.java
            )
        }
    }

    private fun Intent.getRate(): SubscriptionRateDomainModel? {
        return if (Build.VERSION.SDK_INT < 33) {
            getSerializableExtra(EXTRA_RATE_KEY) as? SubscriptionRateDomainModel
        } else {
            getSerializableExtra(
                EXTRA_RATE_KEY,
                SubscriptionRateDomainModel::class.java
            )
        }
    }

    private fun Intent.getCarPark(): SubscriptionCarPark? {
        return if (Build.VERSION.SDK_INT < 33) {
            getSerializableExtra(EXTRA_CAR_PARK) as? SubscriptionCarPark
        } else {
            getSerializableExtra(
                EXTRA_CAR_PARK,
                SubscriptionCarPark::class.java
            )
        }
    }
}
