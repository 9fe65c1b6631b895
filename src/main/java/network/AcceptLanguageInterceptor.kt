/*
 * Adds an Accept-Language header carrying the device's default locale language code, such as "en",
 * to each request that passes through, then sends it down the chain.
 */
package network

import org.koin.core.component.KoinComponent
import okhttp3.Interceptor
import okhttp3.Response
import java.util.Locale

class AcceptLanguageInterceptor : Interceptor, KoinComponent {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request().newBuilder()
        val language = Locale.getDefault().language
        request.header("Accept-Language", language)
        val newRequest = request.build()
        return chain.proceed(newRequest)
    }
}
