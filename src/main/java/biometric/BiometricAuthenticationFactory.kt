package biometric

import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import prompt.BiometricPromptCallback

/**
 * Builds the biometric authentication of an activity on the system's biometric prompt. A
 * successful prompt hands back the sign-in token stored for biometric login.
 */
object BiometricAuthenticationFactory {

    fun create(activity: FragmentActivity): BiometricAuthentication = object : BiometricAuthentication {
        override fun authenticate(config: BiometricPromptConfig, callback: BiometricPromptCallback) {
            val token = BiometricAuthStorage(activity).getStoredToken()
            val prompt = BiometricPrompt(activity, ContextCompat.getMainExecutor(activity),
                object : BiometricPrompt.AuthenticationCallback() {
                    override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                        if (token != null) callback.onSuccess(token) else callback.onError()
                    }

                    override fun onAuthenticationError(errorCode: Int, errString: CharSequence) = callback.onError()
                })
            prompt.authenticate(
                BiometricPrompt.PromptInfo.Builder()
                    .setTitle(activity.getString(config.title))
                    .setSubtitle(activity.getString(config.subtitle, *config.subtitleArgs))
                    .setNegativeButtonText(activity.getString(config.negativeAction))
                    .build()
            )
        }
    }
}
