/*
 * Declares the stored app state: account, access and refresh tokens, device token, country,
 * language, session time, selected tab, waiting-list purchase state, WordPress content and several
 * flags. It also declares generic access to boolean values by key. The two default methods are
 * aliases that forward to getWordPressContent and setWaitingListPurchaseState, so implementers
 * supply only those two.
 */
package com.evdatec.localstorage.sharedpreference;

import time.DateTime;

import com.evdatec.domain.model.account.AccountModel;
import com.evdatec.domain.model.location.Country;
import com.evdatec.domain.model.waitinglist.WaitingListPurchaseState;
import com.evdatec.domain.model.wordpress.WordPressContent;

public interface AppPreferences {
    void clearAll();

    void clearSession();

    void clearWaitingListState();

    AccountModel getAccount();

    String getAccessToken();

    int getAppVersionCode();

    Country getCountry();

    String getDeviceToken();

    String getLanguage();

    String getRefreshToken();

    /**
     * The vehicle fields that the backend asks for, such as LICENCEPLATESTATE; empty when none
     * are stored.
     */
    String getVehicleFields();

    int getSelectedTabIndex();

    DateTime getUserSession();

    WaitingListPurchaseState getWaitingListPurchaseState();

    WordPressContent getWordPressContent();

    /**
     * Differs from getWordPressContent only in capitalisation, so overriding getWordPressContent
     * changes what both return.
     */
    default WordPressContent getWordpressContent() {
        return getWordPressContent();
    }

    boolean hasValue(String key);

    boolean isFirstLaunch();

    boolean isLoggedIn();

    boolean isNotificationEnabled();

    boolean isOnboardingComplete();

    void putBoolean(String key, boolean value);

    boolean isPreferenceSet(String key);

    void saveAccount(AccountModel accountModel);

    void setAccessToken(String accessToken);

    void setAppVersionCode(int versionCode);

    void setDeviceToken(String deviceToken);

    void setLanguage(String language);

    void setNotificationEnabled(boolean enabled);

    void setOnboardingComplete(boolean complete);

    void setUserSession(DateTime dateTime);

    void setWaitingListPurchaseState(WaitingListPurchaseState waitingListPurchaseState);

    /**
     * An alias for setWaitingListPurchaseState that adds no behaviour of its own.
     */
    default void setPurchaseState(WaitingListPurchaseState state) {
        setWaitingListPurchaseState(state);
    }

    void setWordPressContent(WordPressContent wordPressContent);
}
