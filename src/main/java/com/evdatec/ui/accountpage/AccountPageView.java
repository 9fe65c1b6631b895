/*
 * Callbacks a presenter uses to drive the account page: show or hide each section and the login
 * and sign-out buttons, set the preference switches and the version text, show errors or the user
 * name, and navigate to login, home or credit cards.
 */
package com.evdatec.ui.accountpage;

import com.evdatec.designsystem.view.button.ButtonState;

public interface AccountPageView {
    void hideLoginButton();

    void hidePreferencesSection();

    void hideProfileSection();

    void hidePromotionsSection();

    void hideQrCodeSection();

    void openCreditCardsPage();

    void hideSignOutButton();

    void hideVehiclesSection();

    void navigateToHome();

    void openLoginPage();

    void setAppVersionText(String appVersion);

    void setBiometricEnabled(boolean enabled);

    void setMarketingEnabled(boolean enabled);

    void setNotificationsEnabled(boolean enabled);

    void setSignOutButtonState(ButtonState buttonState);

    void showCreditCardsSection();

    /**
     * Takes a string resource id, while the overload below takes the message text itself.
     */
    void showErrorMessage(int messageResId);

    void showErrorMessage(String message);

    void showLoginButton();

    void showPreferencesSection();

    void showProfileSection();

    void showPromotionsSection();

    void showQrCodeSection();

    void showTitleRes(int titleResId);

    void showUserName(String userName);

    void showVehiclesSection();
}
