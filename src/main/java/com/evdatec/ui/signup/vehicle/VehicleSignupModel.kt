/*
 * Holds the data for the vehicle signup step and carries out the save. Country starts from the API
 * client's country and the selected state starts unset; the presenter changes both through
 * setCountry, setState and clearState, and this class reads them only when sending a vehicle
 * remotely. saveVehicle either puts the vehicle into the account manager's signup data and reports
 * success at once, or posts it through AccountApi, refetches the account, maps and stores it, and
 * reports success only after that. Each outcome goes back through the presenter cast to
 * VehicleSignupView: onVehicleSaved plus an analytics event on success, or showVehicleTypeError
 * with a string resource on failure.
 */
package com.evdatec.ui.signup.vehicle

import account.AccountManager
import api.AccountApi
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.evdatec.R
import com.evdatec.data.dto.api.account.request.SaveVehicleRequest
import com.evdatec.data.dto.api.account.response.AccountApiCallResponse
import com.evdatec.data.dto.api.account.v3.response.AccountDataV3Response
import com.evdatec.data.dto.api.apierror.ApiException
import com.evdatec.data.dto.api.subscriptions.request.VehicleDetailRequest
import com.evdatec.domain.model.account.AccountModel
import com.evdatec.domain.model.location.Country
import com.evdatec.localstorage.sharedpreference.AppPreferences
import com.evdatec.manager.ManagerProvider
import com.evdatec.model.parcel.location.State
import app.parking.mapper.AccountMapperProvider
import vehicle.Vehicle
import network.ApiResultListener
import analytics.Analytics

