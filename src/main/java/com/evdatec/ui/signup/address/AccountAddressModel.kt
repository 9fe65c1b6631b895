/*
 * Saves the signup billing and delivery addresses through one of three paths and reports each
 * outcome to the registered presenter through AddressView callbacks. With no account, the
 * addresses are stored in the account manager's local details. With an account, a per-client flag
 * chooses between two requests: an address update that is followed by reloading the account by
 * email, or a new-account request. Both remote paths map the response to an AccountModel and store
 * it with updateAccount before they notify the view. On every path, the delivery address becomes
 * the billing address when the same-address option is set.
 */
package com.evdatec.ui.signup.address

import account.AccountManager
import api.AccountApi
import analytics.Analytics
import errors.ApiErrorMapper
import app.parking.mapper.AccountMapperProvider
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.evdatec.data.dto.api.account.request.LazAccountDetailRequest
import com.evdatec.data.dto.api.account.request.NewAccountRequest
import com.evdatec.data.dto.api.account.response.AccountApiCallResponse
import com.evdatec.data.dto.api.account.v3.request.UpdateAddressRequest
import com.evdatec.data.dto.api.account.v3.response.AccountDataV3Response
import com.evdatec.data.dto.api.apierror.ApiException
import com.evdatec.domain.model.account.AccountModel
import com.evdatec.domain.model.account.Address
import com.evdatec.domain.model.account.AddressType
import com.evdatec.domain.model.account.AddressV3
import com.evdatec.localstorage.sharedpreference.AppPreferences
import com.evdatec.manager.ManagerProvider
import com.evdatec.model.mapper.ResponseJsonMapper
import network.ApiResultListener

