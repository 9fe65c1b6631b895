// Stand-in for the push-messaging service's token (push messaging is not rebuilt here): no push
// service runs, so no token is ever issued.
package token

class PushTokenHolder : TokenHolder {
    override val fcmToken: String? = null
}
