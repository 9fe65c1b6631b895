package network

import com.evdatec.localstorage.sharedpreference.AppPreferences

/**
 * Ends the session when the tokens can no longer be refreshed.
 */
class LogoutInterceptor(private val preferences: AppPreferences) {

    fun logout() {
        preferences.clearSession()
    }
}
