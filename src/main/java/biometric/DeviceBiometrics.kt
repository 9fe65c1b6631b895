package biometric

import android.content.Context
import androidx.biometric.BiometricManager

/** Whether this device can authenticate its user with a strong biometric. */
class DeviceBiometrics(private val context: Context) {
    fun isAvailable(): Boolean =
        BiometricManager.from(context).canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG) ==
            BiometricManager.BIOMETRIC_SUCCESS
}
