/*
 * Declares the MVP contract for the ticket info and payment screen. User events such as ticket
 * details, email, payment choice, slide-to-pay, promo codes and Google Pay reach the presenter
 * through ViewPresenterActions. The presenter calls ModelOperations, whose work methods return
 * nothing, and results come back through the ModelPresenterActions callbacks. The presenter
 * updates the screen through ViewOperations, and ends a successful payment with
 * openPaymentSuccessPage and a TicketPassParcel.
 */
package com.evdatec.instant.canada.scanticket.ticketinfo

import org.threeten.bp.ZonedDateTime
import com.elvibex.simplemvp.MapCameraCallback
import com.elvibex.simplemvp.BasePresenter
import com.elvibex.simplemvp.Presenter
import com.elvibex.simplemvp.MvpView
import com.evdatec.domain.model.account.CreditCard
import com.evdatec.domain.model.account.PaymentMethod
import com.evdatec.domain.model.reservation.TicketInfoDomainModel
import com.evdatec.model.parcel.payment.TicketPassParcel
import com.google.android.gms.wallet.PaymentData
import java.math.BigDecimal

interface InstantTicketContract {

    /**
     * Callbacks for completed model work. Most operations report three outcomes: success, failure
     * with no message, and error with a message.
     */
    interface ModelPresenterActions : Presenter {
        fun onFetchTicketSuccess(ticket: TicketInfoDomainModel?, isGuest: Boolean)
        fun onFetchTicketFailure()
        fun onFetchTicketError(message: String)
        fun onTicketPaymentSuccessful()
        fun onTicketPaymentFailure()
        fun onTicketPaymentError(message: String)
        fun onRedeemPromoCodeValid(promoCode: String)
        fun onRedeemPromoCodeError(promoCode: String?)
        /**
         * Overloads onRedeemPromoCodeError(String?), so a bare null argument is ambiguous and
         * callers must give the null a type.
         */
        fun onRedeemPromoCodeError(errorCode: Int?)
        fun onRedeemPromoCodeGenericError()
        fun onTicketGPayPaymentSuccessful()
        fun resetTicketInfoLoading()
        fun onTicketGPayPaymentError(message: String)
    }

    /**
     * Receives view events and turns them into model calls and view updates.
     */
    abstract class ViewPresenterActions(view: ViewOperations, model: ModelOperations) : BasePresenter<ViewOperations, ModelOperations>(view, model) {

        companion object {
            val TAG: String = ViewPresenterActions::class.java.simpleName
        }

        abstract fun onCreate()
        abstract fun onTicketNumberReceived(ticketNumber: String)
        abstract fun onLocationIdReceived(locationId: String)
        abstract fun onLocationNameReceived(locationName: String)
        abstract fun onEmailAdded(email: String)
        abstract fun onEmailItemClicked()
        abstract fun onFetchData()
        abstract fun onPaymentSelected(paymentMethod: PaymentMethod)
        abstract fun onCreditCardAdded()
        abstract fun onPaymentSlideFinished()
        abstract fun onPaymentSlideSuccessfulAnimationFinished()
        abstract fun onCardItemClicked()
        abstract fun onBackButtonClicked()
        abstract fun onPromoCodeSelectorSubmitted(promoCode: String)
        abstract fun onPromoCodeSelectorExpanded()
        abstract fun onPromoCodeSelectorReset()
        abstract fun onGPayButtonClicked()
        /**
         * Same signature as ModelOperations.onGPayDataReceived, so the Google Pay result can be
         * handed to the model unchanged.
         */
        abstract fun onGPayDataReceived(googlePayPaymentData: PaymentData)
        abstract fun onGPayDataError(errorCode: Int)
    }

