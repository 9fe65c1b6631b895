/*
 * Callbacks for the add-card screen: refresh the form, confirm the added card, set an OK result,
 * go back, or show an error.
 */
package com.evdatec.ui.accountpage.accountaddcreditcard;

import com.elvibex.simplemvp.MvpView;
public interface AddCreditCardView extends MvpView {
    void navigateBack();

    void refreshCardForm();

    void setResultOk();

    void showCreditCardAdded();

    void showErrorMessage(int messageResId);

    void showErrorMessage(String message);
}
