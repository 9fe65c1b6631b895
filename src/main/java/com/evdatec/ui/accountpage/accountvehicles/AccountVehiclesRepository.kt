/*
 * Reads the stored vehicles and saves a vehicle change through the account API, then stores the
 * refreshed account and reports back to its view. After a successful save, one of two paths builds
 * the new account model. When the add-vehicle flag from the API client is on, the profile is
 * reloaded by email and parsed as a v3 response; otherwise the save response itself is mapped.
 * Both paths end in updateAccount, which stores the account before reading its vehicles back out.
 * Network errors and failures report empty vehicles, while API errors report a mapped message.
 */
package com.evdatec.ui.accountpage.accountvehicles

import vehicle.Vehicle
import account.AccountManager
import api.AccountApi
import errors.ApiErrorMapper
import app.parking.mapper.AccountMapperProvider
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.evdatec.data.dto.api.account.request.SaveVehicleRequest
import com.evdatec.data.dto.api.account.response.AccountApiCallResponse
import com.evdatec.data.dto.api.account.v3.response.AccountDataV3Response
import com.evdatec.data.dto.api.apierror.ApiException
import com.evdatec.data.dto.api.subscriptions.request.VehicleDetailRequest
import com.evdatec.domain.model.account.AccountModel
import com.evdatec.localstorage.sharedpreference.AppPreferences
import com.evdatec.manager.ManagerProvider
import com.evdatec.manager.ReservationDialog
import com.evdatec.model.mapper.ResponseJsonMapper
import network.ApiResultListener

class AccountVehiclesRepository(
    private val accountManager: AccountManager,
    private val accountApi: AccountApi,
    private val configManager: ManagerProvider,
    private val reservationManager: ReservationDialog,
    private val preferenceStorage: AppPreferences,
) : VehiclesPresenter() {

    override fun saveVehicle(vehicle: Vehicle) {
        accountApi.saveVehicle(
            SaveVehicleRequest(
                VehicleDetailRequest().apply {
                    id = vehicle.id.toLong()
                    this.idV3 = vehicle.idV3
                    // The request always sends isActive as false, together with the vehicle's ids
                    // and the account's language code.
                    isActive = false
                    ISOLangCode = accountManager.getLanguageCode()
                },
                accountManager.getAccessToken()
            ),
            accountManager.getAccount().idV3,
            AccountLoadCallback(this)
        )
    }

    override fun loadVehicles() {
        // Reads vehicles from the account manager without a network call and goes through
        // showAddedVehicles, which updates the list but leaves the loading view as it is.
        view.showAddedVehicles(accountManager.getVehicles())
    }

    /**
     * Queried afresh on each call: once to pick the success branch and again when reporting to the
     * view.
     */
    private fun isAddVehicleAllowed() =
        configManager.getApiClient().getIsAddVehicleEnabled()

    private class AccountLoadCallback(private val repository: AccountVehiclesRepository) :
        ApiResultListener {
        override fun onSuccess(response: JsonElement) {
            // The v3 flow reloads the full profile before updating the stored account
            if (repository.isAddVehicleAllowed()) {
                repository.accountApi.loadProfile(
                    repository.accountManager.getAccount().email,
                    ProfileEmailCallback(this, repository)
                )
            } else {
                val accountResponse = ResponseJsonMapper.responseToObject(
                    response, AccountApiCallResponse::class.java
                )
                // Here the save response is parsed as an account response and mapped directly,
                // with no second request.
                this.updateAccount(AccountMapperProvider.instance().map(accountResponse))
            }
        }

        override fun onNetworkError() {
            repository.view.showEmptyVehicles()
        }

        override fun onFailure() {
            repository.view.showEmptyVehicles()
        }

        override fun onError(apiException: ApiException) {
            repository.view.showVehicleError(
                ApiErrorMapper.toMessage(
                    apiException
                )
            )
        }

        private class ProfileEmailCallback(
            private val loadCallback: AccountLoadCallback,
            private val repository: AccountVehiclesRepository
        ) : ApiResultListener {
            override fun onSuccess(response: JsonElement) {
                // The profile JSON is parsed as a v3 payload and wrapped in
                // AccountApiCallResponse, so the same mapper as in the other branch turns it into
                // an AccountModel.
                val accountResponse =
                    AccountApiCallResponse(
                        Gson().fromJson(
                            response,
                            AccountDataV3Response::class.java
                        )
                    )
                onAccountModelReady(
                    loadCallback,
                    AccountMapperProvider.instance().map(accountResponse)

                )
            }

            override fun onNetworkError() {
                repository.view.showEmptyVehicles()
            }

            override fun onFailure() {
                repository.view.showEmptyVehicles()
            }

            override fun onError(apiException: ApiException) {
                repository.view.showVehicleError(ApiErrorMapper.toMessage(apiException))
            }
        }

        private fun updateAccount(account: AccountModel) {
            // Saved first so that the getVehicles calls that follow read the new account's
            // vehicles.
            repository.accountManager.saveAccount(account, repository.preferenceStorage)

            repository.reservationManager
                .showCreditCards(repository.accountManager.getVehicles())

            repository.view.showVehicles(
                repository.accountManager.getVehicles(),
                repository.isAddVehicleAllowed()
            )

        }

        companion object {
            /**
             * Lets the nested profile callback finish through the owning AccountLoadCallback's
             * updateAccount.
             */
            internal fun onAccountModelReady(
                account: AccountLoadCallback,
                accountModel: AccountModel
            ) {
                account.updateAccount(accountModel)
            }
        }
    }
}
