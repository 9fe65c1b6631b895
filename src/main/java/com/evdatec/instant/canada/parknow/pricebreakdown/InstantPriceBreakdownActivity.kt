/*
 * Shows the price breakdown for one car park, whose id arrives as an intent extra, and acts as a
 * passive view that the presenter fills by calling the override methods. onCreate inflates the
 * binding, wires both close controls, then waits for the first layout pass to report the root size
 * in dp. initialisePresenter builds the presenter from a model holding the id and the account
 * manager, and every callback casts `presenter` to the presenter-actions interface before using
 * it. Price rows live in an adapter that setPriceBreakdown must install before the add methods can
 * append anything.
 */
package com.evdatec.instant.canada.parknow.pricebreakdown

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import app.databinding.PriceBreakdownBinding
import utils.NetworkUtils
import com.evdatec.Indigo
import com.evdatec.R
import com.evdatec.core.extensions.hide
import com.evdatec.core.extensions.show
import com.evdatec.domain.model.account.PaymentMethod
import com.evdatec.domain.model.reservation.ParkingTime
import com.evdatec.ui.base.BaseActivity
import java.util.ArrayList

class InstantPriceBreakdownActivity : BaseActivity(), InstantPriceBreakdownContract.ViewOperations {

    /**
     * Inflation waits until the first read in onCreate, so no synchronization is needed.
     */
    private val binding: PriceBreakdownBinding by lazy(LazyThreadSafetyMode.NONE) {
        PriceBreakdownBinding.inflate(layoutInflater)
    }

