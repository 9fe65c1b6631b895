/*
 * Wraps the account proxy's Retrofit interface in listener-style calls: the constructor builds one
 * client against the given endpoint, and each public method starts one asynchronous call with
 * enqueue, whose outcome reaches the listener through createCallback. It extends
 * BaseRetrofitService, while VehicleService extends AuthorizedBaseService with an auth endpoint
 * and a logout interceptor.
 */
package app.account.proxy

import android.content.Context
import app.network.api.AccountProxyApi
import com.evdatec.data.dto.api.account.request.FirebaseTokenRequest
import com.evdatec.data.network.adapter.CallAdapterFactoryProvider
import com.evdatec.data.services.old.base.BaseRetrofitService
import network.ApiResultListener
import retrofit2.Retrofit

/**
 * The account proxy: the account record and the devices registered for push messages.
 */
class AccountProxyService(context: Context, endpoint: String) : BaseRetrofitService(context) {

    private val api: AccountProxyApi

    init {
        // Runs before okHttpClientBuilder.build(), so whatever it sets on the builder is in the
        // client this service uses.
        configureClient()
        api = Retrofit.Builder()
            .baseUrl(endpoint)
            .addConverterFactory(CallAdapterFactoryProvider.create())
            .client(okHttpClientBuilder.build())
            .build()
            .create(AccountProxyApi::class.java)
    }

    fun saveFirebaseToken(request: FirebaseTokenRequest, listener: ApiResultListener) {
        api.registerDevice(request).enqueue(createCallback(listener))
    }

    fun sendPasswordReset(email: String, language: String?, listener: ApiResultListener) {
        api.resetPassword(email, language).enqueue(createCallback(listener))
    }

    fun logoutAllDevices(listener: ApiResultListener) {
        api.logoutAllDevices().enqueue(createCallback(listener))
    }

    fun deleteFirebaseToken(request: FirebaseTokenRequest, listener: ApiResultListener) {
        api.removeDevice(request).enqueue(createCallback(listener))
    }

    /**
     * No account id or e-mail is passed from here.
     */
    fun getProxyAccount(listener: ApiResultListener) {
        api.getAccountExcludeField().enqueue(createCallback(listener))
    }
}
