/*
 * Base64-encodes a ByteArray with Android's DEFAULT flags; encode throws for any other input, null
 * included.
 */
package app.util.base64

import android.util.Base64
import app.util.encoding.Encoder

class Base64AndroidEncoder : Encoder {
    override fun encode(obj: Any?) = encodeToBase64(obj as ByteArray)

    fun encodeToBase64(input: ByteArray): ByteArray {
        return Base64.encode(input, Base64.DEFAULT)
    }
}
