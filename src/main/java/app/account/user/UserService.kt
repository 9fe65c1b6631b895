/*
 * Wraps the user directory's Retrofit interface: the constructor builds one client for the
 * endpoint after configureClient, and checkUserNameAvailability starts one asynchronous call whose
 * outcome reaches the listener through createCallback.
 */
package app.account.user

import android.content.Context
import app.network.api.UserApi
import com.evdatec.data.network.adapter.CallAdapterFactoryProvider
import com.evdatec.data.services.old.base.BaseRetrofitService
import network.ApiResultListener
import retrofit2.Retrofit

/**
 * The user directory: whether a user name is already taken.
 */
class UserService(context: Context, endpoint: String) : BaseRetrofitService(context) {

    private val api: UserApi

    init {
        configureClient()
        api = Retrofit.Builder()
            .baseUrl(endpoint)
            .addConverterFactory(CallAdapterFactoryProvider.create())
            .client(okHttpClientBuilder.build())
            .build()
            .create(UserApi::class.java)
    }

    fun checkUserNameAvailability(userName: String, listener: ApiResultListener) {
        // The name goes to the username argument unchanged.
        api.checkUserName(username = userName).enqueue(createCallback(listener))
    }
}
