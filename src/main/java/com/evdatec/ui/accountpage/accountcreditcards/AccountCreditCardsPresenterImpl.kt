/*
 * Passes screen actions to the model with the progress bar shown; on each model callback it hides
 * the progress bar, then redraws the list or shows the error. view calls are skipped while it is
 * null. checkNotNull throws IllegalStateException if the model is absent.
 */
package com.evdatec.ui.accountpage.accountcreditcards

import com.evdatec.domain.model.account.CreditCard

class AccountCreditCardsPresenterImpl(
    view: CreditCardsView,
    model: CreditCardsPresenter,
) : AccountCreditCardsPresenter(view, model) {

    override fun onSetDefaultCard(creditCard: CreditCard) {
        view?.showProgressBar()
        checkNotNull(model).selectCreditCard(creditCard)
    }

    override fun onDeleteCard(creditCard: CreditCard) {
        view?.showProgressBar()
        checkNotNull(model).deleteCreditCard(creditCard)
    }

    override fun onCardSaved() {
        view?.hideProgressBar()
        // The list is re-read from the account manager, which the model updated before calling
        // back.
        view?.showCreditCards(checkNotNull(model).getCreditCards())
    }

    override fun onErrorMessage(message: String) {
        view?.hideProgressBar()
        view?.showErrorMessage(message)
    }

    override fun onErrorMessageRes(messageRes: Int) {
        view?.hideProgressBar()
        view?.showErrorMessage(messageRes)
    }

    override fun onDefaultCardSaved() {
        view?.hideProgressBar()
        view?.showCreditCards(checkNotNull(model).getCreditCards())
    }

    override fun refreshCards() {
        // No progress bar here: it only reads the stored cards and makes no network call.
        val creditCards = checkNotNull(model).getCreditCards()
        view?.showCreditCards(creditCards)
    }

    override fun onAddCardClicked() {
        view?.showEmptyState()
    }

    override fun onBackPressed2() {
        view?.handleOnBackPressed()
    }

    companion object {
        private val TAG = AccountCreditCardsPresenterImpl::class.java.simpleName

        /**
         * Used by the activity's callSetupPresenter to register this presenter.
         */
        val tag: String
            get() = TAG
    }
}
