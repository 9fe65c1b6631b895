/*
 * Card form calls over MvpView. showErrorMessage is overloaded for an int id or raw text, and
 * showExpiryMonth takes a position.
 */
package com.evdatec.ui.signup.creditcard;

import com.elvibex.simplemvp.MvpView;
public interface CreditCardFormView extends MvpView {
	void showExpiryMonth(int pos);
	void clearCardForm();
	void showDeleteDialog();
	void showSaveButton();
	void hideSaveButton();
	void enableSaveButton();
	void showCardDeleted();
	void showErrorMessage(int messageStringId);
	void showErrorMessage(String message);
    void showCardNotSupported();
}
