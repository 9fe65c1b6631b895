/*
 * Signs the user out in two network steps: it first sends the FCM token with the account token,
 * then, whatever that call returns, deletes the account on the server, or only clears local data
 * when the session is offline. logOut sets accountManager.isLoading to true, and every end of the
 * flow sets it back to false, so the one shared flag covers both calls. Results and errors go back
 * through view.showEmptyState, showInfoMessage and showErrorResId. The other overrides read
 * support links from the API client and choose between WordPress-derived URLs and configured ones.
 */
package com.evdatec.ui.accountpage

import account.AccountManager
import api.AccountApi
import errors.ApiErrorMapper
import com.franmontiel.persistentcookiejar.ClearableCookieJar
import com.google.gson.JsonObject
import com.evdatec.R
import com.evdatec.core.extensions.combine
import com.evdatec.data.dto.api.account.request.FirebaseTokenRequest
import com.evdatec.data.dto.api.apierror.ApiException
import com.evdatec.localstorage.sharedpreference.AppPreferences
import com.evdatec.manager.ManagerProvider
import com.evdatec.manager.ReservationDialog
import com.evdatec.model.mapper.WordpressDataMapper
import network.ApiResultListener
import app.reservation.cache.OngoingSessionManager
import storage.RealmStorage
import token.TokenHolder

