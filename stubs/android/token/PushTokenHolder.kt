// Stand-in for the push-messaging service's token (push messaging is not rebuilt here): there is
// no push service, so the device gets a random token of its own for the app's run, as a first
// registration with the service would give it.
package token

import java.util.UUID

class PushTokenHolder : TokenHolder {
    override val fcmToken: String? = UUID.randomUUID().toString()
}
