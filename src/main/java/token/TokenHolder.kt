package token

/** Holds the device's push-messaging token once the push service has issued one. */
interface TokenHolder {
    val fcmToken: String?

    fun fcmToken(): String? = fcmToken
}
