/*
 * Declares every event the ticket screen forwards to its presenter: clicks, slide stages, activity
 * results, data refresh and lifecycle steps, each as an abstract callback. It binds TicketView to
 * a BaseTicketPresenter model through BasePresenter.
 */
package com.evdatec.ui.ticket

import com.elvibex.simplemvp.BasePresenter
import com.evdatec.domain.model.account.PaymentMethod
import com.google.android.gms.wallet.PaymentData

abstract class TicketPresenter(view: TicketView, model: BaseTicketPresenter) :
    BasePresenter<TicketView, BaseTicketPresenter>(
        view,
        model
    ) {

    abstract fun onBackButtonClicked()

    abstract fun onCreate()

    abstract fun onLocationSelected()

    abstract fun onTicketItemClicked()

    abstract fun onCarParkItemClicked()

    abstract fun onCardItemClicked()

    abstract fun onConfirmPaymentClicked()

    abstract fun onPaymentSlideFinished()

    abstract fun onPaymentSlideSuccessfulAnimationFinished()

    /**
     * Both arguments are nullable because they come from intent extras that may be missing.
     */
    abstract fun onPromoCodeApplied(formattedPrice: String?, promoCode: String?)

    abstract fun onPromoCodeClicked()

    abstract fun onPromoCodeSelectorSubmitted(promoCode: String)

    abstract fun onTicketNumberReceived(ticketNumber: String)

    abstract fun onFetchData()

    abstract fun onPaymentSelected(paymentMethod: PaymentMethod)

    abstract fun onGPayButtonClicked()

    abstract fun onGPayDataReceived(payData: PaymentData)

    /**
     * Receives the raw non-OK result code from the Google Pay request.
     */
    abstract fun onGPayDataError(resultCode: Int)

    companion object {
        private val TAG: String = TicketPresenter::class.java.simpleName

        // Exposes the private TAG; the activity passes it to setupPresenter.
        val tag: String
            get() = TAG
    }
}