class AccountAddressModel(
    private val accountManager: AccountManager,
    private val accountApi: AccountApi,
    private val analytics: Analytics,
    private val preferenceStorage: AppPreferences,
    private var appConfigManager: ManagerProvider
) : AddressPresenter() {

    /**
     * Read once at construction and reused in both request types, while the update flag and
     * country code are looked up again on every call.
     */
    private val clientId = appConfigManager.getApiClient().clientId

    /**
     * The cast succeeds only if the object registered as presenter implements AddressView;
     * AddressPresenter2 registers itself in its init block.
     */
    private val presenter: AddressView
        @JvmName("addressView") get() = getPresenter() as AddressView

    override fun saveAddress(
        billingAddress: Address,
        deliveryAddress: Address,
        useSameAddress: Boolean
    ) {
        // Account existence decides between remote submission and a purely local save, so nothing
        // goes to the API before an account exists.
        if (accountManager.hasAccount()) {
            submitAddress(billingAddress, deliveryAddress, useSameAddress)
        } else {
            saveAddressLocally(
                billingAddress,
                deliveryAddress,
                useSameAddress
            )
        }
    }

    private fun submitAddress(
        billingAddress: Address,
        deliveryAddress: Address,
        useSameAddress: Boolean
    ) {
        // Read from the API client config at call time, so the chosen path can differ between
        // submissions.
        if (isAccountUpdateEnabled()) {
            updateAccountAddress(billingAddress, deliveryAddress, useSameAddress)
        } else {
            createAccount(billingAddress, deliveryAddress, useSameAddress)
        }
    }

    private fun isAccountUpdateEnabled(): Boolean = appConfigManager.getApiClient().isAccountUpdateEnabled

    private fun updateAccountAddress(
        billingAddress: Address,
        deliveryAddress: Address,
        useSameAddress: Boolean
    ) {
        val request = buildUpdateAddressRequest(billingAddress, deliveryAddress, useSameAddress)
        // Network errors end editing through onAddressSelected, API errors go through
        // showApiError, and other failures show the generic error through showAddressForm.
        accountApi.updateAddress(request, object : ApiResultListener {
            override fun onNetworkError() {
                presenter.onAddressSelected()
            }

            override fun onSuccess(response: JsonElement) {
                // The update response body is not used; the account is fetched again so the stored
                // account matches the server.
                loadAccount()
            }

            override fun onError(apiException: ApiException) {
                showApiError(apiException)
            }

            override fun onFailure() {
                presenter.showAddressForm()
            }
        })
    }

    private fun loadAccount() {
        // Uses the email of the account already held by the account manager, which exists because
        // this runs only on the update path.
        val email = accountManager.account.email
        accountApi.getAccountByEmail(email, object : ApiResultListener {
            override fun onNetworkError() {
                presenter.onAddressSelected()
            }

            override fun onSuccess(response: JsonElement) {
                // Parsed as the v3 shape and wrapped in AccountApiCallResponse so the same mapper
                // used by createAccount can convert it; the !! turns a null parse result into a
                // NullPointerException inside this callback.
                val accountResponse = Gson().fromJson(response, AccountDataV3Response::class.java)!!
                val accountModel: AccountModel = AccountMapperProvider.getMapper().map(
                    AccountApiCallResponse(
                        accountResponse
                    )
                ) as AccountModel

                // The refreshed account is stored before the view is told; the presenter then
                // clears the address or opens search depending on the isFinalStep value of the
                // submission.
                accountManager.updateAccount(accountModel, preferenceStorage)
                presenter.onSearchRequested()
            }

            override fun onError(apiException: ApiException) {
                showApiError(apiException)
            }

            override fun onFailure() {
                presenter.showAddressForm()
            }
        })
    }

    private fun buildUpdateAddressRequest(
        billingAddress: Address,
        deliveryAddress: Address,
        useSameAddress: Boolean
    ): UpdateAddressRequest {
        // Example: with useSameAddress true, the billing address is sent twice, once as BILLING
        // and once as HOME, and deliveryAddress is ignored.
        val addressToUse = if (useSameAddress) billingAddress else deliveryAddress
        // Id, email and names come from the account already stored in the account manager, not
        // from the form.
        return UpdateAddressRequest(
            accountManager.account.idV3,
            accountManager.account.email,
            accountManager.account.firstName,
            accountManager.account.lastName,
            AddressV3(billingAddress, AddressType.BILLING),
            AddressV3(addressToUse, AddressType.HOME),
            clientId
        )
    }

    private fun createAccount(
        billingAddress: Address,
        deliveryAddress: Address,
        useSameAddress: Boolean
    ) {
        val request = buildNewAccountRequest(billingAddress, deliveryAddress, useSameAddress)
        accountApi.createAccount(request, object : ApiResultListener {
            override fun onNetworkError() {
                presenter.onAddressSelected()
            }

            override fun onSuccess(response: JsonElement) {
                // Unlike loadAccount, the create response is mapped directly as
                // AccountApiCallResponse, without going through the v3 response type.
                val accountResponse =
                    ResponseJsonMapper.responseToObject(response, AccountApiCallResponse::class.java)
                val accountModel: AccountModel = AccountMapperProvider.getMapper().map(
                    accountResponse
                ) as AccountModel
                accountManager.updateAccount(accountModel, preferenceStorage)
                // In AddressPresenter2 this opens search; it does not reset the loading state.
                presenter.hideAddressForm()
            }

            override fun onError(apiException: ApiException) {
                showApiError(apiException)
            }

            override fun onFailure() {
                presenter.showAddressForm()
            }
        })
    }

    private fun buildNewAccountRequest(
        billingAddress: Address,
        deliveryAddress: Address,
        useSameAddress: Boolean
    ): NewAccountRequest {
        // The detail request is first built from the stored account, including its stored billing
        // and delivery addresses, and the form values then overwrite the individual fields below.
        val laz = LazAccountDetailRequest(
            accountManager.account.email,
            accountManager.account.firstName,
            accountManager.account.lastName,
            accountManager.dateOfBirth,
            accountManager.nationality,
            getCountryCode(),
            accountManager.account.billingAddress,
            accountManager.account.deliveryAddress,
            accountManager.account.documentNumber,
            accountManager.account.documentType,
            accountManager.account.phone
        )

        // Set billing address
        laz.parkingIndividualDetail.billingAddress1 = billingAddress.addressLine1
        laz.parkingIndividualDetail.billingAddress2 = billingAddress.addressLine2
        laz.parkingIndividualDetail.billingPostalCode = billingAddress.postalCode
        laz.parkingIndividualDetail.billingCity = billingAddress.city
        laz.parkingIndividualDetail.billingState = billingAddress.state
        laz.parkingIndividualDetail.billingDistrict = billingAddress.district
        laz.parkingIndividualDetail.billingStreetNr = billingAddress.streetNr
        val billingCountry = billingAddress.country
        // The country is overwritten only when the form address has one; otherwise the value set
        // by the constructor stays.
        if (billingCountry != null) {
            laz.parkingIndividualDetail.billingCountry = billingCountry.countryCode
        }

        // Set delivery address (or same as billing)
        val addressToUse = if (useSameAddress) billingAddress else deliveryAddress
        laz.parkingIndividualDetail.deliveryAddress = addressToUse.addressLine1
        laz.parkingIndividualDetail.deliveryAddress2 = addressToUse.addressLine2
        laz.parkingIndividualDetail.deliveryPostCode = addressToUse.postalCode
        laz.parkingIndividualDetail.deliveryCity = addressToUse.city
        laz.parkingIndividualDetail.deliveryState = addressToUse.state
        laz.parkingIndividualDetail.deliveryDistrict = addressToUse.district
        laz.parkingIndividualDetail.deliveryStreetNr = addressToUse.streetNr
        val deliveryCountry = addressToUse.country
        // The same rule as for the billing country: a null country leaves the constructor's value.
        if (deliveryCountry != null) {
            laz.parkingIndividualDetail.deliveryCountry = deliveryCountry.countryCode
        }
        return NewAccountRequest(laz, clientId)
    }

    /**
     * Prefers the API client's country code and falls back to the stored country preference,
     * returning null when neither has one.
     */
    private fun getCountryCode(): String? {
        return appConfigManager.getApiClient().countryCode
            ?: preferenceStorage.getCountry()?.countryCode
    }

    private fun saveAddressLocally(
        billingAddress: Address,
        deliveryAddress: Address,
        useSameAddress: Boolean
    ) {
        // Save billing address
        accountManager.accountDetails.billingAddress = billingAddress

        // Save delivery address (or same as billing)
        val addressToUse = if (useSameAddress) billingAddress else deliveryAddress
        // These local details are what loadAddresses shows later when no account exists.
        accountManager.accountDetails.deliveryAddress = addressToUse
        presenter.onAddressCleared()
        trackAddressAdded()
    }

    private fun trackAddressAdded() {
        // Only called from saveAddressLocally, which saveAddress reaches after hasAccount()
        // returned false.
        analytics.trackEvent(
            "signup_address_added",
            accountManager.hasAccount()
        )
    }

    private fun showApiError(apiError: ApiException) {
        val errorMessage = ApiErrorMapper.getErrorMessage(apiError)
        // An empty mapped message leads to the generic error; otherwise the message is shown. In
        // AddressPresenter2, both branches reset the loading state.
        if (errorMessage.isEmpty()) {
            presenter.showAddressForm()
        } else {
            presenter.showAddressSuggestions(errorMessage)
        }
    }
}
