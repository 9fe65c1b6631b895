package biometric

import prompt.BiometricPromptCallback

/** Asks the user to confirm their identity with a biometric. */
interface BiometricAuthentication {
    fun authenticate(config: BiometricPromptConfig, callback: BiometricPromptCallback)
}
