/*
 * Shows the reservation price breakdown and lets the user pay with either the purchase slider or
 * the Google Pay button, forwarding each user action and result to the presenter built in
 * initialisePresenter. The presenter drives the screen back through the PriceBreakdownView
 * methods, which mostly fill or toggle views in the lazily built binding. Both payment triggers
 * end in onPaymentSlideFinished. Google Pay results come back through onActivityResult and 3-D
 * Secure challenges through a ThreeDsDialog that is kept for dismissal. Every presenter call casts
 * to BasePresenter, so initialisePresenter must return that type.
 */
package com.evdatec.ui.priceBreakdown

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import app.databinding.PriceBreakdownBinding
import utils.NetworkUtils.KeyboardUtils
import com.evdatec.Indigo
import com.evdatec.R
import com.evdatec.adapter.PriceBreakdownAdapter
import com.evdatec.core.extensions.hide
import com.evdatec.core.extensions.isVisible
import com.evdatec.core.extensions.show
import com.evdatec.designsystem.view.mypurchase.PurchaseSlider
import com.evdatec.domain.model.account.PaymentMethod
import com.evdatec.domain.model.payment.PixPurchaseQrCodeDomainModel
import com.evdatec.domain.model.reservation.ParkingTime
import com.evdatec.model.parcel.payment.ParkingPassParcel
import com.evdatec.ui.base.BaseActivity
import com.evdatec.ui.confirmation.ThankYouActivity
import com.evdatec.ui.dialog.ConfirmDialog
import com.evdatec.ui.login.LoginActivity
import com.evdatec.ui.mypurchase.pix.PixPurchaseActivity
import com.evdatec.utils.reservation.ReservationValidator
import payment.gpay.GooglePayHelper
import payment.threeds.ThreeDsDialog
import com.google.android.gms.wallet.PaymentData

class PriceBreakdownActivity : BaseActivity(), PriceBreakdownView {

    /**
     * Built on first access, which is setContentView in onCreate. NONE mode does no locking, so
     * the binding must only be touched from the main thread.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) { PriceBreakdownBinding.inflate(layoutInflater) }

    companion object {
        private val TAG = PriceBreakdownActivity::class.java.simpleName

        fun createIntent(context: Context): Intent =
            Intent(context, PriceBreakdownActivity::class.java)
    }

    /**
     * Holds the most recently shown 3-D Secure dialog so cancel3DDialog can dismiss it. A newer
     * dialog replaces the reference, and it is never reset to null.
     */
    private var threeDsDialog: ThreeDsDialog? = null

    override fun callSetupPresenter() {
        setupPresenter(this, TAG, BasePresenter.getTag())
    }

    /**
     * Builds the reservation flow from the payment service provider, then the payment model around
     * it, and hands both this view and that model to PriceBreakdownPresenter2.
     */
    override fun initialisePresenter(): BasePresenter {
        val appServices = Indigo.appServices
        val reservationFlow = appServices.psp.createReservationFlow(
            appServices.reservationsApi, appServices.accountManager
        )
        val model =
            ReservationPaymentModel(
                appServices.accountManager,
                appServices.reservationScreen,
                reservationFlow,
                appServices.managerProvider,
                // 401 is the request code of the Google Pay result
                GooglePayHelper(this, 401),
                appServices.psp,
                ReservationValidator(
                    appServices.accountManager,
                    appServices.reservationScreen,
                    appServices.reservationConfig
                )
            )
        return PriceBreakdownPresenter2(
            this, model, appServices.reservationScreen,
            appServices.accountManager, appServices.managerProvider
        )
    }

    /**
     * Does nothing if no 3-D Secure dialog has been shown yet.
     */
    private fun cancel3DDialog() {
        threeDsDialog?.dismiss()
    }

