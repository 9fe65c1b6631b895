/*
 * Builds a Retrofit client for the account proxy on top of the authorized base service, then
 * fetches the account asynchronously. The OkHttp builder and createCallback, which wraps the
 * listener, are inherited from the base class.
 */
package network

import android.content.Context
import app.network.api.AccountProxyApi
import com.evdatec.data.network.adapter.CallAdapterFactoryProvider
import com.evdatec.data.services.old.base.AuthorizedBaseService
import retrofit2.Retrofit

/**
 * The account proxy reached with the signed-in session's token: it answers with the v3 account.
 */
class AccountServiceProxy(
    context: Context,
    endpoint: String,
    authEndpoint: String,
    logoutInterceptor: LogoutInterceptor,
) : AuthorizedBaseService(context, authEndpoint, logoutInterceptor) {

    private val api: AccountProxyApi

    init {
        // configureClient runs before okHttpClientBuilder is built, so the Retrofit client gets
        // the builder as configured.
        configureClient()
        api = Retrofit.Builder()
            .baseUrl(endpoint)
            .addConverterFactory(CallAdapterFactoryProvider.create())
            .client(okHttpClientBuilder.build())
            .build()
            .create(AccountProxyApi::class.java)
    }

    fun fetchAccount(listener: ApiResultListener) {
        api.getAccountExcludeField().enqueue(createCallback(listener))
    }
}
