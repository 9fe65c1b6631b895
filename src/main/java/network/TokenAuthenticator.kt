/*
 * Lets OkHttp retry a rejected request after fetching new tokens. authenticate calls
 * refreshAccessToken, which asks AuthService for new tokens using the stored language. It saves
 * them in AppPreferences, marks the account authenticated, and returns the new device token for
 * the retried request's Bearer header.
 */
package network

import android.content.Context
import app.account.auth.AuthService
import account.AccountManager
import com.google.gson.JsonObject
import com.evdatec.localstorage.sharedpreference.AppPreferences
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

class TokenAuthenticator(
    private val authManager: AccountManager,
    authServiceEndPoint: String,
    private val context: Context,
    sharedPreferenceProvider: AppPreferences
) : Authenticator {

    private val authEndpoint = authServiceEndPoint
    private val preferences = sharedPreferenceProvider

    override fun authenticate(route: Route?, response: Response): Request? {
        val accessToken = refreshAccessToken()
        // Refreshes the token and retries with the new one. Returns null when the refresh fails,
        // so OkHttp gives up instead of retrying.
        if (accessToken.isEmpty()) return null
        return response.request.newBuilder().header("Authorization", "Bearer $accessToken").build()
    }

    fun refreshAccessToken(): String {
        val language = preferences.language
        // A new AuthService is built for every refresh from the stored context and endpoint.
        val authService = AuthService(context, authEndpoint)
        val ntResponse = authService.refreshToken(language)
        return if (ntResponse.isSuccessful) {
            (ntResponse.body() as JsonObject?)?.run {
                // The response's "access_token" is saved as deviceToken and returned, and
                // "refresh_token" is saved as accessToken; a failed call or empty body yields "",
                // which authenticate treats as failure.
                val deviceAccessToken = get("access_token").asString
                val accessToken = get("refresh_token").asString
                preferences.deviceToken = deviceAccessToken
                preferences.accessToken = accessToken
                authManager.setAuthenticated(true)
                deviceAccessToken
            } ?: ""
        } else ""
    }
}
