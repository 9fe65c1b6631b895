/*
 * Implements the AccountApi contract by forwarding each call either to a Retrofit client bound to
 * the account endpoint or to one of several helper services, each built with its own endpoint.
 * Everything is constructed once in init, so later calls only enqueue requests. Results reach the
 * caller's ApiResultListener asynchronously, through callbacks made by createCallback or
 * createArrayCallback from the authorized base class. Card operations read the card's idV3 and
 * send nothing when it is null.
 */
package app.account.service

import android.content.Context
import api.AccountApi
import app.account.auth.AuthService
import app.account.cc.CCTokenGenerator
import app.account.proxy.AccountProxyService
import app.account.user.UserService
import app.account.vehicle.VehicleService
import com.evdatec.data.dto.api.account.request.AddCreditCardRequest
import com.evdatec.data.dto.api.account.request.BaseBiometricRequest
import com.evdatec.data.dto.api.account.request.FirebaseTokenRequest
import com.evdatec.data.dto.api.account.request.NewAccountRequest
import com.evdatec.data.dto.api.account.request.SaveCCRequest
import com.evdatec.data.dto.api.account.request.SaveDefaultCardRequest
import com.evdatec.data.dto.api.account.request.SaveVehicleRequest
import com.evdatec.data.dto.api.account.request.ToggleNotificationRequest
import com.evdatec.data.dto.api.account.v3.request.UpdateAddressRequest
import com.evdatec.data.dto.api.account.v3.request.UpdateNotificationsSettingRequest
import com.evdatec.data.dto.api.account.v3.request.UpdateUserNameRequest
import com.evdatec.data.dto.api.account.v3.response.Vehicles
import com.evdatec.data.network.adapter.CallAdapterFactoryProvider
import com.evdatec.data.services.old.base.AuthorizedBaseService
import network.ApiResultListener
import network.LogoutInterceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit

/**
 * The endpoint strings are used as base URLs; the vehicle service is the only helper that also
 * receives the auth endpoint and the logout interceptor, while the others get just a context and
 * one endpoint.
 */
