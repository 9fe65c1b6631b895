/*
 * Builds its own Retrofit client for the account endpoint and converts a NewAccountRequest into
 * the CreateAccountRequest body that the creation call sends, reporting the outcome to the
 * listener asynchronously. It extends JsonArrayService, not the authorized base, and receives no
 * logout interceptor.
 */
package app.account.service

import android.content.Context
import app.network.api.AccountApi
import com.evdatec.data.dto.api.account.request.NewAccountRequest
import com.evdatec.data.dto.api.account.v3.request.CreateAccountRequest
import com.evdatec.data.network.adapter.CallAdapterFactoryProvider
import com.evdatec.data.services.old.base.JsonArrayService
import network.ApiResultListener
import okhttp3.OkHttpClient
import retrofit2.Retrofit

class NewAccountService(context: Context, accountEndpoint: String) : JsonArrayService(context) {

    private val accountApi: AccountApi

    init {
        // Client setup has to happen before the builder is built so that the Retrofit instance
        // below uses the configured client.
        configureClient()
        val okHttpClient: OkHttpClient = okHttpClientBuilder.build()
        val retrofit = Retrofit.Builder()
            .baseUrl(accountEndpoint)
            .addConverterFactory(CallAdapterFactoryProvider.create())
            .client(okHttpClient)
            .build()
        accountApi = retrofit.create(AccountApi::class.java)
    }

    fun createAccount(requestBody: NewAccountRequest, listener: ApiResultListener) {
        val request = CreateAccountRequest(requestBody)
        accountApi.createAccount(request).enqueue(createCallback(listener))
    }
}
