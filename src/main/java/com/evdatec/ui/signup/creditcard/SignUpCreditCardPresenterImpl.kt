/*
 * Takes card form results from the activity and the model's answers through CreditCardView. When
 * the form succeeds, the card is stored, save is hidden and the card is saved at once. When saving
 * fails, save comes back with the message, so the user can try again.
 */
package com.evdatec.ui.signup.creditcard

import com.elvibex.simplemvp.BasePresenter
import com.evdatec.domain.model.payment.LazAccountCardModel

/** The sign-up's card step: a card from the form is saved, and the sign-up goes on once it is. */
class SignUpCreditCardPresenterImpl(view: CreditCardFormView, model: CreditCardPresenter) :
    BasePresenter<CreditCardFormView, CreditCardPresenter>(view, model), CreditCardView {

    fun onCardFormSuccess(card: LazAccountCardModel) {
        model.setCard(card)
        view?.hideSaveButton()
        // The button is hidden while the request runs, and showExpiryError brings it back if the
        // save fails.
        model.saveCard()
    }

    fun onCardFormFailure(errorCode: Int) {
        view?.showErrorMessage(errorCode)
    }

    // The model's answers.

    override fun onCardSaved() {
        // clearCardForm moves the sign-up on to the next step.
        view?.clearCardForm()
    }

    override fun showExpiryError(messageText: Int) {
        view?.showSaveButton()
        view?.showErrorMessage(messageText)
    }

    override fun showCardholderName(cardholderName: String) = Unit

    override fun setSaveCardChecked(rawValue: Boolean) {
        // true shows the save button, false hides it.
        if (rawValue) view?.enableSaveButton() else view?.hideSaveButton()
    }

    override fun showCardForm() {
        view?.showSaveButton()
    }

    override fun onCardDeleted() {
        view?.showCardDeleted()
    }

    companion object {
        val TAG: String = SignUpCreditCardPresenterImpl::class.java.simpleName
    }
}
