package biometric

import callback.BiometricCallback

import prompt.BiometricPromptCallback

/** Asks the user to confirm their identity with a biometric. */
interface BiometricAuthentication {
    fun authenticate(config: BiometricPromptConfig, callback: BiometricPromptCallback)

    fun authenticate(callback: BiometricCallback)

    /** Sets up biometric sign-in on this device for the given account. */
    fun registerWithEmail(email: String, callback: BiometricCallback)

    /** The new account's sign-up asks for the same set-up under this name. */
    fun authenticate(email: String, callback: BiometricCallback) = registerWithEmail(email, callback)
}