    companion object {
        private val TAG = InstantPriceBreakdownActivity::class.java.simpleName
        private const val EXTRA_CAR_PARK_ID = "extra_price_breakdown_car_park_id"

        /**
         * The id is stored under EXTRA_CAR_PARK_ID and read back in initialisePresenter.
         */
        fun getIntent(context: Context, carParkId: String): Intent {
            return Intent(context, InstantPriceBreakdownActivity::class.java).apply {
                putExtra(EXTRA_CAR_PARK_ID, carParkId)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The content view must be set before the listeners and the layout observer reference
        // views from the binding.
        setContentView(binding.root)
        setupToolbar()
        setupListeners()
        getViewSize()
    }

    // Reports the laid-out size of the root layout to the presenter once.
    private fun getViewSize() {
        val rootView = binding.rootLayout
        rootView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The listener removes itself on its first callback, so onGetViewSize fires once;
                // without this, every relayout would report the size again.
                rootView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                (presenter as InstantPriceBreakdownContract.ViewPresenterActions).onGetViewSize(
                    NetworkUtils.pxToDp(baseContext, rootView.width),
                    NetworkUtils.pxToDp(baseContext, rootView.height)
                )
            }
        })
    }

    private fun setupListeners() {
        // The close button and the toolbar close icon both go to the presenter rather than
        // finishing directly; the presenter ends the screen through close().
        binding.btnClose.setOnClickListener {
            (presenter as InstantPriceBreakdownContract.ViewPresenterActions).onCloseClicked()
        }
    }

    private fun setupToolbar() {
        binding.toolbar.apply {
            setCloseButtonVisibility(true)
            setOnCloseButtonClickListener {
                (presenter as InstantPriceBreakdownContract.ViewPresenterActions).onCloseClicked()
            }
            setToolbarTitle(getString(R.string.price_breakdown_title))
        }
    }

    /**
     * If no InstantPriceBreakdownAdapter is installed yet, the safe cast yields null and the row
     * is dropped silently.
     */
    override fun addAdditionalServicesBreakdown(
        serviceName: String,
        servicePrice: String
    ) {
        (binding.priceList.adapter as? InstantPriceBreakdownAdapter)
            ?.apply {
                addPriceBreakdown(Pair(serviceName, servicePrice))
            }
    }

    override fun addPromoCodeToPriceBreakdown(discount: String) {
        (binding.priceList.adapter as? InstantPriceBreakdownAdapter)
            ?.apply {
                // The promo row pairs a localized title with the discount string supplied by the
                // presenter.
                addPriceBreakdown(Pair(getString(R.string.promo_code_discount_title), discount))
            }
    }

    override fun callSetupPresenter() {
        // Registers this view with the presenter under both tags.
        this.setupPresenter(this, TAG, InstantPriceBreakdownContract.ViewPresenterActions.TAG)
    }

    override fun close() {
        finish()
    }

    override fun hideEmailInfoMessage() {
        binding.tvEmailInfo.hide()
        binding.tvAddEmailMessage.hide()
    }

    override fun hideEndTimeView() {
        binding.tvEndTimeTitle.visibility = View.GONE
        // Hiding the title alone would leave stale times in the duration view, so it is also
        // reset.
        binding.durationView.reset()
    }

    override fun hideLoading() {
        binding.flProgress.hide()
    }

    override fun hidePaymentMethodFields() {
        binding.paymentMethod.hide()
        binding.priceBreakdownAddCreditCardMessage.hide()
    }

    override fun hideVehicleInfoMessage() {
        binding.vehicleInfo.hide()
        binding.priceBreakdownAddVehicleMessage.hide()
    }

    override fun initialisePresenter(): InstantPriceBreakdownContract.ViewPresenterActions {
        // The extra is nullable, so the model receives null when the activity was started without
        // getIntent.
        return InstantPriceBreakdownPresenter(
            this, InstantPriceBreakdownModel(intent?.getStringExtra(EXTRA_CAR_PARK_ID)),
            Indigo.appServices.accountManager
        )
    }

    override fun setDeliveryAddress(deliveryAddress: String) {
        binding.deliveryAddress.text = deliveryAddress
    }

    override fun setDuration(parkingTime: ParkingTime, duration: Int) {
        binding.durationView.setParkingTime(parkingTime, duration)
    }

    override fun setEmailInfo(email: String) {
        binding.tvEmailInfo.text = email
    }

    override fun setLocation(location: String) {
        binding.location.apply {
            visibility = View.VISIBLE
            text = location
        }
    }

    override fun setPaymentMethod(paymentMethod: PaymentMethod) {
        binding.paymentMethod.text = paymentMethod.getPaymentNameShort()
    }

    override fun setPriceBreakdown(prices: ArrayList<Pair<String, String>>) {
        // Installing a new adapter replaces every row added earlier through the add methods.
        binding.priceList.adapter = InstantPriceBreakdownAdapter(prices)
    }

    override fun setTotalPrice(text: String) {
        binding.totalPrice.text = text
    }

    override fun setVehicleInfo(vehicle: String) {
        binding.vehicleInfo.text = vehicle
    }

    /**
     * Each show method reveals one view of its pair and hides the other, so a value and its add
     * prompt never appear together.
     */
    override fun showAddCreditCardInfoMessage() {
        binding.paymentMethod.hide()
        binding.priceBreakdownAddCreditCardMessage.show()
    }

    override fun showAddDeliveryAddressInfoMessage() {
        // Delivery toggles a separate info view, not the deliveryAddress text that
        // setDeliveryAddress fills.
        binding.priceBreakdownDeliveryInfoView.hide()
        binding.priceBreakdownAddDeliveryAddressMessage.show()
    }

    override fun showAddEmailInfoMessage() {
        binding.tvEmailInfo.hide()
        binding.tvAddEmailMessage.show()
    }

    override fun showAddVehicleInfoMessage() {
        binding.vehicleInfo.hide()
        binding.priceBreakdownAddVehicleMessage.show()
    }

    override fun showDeliveryAddressInfo() {
        binding.priceBreakdownDeliveryInfoView.show()
        binding.priceBreakdownAddDeliveryAddressMessage.hide()
    }

    override fun showEmailInfo() {
        binding.tvEmailInfo.show()
        binding.tvAddEmailMessage.hide()
    }

    override fun showErrorMessage(message: String) {
        showErrorDialog(message)
    }

    override fun showGenericError() {
        // Passes a string resource id, whereas showErrorMessage passes ready text.
        showErrorDialog(R.string.general_error_title)
    }

    override fun showLoading() {
        binding.flProgress.show()
    }

    override fun showPaymentMethodInfo() {
        binding.paymentMethod.show()
        binding.priceBreakdownAddCreditCardMessage.hide()
    }

    override fun showVehicleInfo() {
        binding.vehicleInfo.show()
        binding.priceBreakdownAddVehicleMessage.hide()
    }
}
