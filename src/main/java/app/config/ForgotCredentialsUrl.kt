/*
 * Builds the password-reset link on the auth server, concatenating countryCode into the ui_locales
 * query value without URL encoding.
 */
package app.config

object ForgotCredentialsUrl {
    fun forgotCredentialsUrl(countryCode: String) =
        "https://auth.example/auth/realms/external/protocol/openid-connect/forgot-credentials?client_id=YOUR_CLIENT_ID&ui_locales=" +
                "$countryCode&redirect_uri=https://links.example/reset&response_mode=fragment&response_type=code&scope=openid"
}
