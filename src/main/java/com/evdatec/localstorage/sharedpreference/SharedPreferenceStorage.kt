/*
 * Keeps the app's settings, session tokens and a cached account in one private SharedPreferences
 * file. Objects are stored as Gson JSON strings, the waiting-list state as its enum name and the
 * session time as epoch milliseconds. Every write goes through edit() and apply(), so it shows in
 * memory at once and reaches disk in the background. Getters return a default such as null, 0 or
 * false when a key is absent. A null passed to a string setter removes that key, so the matching
 * getter goes back to its default.
 */
package com.evdatec.localstorage.sharedpreference

import android.content.Context
import com.evdatec.domain.model.account.AccountModel
import com.evdatec.domain.model.location.Country
import com.evdatec.domain.model.waitinglist.WaitingListPurchaseState
import com.evdatec.domain.model.wordpress.WordPressContent
import com.google.gson.Gson
import time.DateTime

/**
 * [AppPreferences] on the app's SharedPreferences.
 */
class SharedPreferenceStorage(context: Context) : AppPreferences {

    /**
     * The application context is taken so that the store never holds on to the context it was
     * given, such as an Activity.
     */
    private val preferences = context.applicationContext.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
    private val gson = Gson()

    /**
     * Removes every key, including the onboarding flag, so isFirstLaunch reports true again
     * afterwards.
     */
    override fun clearAll() = preferences.edit().clear().apply()

    /**
     * Drops only the account, both tokens and the session time; language, notifications,
     * onboarding and the stored content links stay. With the device token gone, isLoggedIn turns
     * false.
     */
    override fun clearSession() = preferences.edit()
        .remove(KEY_ACCOUNT).remove(KEY_ACCESS_TOKEN).remove(KEY_DEVICE_TOKEN).remove(KEY_USER_SESSION)
        .apply()

    override fun clearWaitingListState() = preferences.edit().remove(KEY_WAITING_LIST_STATE).apply()

    /**
     * Text under the key that is not valid JSON for AccountModel makes Gson throw instead of
     * returning null.
     */
    override fun getAccount(): AccountModel? =
        preferences.getString(KEY_ACCOUNT, null)?.let { gson.fromJson(it, AccountModel::class.java) }

    /**
     * Null stores a null string, which SharedPreferences treats as removing the key, so getAccount
     * then returns null.
     */
    override fun saveAccount(accountModel: AccountModel?) =
        preferences.edit().putString(KEY_ACCOUNT, accountModel?.let { gson.toJson(it) }).apply()

    override fun getAccessToken(): String? = preferences.getString(KEY_ACCESS_TOKEN, null)

    override fun setAccessToken(accessToken: String?) = preferences.edit().putString(KEY_ACCESS_TOKEN, accessToken).apply()

    /**
     * The refresh token is the one kept under accessToken (TokenRefreshInterceptor stores it there).
     */
    override fun getRefreshToken(): String? = getAccessToken()

    override fun getVehicleFields(): String = preferences.getString(KEY_VEHICLE_FIELDS, null).orEmpty()

    override fun getDeviceToken(): String? = preferences.getString(KEY_DEVICE_TOKEN, null)

    override fun setDeviceToken(deviceToken: String?) = preferences.edit().putString(KEY_DEVICE_TOKEN, deviceToken).apply()

    override fun getAppVersionCode(): Int = preferences.getInt(KEY_APP_VERSION_CODE, 0)

    override fun setAppVersionCode(versionCode: Int) = preferences.edit().putInt(KEY_APP_VERSION_CODE, versionCode).apply()

    override fun getCountry(): Country? = Country.fromCountryCode(preferences.getString(KEY_COUNTRY, null))

    /**
     * With no stored language, the device locale's language code is returned, for example "fr" on
     * a French locale; it is not saved, so it follows later locale changes.
     */
    override fun getLanguage(): String = preferences.getString(KEY_LANGUAGE, null) ?: java.util.Locale.getDefault().language

    override fun setLanguage(language: String?) = preferences.edit().putString(KEY_LANGUAGE, language).apply()

