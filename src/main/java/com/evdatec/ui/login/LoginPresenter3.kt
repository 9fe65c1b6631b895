/*
 * Runs a login screen: it signs the user in with email and password or with a token from a
 * biometric prompt, then loads the account and picks the next screen. Both sign-in paths send
 * their result to loginResultListener, which leads to fetchAccount and then handleAccountResponse.
 * That last step saves the account, syncs the locale, records the account key, registers the FCM
 * token and then calls showPostLoginScreen. userEmail is the shared state here: onLogin or
 * loginWithToken must set it before fetchAccount reads it. The login button stays in its loading
 * state until showLoginError or the success branch resets it.
 */
package com.evdatec.ui.login

import android.app.Activity
import android.text.TextUtils
import app.parking.mapper.AccountMapperProvider
import app.reservation.cache.OngoingSessionManager
import com.franmontiel.persistentcookiejar.ClearableCookieJar
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.elvibex.simplemvp.Presenter
import com.evdatec.R
import analytics.Analytics
import biometric.BiometricAuthStorage
import biometric.BiometricAuthentication
import prompt.BiometricPromptCallback
import biometric.BiometricPromptConfig
import biometric.DeviceBiometrics
import com.evdatec.core.extensions.combine
import com.evdatec.data.dto.api.account.request.BaseBiometricRequest
import com.evdatec.data.dto.api.account.request.FirebaseTokenRequest
import com.evdatec.data.dto.api.account.response.AccountApiCallResponse
import com.evdatec.data.dto.api.account.v3.request.UpdateUserNameRequest
import com.evdatec.data.dto.api.account.v3.response.AccountDataV3Response
import errors.ApiErrorMapper
import com.evdatec.data.dto.api.apierror.ApiException
import com.evdatec.data.dto.api.authorisation.LoginResponse
import com.evdatec.designsystem.view.button.ButtonState
import storage.RealmStorage
import com.evdatec.localstorage.sharedpreference.AppPreferences
import com.evdatec.manager.ManagerProvider
import com.evdatec.manager.ReservationDialog
import account.AccountManager
import com.evdatec.manager.account.AccountManagerV3Impl
import token.TokenHolder
import com.evdatec.model.mapper.ResponseJsonMapper
import com.evdatec.model.mapper.WordpressDataMapper
import api.AccountApi
import network.ApiResultListener

/**
 * Three flags change the behaviour. clearSessionOnResume wipes local data on every resume, and
 * checkEmailMatch fills the username field on resume. showAccountPrompt and checkEmailMatch
 * together pick the screen shown after login.
 */
