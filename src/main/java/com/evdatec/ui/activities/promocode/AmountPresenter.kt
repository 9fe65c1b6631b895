/*
 * Handles amount-dialog events: close and confirm both just close the view, and applyAmount
 * reports a null or empty amount as an error.
 */
package com.evdatec.ui.activities.promocode

import com.elvibex.simplemvp.Presenter
class AmountPresenter(view: PromoCodeDialogView, model: PromoCodeBasePresenter) :
    BaseAmountPresenter(view, model), Presenter {
    override fun onCloseButtonClicked() {
        view?.close()
    }

    override fun onConfirm() {
        view?.close()
    }

    override fun applyAmount(amount: String?) {
        if (amount.isNullOrEmpty()) {
            view?.showDialogError()
        } else {
            // The first $ is literal and the second starts the template, so "12.50" becomes
            // "$12.50".
            val formattedAmount = "$$amount"
            view?.showDialogMessage(formattedAmount)
        }
    }
}
