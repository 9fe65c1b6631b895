/*
 * Keeps one username and token pair in a private preferences file, so each store replaces the
 * earlier pair.
 */
package biometric

import android.content.Context

/** Remembers which user signed in with biometrics on this device. */
class BiometricAuthStorage(context: Context) {
    private val preferences = context.getSharedPreferences("biometric_auth", Context.MODE_PRIVATE)

    fun getStoredUsername(): String? = preferences.getString(KEY_USERNAME, null)

    fun getStoredToken(): String? = preferences.getString(KEY_TOKEN, null)

    /**
     * A null token removes the token key. apply writes to disk in the background.
     */
    fun store(username: String, token: String?) =
        preferences.edit().putString(KEY_USERNAME, username).putString(KEY_TOKEN, token).apply()

    companion object {
        private const val KEY_USERNAME = "username"
        private const val KEY_TOKEN = "token"
    }
}
