/*
 * Drives the sign-up user-info step. It stores entered details in accountManager.signUpData,
 * checks the email with the account API, and then creates the account either in a short form or
 * with vehicle and card. Each API call reports back through an ApiResultListener object that calls
 * into presenter. After a short creation it saves the account, registers the FCM token and routes
 * on the payment-step flag. loginAfterSignUp logs in with the stored credentials and hands account
 * loading to LoginAccountDataCallback. saveUserInfo fills the signUpData that the submit and login
 * methods later read.
 */
package com.evdatec.ui.signup.userinfo

import analytics.Analytics
import account.AccountManager
import com.evdatec.manager.account.AccountManagerV3Impl
import api.AccountApi
import token.TokenHolder
import app.parking.mapper.AccountMapperProvider
import mapper.CardRequestMapperProvider
import errors.ApiErrorMapper
import network.ApiResultListener
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.evdatec.R
import com.evdatec.core.extensions.combine
import com.evdatec.data.dto.api.account.request.FirebaseTokenRequest
import com.evdatec.data.dto.api.account.request.LazAccountDetailRequest
import com.evdatec.data.dto.api.account.request.NewAccountRequest
import com.evdatec.data.dto.api.account.response.AccountApiCallResponse
import com.evdatec.data.dto.api.apierror.ApiException
import com.evdatec.data.dto.api.authorisation.LoginResponse
import com.evdatec.data.dto.api.subscriptions.request.VehicleDetailRequest
import com.evdatec.domain.model.account.SignUpUserInfo
import com.evdatec.localstorage.sharedpreference.AppPreferences
import com.evdatec.manager.ManagerProvider
import com.evdatec.model.mapper.ResponseJsonMapper

