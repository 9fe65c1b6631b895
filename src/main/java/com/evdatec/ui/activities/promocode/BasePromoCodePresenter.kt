package com.evdatec.ui.activities.promocode

import com.elvibex.simplemvp.BasePresenter
/**
 * Both abstract presenters pass view and model straight to BasePresenter. Subclasses supply the three form
 * events below.
 */
abstract class BasePromoCodePresenter(view: PromoCodeProgressView, model: PromoCodePresenter) :
    BasePresenter<PromoCodeProgressView, PromoCodePresenter>(view, model) {

    companion object {
        private val TAG: String = BasePromoCodePresenter::class.java.simpleName
    }

    /**
     * On dialog close button clicked event handler.
     */
    abstract fun onCloseButtonClicked()
    /**
     * Redeem Promo code click button click.
     */
    abstract fun redeemPromoCode(promoCode: String)

    /**
     * Event when promo cade input is cleared.
     */
    abstract fun onPromoCodeCleared()
}
