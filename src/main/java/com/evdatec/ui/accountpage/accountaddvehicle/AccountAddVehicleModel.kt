/*
 * Keeps the add-vehicle form's selected country, seeded from app config, and its selected state,
 * and answers config-driven questions about which fields apply. saveVehicle sends one vehicle
 * through AccountApi. On success it gets the updated account, either from a second
 * getAccountByEmail call when isStateRequired is true or by parsing the save response. It then
 * stores that account and finds the new vehicle by licence plate. Every outcome reaches the
 * presenter asynchronously by casting it to AddVehicleModelListener, so the attached presenter
 * must implement that interface.
 */
package com.evdatec.ui.accountpage.accountaddvehicle

import account.AccountManager
import api.AccountApi
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.evdatec.R
import com.evdatec.core.extensions.isSameText
import com.evdatec.data.dto.api.account.request.SaveVehicleRequest
import com.evdatec.data.dto.api.account.response.AccountApiCallResponse
import com.evdatec.data.dto.api.account.v3.response.AccountDataV3Response
import com.evdatec.data.dto.api.apierror.ApiException
import com.evdatec.data.dto.api.subscriptions.request.VehicleDetailRequest
import com.evdatec.domain.model.account.AccountModel
import com.evdatec.domain.model.account.VehicleDetailModel
import com.evdatec.domain.model.location.Country
import com.evdatec.localstorage.sharedpreference.AppPreferences
import com.evdatec.manager.ManagerProvider
import com.evdatec.model.mapper.ResponseJsonMapper
import com.evdatec.model.parcel.location.State
import errors.ApiErrorMapper
import app.parking.mapper.AccountMapperProvider
import network.ApiResultListener
import vehicle.Vehicle

