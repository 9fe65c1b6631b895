/*
 * Declares the events the price-breakdown screen forwards to its presenter: auto-renew choice,
 * closing, Google Pay results, 3-D Secure outcomes, slider events, login and the measured layout
 * size.
 */
package com.evdatec.ui.priceBreakdown

import android.net.Uri
import com.google.android.gms.wallet.PaymentData

abstract class BasePresenter(view: PriceBreakdownView, model: PriceBreakdownPresenter) :
    com.elvibex.simplemvp.BasePresenter<PriceBreakdownView, PriceBreakdownPresenter>(view, model) {

    companion object {
        private val TAG: String = BasePresenter::class.java.simpleName
        /**
         * Returns the class's simple name; the activity passes it to setupPresenter next to its
         * own tag.
         */
        fun getTag(): String = TAG
    }

    abstract fun onAutoRenewChosen(chosen: Boolean)
    abstract fun onCloseClicked()
    abstract fun onGPayDataError(errorCode: Int)
    abstract fun onGPayDataReceived(paymentData: PaymentData)
    abstract fun onGetViewSize(height: Int, width: Int)
    abstract fun onPayment3DDialogCancelled()
    abstract fun onPayment3DUrlReceived(url: Uri)
    abstract fun onPaymentSlideFinished()
    abstract fun onPaymentSlideSuccessfulAnimationFinished()
    abstract fun onLoginClicked()
}
