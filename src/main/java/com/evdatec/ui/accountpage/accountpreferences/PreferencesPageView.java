/*
 * Callbacks for the preferences page: show or hide loading, retry and the save button, set the
 * auto-renew, dark mode and notify switches, report a successful save or an error, set the title,
 * and go back.
 */
package com.evdatec.ui.accountpage.accountpreferences;

import com.elvibex.simplemvp.MvpView;
public interface PreferencesPageView extends MvpView {
    void navigateBack();

    void hideLoading();

    void hideSaveButton();

    void setAutoRenew(boolean enabled);

    void setDarkModeEnabled(boolean enabled);

    void setNotifyEnabled(boolean enabled);

    void showError(String error);

    void showLoading();

    void showMessageRes(int messageResId);

    void showRetry();

    void showSaveButton();

    void showSaveSuccess();

    void showTitleRes(int titleResId);
}
