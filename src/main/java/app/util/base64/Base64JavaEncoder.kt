/*
 * Base64-encodes a ByteArray with java.util.Base64's basic encoder; encode throws for
 * non-ByteArray input.
 */
package app.util.base64

import app.util.encoding.Encoder

class Base64JavaEncoder : Encoder {
    fun encodeToBase64(input: ByteArray): ByteArray {
        return java.util.Base64.getEncoder().encode(input)
    }

    override fun encode(obj: Any?) = encodeToBase64(obj as ByteArray)
}
