/*
 * Works out which account details (phone, document) are missing, sends the user's entered values
 * in an account creation request, and on continue runs a chain of calls that ends with the account
 * being removed and local data wiped. Every outcome goes back through the form presenter, which is
 * taken from getPresenter(). submitForm starts the chain. It sets the loading flag, updates the
 * push token, and only when that succeeds calls deleteAccount. For a verified profile,
 * deleteAccount clears local data without a server call. Otherwise it clears data only after the
 * server confirms the deletion. Error callbacks clear the loading flag before they report.
 */
package com.evdatec.ui.missingaccountinformation

import account.AccountManager
import app.parking.mapper.AccountMapperProvider
import app.reservation.cache.OngoingSessionManager
import storage.RealmStorage
import token.TokenHolder
import com.franmontiel.persistentcookiejar.ClearableCookieJar
import com.google.gson.JsonObject
import com.evdatec.R
import com.evdatec.core.extensions.combine
import com.evdatec.data.dto.api.account.request.FirebaseTokenRequest
import com.evdatec.data.dto.api.account.request.LazAccountDetailRequest
import com.evdatec.data.dto.api.account.request.NewAccountRequest
import com.evdatec.data.dto.api.account.response.AccountApiCallResponse
import com.evdatec.data.dto.api.apierror.ApiException
import com.evdatec.localstorage.sharedpreference.AppPreferences
import com.evdatec.manager.ManagerProvider
import com.evdatec.manager.ReservationDialog
import com.evdatec.model.mapper.ResponseJsonMapper
import com.evdatec.ui.missingaccountinformation.field.FieldData
import api.AccountApi
import errors.ApiErrorMapper
import network.ApiResultListener

