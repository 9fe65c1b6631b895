/*
 * Backs the profile screen with account data: it pushes the stored user info to the presenter on
 * resume, compares edited names with the stored ones, and saves them through one of two API paths
 * chosen by the apiClient's isV3Enabled flag. The V3 path sends a name-only update and then
 * fetches the account again by the stored email. The other path submits a full account request
 * built from stored data with the new names. Both paths map the response, save it through
 * accountManager with the preferences and report showEditProfile; API errors with a message go to
 * showEmail, and all other errors go to showLogoutDialog.
 */
package com.evdatec.ui.accountpage.profile

import account.AccountManager
import api.AccountApi
import errors.ApiErrorMapper
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.evdatec.data.dto.api.account.request.LazAccountDetailRequest
import com.evdatec.data.dto.api.account.request.NewAccountRequest
import com.evdatec.data.dto.api.account.response.AccountApiCallResponse
import com.evdatec.data.dto.api.account.v3.request.UpdateUserNameRequest
import com.evdatec.data.dto.api.account.v3.response.AccountDataV3Response
import com.evdatec.data.dto.api.apierror.ApiException
import com.evdatec.localstorage.sharedpreference.AppPreferences
import com.evdatec.manager.ManagerProvider
import com.evdatec.model.mapper.ResponseJsonMapper
import app.parking.mapper.AccountMapperProvider
import network.ApiResultListener

