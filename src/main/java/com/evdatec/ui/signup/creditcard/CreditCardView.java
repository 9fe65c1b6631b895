package com.evdatec.ui.signup.creditcard;

import com.elvibex.simplemvp.d_2;

public interface CreditCardView extends d_2 {

	void onCardSaved();
	/**
	 * Takes an int resource id rather than text.
	 */
	void showExpiryError(int messageText);
	void showCardholderName(String cardholderName);
	void setSaveCardChecked(boolean rawValue);
	void showCardForm();
    void onCardDeleted();
}