    override fun getSelectedTabIndex(): Int = preferences.getInt(KEY_SELECTED_TAB, 0)

    /**
     * The contains check keeps an absent key from reading as the getLong default, which would
     * yield a time of epoch 0.
     */
    override fun getUserSession(): DateTime? =
        if (preferences.contains(KEY_USER_SESSION)) DateTime.ofEpochMillis(preferences.getLong(KEY_USER_SESSION, 0)) else null

    /**
     * Null removes the key instead of writing 0, so getUserSession returns null afterwards.
     */
    override fun setUserSession(dateTime: DateTime?) =
        preferences.edit().apply { if (dateTime == null) remove(KEY_USER_SESSION) else putLong(KEY_USER_SESSION, dateTime.epochMillis()) }.apply()

    /**
     * Absent reads as NO_ACTION; a stored name that matches no constant makes valueOf throw
     * IllegalArgumentException.
     */
    override fun getWaitingListPurchaseState(): WaitingListPurchaseState =
        preferences.getString(KEY_WAITING_LIST_STATE, null)?.let { WaitingListPurchaseState.valueOf(it) }
            ?: WaitingListPurchaseState.NO_ACTION

    override fun setWaitingListPurchaseState(waitingListPurchaseState: WaitingListPurchaseState?) =
        preferences.edit().putString(KEY_WAITING_LIST_STATE, waitingListPurchaseState?.name).apply()

    /** The stored content service links; without any, an empty set that has no link. */
    override fun getWordPressContent(): WordPressContent =
        preferences.getString(KEY_WORDPRESS, null)?.let { gson.fromJson(it, WordPressContent::class.java) }
            ?: WordPressContent("", null)

    override fun setWordPressContent(wordPressContent: WordPressContent?) =
        preferences.edit().putString(KEY_WORDPRESS, wordPressContent?.let { gson.toJson(it) }).apply()

    override fun hasValue(key: String): Boolean = preferences.contains(key)

    /**
     * Absent keys read as false; a key holding a non-boolean value makes getBoolean throw
     * ClassCastException.
     */
    override fun isPreferenceSet(key: String): Boolean = preferences.getBoolean(key, false)

    override fun putBoolean(key: String, value: Boolean) = preferences.edit().putBoolean(key, value).apply()

    /**
     * Only the key's presence counts, so after setOnboardingComplete(false) this still returns
     * false.
     */
    override fun isFirstLaunch(): Boolean = !preferences.contains(KEY_ONBOARDING_COMPLETE)

    override fun isLoggedIn(): Boolean = getDeviceToken() != null

    override fun isNotificationEnabled(): Boolean = preferences.getBoolean(KEY_NOTIFICATIONS, true)

    override fun setNotificationEnabled(enabled: Boolean) = preferences.edit().putBoolean(KEY_NOTIFICATIONS, enabled).apply()

    override fun isOnboardingComplete(): Boolean = preferences.getBoolean(KEY_ONBOARDING_COMPLETE, false)

    override fun setOnboardingComplete(complete: Boolean) = preferences.edit().putBoolean(KEY_ONBOARDING_COMPLETE, complete).apply()

    /**
     * These names are the keys on disk; changing one makes values saved under the old name
     * unreachable.
     */
    companion object {
        private const val PREFERENCES_NAME = "indigo_preferences"
        private const val KEY_ACCOUNT = "account"
        private const val KEY_ACCESS_TOKEN = "access_token"
        private const val KEY_DEVICE_TOKEN = "device_token"
        private const val KEY_VEHICLE_FIELDS = "vehicle_fields"
        private const val KEY_APP_VERSION_CODE = "app_version_code"
        private const val KEY_COUNTRY = "country"
        private const val KEY_LANGUAGE = "language"
        private const val KEY_SELECTED_TAB = "selected_tab_index"
        private const val KEY_USER_SESSION = "user_session"
        private const val KEY_WAITING_LIST_STATE = "waiting_list_state"
        private const val KEY_WORDPRESS = "wordpress_content"
        private const val KEY_NOTIFICATIONS = "notifications_enabled"
        private const val KEY_ONBOARDING_COMPLETE = "onboarding_complete"
    }
}
