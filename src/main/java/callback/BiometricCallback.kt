package callback

/** Hears how a biometric check that a screen started goes. */
interface BiometricCallback {
    fun onStart() {}
    fun onSuccess()
    fun onFailure()
    fun onCancel() {}
}