class SignUpUserInfoPresenter(
    internal val accountManager: AccountManager,
    private val accountApi: AccountApi,
    private val appConfigManager: ManagerProvider,
    internal val preferenceManager: AppPreferences,
    private val analytics: Analytics,
    private val tokenHolder: TokenHolder
) : SignUpInfoModel() {

    private companion object {
        const val NO_VALUE = ""
        /**
         * Response key holding a count when isSignUpFlowEnabled is on; a value above zero means
         * the email is taken.
         */
        const val EMAIL_ERROR_COUNT_ENABLED = "count"
        /**
         * Response key holding a boolean when the flow flag is off; true means the email is taken.
         */
        const val EMAIL_ERROR_COUNT_DISABLED = "d"
    }

    /**
     * Read once at construction. Both account-creation requests send this region, while login and
     * the email check use accountManager.getRegion().
     */
    private val accountRegion = appConfigManager.apiClient.region

    /**
     * Callback for submitAccount's short creation. It saves the account before registerFcmToken,
     * because that method checks isAccountActive and reads the account token, and only then routes
     * onward.
     */
    private val accountCreationCallback = object : ApiResultListener {
        override fun onSuccess(response: JsonObject) {
            val accountApiResponse = ResponseJsonMapper.responseToObject(response, AccountApiCallResponse::class.java)
            val accountModel = AccountMapperProvider.instance().map(accountApiResponse)
            accountManager.saveAccount(accountModel, preferenceManager)
            registerFcmToken()
            routeAfterAccountSetup()
        }

        override fun onFailure() = presenter.showFieldError(R.string.error_something_wrong)

        // API errors are mapped and passed to showBirthdate, while failure and network problems
        // show fixed string resources.
        override fun onError(apiException: ApiException) = presenter.showBirthdate(ApiErrorMapper.map(apiException))

        override fun onNetworkError() = presenter.showFieldError(R.string.error_network_error)
    }

    override fun hasPendingAccount() = accountManager.hasPendingAccount()

    override fun isSignUpCardStepEnabled() = appConfigManager.apiClient.isSignUpCardStepEnabled

    /**
     * Logs in with the email and password kept in signUpData; password!! throws if no password was
     * stored. Every failure outcome reports onSaveSucceeded, so a failed login is not shown as an
     * error.
     */
    override fun loginAfterSignUp() {
        val signUpData = accountManager.signUpData
        accountApi.login(
            signUpData.userInfo.email,
            signUpData.password!!,
            accountManager.getRegion(),
            object : ApiResultListener {
                override fun onSuccess(response: JsonObject) {
                    val loginResponse: LoginResponse = Gson().fromJson(
                        response,
                        LoginResponse::class.java
                    )!!

                    // The login response is stored and the session marked logged in before account
                    // data loads. The cast throws ClassCastException if accountManager is any
                    // other AccountManager implementation.
                    accountManager.saveLoginResponse(loginResponse)
                    (accountManager as AccountManagerV3Impl).setLoggedIn(true)
                    accountApi.loadAccountData(
                        signUpData.userInfo.email, LoginAccountDataCallback(this@SignUpUserInfoPresenter))
                }

                override fun onFailure() {
                    presenter.onSaveSucceeded()
                }

                override fun onNetworkError() {
                    presenter.onSaveSucceeded()
                }

                override fun onError(apiException: ApiException) {
                    presenter.onSaveSucceeded()
                }
            }
        )
    }

    /**
     * Fills signUpData before any network call, so the entered details are kept whatever the email
     * check returns.
     */
    override fun saveUserInfo(userInfo: SignUpUserInfo) {
        accountManager.signUpData.setUserInfo(userInfo.firstName, userInfo.lastName, userInfo.email)
        accountManager.signUpData.setPassword(userInfo.password)
        accountManager.signUpData.setCpfPhoneNumber(userInfo.phoneNumber)
        accountManager.signUpData.setCpfNumber(userInfo.cpfNumber)

        checkEmailAvailability(userInfo)
    }

    private fun checkEmailAvailability(userInfo: SignUpUserInfo) {
        // Outcomes: a taken email goes to onEmailRequired; a free email sends marketing opt-ins
        // and sets terms acceptance; failure or network error go to onLastNameRequired; API errors
        // go to onSaveFailed.
        accountApi.checkEmail(userInfo.email, accountManager.getRegion(), object : ApiResultListener {
            override fun onSuccess(response: JsonObject) {
                handleEmailResponse(response)
            }

            override fun onFailure() {
                presenter.onLastNameRequired()
            }

            override fun onNetworkError() {
                presenter.onLastNameRequired()
            }

            override fun onError(apiException: ApiException) {
                presenter.onSaveFailed(apiException)
            }

            private fun handleEmailResponse(response: JsonObject) {
                if (emailTaken(response)) {
                    presenter.onEmailRequired()
                } else {
                    sendMarketingPreferences(userInfo)
                    presenter.setTermsAccepted(isSignUpFlowEnabled())
                }
            }

            // With the flow flag on, {"count": 2} means taken and {"count": 0} means free. With it
            // off, {"d": true} means taken. A missing key makes get return null, and the following
            // asInt or asBoolean call throws.
            private fun emailTaken(response: JsonObject): Boolean =
                if (isSignUpFlowEnabled()) {
                    response.get(EMAIL_ERROR_COUNT_ENABLED).asInt > 0
                } else {
                    response.get(EMAIL_ERROR_COUNT_DISABLED).asBoolean
                }
        })
    }

    /**
     * Called only after a successful short account creation.
     */
    private fun routeAfterAccountSetup() {
        if (appConfigManager.apiClient.isPaymentStepEnabled) {
            presenter.onCancelClicked()
        } else {
            presenter.onSubmitClicked()
        }
    }

    override fun submitAccount() {
        val accountRequest = buildNewAccountRequest()
        accountApi.createAccount(accountRequest, accountCreationCallback)
    }

    /**
     * Builds the short request with no vehicle or card. A null password becomes an empty string,
     * and phone and CPF number come from signUpData.
     */
    private fun buildNewAccountRequest(): NewAccountRequest {
        val signUpData = accountManager.signUpData
        val countryCode = resolveCountryCode()
        val request = LazAccountDetailRequest(
            email = signUpData.userInfo.email,
            firstName = signUpData.userInfo.firstName,
            lastName = signUpData.userInfo.lastName,
            region = accountManager.getRegion(),
            countryCode = countryCode,
            password = signUpData.password.orEmpty(),
            vehicle = null,
            creditCard = null,
            phoneNumber = accountManager.signUpData.cpfPhoneNumber,
            cpfNumber = accountManager.signUpData.cpfNumber,
            billingAddress = signUpData.billingAddress,
            deliveryAddress = signUpData.deliveryAddress
        )
        return NewAccountRequest(request, accountRegion)
    }

    /**
     * The config country code wins. The stored country's code is used only when config has none,
     * and the result is null if neither exists.
     */
    private fun resolveCountryCode(): String? =
        appConfigManager.apiClient.countryCode
            ?: preferenceManager.getCountry()?.countryCode


    /**
     * Clears signUpData first, so details entered earlier are dropped. The duplicate-name prompt
     * gets the offers and news texts, with empty strings in place of nulls.
     */
    override fun showMarketingOptions() {
        accountManager.clearSignUpData()
        if (appConfigManager.apiClient.isDuplicateNameCheckEnabled) {
            presenter.showDuplicateName(
                preferenceManager.wordPressContent.subscribeToOffers ?: NO_VALUE,
                preferenceManager.wordPressContent.subscribeToNews ?: NO_VALUE
            )
        }
    }

    /**
     * An empty terms link hides the keyboard instead. A non-empty link with a null url does
     * nothing.
     */
    override fun openTermsLink() {
        val linkModel = appConfigManager.apiClient.getSupportLinks().terms

        if (linkModel.isEmpty) {
            presenter.hideKeyboard()
        } else {
            linkModel.url?.let { url -> presenter.showEmailAddress(url) }
        }
    }

    /**
     * Same pattern as openTermsLink, but an empty privacy link calls onFirstNameRequired.
     */
    override fun openPrivacyLink() {
        val linkModel = appConfigManager.apiClient.getSupportLinks().privacy

        if (linkModel.isEmpty) {
            presenter.onFirstNameRequired()
        } else {
            linkModel.url?.let { url -> presenter.showEmailAddress(url) }
        }
    }

    /**
     * Does nothing unless the account is active. The request is built inside combine's block from
     * the FCM token and account token, and FcmTokenCallback discards the result.
     */
    internal fun registerFcmToken() {
        if (accountManager.isAccountActive()) {
            combine(tokenHolder.fcmToken, accountManager.accountToken()) { fcmToken, accountToken ->
                val tokenRequest = FirebaseTokenRequest(accountToken, fcmToken)
                accountApi.registerFcmToken(tokenRequest, FcmTokenCallback())
            }
        }
    }

    /**
     * Analytics gets the account key only when the response carries one; a null key leaves
     * analytics unchanged.
     */
    internal fun saveAccountKey(accountApiCallResponse: AccountApiCallResponse) {
        accountApiCallResponse.accountKey?.let {
            analytics.setAccountKey(it)
        }
    }

    private fun isSignUpFlowEnabled(): Boolean = appConfigManager.apiClient.isSignUpFlowEnabled

    /**
     * Returns early when marketing opt-in is off. Each subscription is sent only if its
     * wordPressContent text is non-empty and the user allowed it, and results go to an
     * EmptyApiResultListener.
     */
    private fun sendMarketingPreferences(userInfo: SignUpUserInfo) {
        if (appConfigManager.apiClient.isMarketingOptInEnabled.not()) {
            return
        }

        val doOffersExist = preferenceManager.wordPressContent.subscribeToOffers.isNullOrEmpty().not()
        if (doOffersExist && userInfo.hasOffersAllowed) {
            appConfigManager.analyticsTracker
                .subscribeToOffers(userInfo.email, ApiResultListener.EmptyApiResultListener())
        }

        val doNewsExist = preferenceManager.wordPressContent.subscribeToNews.isNullOrEmpty().not()
        if (doNewsExist && userInfo.hasNewsAllowed) {
            appConfigManager.analyticsTracker.subscribeToNews(userInfo.email, ApiResultListener.EmptyApiResultListener())
        }
    }

    /**
     * Creates the full account with vehicle and card from signUpData. Unlike the short request, it
     * sends no country code, phone or CPF number, and password!! throws if no password was stored.
     */
    override fun submitFullAccount() {
        val signUpData = accountManager.signUpData
        val vehicle = signUpData.vehicle
        // The vehicle request always uses id 0 and isActive true; when signUpData has no vehicle,
        // vehicleRequest is null.
        val vehicleRequest = vehicle?.let {
            VehicleDetailRequest().apply {
                id = 0
                isActive = true
                make = it.make
                model = it.model
                color = it.color
                tag = it.tag
                state = it.state
            }
        }

        val accountDetailRequest = LazAccountDetailRequest(
            email = signUpData.userInfo.email,
            firstName = signUpData.userInfo.firstName,
            lastName = signUpData.userInfo.lastName,
            region = accountManager.getRegion(),
            countryCode = null,
            password = signUpData.password!!,
            vehicle = vehicleRequest,
            creditCard = signUpData.creditCard?.let { CardRequestMapperProvider.cardRequestMapper().map(it) },
            billingAddress = signUpData.billingAddress,
            deliveryAddress = signUpData.deliveryAddress
        )

        accountApi.createAccount(
            NewAccountRequest(accountDetailRequest, accountRegion),
            object : ApiResultListener {
                override fun onSuccess(response: JsonObject) {
                    presenter.onBirthdateRequired()
                }

                override fun onFailure() {
                    presenter.onLastNameRequired()
                }

                override fun onNetworkError() {
                    presenter.onLastNameRequired()
                }

                override fun onError(apiException: ApiException) {
                    presenter.onSaveFailed(apiException)
                }
            })
    }
}