    /**
     * getViewSize must run after setContentView, because its global-layout listener only fires
     * once the root is attached and laid out.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setupToolbar()
        setupListeners()
        setupGPayButton()
        getViewSize()
    }

    /**
     * The row is only appended if setPriceBreakdown has already installed a PriceBreakdownAdapter;
     * before that the call is silently dropped.
     */
    override fun addAdditionalServicesBreakdown(serviceName: String, servicePrice: String) {
        val adapter = binding.priceList.adapter
        if (adapter is PriceBreakdownAdapter) {
            adapter.addItem(PriceBreakdownAdapter.Item(serviceName, servicePrice))
        }
    }

    /**
     * Uses the same adapter check as addAdditionalServicesBreakdown, but shows the discount with
     * the SubtextDiscount style under a fixed promo-code title.
     */
    override fun addPromoCodeToPriceBreakdown(discount: String) {
        val adapter = binding.priceList.adapter
        if (adapter is PriceBreakdownAdapter) {
            val name = getString(R.string.promo_code_add_title)
            val item = PriceBreakdownAdapter.Item(name, discount, R.style.SubtextDiscount)
            adapter.addItem(item)
        }
    }

    override fun close() {
        finish()
    }

    /**
     * Both payment entry points are switched together, whichever of the slider or the Google Pay
     * layout is currently visible.
     */
    override fun disablePayment() {
        binding.slider.setEnabled(false)
        binding.gPayButton.setButtonEnabled(false)
    }

    override fun enablePayment() {
        binding.slider.setEnabled(true)
        binding.gPayButton.setButtonEnabled(true)
    }

    /**
     * Hides both the end-time title and the end-time part of the duration view, so no label is
     * left without a value.
     */
    override fun hideEndTimeView() {
        binding.tvEndTimeTitle.visibility = View.GONE
        binding.durationView.hideEndTime()
    }

    override fun hideGPayLoading() {
        binding.gPayButton.setStateLoading(false)
    }

    override fun hideLoginButton() {
        binding.priceBreakdownLoginButton.hide()
    }