class ProfileModel(
    private val accountManager: AccountManager,
    private val accountServiceApi: AccountApi,
    private val appConfigManager: ManagerProvider,
    private val preferenceStorage: AppPreferences
) : BaseProfileModel() {

    /**
     * Read once at construction, so a later region change in apiClient is not seen by either
     * request builder.
     */
    private val region: String = appConfigManager.apiClient.region

    /**
     * Renamed for the JVM because the getter of a property named presenter would clash with the
     * inherited getPresenter(); the cast runs on every access.
     */
    private val presenter: ProfileView
        @JvmName("profileView") get() = getPresenter() as ProfileView

    /**
     * Starts from the stored account, so email, addresses, document and phone are sent unchanged
     * and only the names come from the input. Example: with Ann Lee stored and Anna Lee typed, the
     * request carries Anna Lee together with the stored email.
     */
    private fun buildAccountRequest(profileInput: ProfileInput): NewAccountRequest {
        val userInfo = accountManager.userInfo
        val request = LazAccountDetailRequest(
            userInfo.email,
            userInfo.firstName,
            userInfo.lastName,
            accountManager.title,
            accountManager.gender,
            resolveCountryCode(),
            userInfo.billingAddress,
            userInfo.deliveryAddress,
            userInfo.documentNumber,
            userInfo.documentType,
            userInfo.phone
        ).apply {
            fillRequestNames(this, profileInput)
        }
        return NewAccountRequest(request, region)
    }

    /**
     * Prefers apiClient.countryCode, then the code of apiClient.country; the result is null when
     * both are missing.
     */
    private fun resolveCountryCode(): String? {
        return appConfigManager.apiClient.countryCode
            ?: appConfigManager.apiClient.country?.countryCode
    }

    /**
     * Carries only the V3 id, the email, the new names and the region, unlike the full request
     * used by the other path.
     */
    private fun buildUpdateNameRequest(profileInput: ProfileInput): UpdateUserNameRequest {
        return UpdateUserNameRequest(
            accountManager.userInfo.idV3,
            accountManager.userInfo.email,
            profileInput.firstName,
            profileInput.lastName,
            region
        )
    }

    private fun handleApiError(e: ApiException) {
        val errorMessage = ApiErrorMapper.errorMessage(e)

        // Without a readable message from the API, fall back to the generic error.
        if (errorMessage.isBlank()) {
            presenter.showLogoutDialog()
        } else {
            presenter.showEmail(errorMessage)
        }
    }

    /**
     * Read on every save, so each save follows the flag's current value.
     */
    private fun isV3Enabled(): Boolean {
        return appConfigManager.apiClient.isV3Enabled
    }

    /**
     * Called from onResume, so the fields are refilled from the stored account each time the
     * screen resumes, replacing any edits still on screen.
     */
    private fun loadUserInfo() {
        presenter.showUserInfo(accountManager.userInfo)
    }

    // Updates the name, then reloads the account so the stored copy matches the server.
    private fun updateUserName(request: UpdateUserNameRequest) {
        accountServiceApi.updateName(
            request,
            object : ApiResultListener {
                override fun onError(e: ApiException) {
                    handleApiError(e)
                }

                override fun onFailure() {
                    presenter.showLogoutDialog()
                }

                override fun onNetworkError() {
                    presenter.showLogoutDialog()
                }

                override fun onSuccess(response: JsonElement) {
                    // The refetch uses the stored email rather than the request, and its errors
                    // take the same routes as the update's errors.
                    accountServiceApi.fetchAccount(
                        accountManager.userInfo.email,
                        object : ApiResultListener {
                            override fun onError(e: ApiException) {
                                handleApiError(e)
                            }

                            override fun onFailure() {
                                presenter.showLogoutDialog()
                            }

                            override fun onNetworkError() {
                                presenter.showLogoutDialog()
                            }

                            override fun onSuccess(response: JsonElement) {
                                // The V3 body is parsed as AccountDataV3Response and wrapped
                                // before mapping, whereas createAccount maps an
                                // AccountApiCallResponse directly; the account is stored before
                                // the presenter is told.
                                val data = Gson().fromJson(response, AccountDataV3Response::class.java)
                                val accountCall = AccountApiCallResponse(data)
                                val model = AccountMapperProvider.accountMapper.map(accountCall)
                                accountManager.saveAccount(model, preferenceStorage)
                                presenter.showEditProfile()
                            }
                        })
                }
            }
        )
    }

    private fun createAccount(accountRequest: NewAccountRequest) {
        accountServiceApi.submitAccount(
            accountRequest,
            object : ApiResultListener {
                private fun handleSuccess(response: JsonElement) {
                    val accountApiCallResponse = ResponseJsonMapper.responseToObject(
                        response,
                        AccountApiCallResponse::class.java
                    )
                    val model =
                        AccountMapperProvider.accountMapper.map(accountApiCallResponse)
                    accountManager.saveAccount(model, preferenceStorage)
                    presenter.showEditProfile()
                }

                // Same rule as handleApiError: a blank message leads to the generic dialog, and
                // any other text is shown to the user.
                override fun onError(e: ApiException) {
                    val errorMessage = ApiErrorMapper.errorMessage(e)

                    if (errorMessage.isBlank()) {
                        presenter.showLogoutDialog()
                    } else {
                        presenter.showEmail(errorMessage)
                    }
                }

                override fun onFailure() {
                    presenter.showLogoutDialog()
                }

                override fun onNetworkError() {
                    presenter.showLogoutDialog()
                }

                override fun onSuccess(response: JsonElement) {
                    handleSuccess(response)
                }
            }
        )
    }

    /**
     * The billing names receive the same values as the personal names.
     */
    private fun fillRequestNames(request: LazAccountDetailRequest, profileInput: ProfileInput) {
        request.parkingIndividualDetail.apply {
            firstName = profileInput.firstName
            lastName = profileInput.lastName
            billingFirstName = profileInput.firstName
            billingLastName = profileInput.lastName
        }
    }

    /**
     * Compares with !=, that is equals, so case and spaces count: stored Ann against typed ann, or
     * Ann followed by a space, counts as a change.
     */
    override fun hasChanges(profileInput: ProfileInput): Boolean {
        return accountManager.userInfo.firstName != profileInput.firstName
                || accountManager.userInfo.lastName != profileInput.lastName
    }

    /**
     * This no-argument overload serves the reset-password button: with V3 enabled the view opens
     * ResetPasswordV3Activity, and otherwise it launches ResetPasswordActivity for a result.
     */
    override fun saveProfile() {
        if (isV3Enabled()) {
            presenter.showDeleteAccount()
        } else {
            presenter.showChangePassword()
        }
    }

    override fun saveProfile(profileInput: ProfileInput) {
        if (isV3Enabled()) {
            updateUserName(buildUpdateNameRequest(profileInput))
        } else {
            createAccount(buildAccountRequest(profileInput))
        }
    }

    override fun onResume() {
        super.onResume()
        loadUserInfo()
    }
}
