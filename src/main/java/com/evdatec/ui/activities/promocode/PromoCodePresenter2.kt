/*
 * Drives the promo-code form's view from user events and from model results. redeemPromoCode
 * switches the view to progress and success state, then starts model.applyPromoCode in a
 * coroutine. A model such as RedeemPromoCodeModel reports back through the PromoCodeView2
 * callbacks here. Each callback except onAddPromoCodeSuccess hides the progress bar before showing
 * a failure text or an error.
 */
package com.evdatec.ui.activities.promocode

import com.evdatec.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PromoCodePresenter2(view: PromoCodeProgressView, model: PromoCodePresenter) :
    BasePromoCodePresenter(view, model), PromoCodeView2 {

    override fun onCloseButtonClicked() {
        view?.apply {
            showPromoForm()
        }
    }

    override fun onPromoCodeCleared() {
        view?.apply {
            hideErrorState()
        }
    }

    override fun redeemPromoCode(promoCode: String) {
        view?.apply {
            showProgressBar()
            showPromoSuccess()
        }
        // applyPromoCode is a suspend function, so it needs a coroutine, and Dispatchers.Main
        // starts it on the UI thread.
        CoroutineScope(Dispatchers.Main).launch {
            model.applyPromoCode(promoCode)
        }
    }

    override fun hidePromoCodeDialog() {
        view?.apply {
            hideProgressBar()
            showPromoResId(R.string.promo_failed)
        }
    }

    override fun clearPromoCode() {
        view?.apply {
            hideProgressBar()
            showPromoResId(R.string.parking_amount_confirm_failed_title_message)
        }
    }

    override fun showPromoCodeError(error: String) {
        view?.apply {
            hideProgressBar()
            showError(error)
        }
    }

    override fun onAddPromoCodeSuccess(discount: String?) {
        view?.apply {
            showPromoMessage(discount)
        }
        view?.apply {
            clearPromoInput()
        }
    }
}
