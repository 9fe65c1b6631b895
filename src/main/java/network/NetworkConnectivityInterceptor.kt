/*
 * Stops each request before it is sent when NetworkUtils reports no available network, throwing
 * instead of calling the chain.
 */
package network

import android.content.Context
import com.evdatec.data.dto.api.apierror.NoNetworkException
import utils.NetworkUtils
import org.koin.core.component.KoinComponent
import okhttp3.Interceptor
import okhttp3.Response

class NetworkConnectivityInterceptor(private val context: Context) : Interceptor, KoinComponent {

    override fun intercept(chain: Interceptor.Chain): Response {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            // ApiResponseHandler.handleFailure matches this exact message to call onNetworkError.
            throw NoNetworkException("no_network_connection")
        }
        val newRequest = chain.request().newBuilder().build()
        return chain.proceed(newRequest)
    }
}
