/*
 * Callbacks for the credit card list: show or hide the progress bar, show the cards or an empty
 * state, or show an error as a resource id or as text.
 */
package com.evdatec.ui.accountpage.accountcreditcards;

import com.elvibex.simplemvp.MvpView;
import com.evdatec.domain.model.account.CreditCard;

import java.util.List;

public interface CreditCardsView extends MvpView {
    void hideProgressBar();

    void showCreditCards(List<CreditCard> creditCards);

    void showEmptyState();

    void showErrorMessage(int messageResId);

    void showErrorMessage(String message);

    void showProgressBar();
}
