/*
 * Keeps the signed-in account's state. The AccountModel is loaded lazily from AppPreferences and
 * cached in memory, while tokens, language, country, notifications and login status are read
 * through to the preferences on every call. getInstance builds one instance per Indigo application
 * object, backed by SharedPreferenceStorage. Sign-up data and cached reservations live only in
 * memory. setAccount changes just the cached model, updateAccount and updatePromotions also write
 * it to storage, and clear drops both the cache and the session keys.
 */
package com.evdatec.manager.account;

import app.data.ExtendDetails;

import com.evdatec.Indigo;
import com.evdatec.data.dto.api.authorisation.LoginResponse;
import com.evdatec.domain.model.account.AccountDetails;
import com.evdatec.domain.model.account.AccountModel;
import com.evdatec.domain.model.account.CreditCard;
import com.evdatec.domain.model.account.SignUpData;
import com.evdatec.domain.model.account.Promotion;
import com.evdatec.domain.model.account.UserInfo;
import com.evdatec.domain.model.location.Country;
import com.evdatec.localstorage.sharedpreference.AppPreferences;
import com.evdatec.localstorage.sharedpreference.SharedPreferenceStorage;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import account.AccountManager;

/**
 * The account as the app keeps it: in memory while the app runs, and in its preferences. The
 * session is signed in while an access token is stored.
 */
public class AccountManagerV3Impl implements AccountManager {
    private static AccountManagerV3Impl instance;
    /**
     * The application the current instance was built for; getInstance compares against it to tell
     * when to build a new instance.
     */
    private static Indigo instanceApp;

    private final AppPreferences preferences;
    private AccountModel account;
    private boolean authenticated;
    private boolean loading;
    private final AccountDetails accountDetails = new AccountDetails();
    private boolean sessionActive;
    private List<ExtendDetails> history = new ArrayList<>();
    private SignUpData signUpData = new SignUpData();

    public AccountManagerV3Impl(AppPreferences preferences) {
        this.preferences = preferences;
    }

    /**
     * Synchronized, so callers racing on the first call share one instance.
     */
    public static synchronized AccountManagerV3Impl getInstance() {
        // One account per application: a new application (a new process) starts from its own store.
        if (instance == null || instanceApp != Indigo.getInstance()) {
            instanceApp = Indigo.getInstance();
            instance = new AccountManagerV3Impl(new SharedPreferenceStorage(instanceApp));
        }
        return instance;
    }

    @Override
    public String getToken() {
        // The device token holds the login's access token, as saveLoginResponse stores it.
        return preferences.getDeviceToken();
    }

    @Override
    public UserInfo getUserInfo() {
        return getAccount().getUserInfo();
    }

    @Override
    public String getIsoLangCode() {
        return preferences.getLanguage();
    }

    @Override
    public String getLanguage() {
        return preferences.getLanguage();
    }

    @Override
    public void setAuthenticated(boolean authenticated) {
        this.authenticated = authenticated;
    }

    @Override
    public boolean isLoggedIn() {
        return preferences.isLoggedIn();
    }

    /**
     * Signing the session out drops its tokens; signing it in takes the tokens already saved.
     */
    public void setLoggedIn(boolean loggedIn) {
        if (!loggedIn) {
            preferences.clearSession();
        }
    }

    @Override
    public boolean isNotificationEnabled() {
        return preferences.isNotificationEnabled();
    }

    @Override
    public void setNotificationEnabled(boolean enabled) {
        preferences.setNotificationEnabled(enabled);
    }

    @Override
    public AccountDetails getAccountDetails() {
        return accountDetails;
    }

    @Override
    public boolean isLoading() {
        return loading;
    }

    @Override
    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    @Override
    public void setSessionActive(boolean active) {
        sessionActive = active;
    }

    @Override
    public AccountModel getAccount() {
        // On a cache miss the stored account is read; if none is stored, a blank model is cached.
        // Storage is not read again until clear or setAccount(null) resets the field.
        if (account == null) {
            account = preferences.getAccount();
        }
        if (account == null) {
            account = new AccountModel();
        }
        return account;
    }

    @Override
    public void setAccount(AccountModel account) {
        // Memory only; nothing is saved, and null makes the next getAccount reload from the
        // preferences.
        this.account = account;
    }

    @Override
    public String getAccountId() {
        return getAccount().getIdV3();
    }

    @Override
    public void updateAccount(AccountModel account, AppPreferences preferences) {
        // Writes to the preferences passed in, which need not be this instance's own; a null
        // account empties the cache and removes the stored account.
        this.account = account;
        preferences.saveAccount(account);
    }

    @Override
    public boolean isValid(AccountModel account) {
        // Null, or an account whose v3 id is the empty string, is invalid.
        return account != null && !account.getIdV3().isEmpty();
    }

    /**
     * The access token goes under deviceToken and the refresh token under accessToken, where the
     * token interceptors read them.
     */
    @Override
    public void saveLoginResponse(LoginResponse loginResponse) {
        preferences.setDeviceToken(loginResponse.getAccessToken());
        preferences.setAccessToken(loginResponse.getRefreshToken());
    }

    @Override
    public String getCountry() {
        Country country = preferences.getCountry();
        // Without a stored country, the device locale's country code is used, which is an empty
        // string for a locale that names no country.
        return country != null ? country.getCountryCode() : Locale.getDefault().getCountry();
    }

    @Override
    public void clear() {
        // Resetting the field makes the next getAccount reload; since clearSession removes the
        // stored account, that yields a blank model.
        account = null;
        preferences.clearSession();
    }

    @Override
    public List<CreditCard> getCreditCards() {
        return getAccount().getCreditCards();
    }

    public void updatePromotions(List<?> promotions, AppPreferences preferences) {
        AccountModel current = getAccount();
        List<Promotion> kept = new ArrayList<>();
        // Every element must be a Promotion, or the cast throws ClassCastException and nothing is
        // saved.
        for (Object promotion : promotions) {
            kept.add((Promotion) promotion);
        }
        current.setPromotions(kept);
        // Saves the whole account, not just its promotions.
        updateAccount(current, preferences);
    }

    public void setOnboardingComplete(boolean complete) {
        preferences.setOnboardingComplete(complete);
    }

    @Override
    public SignUpData getSignUpData() {
        return signUpData;
    }

    @Override
    public void clearSignUpData() {
        // A new object replaces the old, so anyone still holding the old one keeps its values.
        signUpData = new SignUpData();
    }

    @Override
    public void saveHistory(List<ExtendDetails> history) {
        // Copied, so later changes to the caller's list do not reach the cache;
        // getCachedReservations hands out this copy itself.
        this.history = new ArrayList<>(history);
    }

    @Override
    public List<ExtendDetails> getCachedReservations() {
        return history;
    }
}
