package biometric

import android.content.Context
import androidx.biometric.BiometricManager

/** Whether this device can authenticate its user with a strong biometric. */
class DeviceBiometrics(
    private val context: Context,
    private val storage: BiometricAuthStorage = BiometricAuthStorage(context),
) {
    fun isAvailable(): Boolean =
        BiometricManager.from(context).canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG) ==
            BiometricManager.BIOMETRIC_SUCCESS

    fun isBiometricAvailable(): Boolean = isAvailable()

    /** Whether biometric sign-in is set up on this device for the given account. */
    fun isBiometricEnabled(email: String): Boolean = storage.getStoredUsername() == email
}
