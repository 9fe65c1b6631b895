package encryption

/** Turns bytes into their encrypted form. */
interface Encryptor {
    fun encrypt(input: ByteArray): ByteArray
}