class AccountAddVehicleModel(
    private val accountManager: AccountManager,
    private val accountApi: AccountApi,
    private val configManager: ManagerProvider,
    private val preferenceStorage: AppPreferences
) : AddVehiclePresenter() {
    /**
     * Read from config once at construction; only setSelectedCountry changes it afterwards.
     */
    private var country: Country = configManager.getAppConfig().country
    private var selectedState: State? = null

    override fun getSelectedCountry(): Country = country

    override fun setSelectedCountry(country: Country) {
        this.country = country
    }

    override fun isStateRequired(): Boolean = configManager.getAppConfig().isStateRequired()

    override fun setSelectedState(state: State) {
        this.selectedState = state
    }

    override fun isPlateValid(): Boolean {
        // True only when config enables both country and plate state.
        return isCountryEnabled() && isPlateStateEnabled()
    }

    override fun isSubmitEnabled(): Boolean {
        // True only when vehicles are allowed and the plate rules require a state, as decided by
        // isStateSelectionNeeded.
        return isStateSelectionNeeded()
    }

    override fun onSubmit() {
        // Clears the state so a later save cannot reuse an earlier selection.
        selectedState = null
    }

    /**
     * Send a request to the API to save the selected vehicle,
     * then store the updated account and report the added vehicle.
     *
     * @param vehicle - set of vehicle parameters, filled by the user
     */
    override fun saveVehicle(vehicle: Vehicle?) {
        val vehicleMake: String? = vehicle?.make
        val vehiclePlate: String? = vehicle?.licencePlate
        val vehicleColour: String? = vehicle?.colour
        val vehicleModel: String? = vehicle?.model
        val plateState = vehicle?.state
        // The state code is sent only when a state selection is needed, even if one was picked.
        // The country code is sent only when plate state is enabled.
        val plateStateCode = if (isStateSelectionNeeded()) selectedState?.stateCode else null
        val country = if (isPlateStateEnabled()) {
            this.country.countryCode
        } else {
            null
        }
        val vehicleDetailRequest =
            VehicleDetailRequest(0, true, vehicleMake, vehiclePlate, vehicleColour, vehicleModel, plateState, plateStateCode, country)
        vehicleDetailRequest.setISOLangCode(accountManager.getIsoLangCode())
        // Every save request carries exactly one vehicle.
        val vehicles = arrayListOf(vehicleDetailRequest)
        val request = SaveVehicleRequest(vehicles, accountManager.getUserId())
        accountApi.saveVehicle(request, accountManager.getAccount().idV3, object : ApiResultListener {

            // Error mapping is the same for both calls: API errors go through ApiErrorMapper,
            // onFailure gives no_internet_connection and onNetworkError gives server_timeout.
            override fun onError(apiException: ApiException) {
                (presenter as AddVehicleModelListener).onApiError(ApiErrorMapper.map(apiException))
            }

            override fun onFailure() {
                (presenter as AddVehicleModelListener).onError(R.string.no_internet_connection)
            }

            override fun onNetworkError() {
                (presenter as AddVehicleModelListener).onError(R.string.server_timeout)
            }

            override fun onSuccess(s: JsonElement) {
                // When a state is required, the save response is not parsed; the account is
                // fetched again by the stored email.
                if (isStateRequired()) {
                    accountApi.getAccountByEmail(accountManager.getAccount().email, object :
                        ApiResultListener {
                        override fun onError(apiException: ApiException) {
                            (presenter as AddVehicleModelListener).onApiError(ApiErrorMapper.map(apiException))
                        }

                        override fun onFailure() {
                            (presenter as AddVehicleModelListener).onError(R.string.no_internet_connection)
                        }

                        override fun onNetworkError() {
                            (presenter as AddVehicleModelListener).onError(R.string.server_timeout)
                        }

                        override fun onSuccess(s: JsonElement) {
                            val accountDataV3 = Gson().fromJson(s, AccountDataV3Response::class.java)
                            // The parsed body must be non-null for the `!!` to pass.
                            val accountResponse =
                                AccountApiCallResponse(accountDataV3!!)

                            val account: AccountModel =
                                AccountMapperProvider.instance().map(accountResponse)
                            storeAccountAndShowVehicle(vehicle, account)
                        }
                    })

                } else {
                    // Otherwise the save response itself is parsed as an AccountApiCallResponse.
                    val account: AccountModel =
                        AccountMapperProvider.instance().map(
                            ResponseJsonMapper.responseToObject(
                                s,
                                AccountApiCallResponse::class.java
                            )
                        )
                    storeAccountAndShowVehicle(vehicle, account)
                }
            }
        })
    }

    private fun storeAccountAndShowVehicle(vehicle: Vehicle?, account: AccountModel) {
        // The account is saved before the lookup, so it already holds the new vehicle when the
        // presenter is notified.
        accountManager.saveAccount(account, preferenceStorage)
        showSelectedVehicle(account.parkingIndividualDetail?.vehicles, vehicle)
    }

    /**
     * Find the vehicle contained in the list by its licence plate
     * and report it to the presenter
     */
    private fun showSelectedVehicle(vehicles: List<VehicleDetailModel>?, vehicle: Vehicle?) {
        val addedVehicle = vehicles?.findVehicleByPlate(vehicle)
        // A null vehicle list or no plate match is reported as no_internet_connection, the same as
        // a failed request.
        if (addedVehicle == null) {
            (presenter as AddVehicleModelListener).onError(R.string.no_internet_connection)
        } else {
            (presenter as AddVehicleModelListener).onVehicleSaved(addedVehicle.id?.toString() ?: addedVehicle.idV3, isStateRequired())
        }
    }

    /**
     * Returns the first vehicle whose plate matches by isSameText, so if several vehicles share a
     * plate the earliest in the list wins.
     */
    private fun List<VehicleDetailModel>.findVehicleByPlate(vehicle: Vehicle?) = find {
        isSameText(it.licencePlate, vehicle?.licencePlate)
    }

    private fun getStateSetting(): String = preferenceStorage.getVehicleFields()

    /**
     * Reads isPlateStateRequired, which differs from isStateRequired above, which reads
     * isStateRequired.
     */
    private fun isStateRequired2() = configManager.getAppConfig().isPlateStateRequired()

    private fun isCountryEnabled() = configManager.getAppConfig().isCountryEnabled()

    private fun isPlateStateEnabled() = configManager.getAppConfig().isPlateStateEnabled()

    /**
     * A state is needed unless the vehicle-fields preference contains LICENCEPLATESTATE. When it
     * does, isPlateStateRequired decides. For example, with that marker present and
     * isPlateStateRequired false, the result is false and no state code is sent.
     */
    private fun isStateRequiredByPlate() = !getStateSetting()
        .contains("LICENCEPLATESTATE") || isStateRequired2()

    private fun isVehicleAllowed(): Boolean = configManager.getAppConfig().isVehicleAllowed()

    private fun isStateSelectionNeeded() = isVehicleAllowed() && isStateRequiredByPlate()

}
