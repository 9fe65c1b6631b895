package biometric

import android.content.Context
import androidx.biometric.BiometricManager
import com.evdatec.manager.ManagerProvider

/** Whether this device can authenticate its user with a strong biometric. */
class DeviceBiometrics(
    private val context: Context,
    private val storage: BiometricAuthStorage = BiometricAuthStorage(context),
) {
    /** Built from the app's services: the storage is the device's own, which they share. */
    constructor(context: Context, appManager: ManagerProvider) : this(context)

    fun isAvailable(): Boolean =
        BiometricManager.from(context).canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG) ==
            BiometricManager.BIOMETRIC_SUCCESS

    fun isBiometricAvailable(): Boolean = isAvailable()

    /** Whether biometric sign-in is set up on this device for the given account. */
    fun isBiometricEnabled(email: String): Boolean = storage.getStoredUsername() == email
}
