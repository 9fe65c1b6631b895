package com.evdatec.ui.accountpage.accountcreditcards;

import com.elvibex.simplemvp.e_2;

import java.util.List;

public interface CreditCardsView extends e_2 {
    void hideProgressBar();

    /**
     * Raw List: nothing here enforces the element type.
     */
    void showCreditCards(List creditCards);

    void showEmptyState();

    void showErrorMessage(int messageResId);

    void showErrorMessage(String message);

    void showProgressBar();
}
