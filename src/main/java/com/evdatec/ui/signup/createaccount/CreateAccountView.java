package com.evdatec.ui.signup.createaccount;

import com.elvibex.simplemvp.e_2;

public interface CreateAccountView extends e_2 {
    void onCreateAccountClicked();
    /**
     * The score arrives as an int. Its range is set by the caller.
     */
    void showPasswordStrength(int passwordStrengthScore);
    void showEmailError();
    void hideValidationErrors();
    void showNameError(String name);
}
