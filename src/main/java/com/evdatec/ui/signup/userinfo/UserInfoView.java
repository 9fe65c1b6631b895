/*
 * Presenter-side user info callbacks: per-field required events, save outcome, clicks, duplicate
 * name, keyboard.
 */
package com.evdatec.ui.signup.userinfo;

import com.elvibex.simplemvp.Presenter;
import com.evdatec.data.dto.api.apierror.ApiException;

public interface UserInfoView extends Presenter {
	void showBirthdate(String inputMask);
	void showEmailAddress(String email);
	void showFieldError(int messageStringId);
	void onEmailRequired();
	void onFirstNameRequired();
	void onLastNameRequired();
	void onBirthdateRequired();
	void onPhoneRequired();
	/**
	 * Failure carries the ApiException, while onSaveSucceeded takes no argument.
	 */
	void onSaveFailed(ApiException exception);
	void onSaveSucceeded();
	void onCancelClicked();
	void onSubmitClicked();
	void showDuplicateName(String firstName, String lastName);
	void hideKeyboard();
    void setTermsAccepted(boolean value);
}
