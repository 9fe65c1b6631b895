/*
 * Declares the login screen contract and extends MvpView. It covers username and password, a
 * biometric prompt, errors, the login button state, and navigation to home, sign-up,
 * forgot-password, terms, social login or maintenance.
 */
package com.evdatec.ui.login;

import com.elvibex.simplemvp.MvpView;
import com.evdatec.designsystem.view.button.ButtonState;

public interface LoginView extends MvpView {
    void clearPassword();

    void close();

    void hideBiometricPrompt();

    void navigateToHome();

    void showBiometricPrompt();

    void showEmailError(String errorMessageRes);

    void showErrorMessage(int message);

    void showErrorMessage(String message);

    void showForgotPassword();

    void showLoginButton(ButtonState state);

    void showMaintenance();

    void showSignUp();

    void showSocialLogin();

    void showTermsDialog();

    void showUsername(String username);
}