internal class AccountModel2(
    private val accountServiceAPI: AccountApi,
    private val accountManager: AccountManager,
    private val tokenHolder: TokenHolder,
    private val realmStorage: RealmStorage,
    private val reservationManager: ReservationDialog,
    private val preferenceStorage: AppPreferences,
    private val appConfigManager: ManagerProvider,
    private val cookieJar: ClearableCookieJar,
    private val ongoingSessionManager: OngoingSessionManager
) : AccountModelBase() {

    /**
     * Every end of the sign-out flow passes through here, whether it succeeds or fails.
     */
    private fun stopLoading() {
        accountManager.isLoading = false
    }

    /**
     * Uses the mapped server message when there is one. A blank result, whether empty or only
     * whitespace, falls back to the generic connection error.
     */
    private fun handleError(apiException: ApiException) {
        val message = ApiErrorMapper.toMessage(apiException)
        if (message.isBlank()) {
            showErrorDefault()
        } else {
            stopLoading()
            view.showInfoMessage(message)
        }
    }

    private fun showErrorDefault() {
        stopLoading()
        view.showErrorResId(R.string.an_error_happened_while_trying_to_connect_with_pindigo)
    }

    private fun showSecondaryError() {
        stopLoading()
        view.showErrorResId(R.string.there_was_an_error_loading_this_page)
    }

    /**
     * Last step of sign-out. An offline session skips the server and clears local data at once.
     * Otherwise local data is cleared only when the server reports success.
     */
    private fun deleteAccountFlow() {
        if (isOfflineSession()) {
            clearLocalData()
            view.showEmptyState()
            stopLoading()
            return
        }
        accountServiceAPI.deleteAccount(
            object : ApiResultListener {
                private fun handleResponse(response: JsonObject) {
                    if (isSuccessful(response)) {
                        clearLocalData()
                        view.showEmptyState()
                    } else {
                        // A false flag keeps local data. The onSuccess callback stops loading
                        // after this returns.
                        view.showErrorResId(R.string.an_error_happened_while_trying_to_connect_with_pindigo)
                    }
                }

                // The result flag of the request comes under the "d" key
                private fun isSuccessful(response: JsonObject): Boolean {
                    return response.get("d").asBoolean
                }

                override fun onError(apiException: ApiException) {
                    handleError(apiException)
                }

                // A failure shows the connection error, while a network error shows the page-load
                // error instead.
                override fun onFailure() {
                    showErrorDefault()
                }

                override fun onNetworkError() {
                    showSecondaryError()
                }

                // stopLoading runs after handleResponse for both a true and a false flag, so the
                // loading flag clears in either case.
                override fun onSuccess(response: JsonObject) {
                    handleResponse(response)
                    stopLoading()
                }
            }
        )
    }

    /**
     * Every callback, errors included, goes on to deleteAccountFlow, so a failed token
     * registration does not stop sign-out. The lambda gets both tokens from combine and sends them
     * in one FirebaseTokenRequest.
     */
    private fun registerFcmToken() {
        combine(
            tokenHolder.fcmToken(),
            accountManager.accountToken()
        ) { fcmToken, accToken ->
            accountServiceAPI.registerFcmToken(
                FirebaseTokenRequest(accountToken = accToken, fcmToken),
                object : ApiResultListener {
                    override fun onError(apiException: ApiException) {
                        deleteAccountFlow()
                    }

                    override fun onFailure() {
                        deleteAccountFlow()
                    }

                    override fun onNetworkError() {
                        deleteAccountFlow()
                    }

                    override fun onSuccess(response: JsonObject) {
                        deleteAccountFlow()
                    }
                }
            )
        }
    }

    private fun supportLinks() = appConfigManager.apiClient.getSupportLinks()
    /**
     * Both the offline path and the server-confirmed path call this, so they leave the same local
     * state behind.
     */
    private fun clearLocalData() {
        realmStorage.clear()
        reservationManager.clearSelection()
        accountManager.clearAccount()
        preferenceStorage.clearWaitingListState()
        cookieJar.clear()
        ongoingSessionManager.clear()
    }

    private fun payAFineLink() = WordpressDataMapper.getPayAFineUrl(
        preferenceStorage.wordpressContent,
        accountManager.selectedCountry()
    )

    private fun isOfflineSession(): Boolean {
        return appConfigManager.apiClient.isOfflineSession()
    }

    /**
     * Each of these flags calls getSupportLinks() again, and the fallback branches below call it
     * once more.
     */
    private fun useWordpressContactUs() = supportLinks().contactUs.enabled

    private fun useWordpressFaq() = supportLinks().faq.enabled

    private fun useWordpressPayAFine() = supportLinks().payAFine.enabled

    private fun useWordpressBaseUrl() = supportLinks().baseUrl.enabled

    /**
     * With the WordPress flag on, the URL is built from the stored wordpressContent for the
     * selected country. Otherwise the configured url is used, and !! requires it to be non-null.
     */
    override fun getContactUsUrl(): String {
        val url = if (useWordpressContactUs()) {
            WordpressDataMapper.getContactUsUrl(
                preferenceStorage.wordpressContent,
                accountManager.selectedCountry()
            )
        } else {
            supportLinks().contactUs.url!!
        }
        return url
    }

    override fun getFaqUrl(): String {
        val url = if (useWordpressFaq()) {
            WordpressDataMapper.getFaqUrl(
                preferenceStorage.wordpressContent,
                accountManager.selectedCountry()
            )
        } else {
            supportLinks().faq.url!!
        }
        return url
    }

    /**
     * Makes the same choice as the contact and FAQ getters, with the WordPress branch going
     * through payAFineLink().
     */
    override fun getPayAFineUrl(): String {
        val url = if (useWordpressPayAFine()) {
            payAFineLink()
        } else {
            supportLinks().payAFine.url!!
        }

        return url
    }

    override fun getTitleResId(): Int {
        return appConfigManager.apiClient.getTitleResId()
    }

    override fun getBaseUrl(): String {
        return if (useWordpressBaseUrl()) {
            WordpressDataMapper.getBaseUrlWithLangCode(
                preferenceStorage.wordpressContent,
                accountManager.selectedCountry()
            )
        } else {
            supportLinks().baseUrl.url!!
        }
    }

    override fun isQrCodeEnabled(): Boolean {
        return appConfigManager.apiClient.isQrCodeEnabled
    }

    /**
     * Always true when logged in. When logged out, the result comes from the API client's
     * isLoginButtonVisible().
     */
    override fun shouldShowLoginButton(): Boolean {
        return accountManager.isLoggedIn() || appConfigManager.apiClient.isLoginButtonVisible()
    }

    /**
     * The presenter checks this to ignore most clicks while sign-out is running.
     */
    override fun isLoading(): Boolean {
        return accountManager.isLoading
    }

    override fun isLoggedIn(): Boolean {
        return accountManager.isAccountLoggedIn()
    }

    /**
     * The loading flag is set before any network call and stays set until an end of
     * deleteAccountFlow clears it.
     */
    override fun logOut() {
        accountManager.isLoading = true
        registerFcmToken()
    }
}