class LoginPresenter3 constructor(
    view: LoginView,
    model: LoginPresenter,
    private val accountApi: AccountApi,
    private val accountManager: AccountManager,
    private val tokenHolder: TokenHolder,
    private val analytics: Analytics,
    private val preferenceManager: AppPreferences,
    private val applicationConfigManager: ManagerProvider,
    private val biometricAuthStorage: BiometricAuthStorage,
    private val deviceBiometrics: DeviceBiometrics,
    private val biometricAuthentication: BiometricAuthentication,
    private val realmStorage: RealmStorage,
    private val reservationManager: ReservationDialog,
    private val preferenceStorage: AppPreferences,
    private val cookieJar: ClearableCookieJar,
    private val ongoingSessionManager: OngoingSessionManager,
    private val showAccountPrompt: Boolean,
    private val checkEmailMatch: Boolean,
    private val clearSessionOnResume: Boolean
) :
    LoginPresenter2(view, model), Presenter {

    /**
     * This is lateinit because it gets a value only when a login starts. Reading it before onLogin
     * or loginWithToken has run throws UninitializedPropertyAccessException.
     */
    private lateinit var userEmail: String

    override fun onLogin(email: String, password: String) {
        // TextUtils.isEmpty rejects only null and "", so a password of spaces still gets sent.
        if (!TextUtils.isEmpty(email) && !TextUtils.isEmpty(password)) {
            userEmail = email
            // This disables the button and shows a spinner until an error or a successful account
            // load calls setLoading(false).
            setLoading(true)
            // The reply goes to loginResultListener, the same listener the biometric token login
            // uses.
            accountApi.login(email, password, accountManager.country, loginResultListener)
        } else {
            view?.showErrorMessage(R.string.login_mandatory_warning)
        }
    }

    override fun onAccountResult(status: Int) {
        if (status == Activity.RESULT_OK) view?.showSocialLogin()
    }

    override fun onHelpRequested() {
        if (isBiometricEnabled()) { view?.clearPassword() }
        else view?.showBiometricPrompt()
    }

    override fun onResume() {
        // Clearing runs before the prompt and before the stored email is read, so those steps see
        // the wiped state.
        if (clearSessionOnResume) clearLocalData()

        // A successful scan on any resume calls loginWithToken, which signs in without a password.
        if (deviceBiometrics.isAvailable()) startBiometricPrompt()
        else view?.showForgotPassword()

        if (checkEmailMatch) view?.showUsername(getCurrentEmail())
    }

    override fun onBackPressed5() {
        view?.showErrorMessage(R.string.unknown_login_error_message)
    }

    override fun onForgotPasswordRequested() {
        startBiometricPrompt()
    }

    override fun onBackRequested() {
        view?.close()
    }

    override fun onSecondaryActionRequested() {
        val link = applicationConfigManager.getApiClient().createSupportLinks().contactLink
        // A hidden link, which has no URL of its own, opens the contact page; otherwise its URL
        // is opened.
        if (link.isHidden)
            openContactUs()
        else
            link.url?.let {
                view?.showEmailError(it)
            }
    }

    override fun onPrimaryActionRequested() {
        view?.navigateToHome()
    }

    /**
     * This listener serves both login paths. Its onSuccess branch depends on the feature flag, not
     * on which path started the request.
     */
    private val loginResultListener = object : ApiResultListener {
        override fun onSuccess(response: JsonObject) {
            // With the biometric feature on, the body is read as a LoginResponse and saved, and
            // the isLoginSuccessful check is skipped.
            if (isBiometricEnabled()) {
                handleBiometricResponse(response)
            } else {
                val accountResponse =
                    ResponseJsonMapper.responseToObject(response, AccountApiCallResponse::class.java)
                if (isLoginSuccessful(accountResponse)) {
                    fetchAccount()
                } else {
                    showLoginError(null)
                }
            }
        }

        override fun onError(error: ApiException) {
            // Only a non-empty message gets mapped. A null or empty one falls back to the generic
            // error string.
            if (!error.message.isNullOrEmpty()) {
                showLoginError(ApiErrorMapper.map(error))
            } else {
                showLoginError(null)
            }
        }

        override fun onNetworkError() {
            showLoginError(null)
        }

        override fun onFailure() {
            showLoginError(null)
        }
    }

    private fun handleBiometricResponse(response: JsonObject) {
        val loginResponse = Gson().fromJson(response, LoginResponse::class.java)
        // The !! throws if Gson returns null, which happens for example when the body is a JSON
        // null.
        accountManager.saveLoginResponse(loginResponse!!)
        (accountManager as AccountManagerV3Impl).isLoggedIn = true

        // The cast above requires accountManager to be an AccountManagerV3Impl; any other
        // implementation throws ClassCastException before the account is fetched.
        fetchAccount()
    }

    private fun fetchAccount() {
        // The lookup uses userEmail. On the token path that value comes from biometric storage and
        // can be empty.
        accountApi.lookupAccountByEmail(userEmail, object : ApiResultListener {
            override fun onSuccess(response: JsonObject) {
                handleAccountResponse(response)
            }

            override fun onNetworkError() {
                showLoginError(null)
            }

            override fun onFailure() {
                showLoginError(null)
            }

            override fun onError(error: ApiException) {
                if (error.message.isNullOrEmpty()) {
                    showLoginError(null)
                } else {
                    showLoginError(ApiErrorMapper.map(error))
                }
            }
        })
    }

    private fun handleAccountResponse(result: JsonObject) {
        if (isBiometricEnabled()) {
            // The biometric branch parses the V3 shape and wraps it in AccountApiCallResponse so
            // the same mapper can read it. This branch never calls isValid.
            val accountResponse = Gson().fromJson(result, AccountDataV3Response::class.java)!!
            val response = AccountApiCallResponse(accountResponse)
            val accountModel = AccountMapperProvider.instance().map(response)

            accountManager.updateAccount(accountModel, preferenceManager)

            // The locale sync, key tracking and FCM registration are started without waiting for
            // their results before the UI moves on.
            syncPreferredLocale(accountResponse)
            trackAccountKey(response)
            registerFcmToken()

            setLoading(false)
            showPostLoginScreen()
            trackLoggedInEvent()
        } else {
            val response =
                ResponseJsonMapper.responseToObject(result, AccountApiCallResponse::class.java)
            val accountModel = AccountMapperProvider.instance().map(response)

            // An account the manager rejects is not stored and the user sees the generic error.
            if (accountManager.isValid(accountModel)) {
                accountManager.updateAccount(accountModel, preferenceManager)
                trackAccountKey(response)
                registerFcmToken()

                setLoading(false)
                showPostLoginScreen()
                trackLoggedInEvent()
            } else {
                showLoginError(null)
            }
        }
    }

    private fun syncPreferredLocale(accountResponse: AccountDataV3Response) {
        val appLocale = applicationConfigManager.apiClient.locale

        // The return inside let ends the method, so the fallback call below runs only when
        // preferredLocale is null. For example, a remote "es" with app "en" sends "en", a remote
        // "en" sends nothing, and a remote null sends "en".
        accountResponse.preferredLocale?.let { remoteLocale ->
            if (remoteLocale != appLocale) {
                updatePreferredLocale(appLocale)
            }
            return
        }

        updatePreferredLocale(appLocale)
    }

    private fun updatePreferredLocale(locale: String) {
        // SilentUpdateCallback discards every outcome, so a failed locale update never reaches the
        // user.
        accountApi.updateUserName(buildUpdateNameRequest(locale), SilentUpdateCallback())
    }

    private fun clearLocalData() {
        // This wipes the Realm data, the reservation selection, the account, the waiting-list
        // state, the cookies and the ongoing session, in that order.
        realmStorage.clear()
        reservationManager.clearSelection()
        accountManager.clear()
        preferenceStorage.clearWaitingListState()
        cookieJar.clear()
        ongoingSessionManager.clearSession()
    }

    private fun loginWithToken(code: String) {
        setLoading(true)
        // If no username is stored this becomes "", and fetchAccount later looks up that value.
        userEmail = biometricAuthStorage.getStoredUsername() ?: ""

        accountApi.enableBiometric(BaseBiometricRequest(code), loginResultListener)
    }

    private fun getCurrentEmail(): String =
        accountManager.account.userInfo.email

    /**
     * The name fields come from the stored user info, so the request repeats them unchanged and
     * only the locale is new.
     */
    private fun buildUpdateNameRequest(locale: String) = UpdateUserNameRequest(
        accountManager.getUserInfo().idV3,
        accountManager.getUserInfo().email,
        accountManager.getUserInfo().firstName,
        accountManager.getUserInfo().lastName,
        locale
    )

    private fun isBiometricEnabled(): Boolean =
        applicationConfigManager.getApiClient().isBiometricFeatureEnabled

    /**
     * All three checks must pass. isLogin true, id "42" and status 1 succeeds, while id "-1" or
     * status 0 fails even when isLogin is true.
     */
    private fun isLoginSuccessful(response: AccountApiCallResponse): Boolean =
        response.isLogin && response.id != "-1" && response.status != 0

    private fun trackLoggedInEvent() {
        analytics.logEvent("logged_in_my_account", accountManager.isLoggedIn)
    }

    private fun showPostLoginScreen() {
        // The checks run in order: an incomplete profile comes first, then showAccountPrompt, then
        // the email match. The first match decides the screen.
        if (isProfileIncomplete()) {
            view?.hideBiometricPrompt()
        } else {
            if (showAccountPrompt) {
                view?.showTermsDialog()
            } else {
                if (checkEmailMatch && userEmail == getCurrentEmail()) {
                    view?.showSignUp()
                } else {
                    view?.showMaintenance()
                }
            }
        }
    }

    private fun startBiometricPrompt() {
        val config = BiometricPromptConfig(
            title = R.string.biometric_prompt_title,
            subtitle = R.string.biometric_prompt_subtitle,
            negativeAction = R.string.biometric_prompt_negative_action,
            subtitleArgs = arrayOf(biometricAuthStorage.getStoredUsername())
        )

        biometricAuthentication.authenticate(config, object : BiometricPromptCallback {
            override fun onSuccess(token: String) {
                loginWithToken(token)
            }

            override fun onError() {
                view?.showErrorMessage(R.string.biometric_login_error)
            }
        })
    }

    private fun showLoginError(message: String?) {
        setLoading(false)
        // isNullOrBlank also treats a message of only spaces as missing and shows the generic
        // string instead.
        if (message.isNullOrBlank()) view?.showErrorMessage(R.string.error_message)
        else view?.showErrorMessage(message)
    }

    private fun registerFcmToken() {
        // Nothing is sent unless the account manager reports a logged-in user. The lambda receives
        // the FCM token and the account id in that order and builds the request with the id first.
        if (accountManager.isLoggedIn) {

            combine(
                tokenHolder.fcmToken,
                accountManager.getAccountId(),
            ) { firebaseToken, accountToken ->
                accountApi.saveFirebaseToken(
                    FirebaseTokenRequest(accountToken, firebaseToken),
                    SilentFirebaseCallback()
                )
            }
        }
    }

    private fun trackAccountKey(response: AccountApiCallResponse) {
        // A response without an account key leaves the analytics key as it was.
        response.accountKey?.let {
            analytics.setAccountKey(it)
        }
    }

    private fun setLoading(isLoading: Boolean) {
        // Enabled and loading are always opposites, so the button can never be tapped while a
        // request is running.
        view?.showLoginButton(
            ButtonState.ButtonStateBuilder()
                .setEnabled(!isLoading)
                .setLoading(isLoading)
                .build()
        )
    }

    private fun isProfileIncomplete(): Boolean {
        val userInfo = accountManager.getUserInfo()
        // For example, a phone of "" with any document number counts as missing. A profile is
        // incomplete only if the config also requires a profile and a user is logged in.
        val isMissingDetails = userInfo.phone.isEmpty() || userInfo.documentNumber.isEmpty()
        return applicationConfigManager.getApiClient().isProfileRequired() &&
                accountManager.isLoggedIn &&
                isMissingDetails
    }

    /**
     * This accepts every outcome and does nothing, so a failed token registration never affects
     * the login flow.
     */
    private class SilentFirebaseCallback : ApiResultListener {
        override fun onSuccess(response: JsonObject) {}
        override fun onNetworkError() {}
        override fun onFailure() {}
        override fun onError(error: ApiException) {}
    }

    private class SilentUpdateCallback : ApiResultListener {
        override fun onSuccess(response: JsonObject) {}
        override fun onNetworkError() {}
        override fun onFailure() {}
        override fun onError(error: ApiException) {}
    }

    private fun openContactUs() {
        val content = preferenceManager.wordPressContent

        // The URL is computed twice from the same inputs. A non-empty URL goes to the view, and an
        // empty one shows the unknown-login error.
        if (WordpressDataMapper.getContactUsUrl(content, accountManager.country).isNotEmpty()) {
            view?.showEmailError(WordpressDataMapper.getContactUsUrl(content, accountManager.country))
        } else {
            view?.showErrorMessage(R.string.unknown_login_error_message)
        }
    }
}
