package prompt

/** The outcome of a biometric prompt: the stored sign-in token, or a failure. */
interface BiometricPromptCallback {
    fun onSuccess(token: String)
    fun onError()
}
