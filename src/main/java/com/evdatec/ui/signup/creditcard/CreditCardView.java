/*
 * Card flow callbacks: saved and deleted events, expiry error by int, cardholder name.
 */
package com.evdatec.ui.signup.creditcard;

import com.elvibex.simplemvp.Presenter;
public interface CreditCardView extends Presenter {

	void onCardSaved();
	void showExpiryError(int messageText);
	void showCardholderName(String cardholderName);
	void setSaveCardChecked(boolean rawValue);
	void showCardForm();
    void onCardDeleted();
}
