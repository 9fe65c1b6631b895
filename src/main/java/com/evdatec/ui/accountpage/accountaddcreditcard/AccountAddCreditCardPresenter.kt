/*
 * Declares the events the add-card view reports to its presenter (card form outcome, error dialog
 * dismissal, snackbar dismissal and dialog confirmation) on top of BasePresenter's view and model
 * pairing.
 */
package com.evdatec.ui.accountpage.accountaddcreditcard

import com.elvibex.simplemvp.BasePresenter
import com.evdatec.domain.model.payment.LazAccountCardModel

abstract class AccountAddCreditCardPresenter(
    view: AddCreditCardView,
    model: AddCreditCardPresenter
): BasePresenter<AddCreditCardView, AddCreditCardPresenter>(view, model) {
    abstract fun onCreditCardFormFailed(errorCode: Int)
    abstract fun onCreditCardFormSuccess(creditCard: LazAccountCardModel)

    abstract fun onErrorDialogDismissed()
    abstract fun onSnackbarDismissed()
    abstract fun onDialogConfirmed()
    companion object {
        val tag = AccountAddCreditCardPresenter::class.java.simpleName
    }
}
