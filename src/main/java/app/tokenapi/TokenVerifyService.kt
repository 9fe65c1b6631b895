/*
 * Verifies a guest's temporary token with a locale through TokenVerifyApi and reports the result
 * asynchronously to the ApiResultListener. It builds its HTTP client from JsonArrayService,
 * without the auth endpoint or logout interceptor that the conversion service uses.
 */
package app.tokenapi

import android.content.Context
import com.evdatec.data.network.adapter.CallAdapterFactoryProvider
import com.evdatec.data.dto.api.payment.request.TokenVerifyRequest
import com.evdatec.data.services.old.base.JsonArrayService
import network.ApiResultListener
import okhttp3.OkHttpClient
import retrofit2.Retrofit

class TokenVerifyService(context: Context, endpoint: String) : JsonArrayService(context) {
    private val api: TokenVerifyApi

    init {
        configureClient()
        val httpClient: OkHttpClient = okHttpClientBuilder.build()

        api = Retrofit.Builder()
            .baseUrl(endpoint)
            .addConverterFactory(CallAdapterFactoryProvider.create())
            .client(httpClient)
            .build()
            .create(TokenVerifyApi::class.java)
    }

    fun verifyToken(temporaryToken: String, locale: String, listener: ApiResultListener) {
        // The middle request argument is always the fixed "28"; only the token and locale change
        // between calls.
        val request = TokenVerifyRequest(temporaryToken, "28", locale)
        val call = api.verifyGuest(request)
        call.enqueue(createCallback(listener))
    }

    companion object
}