class VehicleSignupModel(private val accountManager: AccountManager,
                         private val accountApi: AccountApi,
                         private val configManager: ManagerProvider,
                         private val analytics: Analytics,
                         private val preferenceStorage: AppPreferences) : VehicleSignupModelBase() {

    /**
     * Null until a state is picked and again after clearState.
     */
    private var selectedState: State? = null
    /**
     * Read once at construction; after that it changes only through setCountry.
     */
    private var country: Country = configManager.getApiClient().country

    private fun getSavedPlateState() : String {
        return preferenceStorage.getVehicleFields()
    }

    /**
     * Each flag is read from the API client on every call, so the answers follow the client's
     * current settings rather than a cached copy.
     */
    private fun isPlateStateEnabled() = configManager.getApiClient().isPlateStateEnabled()
    private fun isRemoteSaveEnabled() = configManager.getApiClient().isRemoteSaveEnabled()
    private fun isCountryEnabled() = configManager.getApiClient().isCountryEnabled()
    private fun isCountryCodeRequired() = configManager.getApiClient().isCountryCodeRequired()
    // The state is required unless the stored vehicle fields carry the licence plate state marker and plate state is disabled
    private fun isStateRequired() = !getSavedPlateState().contains("LICENCEPLATESTATE") || isPlateStateEnabled()
    private fun isStateConfigEnabled() = configManager.getApiClient().isStateConfigEnabled()
    /**
     * Example: with state config enabled and saved fields lacking the marker, this gives true;
     * with state config disabled it gives false whatever the fields hold.
     */
    private fun isStateIncluded() = isStateConfigEnabled() && isStateRequired()

    /**
     * Called only after success has been reported to the presenter, on both the local and the
     * remote save paths.
     */
    private fun trackVehicleAdded() {
        val userId = accountManager.getUserId()
        analytics.logEvent("signup_vehicle_added", userId)
    }

    override fun getVehicle(): Vehicle {
        // Throws NullPointerException when the signup data holds no vehicle; the presenter reads
        // it only after isVehicleAdded.
        return accountManager.getSignUpData().vehicle!!
    }

    override fun getCountry(): Country = country

    override fun isCountryInputValid(): Boolean {
        // Both flags must hold. Example: country enabled but code not required gives false.
        return isCountryEnabled() && isCountryCodeRequired()
    }

    override fun shouldShowState(): Boolean = isStateIncluded()

    override fun isVehicleAdded(): Boolean {
        return accountManager.getSignUpData().isVehicleAdded
    }

    private fun saveVehicleRemotely(vehicle: Vehicle) {
        val plateNumber = vehicle.plateNumber
        val subCategory = vehicle.subCategory
        val color = vehicle.color
        val category = vehicle.category
        val make = vehicle.make

        val state = selectedState?.stateCode
        // The state code is sent only when state is included, and it is also null when no state
        // has been picked. Example: state included but nothing selected sends null.
        val requiresState = state.takeIf { isStateIncluded() }
        val countryCode = country.countryCode
        // The country code is sent only when the API client requires one; otherwise it is null.
        val requiresCountry = countryCode.takeIf { isCountryCodeRequired() }

        val vehicleDetailRequest = VehicleDetailRequest(0, true, plateNumber, subCategory,color,category, make, requiresState, requiresCountry)
        vehicleDetailRequest.setISOLangCode(accountManager.getIsoLangCode())
        val vehicleTypeSaveApiRequest = SaveVehicleRequest(vehicleDetailRequest, "")
        // The save goes under the account's idV3. On success it does not report to the presenter
        // directly but starts a second call.
        accountApi.saveVehicle(vehicleTypeSaveApiRequest, accountManager.getAccount().idV3,
            object : ApiResultListener {
                override fun onSuccess(response: JsonObject) {
                    // Refetches the account by email so the stored account is replaced by the
                    // server's copy after the save.
                    accountApi.fetchAccount(accountManager.getAccount().email, object : ApiResultListener {
                        override fun onSuccess(response: JsonObject) {
                            // Gson parses the raw JSON into the V3 response, which is wrapped and
                            // mapped through the shared account mapper to an AccountModel.
                            val accountData = Gson().fromJson(response, AccountDataV3Response::class.java) as AccountDataV3Response
                            val apiCallResponse = AccountApiCallResponse(accountData)

                            val accountMapper = AccountMapperProvider.accountMapper
                            val accountModel = accountMapper.map(apiCallResponse)

                            saveAccountAndFinish(accountModel)
                        }

                        // Refetch failures use the same messages as save failures: network errors
                        // show the network title, and API errors and other failures show the save
                        // error.
                        override fun onError(apiException: ApiException) {
                            (presenter as VehicleSignupView).apply {
                                showVehicleTypeError(R.string.vehicle_save_error)
                            }
                        }

                        override fun onNetworkError() {
                            (presenter as VehicleSignupView).apply {
                                showVehicleTypeError(R.string.network_error_title)
                            }
                        }

                        override fun onFailure() {
                            (presenter as VehicleSignupView).apply {
                                showVehicleTypeError(R.string.vehicle_save_error)
                            }
                        }

                        // The account is stored with the preferences before the presenter is told
                        // the save succeeded. Inside apply, trackVehicleAdded resolves to this
                        // model's private method.
                        private fun saveAccountAndFinish(accountModel: AccountModel) {
                            accountManager.saveAccount(accountModel, preferenceStorage)
                            (presenter as VehicleSignupView).apply {
                                onVehicleSaved()
                                trackVehicleAdded()
                            }
                        }
                    })
                }

                // On any failure of the save itself, onVehicleSaved is not called and the refetch
                // never starts.
                override fun onError(apiException: ApiException) {
                    (presenter as VehicleSignupView).apply {
                        showVehicleTypeError(R.string.vehicle_save_error)
                    }
                }

                override fun onNetworkError() {
                    (presenter as VehicleSignupView).apply {
                        showVehicleTypeError(R.string.network_error_title)
                    }
                }

                override fun onFailure() {
                    (presenter as VehicleSignupView).apply {
                        showVehicleTypeError(R.string.vehicle_save_error)
                    }
                }
            })
    }

    override fun saveVehicle(vehicle: Vehicle) {
        // With remote save disabled, the vehicle only goes into the signup data and success is
        // reported at once, with no network call and no use of the country or state.
        if (isRemoteSaveEnabled()) {
            saveVehicleRemotely(vehicle)
        } else {
            accountManager.getSignUpData().vehicle = vehicle
            (presenter as VehicleSignupView).apply {
                onVehicleSaved()
                trackVehicleAdded()
            }
        }
    }

    override fun setCountry(country: Country) {
        this.country = country
    }

    override fun setState(state: State) {
        this.selectedState = state
    }

    override fun clearState() {
        this.selectedState = null
    }

    companion object
}
