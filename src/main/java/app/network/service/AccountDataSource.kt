/*
 * Declares the account operations as callback-style calls. Each method starts one request and
 * reports its outcome through the ApiResultListener it is given rather than by returning a value.
 * Because it extends AccountRepository, one implementation serves both contracts. What a null
 * userId, request, tenant or language code leads to is left to the implementation.
 */
package app.network.service

import com.evdatec.data.dto.api.account.request.BaseBiometricRequest
import com.evdatec.data.dto.api.account.request.FirebaseTokenRequest
import com.evdatec.data.dto.api.account.request.NewAccountRequest
import com.evdatec.data.dto.api.account.request.SaveCCRequest
import com.evdatec.data.dto.api.account.request.SaveDefaultCardRequest
import com.evdatec.data.dto.api.account.request.SaveVehicleRequest
import com.evdatec.data.dto.api.account.request.ToggleNotificationRequest
import com.evdatec.data.dto.api.account.v3.request.UpdateAddressRequest
import com.evdatec.data.dto.api.account.v3.request.UpdateUserNameRequest
import com.evdatec.data.dto.api.account.v3.response.Vehicles
import app.repository.AccountRepository
import network.ApiResultListener

/**
 * The account endpoints of the v3 backend, one call each.
 */
interface AccountDataSource : AccountRepository {
    fun createAccount(requestBody: NewAccountRequest, listener: ApiResultListener)
    /**
     * Removing a card takes the same SaveCCRequest type that addCreditCard takes.
     */
    fun deleteCard(requestBody: SaveCCRequest, userId: String?, listener: ApiResultListener)
    fun toggleNotification(request: ToggleNotificationRequest?, listener: ApiResultListener)
    fun removeDevice(request: FirebaseTokenRequest, listener: ApiResultListener)
    fun addVehicle(requestBody: SaveVehicleRequest, userId: String?, listener: ApiResultListener)
    /**
     * Takes the account's full profile, including vehicles, alongside enableNotifications, rather
     * than the flag alone. Of these values, only phoneNumber may be null.
     */
    fun updateNotificationsSetting(id: String, firstName: String, lastName: String, email: String, vehicles: Vehicles, enableNotifications: Boolean, phoneNumber: String?, listener: ApiResultListener)
    fun getAccountExcludeField(listener: ApiResultListener)
    fun setDefaultCard(request: SaveDefaultCardRequest, userId: String?, listener: ApiResultListener)
    fun getCurrentAccount(listener: ApiResultListener)
    fun login(userName: String, password: String, iSOLangCode: String, listener: ApiResultListener)
    fun enableBiometric(request: BaseBiometricRequest?, listener: ApiResultListener)
    fun registerDevice(request: FirebaseTokenRequest, listener: ApiResultListener)
    /**
     * Removing a vehicle reuses SaveVehicleRequest, the same type addVehicle takes.
     */
    fun deleteVehicle(requestBody: SaveVehicleRequest, userId: String?, listener: ApiResultListener)
    fun disableBiometric(request: BaseBiometricRequest?, listener: ApiResultListener)
    fun clearSession(listener: ApiResultListener)
    fun addCreditCard(request: SaveCCRequest?, userId: String?, listener: ApiResultListener)
    fun resetPassword(userName: String?, languageCode: String?, listener: ApiResultListener)
    fun updateUserName(request: UpdateUserNameRequest, listener: ApiResultListener)
    fun authenticateAccount(listener: ApiResultListener)
    fun updateAddress(request: UpdateAddressRequest, listener: ApiResultListener)
    fun getAccounts(userEmail: String, listener: ApiResultListener)
    /**
     * tenant may be null, so a name can be checked without one.
     */
    fun checkUserName(userNameToCheck: String, tenant: String?, listener: ApiResultListener)
}
