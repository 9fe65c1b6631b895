/*
 * Turns card form outcomes into view actions. A successful card is mapped and added to
 * ReservationHelper's shared card list before the confirmation appears, and failures show an
 * error. Dismissing the confirmation sets RESULT_OK and closes; dismissing an error closes without
 * a result. Each view call is skipped when the view is null.
 */
package com.evdatec.instant.canada.parknow.creditcard

import mapper.CardMapper
import com.evdatec.domain.model.payment.LazAccountCardModel
import com.evdatec.instant.canada.helper.ReservationHelper

class InstantAddCreditCardPresenter(view: InstantAddCreditCardContract.View, model: InstantAddCreditCardContract.ModelOperations)
    : InstantAddCreditCardContract.ViewOperations(view, model), InstantAddCreditCardContract.ModelActions {

    private fun setResultAndNavigateBack() {
        view?.run {
            this.setResultOk()
            this.navigateBack()
        }
    }

    override fun onCreditCardFormFailed(errorCode: Int) {
        view?.showErrorMessage(errorCode)
    }

    override fun onCreditCardFormSuccess(creditCard: LazAccountCardModel) {
        ReservationHelper.addCreditCard(CardMapper.getMapper().map(creditCard))
        view?.showCreditCardAdded()
    }

    override fun onCreditCardFormFailed(errorMessage: String) {
        view?.showErrorMessage(errorMessage)
    }

    override fun onErrorDialogDismissed() {
        view?.navigateBack()
    }

    override fun onSnackbarDismissed() {
        setResultAndNavigateBack()
    }
}
