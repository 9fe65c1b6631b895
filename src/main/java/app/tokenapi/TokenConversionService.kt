/*
 * Converts a temporary token for an account by posting it through TokenConversionApi. The HTTP
 * client comes from the authorized base service, built with its auth endpoint and logout
 * interceptor. The caller receives the result only through the ApiResultListener, wrapped by the
 * base class createCallback.
 */
package app.tokenapi

import android.content.Context
import com.evdatec.data.network.adapter.CallAdapterFactoryProvider
import com.evdatec.data.dto.api.payment.request.TokenConversionRequest
import com.evdatec.data.services.old.base.AuthorizedBaseService
import network.ApiResultListener
import network.LogoutInterceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit

class TokenConversionService(
    context: Context,
    endpoint: String,
    authEndpoint: String,
    logoutInterceptor: LogoutInterceptor
) : AuthorizedBaseService(context, authEndpoint, logoutInterceptor) {

    private val api: TokenConversionApi

    init {
        // configureClient must run before okHttpClientBuilder.build(), so that the built client
        // carries its configuration.
        configureClient()
        val httpClient: OkHttpClient = okHttpClientBuilder.build()

        api = Retrofit.Builder()
            .baseUrl(endpoint)
            .addConverterFactory(CallAdapterFactoryProvider.create())
            .client(httpClient)
            .build()
            .create(TokenConversionApi::class.java)
    }

    fun convertToken(temporaryToken: String, accountId: String, listener: ApiResultListener) {
        val request = TokenConversionRequest(temporaryToken, accountId)
        val call = api.validate(request)
        // enqueue runs the call asynchronously, so convertToken returns before any result arrives.
        call.enqueue(createCallback(listener))
    }
}
