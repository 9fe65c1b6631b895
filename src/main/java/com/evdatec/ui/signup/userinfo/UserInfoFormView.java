/*
 * User info form calls over MvpView. They show field groups and set names, email and phone, plus
 * flags for validity, marketing, newsletter and password visibility. Errors come either as a
 * UserInfoErrorState or through showErrorMessage, which is overloaded for an int string id or raw
 * text.
 */
package com.evdatec.ui.signup.userinfo;

import com.elvibex.simplemvp.MvpView;
import com.evdatec.designsystem.view.button.ButtonState;
import com.evdatec.domain.model.account.UserInfoErrorState;

public interface UserInfoFormView extends MvpView {
	void showNameFields();
	void hideNameFields();
	void showEmailFields();
	void showPasswordFields();
	void showPhoneFields();
	void showAddressFields();
	void showBirthdateField();
	void setFirstName(String firstName);
	void setLastName(String lastName);
	void setEmail(String email);
	void setEmailValid(boolean value);
	void setPhoneNumber(String phoneNumber);
	void openWebsite(String webAddress);
	void setPhoneValid(boolean value);
	void setMarketingOptIn(boolean value);
    void setNewsletterChecked(boolean value);
	void disableSubmitButton();
	void setPasswordVisible(boolean value);
	void showFieldErrors(UserInfoErrorState userInfoErrorState);
	void showErrorMessage(int messageStringId);
	void showErrorMessage(String message);
	void showConfirmButtonState(ButtonState buttonState);
	void showSummary();
	void resetForm();
	void clearPassword();
	void showFormLoading();
}
