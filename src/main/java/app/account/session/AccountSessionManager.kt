/*
 * Groups the session steps that callers run around start-up and login: fetching the account by
 * stored email or through the proxy, saving the token, version code, account data and WordPress
 * content to AppPreferences, clearing cookies, and reading flags from the API client
 * configuration. The class holds no state of its own; every method reads or writes through the
 * injected collaborators, so the caller decides the order. For example, fetchUserByStoredEmail
 * uses the email of whatever account AccountManager holds at that moment, and restoreAccount can
 * load that account from preferences.
 */
package app.account.session

import api.AccountApi
import token.TokenHolder
import analytics.Analytics
import com.franmontiel.persistentcookiejar.ClearableCookieJar
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.evdatec.data.dto.api.account.request.FirebaseTokenRequest
import com.evdatec.data.dto.api.apierror.ApiException
import com.evdatec.data.dto.api.apierror.ErrorCodes
import com.evdatec.domain.model.account.AccountModel
import com.evdatec.domain.model.wordpress.WordPressContent
import com.evdatec.localstorage.sharedpreference.AppPreferences
import com.evdatec.manager.ManagerProvider
import account.AccountManager
import com.evdatec.manager.account.AccountManagerV3Impl
import com.evdatec.model.mapper.ResponseJsonMapper
import network.ApiResultListener

class AccountSessionManager(
    private val accountApi: AccountApi,
    private val accountManager: AccountManager,
    private val tokenHolder: TokenHolder,
    private val prefsManager: AppPreferences,
    private val appConfigManager: ManagerProvider,
    private val analytics: Analytics,
    private val cookieJar: ClearableCookieJar,
) {

    fun fetchUserByStoredEmail(responseListener: ApiResultListener) =
        accountApi.lookupAccountByEmail(accountManager.getAccount().email, responseListener)

    fun logoutAllSessions(responseListener: ApiResultListener) = accountApi.logoutAllDevices(responseListener)

    fun clearSessionIfTokenMissing(accountData: AccountModel) {
        // Cookies are cleared only when the account's token is null; a present token leaves the
        // cookie jar untouched.
        if (isTokenMissing(accountData)) clearCookies()
    }
    fun clearCookies() = cookieJar.clear()
    fun saveAuthToken(response: JsonElement) = prefsManager.setAccessToken(ResponseJsonMapper.responseToObject(
        response, String::class.java
    ))
    fun saveCurrentVersion() = prefsManager.setAppVersionCode(appConfigManager.getApiClient().appVersionCode)
    fun restoreAccount() = accountManager.setAccount(prefsManager.getAccount())
    fun saveWordPressContent(wordPressData: JsonElement) {
        prefsManager.setWordPressContent(
            WordPressContent(appConfigManager.getApiClient().wordPressEndPoint, wordPressData.asJsonObject))
    }
    fun savePromotions(promotions: List<*>) {
        // The cast throws ClassCastException if the injected AccountManager is any type other than
        // AccountManagerV3Impl.
        val accountManagerImpl = accountManager as AccountManagerV3Impl
        accountManagerImpl.updatePromotions(promotions, prefsManager)
    }

    /**
     * True when the stored version code is at least the one the API client reports; for example,
     * stored 42 against current 42 gives true.
     */
    private fun isVersionUpdateRequired() =
        prefsManager.getAppVersionCode() >= appConfigManager.getApiClient().appVersionCode
    private fun isTokenMissing(model: AccountModel) = model.token == null
    private fun isRememberMeEnabled() = prefsManager.isLoggedIn()
    fun fetchProxyAccount(apiResponseListener: ApiResultListener) {
        accountApi.getProxyAccount(apiResponseListener)
    }
    fun isAppFeatureEnabled(): Boolean = appConfigManager.getApiClient().isAppFeatureEnabled
    fun isConfigFlagSet(): Boolean = appConfigManager.getApiClient().isConfigFlagSet
    /**
     * Matches only when the exception carries an error whose code equals the
     * empty-or-invalid-token code.
     */
    fun isTokenInvalidError(apiException: ApiException): Boolean =
        apiException.error?.code == ErrorCodes.ACCOUNT_TOKEN_EMPTY_OR_INVALID.code
    fun fetchAppConfig(apiResponseListener: ApiResultListener) {
        appConfigManager.getAnalyticsTracker().fetchConfig(accountManager.getLanguage(), apiResponseListener)
    }
    fun setSessionActive(value: Boolean) {
        accountManager.setSessionActive(value)
    }

    fun sendFirebaseToken() {
        // Nothing is sent unless the user is logged in and an FCM token is present; in either
        // other case the method returns without any request.
        if (accountManager.isLoggedIn()) {
            val token = tokenHolder.fcmToken ?: return
            accountApi.saveFirebaseToken(
                FirebaseTokenRequest(accountManager.getAccountId(), token),
                // The result of this request is ignored.
                object : ApiResultListener {
                    override fun onNetworkError() {}

                    override fun onError(apiException: ApiException) {}

                    override fun onFailure() {}

                    override fun onSuccess(response: JsonObject) {}
                }
            )
        }
    }

    fun markOnboardingComplete() {
        // Same cast requirement as savePromotions: any other AccountManager implementation throws
        // here.
        val accountManagerImpl = accountManager as AccountManagerV3Impl
        accountManagerImpl.setOnboardingComplete(true)
    }

    fun needsProfileCompletion(): Boolean {
        val account = accountManager.getUserInfo()
        // The profile counts as incomplete when either field is empty; for example, phone "" with
        // a document number set still gives true.
        val lazAccount = account.run { phone.isEmpty() || documentNumber.isEmpty() }
        // All three conditions must hold: the configuration requires a profile, the user is logged
        // in, and a field is missing.
        return appConfigManager.getApiClient().isProfileRequired() && accountManager.isLoggedIn() && lazAccount
    }

    fun logAnalyticsAccount(authResponse: AccountModel) {
        // No analytics event is logged when accountKey is null.
        authResponse.accountKey?.let { analytics.logAccount(it) }
    }

    fun saveAccountData(accountData: AccountModel) {
        accountManager.updateAccount(accountData, prefsManager)
    }

    /**
     * Simply reports the preference login flag; it does not check any stored password or token.
     */
    fun hasSavedCredentials(): Boolean = isRememberMeEnabled()

    /**
     * For example, stored code 41 and current 42 makes isVersionUpdateRequired false, so this
     * returns true whenever updatePages is not empty; stored 42 against current 42 returns false.
     */
    fun shouldShowOnboardingUpdate(): Boolean =
        !isVersionUpdateRequired() &&
        appConfigManager.getApiClient().updatePages.isNotEmpty()
}
