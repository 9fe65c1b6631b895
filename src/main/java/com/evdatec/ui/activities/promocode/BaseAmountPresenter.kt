package com.evdatec.ui.activities.promocode

import com.elvibex.simplemvp.BasePresenter
abstract class BaseAmountPresenter(view: PromoCodeDialogView, model: PromoCodeBasePresenter) :
    BasePresenter<PromoCodeDialogView, PromoCodeBasePresenter>(view, model) {

    companion object {
        private val TAG: String = BaseAmountPresenter::class.java.simpleName

        /**
         * Exposes the private TAG, the class's simple name, outside the companion.
         */
        fun getTag(): String = TAG
    }

    /**
     * On dialog close button clicked event handler.
     */
    abstract fun onCloseButtonClicked()

    /**
     * On confirm amount dialog button clicked.
     */
    abstract fun onConfirm()

    /**
     * Handle apply promo code callback result.
     */
    abstract fun applyAmount(amount: String?)
}
