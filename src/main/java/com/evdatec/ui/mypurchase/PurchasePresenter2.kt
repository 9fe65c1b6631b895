/*
 * Declares the contract for a purchase-screen presenter. It has a group of show/hide methods that
 * decide what PurchaseScreenView displays, and a group of handlers the screen calls for user
 * actions, layout sizing, and Google Pay and 3-D Secure results. Every declared method is
 * abstract, so subclasses supply all behaviour, while BasePresenter is handed the view and the
 * PurchasePresenter model.
 */
package com.evdatec.ui.mypurchase

import android.net.Uri
import com.elvibex.simplemvp.BasePresenter
import com.evdatec.domain.model.account.PaymentMethod
import com.google.android.gms.wallet.PaymentData

/**
 * The model type parameter is PurchasePresenter, the same base that ReservationPurchaseModel
 * extends, so subclasses reach that model's payment and reservation operations through this type.
 */
abstract class PurchasePresenter2(view: PurchaseScreenView, model: PurchasePresenter) :
    BasePresenter<PurchaseScreenView, PurchasePresenter>(view, model) {
    abstract fun showDurationSelector()
    abstract fun showProductSelector()
    abstract fun showVehicleSelector()
    abstract fun showPromoCodeInput()
    abstract fun showCreditCardForm()
    abstract fun showPriceBreakdown()
    abstract fun showTermsDialog()
    abstract fun showCloseDialog()
    abstract fun showParkingInfo()
    /**
     * The list is star-projected, so implementations must check or cast element types themselves.
     */
    abstract fun showFeeItems(feeItems: List<*>)
    abstract fun showProgress()
    abstract fun showPaymentSummary()
    abstract fun showFlightFields()
    abstract fun hideFlightFields()
    abstract fun showPromoCodeApplied()
    abstract fun hideCloseDialog()
    abstract fun showPaymentSlide()
    abstract fun showPaymentSuccess()
    abstract fun showLatePayDurationPicker()
    /**
     * Either text may be null, so implementations must handle a breakdown with no discount text,
     * no breakdown text, or neither.
     */
    abstract fun onPriceBreakdownReceived(discountText: String?, breakdownText: String?)
    abstract fun onInfoClicked()

    abstract fun onGetViewSize(width: Int, height: Int)
    abstract fun onPriceBreakdownClicked()
    abstract fun onInit()
    abstract fun onParkingProductClicked()
    abstract fun onTotalPriceClicked()
    abstract fun onQuickParkNowClicked()
    abstract fun onDurationItemClicked()
    abstract fun onVehicleItemClicked()
    abstract fun onCardItemClicked()
    abstract fun onCreditCardAdded()
    abstract fun onPromoCodeSubmitted(promoCode: String)
    abstract fun onPromoCodeExpanded()
    abstract fun onPromoCodeReset()
    abstract fun onCloseViewDialogPositiveClicked()
    abstract fun onCloseViewDialogNegativeClicked()
    abstract fun onCloseClicked()
    abstract fun onPromoCodeAppliedAndAutoRenewDisabled(promoCode: String)
    abstract fun setInboundFlightNumber(flightNumber: String)
    abstract fun setOutboundFlightNumber(flightNumber: String)
    abstract fun onDurationSelected()
    abstract fun onProductSelected()
    abstract fun onParkNowClicked()
    /**
     * A null paymentMethod is allowed and must be handled by implementations.
     */
    abstract fun onPaymentSelected(paymentMethod: PaymentMethod?)
    abstract fun onParkYouGoClicked()
    abstract fun onAutoRenewChosen(isPositive: Boolean)
    /**
     * The payment data may be null, while failures arrive separately through onGDayDataError with
     * only a status code.
     */
    abstract fun onGPayDataReceived(gPayPaymentData: PaymentData?)
    abstract fun onGPayDataError(statusCode: Int)
    /**
     * The return Uri may be null, so implementations must cope with a 3-D Secure result that
     * carries no address.
     */
    abstract fun onPayment3DUrlReceived(returnUri: Uri?)
    abstract fun onPayment3DDialogCancelled()
    abstract fun onPaymentSlideSuccessfulAnimationFinished()
    abstract fun onPaymentSlideFinished()

    companion object {
        // Evaluated once from the class name, giving "PurchasePresenter2" for use as a log tag.
        val tag: String = PurchasePresenter2::class.java.simpleName
    }
}
