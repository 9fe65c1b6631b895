/*
 * Contract tying CreditCardsView to the CreditCardsPresenter model through BasePresenter. It
 * declares the screen's actions (set default, delete, refresh, add, back) and the model's
 * callbacks (card saved, default saved, error text or resource).
 */
package com.evdatec.ui.accountpage.accountcreditcards

import com.elvibex.simplemvp.BasePresenter
import com.evdatec.domain.model.account.CreditCard

abstract class AccountCreditCardsPresenter(view: CreditCardsView, model: CreditCardsPresenter) :
    BasePresenter<CreditCardsView, CreditCardsPresenter>(view, model) {

    abstract fun onSetDefaultCard(creditCard: CreditCard)

    abstract fun onDeleteCard(creditCard: CreditCard)

    abstract fun onCardSaved()

    abstract fun onErrorMessage(message: String)

    abstract fun onErrorMessageRes(messageRes: Int)

    abstract fun onDefaultCardSaved()

    abstract fun refreshCards()

    abstract fun onAddCardClicked()

    abstract fun onBackPressed2()
}