class AccountService(
    context: Context,
    accountEndpoint: String,
    accountProxyEndpoint: String,
    vehicleEndpoint: String,
    authEndpoint: String,
    userEndpoint: String,
    logoutInterceptor: LogoutInterceptor,
    private val cCTokenGenerator: CCTokenGenerator
) : AuthorizedBaseService(context, authEndpoint, logoutInterceptor), AccountApi {

    private val newAccountService: NewAccountService
    private val accountApi: app.network.api.AccountApi
    private val accountProxyService: AccountProxyService
    private val authService: AuthService
    private val vehicleService: VehicleService
    private val userService: UserService

    init {
        // configureClient runs before okHttpClientBuilder.build(), so the client used by
        // accountApi is built after whatever that setup applies to the builder.
        configureClient()
        val okHttpClient: OkHttpClient = okHttpClientBuilder.build()
        // Retrofit rejects a base URL whose path does not end in '/', so a malformed
        // accountEndpoint makes build() throw IllegalArgumentException while AccountService is
        // being constructed.
        val retrofit = Retrofit.Builder()
            .baseUrl(accountEndpoint)
            .addConverterFactory(CallAdapterFactoryProvider.create())
            .client(okHttpClient)
            .build()
        accountApi = retrofit.create(app.network.api.AccountApi::class.java)
        newAccountService = NewAccountService(context, accountEndpoint)
        accountProxyService = AccountProxyService(context, accountProxyEndpoint)
        authService = AuthService(context, authEndpoint)
        vehicleService = VehicleService(context, vehicleEndpoint, authEndpoint, logoutInterceptor)
        userService = UserService(context, userEndpoint)
    }

    override fun createAccount(requestBody: NewAccountRequest, listener: ApiResultListener) {
        newAccountService.createAccount(requestBody, listener)
    }

    override fun getAccountDetails(listener: ApiResultListener) {
        TODO("Not yet implemented")
    }

    override fun updateCreditCard(requestBody: SaveCCRequest, accountId: String?, listener: ApiResultListener) {
        // If the card has no idV3, no request is made and the listener gets no callback at all.
        requestBody.lazAccountCardDetail.idV3?.let { id ->
            accountApi.deleteCard(
                accountId,
                id
            ).enqueue(createCallback(listener))
        }
    }

    override fun toggleNotifications(request: ToggleNotificationRequest?, listener: ApiResultListener) {
        // Always throws, whatever the request; callers must use updateNotificationsSetting, which
        // sends the full user record together with the notification flag.
        throw UnsupportedOperationException("Unsupported method. See updateNotificationsSetting(id: String, firstName: String, lastName: String, email: String, vehicles: Vehicles, enableNotifications: Boolean, listener: ApiResponseListener) instead")
    }

    override fun saveFirebaseToken(request: FirebaseTokenRequest, listener: ApiResultListener) {
        accountProxyService.saveFirebaseToken(request, listener)
    }

    override fun setDefaultCard(request: SaveDefaultCardRequest, accountId: String?, listener: ApiResultListener) {
        // Same rule as for updating a card: a null idV3 means nothing is enqueued and the listener
        // is never called.
        request.LAZAccountCardDetail.idV3?.let {
            accountApi.setDefaultCard(
                accountId,
                it
            ).enqueue(
                createCallback(
                    listener
                )
            )
        }
    }

    override fun login(userName: String, password: String, iSOLangCode: String, listener: ApiResultListener) {
        authService.login(userName, password, listener)
    }

    override fun lookupAccountByEmail(userEmail: String, listener: ApiResultListener) {
        // The only call in this class that uses createArrayCallback instead of createCallback,
        // since the lookup by email goes through getAccounts.
        accountApi.getAccounts(userEmail).enqueue(createArrayCallback(listener))
    }

    override fun saveVehicle(requestBody: SaveVehicleRequest, accountId: String?, listener: ApiResultListener) {
        vehicleService.saveVehicle(requestBody, accountId, listener)
    }

    override fun updateUserName(request: UpdateUserNameRequest, listener: ApiResultListener) {
        accountApi.updateUserName(request).enqueue(createCallback(listener))
    }

    override fun updateAddress(request: UpdateAddressRequest, listener: ApiResultListener) {
        accountApi.updateAddress(request).enqueue(createCallback(listener))
    }

    override fun updateVehicle(requestBody: SaveVehicleRequest, accountId: String?, listener: ApiResultListener) {
        vehicleService.updateVehicle(requestBody, accountId, listener)
    }

    override fun checkUserNameAvailability(userNameToCheck: String, accountId: String?, listener: ApiResultListener) {
        userService.checkUserNameAvailability(userNameToCheck, listener)
    }

    override fun getProxyAccount(listener: ApiResultListener) {
        accountProxyService.getProxyAccount(listener)
    }

    override fun addCreditCard(request: SaveCCRequest?, accountId: String?, listener: ApiResultListener) {
        // The request may be null and is passed straight into AddCreditCardRequest; unlike the
        // card update and default-card paths, nothing here checks a card id before enqueueing.
        accountApi.addCreditCard(
            accountId,
            AddCreditCardRequest(request)
        ).enqueue(
            createCallback(
                listener
            )
        )
    }

    override fun updateNotificationsSetting(
        id: String,
        firstName: String,
        lastName: String,
        email: String,
        vehicles: Vehicles,
        enableNotifications: Boolean,
        languageCode: String?,
        listener: ApiResultListener
    ) {
        // Every argument is copied into a single request body in parameter order; languageCode may
        // be null and is passed on as it is.
        accountApi.updateNotificationsSetting(
            UpdateNotificationsSettingRequest(
                id,
                firstName,
                lastName,
                email,
                vehicles,
                enableNotifications,
                languageCode
            )
        ).enqueue(createCallback(listener))
    }

    override fun enableBiometric(request: BaseBiometricRequest?, listener: ApiResultListener) {
        TODO("Not yet implemented")
    }

    override fun disableBiometric(listener: ApiResultListener) {
        TODO("Not yet implemented")
    }

    override fun updateBiometric(request: BaseBiometricRequest?, listener: ApiResultListener) {
        TODO("Not yet implemented")
    }

    override fun sendPasswordReset(email: String, language: String?, listener: ApiResultListener) {
        accountProxyService.sendPasswordReset(email, language, listener)
    }

    override fun logoutAllDevices(listener: ApiResultListener) {
        accountProxyService.logoutAllDevices(listener)
    }

    override fun verifyEmail(email: String?, token: String?, listener: ApiResultListener) {
        TODO("Not yet implemented")
    }

    override fun deleteFirebaseToken(request: FirebaseTokenRequest, listener: ApiResultListener) {
        accountProxyService.deleteFirebaseToken(request, listener)
    }
}
