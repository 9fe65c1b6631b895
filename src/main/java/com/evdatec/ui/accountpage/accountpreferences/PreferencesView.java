/*
 * Extends Presenter with setters for the email, push and SMS opt-ins and the location and tracking
 * flags, plus calls to show the currency and language, show an error and signal that preferences
 * have loaded.
 */
package com.evdatec.ui.accountpage.accountpreferences;

import com.elvibex.simplemvp.Presenter;
public interface PreferencesView extends Presenter {
    void setEmailOptIn(boolean optIn);

    void setLocationEnabled(boolean enabled);

    void setPushOptIn(boolean optIn);

    void setSmsOptIn(boolean optIn);

    void setTrackingEnabled(boolean enabled);

    void showCurrency(String currency);

    void showErrorRes(int errorResId);

    void showLanguage(String language);

    void showPreferencesLoaded();
}
