/*
 * Declares the callbacks a reset-password form screen receives: the submit button state, an email
 * hint, errors, the password-sent screen and clearing the form.
 */
package com.evdatec.ui.accountpage.resetpassword;

import com.elvibex.simplemvp.MvpView;
import com.evdatec.designsystem.view.button.ButtonState;

public interface ResetPasswordFormView extends MvpView {

    void setSubmitButton(ButtonState state);

    void showEmailHint(String email);

    void showHintResId(int resId);

    void showErrorMessage(String message);

    void showErrorMessage(int resId);

    void showPasswordSentScreen();

    void clearForm();
}
