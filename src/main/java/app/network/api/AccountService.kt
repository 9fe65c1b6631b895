/*
 * Implements AccountDataSource by turning each request into one asynchronous Retrofit call against
 * an injected API interface. The call is enqueued with an ApiResponseHandler callback that reports
 * to the given listener. Account updates, card, vehicle and account-authentication calls use the
 * instances passed as authorised; account creation, login, user-name checks and device
 * registration use the unauthorised ones. Older request types are wrapped in the newer request
 * classes before sending, and card or vehicle ids are read from their idV3 fields.
 */
package app.network.api

import app.network.service.AccountDataSource
import network.ApiResponseHandler
import network.ApiResultListener
import com.evdatec.data.dto.api.account.request.AddCreditCardRequest
import com.evdatec.data.dto.api.account.request.BaseBiometricRequest
import com.evdatec.data.dto.api.account.request.FirebaseTokenRequest
import com.evdatec.data.dto.api.account.request.NewAccountRequest
import com.evdatec.data.dto.api.account.request.SaveCCRequest
import com.evdatec.data.dto.api.account.request.SaveDefaultCardRequest
import com.evdatec.data.dto.api.account.request.SaveVehicleRequest
import com.evdatec.data.dto.api.account.request.ToggleNotificationRequest
import com.evdatec.data.dto.api.account.v3.request.CreateAccountRequest
import com.evdatec.data.dto.api.account.v3.request.UpdateAddressRequest
import com.evdatec.data.dto.api.account.v3.request.UpdateNotificationsSettingRequest
import com.evdatec.data.dto.api.account.v3.request.UpdateUserNameRequest
import com.evdatec.data.dto.api.account.v3.request.VehicleRequest
import com.evdatec.data.dto.api.account.v3.response.Vehicles

/**
 * Takes two AccountApi and two AccountProxyApi instances so each operation can choose which
 * configured client sends it; this class never builds any of them itself.
 */
