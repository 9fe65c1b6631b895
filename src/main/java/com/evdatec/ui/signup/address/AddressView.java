package com.evdatec.ui.signup.address;

import com.elvibex.simplemvp.d_2;

public interface AddressView extends d_2 {

	void showAddressForm();
	void hideAddressForm();
	void onAddressSelected();
	void onAddressCleared();
	/**
	 * Takes the typed input text used to look up suggestions.
	 */
	void showAddressSuggestions(String input);
	void onSearchRequested();
}