    /**
     * Holds the screen's state; the fetch, payment and promo code operations return Unit, so their
     * outcomes arrive only through callbacks.
     */
    abstract class ModelOperations : MapCameraCallback() {
        /**
         * Null until a payment succeeds.
         */
        abstract val ticketPassInfo: TicketPassParcel?
        abstract val creditCards: List<CreditCard>
        abstract val paymentMethods: List<PaymentMethod>
        /**
         * Read-only and separate from selectedPaymentMethod, which the presenter can overwrite;
         * either may be null.
         */
        abstract val defaultPaymentMethod: PaymentMethod?
        abstract var selectedEmail: String
        abstract var selectedPaymentMethod: PaymentMethod?
        abstract fun setUserTicketNumber(ticketNumber: String)
        /**
         * Receives the id that the presenter receives as locationId.
         */
        abstract fun setLocationGrsId(locationId: String)
        abstract fun setLocationName(locationName: String)
        abstract fun fetchTicketInfo()
        /**
         * Synchronous checks, unlike the fetch and payment calls.
         */
        abstract fun isTicketInfoCompletedForGuest(): Boolean
        abstract fun hasPaymentMethods(): Boolean
        abstract fun makeCreditCardPayment()
        abstract fun setTicketPromoCode(promoCode: String)
        abstract fun redeemPromoCode(promoCode: String)
        abstract fun resetPromoCodeSelection()
        /**
         * The Boolean result arrives through the callback, not as a return value, so a caller must
         * act inside the lambda, for example to pick showGPayButton or hideGPayButton.
         */
        abstract fun checkGPayAvailability(callback: (Boolean) -> Unit)
        abstract fun onGPayDataReceived(googlePayPaymentData: PaymentData)
        abstract fun requestGPayPayment()
    }

    interface ViewOperations : MvpView {
        override fun handleOnBackPressed()
        fun setTicketNumber(ticketNumber: String)
        fun showTicketInfo()
        fun showTicketGenericErrorMessage()
        fun showTicketErrorMessage(message: String)
        fun setParkingStartTime(dateTime: ZonedDateTime)
        /**
         * Duration comes already split into parts: (1, 2, 5) means 1 day, 2 hours and 5 minutes.
         */
        fun setParkingDuration(days: Long, hours: Long, minutes: Long)
        fun setEmailAddress(emailAddress: String)
        /**
         * Takes the raw BigDecimal, while setAmount takes text that is already formatted.
         */
        fun updateSliderText(amount: BigDecimal)
        fun showLoading()
        fun hideLoading()
        fun showAmount()
        fun setAmount(amount: String)
        fun setLocationName(locationName: String)
        fun collapseExpandableViews()
        fun showSlider()
        fun hideSlider()
        fun hideEmailItem()
        fun showCardItem()
        fun showEmailItem()
        fun setPaymentMethod(paymentMethod: PaymentMethod)
        fun disablePayment()
        fun enablePayment()
        fun showPaymentSuccessfulSliderAnimation()
        fun openPaymentSuccessPage(ticketPassInfo: TicketPassParcel)
        fun openAddCreditCardPage()
        fun showError(message: String)
        fun showGenericError()
        fun setPromoCodeSelectorStateLoading()
        fun setPromoCodeSelectorStateSuccess(promoCode: String)
        fun setPromoCodeSelectorStateError(errorCode: Int)
        /**
         * Overloads the Int version; unlike the model's promo code callbacks, both parameters are
         * non-null, so calls are never ambiguous.
         */
        fun setPromoCodeSelectorStateError(message: String)
        fun setPromoCodeSelectorStateGenericError()
        /**
         * allowInput decides whether the promo code field can be edited after the reset.
         */
        fun setPromoCodeSelectorStateReset(allowInput: Boolean)
        fun hidePromoCodeSelectorField()
        fun showPromoCodeSelectorField()
        fun closeView()
        fun showPaymentFailedSliderAnimation()
        fun resetTicketInfoLoading()
        fun hideKeyboard()
        fun openAddEmailDialog(email: String)
        /**
         * currentPayment is nullable, like selectedPaymentMethod and defaultPaymentMethod.
         */
        fun showChoosePaymentDialog(availablePayments: List<PaymentMethod>, currentPayment: PaymentMethod?)
        fun dismissChoosePaymentDialog()
        fun showGPayButton()
        fun hideGPayButton()
        fun showGPayButtonLoading()
        fun hideGPayButtonLoading()
    }
}
