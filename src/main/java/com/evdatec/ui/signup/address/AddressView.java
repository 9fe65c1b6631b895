/*
 * Presenter-side callbacks for address form visibility, selection, clearing, search and
 * suggestions for an input string.
 */
package com.evdatec.ui.signup.address;

import com.elvibex.simplemvp.Presenter;
public interface AddressView extends Presenter {

	void showAddressForm();
	void hideAddressForm();
	void onAddressSelected();
	void onAddressCleared();
	void showAddressSuggestions(String input);
	void onSearchRequested();
}
