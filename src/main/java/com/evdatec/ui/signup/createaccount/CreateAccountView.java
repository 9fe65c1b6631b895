/*
 * Account creation view calls; password strength arrives as an int score.
 */
package com.evdatec.ui.signup.createaccount;

import com.elvibex.simplemvp.MvpView;
public interface CreateAccountView extends MvpView {
    void onCreateAccountClicked();
    void showPasswordStrength(int passwordStrengthScore);
    void showEmailError();
    void hideValidationErrors();
    void showNameError(String name);
}
