/*
 * Every path shows an androidx BiometricPrompt on the main executor with texts from a
 * BiometricPromptConfig. A success runs one lambda and an error runs another. Sign-in reads the
 * stored token before prompting and hands it over on success. Settings checks and registration use
 * one fixed settings prompt, and registration stores the email with the app's current refresh
 * token once the user confirms.
 */
package biometric

import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import callback.BiometricCallback
import com.evdatec.Indigo
import com.evdatec.R
import prompt.BiometricPromptCallback

/**
 * Builds the biometric authentication of an activity on the system's biometric prompt. A
 * successful prompt hands back the sign-in token stored for biometric login.
 */
object BiometricAuthenticationFactory {

    fun create(activity: FragmentActivity): BiometricAuthentication = object : BiometricAuthentication {
        override fun authenticate(config: BiometricPromptConfig, callback: BiometricPromptCallback) {
            // If no token is stored, even a confirmed prompt is reported as an error, since there
            // is nothing to sign in with.
            val token = BiometricAuthStorage(activity).getStoredToken()
            prompt(activity, config, { if (token != null) callback.onSuccess(token) else callback.onError() }, { callback.onError() })
        }

        override fun authenticate(callback: BiometricCallback) {
            // onStart is called before the prompt appears.
            callback.onStart()
            prompt(activity, settingsPrompt, { callback.onSuccess() }, { callback.onFailure() })
        }

        /** A confirmed prompt keeps this account's session token for the next biometric sign-in. */
        override fun registerWithEmail(email: String, callback: BiometricCallback) {
            callback.onStart()
            prompt(activity, settingsPrompt, {
                // This overwrites any earlier user's pair; DeviceBiometrics.isBiometricEnabled
                // later compares against this email.
                BiometricAuthStorage(activity).store(email, Indigo.appServices.appPreferences.getRefreshToken())
                callback.onSuccess()
            }, { callback.onFailure() })
        }
    }

    /**
     * Settings checks and registration share these fixed texts, with no subtitle arguments.
     */
    private val settingsPrompt = BiometricPromptConfig(
        R.string.biometric_settings_title, R.string.biometric_settings_subtitle, R.string.dialog_common_cancel,
    )

    private fun prompt(activity: FragmentActivity, config: BiometricPromptConfig, onSuccess: () -> Unit, onError: () -> Unit) {
        BiometricPrompt(activity, ContextCompat.getMainExecutor(activity),
            object : BiometricPrompt.AuthenticationCallback() {
                override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) = onSuccess()

                // onAuthenticationFailed is not overridden, so a rejected finger leaves the prompt
                // open. Only a final error, such as cancelling or pressing the negative button,
                // reaches onError.
                override fun onAuthenticationError(errorCode: Int, errString: CharSequence) = onError()
            }).authenticate(
            BiometricPrompt.PromptInfo.Builder()
                .setTitle(activity.getString(config.title))
                .setSubtitle(activity.getString(config.subtitle, *config.subtitleArgs))
                .setNegativeButtonText(activity.getString(config.negativeAction))
                .build()
        )
    }
}
