/*
 * Declares the account calls in listener style: each hands its outcome to an ApiResultListener
 * instead of returning it. The abstract members are what an implementation must supply. Every
 * default member forwards to one of them, passing its arguments on unchanged except checkEmail, so
 * an alias behaves as its target does and changing a target changes all its names. Card and
 * vehicle calls take the account id as a separate nullable string beside the request body.
 */
package api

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
import network.ApiResultListener

/**
 * The account operations the screens use: session, profile, cards, vehicles and devices.
 */
interface AccountApi {
    /**
     * submitAccount below forwards here, so one implementation serves both names.
     */
    fun createAccount(requestBody: NewAccountRequest, listener: ApiResultListener)
    fun submitAccount(requestBody: NewAccountRequest, listener: ApiResultListener) = createAccount(requestBody, listener)
    fun getAccountDetails(listener: ApiResultListener)
    /**
     * saveCreditCard forwards here; addCreditCard is a separate abstract member that also accepts
     * a null request.
     */
    fun updateCreditCard(requestBody: SaveCCRequest, accountId: String?, listener: ApiResultListener)
    fun saveCreditCard(requestBody: SaveCCRequest, accountId: String?, listener: ApiResultListener) =
        updateCreditCard(requestBody, accountId, listener)
    fun toggleNotifications(request: ToggleNotificationRequest?, listener: ApiResultListener)
    fun toggleNotification(request: ToggleNotificationRequest?, listener: ApiResultListener) = toggleNotifications(request, listener)
    /**
     * registerFcmToken and updateFirebaseToken both forward here, so a first registration and a
     * later update send the same request through one call.
     */
    fun saveFirebaseToken(request: FirebaseTokenRequest, listener: ApiResultListener)
    fun registerFcmToken(request: FirebaseTokenRequest, listener: ApiResultListener) = saveFirebaseToken(request, listener)
    fun updateFirebaseToken(request: FirebaseTokenRequest, listener: ApiResultListener) = saveFirebaseToken(request, listener)
    fun setDefaultCard(request: SaveDefaultCardRequest, accountId: String?, listener: ApiResultListener)
    fun login(userName: String, password: String, iSOLangCode: String, listener: ApiResultListener)
    /**
     * Five default names forward here with the e-mail unchanged (getAccountByEmail, loadProfile,
     * fetchAccount, fetchAccountV3 and loadAccountData), so all of them make the same lookup.
     */
    fun lookupAccountByEmail(userEmail: String, listener: ApiResultListener)
    fun getAccountByEmail(userEmail: String, listener: ApiResultListener) = lookupAccountByEmail(userEmail, listener)
    fun loadProfile(userEmail: String, listener: ApiResultListener) = lookupAccountByEmail(userEmail, listener)
    fun fetchAccount(userEmail: String, listener: ApiResultListener) = lookupAccountByEmail(userEmail, listener)
    fun fetchAccountV3(userEmail: String, listener: ApiResultListener) = lookupAccountByEmail(userEmail, listener)
    fun loadAccountData(userEmail: String, listener: ApiResultListener) = lookupAccountByEmail(userEmail, listener)
    fun saveVehicle(requestBody: SaveVehicleRequest, accountId: String?, listener: ApiResultListener)
    fun updateUserName(request: UpdateUserNameRequest, listener: ApiResultListener)
    fun updateName(request: UpdateUserNameRequest, listener: ApiResultListener) = updateUserName(request, listener)
    fun updateAddress(request: UpdateAddressRequest, listener: ApiResultListener)
    fun updateVehicle(requestBody: SaveVehicleRequest, accountId: String?, listener: ApiResultListener)
    fun checkUserNameAvailability(userNameToCheck: String, accountId: String?, listener: ApiResultListener)
    /**
     * The region is not passed on: the e-mail is checked as a user name with a null account id.
     */
    fun checkEmail(email: String, region: String, listener: ApiResultListener) =
        checkUserNameAvailability(email, null, listener)
    fun getProxyAccount(listener: ApiResultListener)
    fun addCreditCard(request: SaveCCRequest?, accountId: String?, listener: ApiResultListener)
    /**
     * Takes the whole profile along with the flag, so a caller needs the name, e-mail and vehicles
     * at hand even to toggle notifications only; the language code may be null.
     */
    fun updateNotificationsSetting(
        id: String,
        firstName: String,
        lastName: String,
        email: String,
        vehicles: Vehicles,
        enableNotifications: Boolean,
        languageCode: String?,
        listener: ApiResultListener
    )
    /**
     * enableBiometric and updateBiometric take a nullable request of the same type;
     * disableBiometric takes none.
     */
    fun enableBiometric(request: BaseBiometricRequest?, listener: ApiResultListener)
    fun disableBiometric(listener: ApiResultListener)
    fun updateBiometric(request: BaseBiometricRequest?, listener: ApiResultListener)
    fun logoutAllDevices(listener: ApiResultListener)
    fun sendPasswordReset(email: String, language: String?, listener: ApiResultListener)
    fun deleteAccount(listener: ApiResultListener) = logoutAllDevices(listener)
    fun requestAccountDeletion(listener: ApiResultListener) = deleteAccount(listener)
    fun verifyEmail(email: String?, token: String?, listener: ApiResultListener)
    /**
     * Takes the same request type that saveFirebaseToken registers with.
     */
    fun deleteFirebaseToken(request: FirebaseTokenRequest, listener: ApiResultListener)
}
