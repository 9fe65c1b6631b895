/*
 * Address form calls over MvpView for showing, previewing and clearing an Address. They also
 * toggle editing, input and save, set primary and default flags, report errors and open pickers.
 */
package com.evdatec.ui.signup.address;

import com.elvibex.simplemvp.MvpView;
import com.evdatec.designsystem.view.button.ButtonState;
import com.evdatec.domain.model.account.Address;

public interface AddressFormView extends MvpView {

	void showAddressDetails(Address address);
	void showNextButtonState(ButtonState buttonState);
	void setEditable(boolean value);
	void showAddressPreview(Address result);
	void showEmptyState();
	void clearAddress();
	void openSearch();
	void clearErrors();
	void showDeliveryPostcodeError();
	void showErrorMessage(String message);
	void showGenericError();
	void setPrimaryChecked(boolean isPrimary);
	void setDefaultAddress(boolean isDefault);
	void setSaveEnabled(boolean isEnabled);
	void onEditCancelled();
	void setInputEnabled(boolean isEnabled);
	/**
	 * Both pickers receive the same AddressSignupUiState type.
	 */
	void showCountryPicker(AddressSignupUiState uiState);
    void showLocationPicker(AddressSignupUiState uiState);
}