class MissingAccountInfoViewModel(
    private val accountManager: AccountManager,
    private val tokenHolder: TokenHolder,
    private val appConfigManager: ManagerProvider,
    private val accountServiceApi: AccountApi,
    private val realmStorage: RealmStorage,
    private val reservationManager: ReservationDialog,
    private val preferenceStorage: AppPreferences,
    private val cookieJar: ClearableCookieJar,
    private val ongoingSessionManager: OngoingSessionManager
) : MissingAccountInfoPresenter() {

    /**
     * Read once at construction and sent as the request region. resolveCountryCode, by contrast,
     * is evaluated again for each request.
     */
    private val countryCode: String = appConfigManager.apiClient.regionCode

    private val presenter: MissingAccountFormView
        /**
         * JvmName keeps this getter's JVM name from clashing with the inherited getPresenter().
         * The cast runs on every access and throws ClassCastException if the attached presenter is
         * not a MissingAccountFormView.
         */
        @JvmName("formPresenter") get() = getPresenter() as MissingAccountFormView

    /**
     * Phone is checked before document, so the list keeps that order. For example, phone "" and
     * document "123" give [PHONE_NUMBER], and both present gives an empty list.
     */
    override fun getMissingFields(): List<MissingField> {
        val keys = mutableListOf<MissingField>()
        accountManager.userInfo.apply {
            if (phone.isEmpty()) {
                keys.add(MissingField.PHONE_NUMBER)
            }
            if (documentNumber.isEmpty()) {
                keys.add(MissingField.DOCUMENT)
            }
        }
        return keys
    }

    /**
     * Resets every local store tied to the signed-in account. It runs only from deleteAccount,
     * either directly for a verified profile or after the server confirms deletion.
     */
    private fun clearLocalData() {
        realmStorage.clear()
        reservationManager.clearSelection()
        accountManager.clearAccount()
        preferenceStorage.clearWaitingListState()
        cookieJar.clear()
        ongoingSessionManager.reset()
    }

    private fun buildAccountRequest(fields: List<FieldData>): NewAccountRequest {
        // Built from the stored user info first. The form values are then written into its
        // parkingIndividualDetail by fillMissingFields.
        val detailRequest = LazAccountDetailRequest(
            email = accountManager.userInfo.email,
            firstName = accountManager.userInfo.firstName,
            lastName = accountManager.userInfo.lastName,
            deviceInfo = accountManager.token,
            birthDate = accountManager.dateOfBirth,
            loginPlatform = resolveCountryCode(),
            billingAddress = accountManager.userInfo.billingAddress,
            deliveryAddress = accountManager.userInfo.deliveryAddress,
            customerDocumentNumber = accountManager.userInfo.documentNumber,
            customerDocumentType = accountManager.userInfo.documentType,
            phone = accountManager.userInfo.phone
        )
        fillMissingFields(detailRequest, fields)
        return NewAccountRequest(
            accountDetail = detailRequest,
            region = countryCode
        )
    }

    private fun resolveCountryCode(): String? {
        return with(appConfigManager.apiClient) {
            // A saved code takes precedence, then the selected country's code. The result is null
            // if neither is set.
            savedCountryCode ?: country?.countryCode
        }
    }

    private fun hasVerifiedProfile(): Boolean =
        appConfigManager.apiClient.isProfileVerified()

    private fun submitNewAccount(request: NewAccountRequest) {
        // A blank mapped message falls back to the invalid_account string. A non-blank one is
        // passed to setEmail.
        accountServiceApi.createAccount(request, object : ApiResultListener {
            override fun onError(apiException: ApiException) {
                val errorMessage = ApiErrorMapper.message(apiException)
                if (errorMessage.isBlank()) {
                    presenter.showFieldError(R.string.invalid_account)
                } else {
                    presenter.setEmail(errorMessage)
                }
            }

            override fun onFailure() {
                presenter.showFieldError(R.string.invalid_account)
            }

            override fun onNetworkError() {
                presenter.showFieldError(R.string.network_connection_problem)
            }

            override fun onSuccess(response: JsonObject) {
                handleSuccess(response)
            }

            // The JSON is parsed into AccountApiCallResponse, mapped to an account and stored with
            // the preferences before showForm tells the view to show its completion dialog.
            private fun handleSuccess(json: JsonObject) {
                val apiResponse =
                    ResponseJsonMapper.responseToObject(json, AccountApiCallResponse::class.java)
                val account = AccountMapperProvider.instance().map(apiResponse)
                accountManager.updateAccount(account, preferenceStorage)
                presenter.showForm()
            }
        })
    }

    private fun stopLoading() {
        accountManager.setLoading(false)
    }

    /**
     * Shared by the deletion and token-update callbacks. A non-blank server message goes to
     * setPhoneNumber, and a blank one falls back to the generic invalid_account hint. Loading is
     * stopped on both paths.
     */
    private fun handleApiError(apiException: ApiException) {
        val errorMessage = ApiErrorMapper.message(apiException)
        if (errorMessage.isBlank()) {
            showGenericError()
        } else {
            stopLoading()
            presenter.setPhoneNumber(errorMessage)
        }
    }

    private fun showGenericError() {
        stopLoading()
        presenter.showFieldHint(R.string.invalid_account)
    }

    private fun showNetworkError() {
        stopLoading()
        presenter.showFieldHint(R.string.network_connection_problem)
    }

    /**
     * A verified profile skips the server and only clears local state. Otherwise the server is
     * asked to delete, and local data is cleared only on a confirmed response.
     */
    private fun deleteAccount() {
        if (hasVerifiedProfile()) {
            clearLocalData()
            presenter.clearErrors()
            stopLoading()
        } else {
            accountServiceApi.requestAccountDeletion(object : ApiResultListener {
                override fun onError(apiException: ApiException) {
                    handleApiError(apiException)
                }

                override fun onFailure() {
                    showGenericError()
                }

                override fun onNetworkError() {
                    showNetworkError()
                }

                override fun onSuccess(response: JsonObject) {
                    handleDeleteSuccess(response)
                    // Runs after handleDeleteSuccess whether or not deletion was confirmed, so the
                    // loading flag is always cleared on success.
                    stopLoading()
                }

                private fun handleDeleteSuccess(json: JsonObject) {
                    if (isDeleteConfirmed(json)) {
                        clearLocalData()
                        presenter.clearErrors()
                    } else {
                        presenter.showFieldHint(R.string.invalid_account)
                    }
                }

                // Expects a boolean under the key "d". Gson's get returns null when the key is
                // absent, which would make this throw.
                private fun isDeleteConfirmed(json: JsonObject): Boolean =
                    json.get("d").asBoolean
            })
        }
    }

    private fun requestFirebaseTokenUpdate() {
        // The lambda receives both tokens through combine. Deletion starts only from this
        // request's onSuccess, so a failed token update leaves the account untouched.
        tokenHolder.fcmToken.combine(accountManager.token) { fcmToken, accountToken ->
            accountServiceApi.updateFirebaseToken(
                FirebaseTokenRequest(
                    fcmToken = fcmToken,
                    accountToken = accountToken
                ),
                object : ApiResultListener {
                    override fun onError(apiException: ApiException) {
                        handleApiError(apiException)
                    }

                    override fun onFailure() {
                        showGenericError()
                    }

                    override fun onNetworkError() {
                        showNetworkError()
                    }

                    override fun onSuccess(response: JsonObject) {
                        deleteAccount()
                    }
                }
            )
        }
    }

    /**
     * Keys must match "cpf", "cnpj" or "phone" exactly, and any other key is ignored. If both cpf
     * and cnpj appear, the later one in the list wins. For example, [cpf "1", phone "2"] sets type
     * CPF, number "1" and phone "2".
     */
    private fun fillMissingFields(
        request: LazAccountDetailRequest,
        fields: List<FieldData>
    ) {
        fields.forEach {
            when (it.getKey()) {
                "cpf" -> {
                    request.parkingIndividualDetail.customerDocumentType = "CPF"
                    request.parkingIndividualDetail.customerDocumentNumber = it.getValue()
                }
                "cnpj" -> {
                    request.parkingIndividualDetail.customerDocumentType = "CNPJ"
                    request.parkingIndividualDetail.customerDocumentNumber = it.getValue()
                }
                "phone" -> {
                    request.parkingIndividualDetail.phone = it.getValue()
                }
            }
        }
    }

    /**
     * Called by the presenter only after every field has passed its mask check.
     */
    override fun setMissingFields(fields: List<FieldData>) {
        submitNewAccount(buildAccountRequest(fields))
    }

    override fun submitForm() {
        // The flag set here is cleared through stopLoading in the token-update and deletion
        // callbacks.
        accountManager.setLoading(true)
        requestFirebaseTokenUpdate()
    }
}