    override fun hideVehicleInfoMessage() {
        binding.priceBreakdownVehicleInfoView.hide()
        binding.priceBreakdownAddVehicleMessage.hide()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Must equal the request code given to GooglePayHelper in initialisePresenter. With
        // RESULT_OK, a null intent or a null from PaymentData.e reaches no presenter call.
        if (requestCode == 401) {
            // Any result code other than RESULT_OK, cancellation included, is passed through
            // unchanged to onGPayDataError.
            when (resultCode) {
                Activity.RESULT_OK -> {
                    data?.let {
                        PaymentData.getFromIntent(it)?.let { paymentData ->
                            (presenter as BasePresenter).onGPayDataReceived(paymentData)
                        }
                    }
                }
                else -> {
                    (presenter as BasePresenter).onGPayDataError(resultCode)
                }
            }
        }
        // Runs for every request code, including 401, so the base activity still sees the result.
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun openLoginPage() {
        startActivity(LoginActivity.createIntent(this, false))
    }

    override fun openPixPurchase(data: PixPurchaseQrCodeDomainModel) {
        startActivity(PixPurchaseActivity.createIntent(this, data))
    }

    override fun setDeliveryAddress(address: String?) {
        binding.deliveryAddress.text = address
    }

    override fun setDuration(parkingTime: ParkingTime, parkedRate: Int) {
        binding.durationView.setParkingTime(parkingTime, parkedRate, 1)
    }

    override fun setLocation(text: String) {
        binding.location.text = text
    }

    override fun setPaymentMethod(paymentMethod: PaymentMethod) {
        binding.paymentMethod.text = paymentMethod.getPaymentNameShort()
    }

    /**
     * Replaces the whole adapter, which discards any service or promo rows added earlier. Call
     * this first and add those rows afterwards. The first value of each pair is the row's name and
     * the second is its price.
     */
    override fun setPriceBreakdown(prices: ArrayList<Pair<String, String>>) {
        binding.priceList.adapter = PriceBreakdownAdapter(
            prices.map {
                PriceBreakdownAdapter.Item(it.first, it.second)
            }.toList()
        )
    }

    override fun setTotalPrice(text: String) {
        binding.totalPrice.text = text
    }

    override fun setVehicleInfo(text: String) {
        binding.vehicleInfo.text = text
    }

    /**
     * Each show method in this group shows one view of a pair and hides the other, so either the
     * filled-in info or the add message is visible, never both.
     */
    override fun showAddDeliveryAddressInfoMessage() {
        binding.priceBreakdownDeliveryInfoView.hide()
        binding.priceBreakdownAddDeliveryAddressMessage.show()
    }

    override fun showAddVehicleInfoMessage() {
        binding.priceBreakdownVehicleInfoView.hide()
        binding.priceBreakdownAddVehicleMessage.show()
    }

    override fun showAddCreditCardMessage() {
        binding.priceBreakdownPaymentMethodInfoView.hide()
        binding.priceBreakdownAddCreditCardMessage.show()
    }

    /**
     * The user's yes or no in the confirm dialog goes straight to onAutoRenewChosen.
     */
    override fun showAutoRenewDialog() {
        ConfirmDialog(this, object : ConfirmDialog.ConfirmDialogListener {
            override fun onSelected(selected: Boolean) {
                (presenter as BasePresenter).onAutoRenewChosen(selected)
            }
        }).show()
    }

    override fun showDeliveryAddressInfo() {
        binding.priceBreakdownDeliveryInfoView.show()
        binding.priceBreakdownAddDeliveryAddressMessage.hide()
    }

    override fun showErrorMessage(message: String) {
        showErrorDialog(message)
    }

    override fun showGenericError() {
        showErrorDialog(R.string.error_generic_please_try_again_later)
    }

    /**
     * The slider and the Google Pay layout are kept mutually exclusive; showSlider does the
     * reverse swap.
     */
    override fun showGPayButton() {
        binding.slider.hide()
        binding.btnGpayLayout.show()
    }

    override fun showLoginButton() {
        binding.priceBreakdownLoginButton.show()
    }

    override fun showPaymentAuthError() {
        showErrorDialog(R.string.payment_auth_error)
    }

    override fun showPaymentFailedSliderAnimation() {
        binding.slider.animateFailure()
    }

    override fun showPaymentMethodInfo() {
        binding.priceBreakdownPaymentMethodInfoView.show()
        binding.priceBreakdownAddCreditCardMessage.hide()
    }

    override fun showPaymentNotCompletedError() {
        showErrorDialog(R.string.payment_not_complete)
    }

    /**
     * When the slider is hidden, as on the Google Pay path, no animation runs. The presenter is
     * then told at once, just as the slider listener would do after its animation ends.
     */
    override fun showPaymentSuccessfulSliderAnimation() {
        if (binding.slider.isVisible()) {
            binding.slider.animateSuccess()
        } else {
            (presenter as BasePresenter).onPaymentSlideSuccessfulAnimationFinished()
        }
    }

    override fun showPaymentTimeoutError() {
        showErrorDialog(R.string.payment_timeout_error)
    }

    override fun showSlider() {
        binding.btnGpayLayout.hide()
        binding.slider.show()
    }

    override fun showThankYou(parkingPassInfo: ParkingPassParcel, isRegisterMessage: Boolean) {
        startActivity(ThankYouActivity.createIntent(this, parkingPassInfo, isRegisterMessage))
    }

    override fun showVehicleInfo() {
        binding.priceBreakdownVehicleInfoView.show()
        binding.priceBreakdownAddVehicleMessage.hide()
    }

    /**
     * The listener removes itself on its first call, so the size is reported once. It passes
     * height before width, matching onGetViewSize, after converting each from pixels with
     * KeyboardUtils.pxToDp.
     */
    private fun getViewSize() {
        val view = binding.rootLayout
        view.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                (presenter as BasePresenter).onGetViewSize(
                    KeyboardUtils.pxToDp(baseContext, view.height),
                    KeyboardUtils.pxToDp(baseContext, view.width)
                )
            }
        })
    }

    /**
     * A tap puts the button into its loading state and then takes the same presenter path as a
     * finished slide; hideGPayLoading clears that state.
     */
    private fun setupGPayButton() {
        binding.gPayButton.setOnViewClicked {
            binding.gPayButton.setStateLoading(true)
            (presenter as BasePresenter).onPaymentSlideFinished()
        }
    }

    private fun setupListeners() {
        setupLoginButtonListener()
        setupSlider()
    }

    private fun setupLoginButtonListener() {
        binding.priceBreakdownLoginButton.setOnButtonClickListener {
            (presenter as BasePresenter).onLoginClicked()
        }
    }

    /**
     * While the user drags, the slider's parent is stopped from intercepting touches so the slide
     * gesture is not taken over; interception is allowed again on cancel and on finish.
     */
    private fun setupSlider() {
        binding.slider.setListener(object : PurchaseSlider.Listener {
            override fun onSlideCancelled() {
                binding.sliderParent.requestDisallowInterceptTouchEvent(false)
            }

            override fun onSlideFinished() {
                binding.sliderParent.requestDisallowInterceptTouchEvent(false)
                (presenter as BasePresenter).onPaymentSlideFinished()
            }

            override fun onSlideStart() {
                binding.sliderParent.requestDisallowInterceptTouchEvent(true)
            }

            // Reached only after the animation started by showPaymentSuccessfulSliderAnimation
            // completes.
            override fun onSlideSuccessfulAnimationFinished() {
                (presenter as BasePresenter).onPaymentSlideSuccessfulAnimationFinished()
            }
        })
    }

    private fun setupToolbar() {
        with(binding.toolbar) {
            setCloseButtonVisibility(true)
            setOnCloseButtonClickListener {
                (presenter as BasePresenter).onCloseClicked()
            }
            setToolbarTitle(getString(R.string.payment_methods_purchase_title))
        }
    }

    /**
     * Used when the challenge is a single form string; the overload below takes a challenge URL
     * and its data. Both go through the private show3DsDialog.
     */
    override fun show3DsDialog(string3DForm: String) {
        show3DsDialog(ThreeDsDialog.newInstance(string3DForm))
    }

    override fun show3DsDialog(challengeURL3DS: String, challengeData3DS: String) {
        show3DsDialog(ThreeDsDialog.newInstance(challengeURL3DS, challengeData3DS))
    }

    /**
     * Turns off normal cancelling, attaches the payment service provider, wires the outcomes to
     * the presenter, stores the dialog and then shows it under a fixed tag.
     */
    private fun show3DsDialog(dialog: ThreeDsDialog) {
        dialog.apply {
            isCancelable = false
            setPsp(Indigo.appServices.psp)
            setListener(object : ThreeDsDialog.Listener {
                // The presenter is notified before the dialog is dismissed; an error result is
                // reported to it as a cancellation.
                override fun on3DUrlReturned(uri: Uri) {
                    (presenter as BasePresenter).onPayment3DUrlReceived(uri)

                    cancel3DDialog()
                }

                override fun on3DUrlError() {
                    (presenter as BasePresenter).onPayment3DDialogCancelled()

                    cancel3DDialog()
                }
            })
            // A cancel reported here reaches the same presenter callback as on3DUrlError, but the
            // dialog is not dismissed through cancel3DDialog.
            setOnCancelListener {
                (presenter as BasePresenter).onPayment3DDialogCancelled()
            }

            // Stored before show so that cancel3DDialog dismisses this dialog once either listener
            // outcome arrives.
            threeDsDialog = this
            show(supportFragmentManager, "PRICE_BREAKDOWN_3DS_DIALOG")
        }
    }
}
