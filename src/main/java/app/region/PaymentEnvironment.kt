package app.region

import com.google.android.gms.wallet.WalletConstants

/** The Google Pay environment the app pays in. */
object PaymentEnvironment {
    fun getEnvironment(): Int = WalletConstants.ENVIRONMENT_TEST
}