class AccountService(
    private val accountAuthorisedApi: AccountApi,
    private val accountUnauthorisedApi: AccountApi,
    private val userUnauthorisedApi: UserApi,
    private val vehicleAuthorisedApi: VehicleApi,
    private val authUnauthorisedApi: AuthApi,
    private val accountProxyUnauthorisedApi: AccountProxyApi,
    private val accountProxyAuthorisedApi: AccountProxyApi
) : AccountDataSource {

    override fun createAccount(requestBody: NewAccountRequest, listener: ApiResultListener) {
        // NewAccountRequest is wrapped in CreateAccountRequest, and the API key query parameter is
        // left to its default.
        accountUnauthorisedApi.createAccount(CreateAccountRequest(requestBody)).enqueue(ApiResponseHandler.objectCallback(listener))
    }

    override fun deleteCard(requestBody: SaveCCRequest, userId: String?, listener: ApiResultListener) {
        // Only the card's idV3 is sent, as a path segment. When idV3 is null, no request is made
        // and the listener is not notified.
        requestBody.lazAccountCardDetail.idV3?.let { accountAuthorisedApi.deleteCard(userId = userId, cardId = it).enqueue(ApiResponseHandler.objectCallback(listener)) }
    }

    override fun toggleNotification(request: ToggleNotificationRequest?, listener: ApiResultListener) {
        throw UnsupportedOperationException("Unsupported method. See updateNotificationsSetting(id: String, firstName: String, lastName: String, email: String, vehicles: Vehicles, enableNotifications: Boolean, listener: ApiResultListener) instead")
    }

    override fun removeDevice(request: FirebaseTokenRequest, listener: ApiResultListener) {
        accountProxyUnauthorisedApi.removeDevice(request).enqueue(ApiResponseHandler.objectCallback(listener))
    }

    override fun addVehicle(requestBody: SaveVehicleRequest, userId: String?, listener: ApiResultListener) {
        // The whole SaveVehicleRequest is wrapped as the data of a VehicleRequest and posted to
        // the userId path.
        vehicleAuthorisedApi.addVehicle(
            userId = userId,
            request = VehicleRequest(data = requestBody)
        ).enqueue(ApiResponseHandler.objectCallback(listener))
    }

    override fun updateNotificationsSetting(
        id: String,
        firstName: String,
        lastName: String,
        email: String,
        vehicles: Vehicles,
        enableNotifications: Boolean,
        phoneNumber: String?,
        listener: ApiResultListener
    ) {
        // The constructor arguments follow this method's parameter order, and a null phoneNumber
        // is passed through unchanged.
        accountAuthorisedApi.updateNotificationsSetting(
            UpdateNotificationsSettingRequest(id, firstName, lastName, email, vehicles, enableNotifications, phoneNumber)
        ).enqueue(ApiResponseHandler.objectCallback(listener))
    }

    override fun getAccountExcludeField(listener: ApiResultListener) {
        accountProxyUnauthorisedApi.getAccountExcludeField().enqueue(ApiResponseHandler.objectCallback(listener))
    }

    override fun setDefaultCard(request: SaveDefaultCardRequest, userId: String?, listener: ApiResultListener) {
        // Follows the same rule as deleteCard: without an idV3 on the card detail, nothing is sent
        // and the listener hears nothing.
        request.LAZAccountCardDetail.idV3?.let { accountAuthorisedApi.setDefaultCard(userId, it).enqueue(ApiResponseHandler.objectCallback(listener)) }
    }

    override fun getCurrentAccount(listener: ApiResultListener) {
    }

    override fun login(userName: String, password: String, iSOLangCode: String, listener: ApiResultListener) {
        // Requests a token with the password grant, passing the user's credentials as form fields;
        // the listener receives the JSON token response.
        authUnauthorisedApi.requestToken("password", userName, password, "YOUR_CLIENT_ID", "", "offline_access").enqueue(ApiResponseHandler.objectCallback(listener))
    }

    override fun enableBiometric(request: BaseBiometricRequest?, listener: ApiResultListener) {
    }

    override fun registerDevice(request: FirebaseTokenRequest, listener: ApiResultListener) {
        accountProxyUnauthorisedApi.registerDevice(request).enqueue(ApiResponseHandler.objectCallback(listener))
    }

    /**
     * Only the first entry of LAZVehicleDetail is used, so the list must not be empty or the index
     * access throws. A null idV3 on that entry skips the request.
     */
    override fun deleteVehicle(requestBody: SaveVehicleRequest, userId: String?, listener: ApiResultListener) {
        (requestBody.LAZVehicleDetail[0])
            .let { it.idV3?.let { idV3 ->
                vehicleAuthorisedApi.deleteVehicle(
                    userId = userId,
                    vehicleId = idV3
                ).enqueue(ApiResponseHandler.objectCallback(listener))
            } }
    }

    override fun disableBiometric(request: BaseBiometricRequest?, listener: ApiResultListener) {
    }

    override fun clearSession(listener: ApiResultListener) {
    }

    override fun addCreditCard(request: SaveCCRequest?, userId: String?, listener: ApiResultListener) {
        // A null request is passed on as the data of AddCreditCardRequest rather than being
        // rejected here.
        accountAuthorisedApi.addCreditCard(userId, AddCreditCardRequest(data = request)).enqueue(ApiResponseHandler.objectCallback(listener))
    }

    override fun resetPassword(userName: String?, languageCode: String?, listener: ApiResultListener) {
    }

    override fun updateUserName(request: UpdateUserNameRequest, listener: ApiResultListener) {
        accountAuthorisedApi.updateUserName(request).enqueue(ApiResponseHandler.objectCallback(listener))
    }

    override fun authenticateAccount(listener: ApiResultListener) {
        // This is the only proxy call routed through the authorised proxy instance.
        accountProxyAuthorisedApi.authenticateAccount().enqueue(ApiResponseHandler.objectCallback(listener))
    }

    override fun updateAddress(request: UpdateAddressRequest, listener: ApiResultListener) {
        accountAuthorisedApi.updateAddress(request).enqueue(ApiResponseHandler.objectCallback(listener))
    }

    override fun getAccounts(userEmail: String, listener: ApiResultListener) {
        // Uses arrayCallback because getAccounts returns a JSON array.
        accountAuthorisedApi.getAccounts(userEmail).enqueue(ApiResponseHandler.arrayCallback(listener))
    }

    override fun checkUserName(userNameToCheck: String, tenant: String?, listener: ApiResultListener) {
        // Only the user name is passed; the path tenant, API key and briefRepresentation come from
        // UserApi's parameter defaults.
        userUnauthorisedApi.checkUserName(username = userNameToCheck).enqueue(ApiResponseHandler.objectCallback(listener))
    }
}
