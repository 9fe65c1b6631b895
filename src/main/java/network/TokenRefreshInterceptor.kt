/*
 * Sends each request with the stored device token as a Bearer header and, on a 401, refreshes the
 * tokens once and retries. The refresh runs inside a lock on this instance. A request that finds
 * the stored token already changed by another thread just retries with it. On a successful
 * refresh, the new tokens are saved and a "Token" field in a JSON request body is replaced before
 * the retry. A failed refresh calls LogoutInterceptor.logout and returns the original 401
 * response.
 */
package network

import android.content.Context
import app.account.auth.AuthService
import com.google.gson.JsonObject
import com.evdatec.localstorage.sharedpreference.AppPreferences
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.internal.closeQuietly
import okio.Buffer
import org.json.JSONException
import org.json.JSONObject

class TokenRefreshInterceptor(
    private val context: Context,
    sharedPreferenceProvider: AppPreferences,
    authServiceEndPoint: String,
    private val logoutInterceptor: LogoutInterceptor
) : Interceptor {

    private val preferences = sharedPreferenceProvider
    private val authEndpoint = authServiceEndPoint

    override fun intercept(chain: Interceptor.Chain): Response {
        // Captured before sending so the 401 path can tell whether another request refreshed the
        // token meanwhile.
        val deviceToken = preferences.deviceToken
        val requestBody = chain.request().body

        val response = proceedWithToken(chain, chain.request(), deviceToken, null)

        if (response.code == 401) {
            synchronized(this) {

                // Another request may already have refreshed the token
                val currentToken = preferences.deviceToken
                if (deviceToken != currentToken) {
                    // Closes the 401 response so its connection is released before the chain is
                    // called again.
                    response.closeQuietly()
                    return proceedWithToken(chain, response.request, currentToken, null)
                }

                // A body that is empty or not a JSON object yields null, and the retry then keeps
                // the original body.
                val jsonData = requestBody?.let { readBodyAsJson(it) }
                val language = preferences.language
                val authService = AuthService(context, authEndpoint)
                val ntResponse = authService.refreshToken(language)
                if (ntResponse.isSuccessful) {
                    // With a successful call but a null body nothing is retried and the 401
                    // response is returned.
                    val ssoLoginResponse = ntResponse.body() as JsonObject?
                    if (ssoLoginResponse != null) {
                        saveTokens(preferences, ssoLoginResponse)
                        val newToken = ssoLoginResponse.get("access_token").asString
                        // For a body {"Token":"old","id":5} this sets "Token" to the new token and
                        // keeps "id":5; bodies without a "Token" key are only rebuilt as UTF-8
                        // JSON.
                        injectToken(jsonData, newToken)

                        val retryBody = jsonData?.let { buildJsonBody(it) }
                        response.closeQuietly()
                        return proceedWithToken(chain, response.request, newToken, retryBody)
                    }
                } else {
                    logoutInterceptor.logout()
                }
            }
        }

        return response
    }

    private fun proceedWithToken(
        chain: Interceptor.Chain, request: Request, token: String?,
        body: RequestBody?
    ): Response {
        val newRequest = request.newBuilder().header("Authorization", "Bearer $token")
        // Without a new body the request keeps its own method and body.
        if (body != null) {
            newRequest.method(request.method, body)
        }
        return chain.proceed(newRequest.build())
    }

    private fun buildJsonBody(it: JSONObject): RequestBody {
        return it.toString().toRequestBody("application/json; charset=utf-8".toMediaType())
    }

    private fun readBodyAsJson(requestBody: RequestBody) = try {
        Buffer().use { buffer ->
            requestBody.writeTo(buffer)
            buffer.readUtf8()
        }
    } catch (e: IOException) {
        null
    }?.let { j ->
        if (j.isEmpty()) null else try { JSONObject(j) } catch (e: JSONException) { null }
    }

    private fun saveTokens(sharedPreferences: AppPreferences, ssoLoginResponse: JsonObject) {
        sharedPreferences.deviceToken = ssoLoginResponse.get("access_token").asString
        sharedPreferences.accessToken = ssoLoginResponse.get("refresh_token").asString
    }

    private fun injectToken(jsonData: JSONObject?, token: String) {
        if (jsonData?.has("Token") == true) {
            jsonData.remove("Token")
            jsonData.put("Token", token)
        }
    }
}
