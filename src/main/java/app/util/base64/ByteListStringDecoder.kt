/*
 * Builds a string from a list of numbers by reducing each to a byte and decoding the bytes.
 */
package app.util.base64

import app.util.encoding.Decoder

class ByteListStringDecoder : Decoder {

    fun decodeToString(input: List<Number>) : String {
        // Keeps only the low 8 bits, e.g. 300 becomes byte 44.
        val sliced = input.map { it.toInt().toByte() }.toByteArray()
        return sliced.toString(CHARSET)
    }

    companion object {
        private val CHARSET = Charsets.b
    }

}
