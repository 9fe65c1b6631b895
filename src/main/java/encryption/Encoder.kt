package encryption

/** Turns bytes into an encoded form, as text bytes. */
interface Encoder {
    fun encode(input: ByteArray): ByteArray
}
