package app.account.auth

import android.content.Context
import app.network.api.AuthApi
import com.evdatec.data.network.adapter.CallAdapterFactoryProvider
import com.evdatec.data.services.old.base.BaseRetrofitService
import com.evdatec.localstorage.sharedpreference.SharedPreferenceStorage
import com.google.gson.JsonObject
import network.ApiResultListener
import retrofit2.Response
import retrofit2.Retrofit

/**
 * The OpenID Connect token endpoint: the password grant at login and the refresh grant when a
 * request comes back 401.
 */
class AuthService(private val context: Context, authEndpoint: String) : BaseRetrofitService(context) {

    private val authApi: AuthApi

    init {
        configureClient()
        authApi = Retrofit.Builder()
            .baseUrl(authEndpoint)
            .addConverterFactory(CallAdapterFactoryProvider.create())
            .client(okHttpClientBuilder.build())
            .build()
            .create(AuthApi::class.java)
    }

    fun login(userName: String, password: String, listener: ApiResultListener) {
        authApi.requestToken("password", userName, password, CLIENT_ID, "", "offline_access")
            .enqueue(createCallback(listener))
    }

    /**
     * Runs on the caller's thread; the refresh token is the one stored under accessToken.
     */
    fun refreshToken(language: String?): Response<JsonObject> {
        val refreshToken = SharedPreferenceStorage(context).refreshToken.orEmpty()
        return authApi.refreshToken(language, "refresh_token", refreshToken, CLIENT_ID).execute()
    }

    companion object {
        private const val CLIENT_ID = "YOUR_CLIENT_ID"
    }
}
