/*
 * Encrypts bytes under a password: each call draws a new salt and IV, derives an AES key with
 * PBKDF2 and encrypts through AesCbcCipher. It then returns salt, IV and ciphertext wrapped in two
 * rounds of the supplied encoder.
 */
package app.crypto

import encryption.Encoder
import encryption.Encryptor
import java.security.SecureRandom
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.PBEKeySpec
import javax.crypto.spec.SecretKeySpec

class Pbkdf2Encryptor(private val password: String, private val encoder: Encoder) : Encryptor {

    private fun randomBytes(size: Int) = ByteArray(size).apply {
        SecureRandom().nextBytes(this)
    }

    override fun encrypt(input: ByteArray): ByteArray {
        val salt = randomBytes(32)
        val iv = randomBytes(16)
        val keyFactory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
        // A 256-bit length gives 32 key bytes, so AES runs with a 256-bit key after 1000
        // iterations.
        val key = SecretKeySpec(keyFactory.generateSecret(PBEKeySpec(password.toCharArray(), salt, 1000, 256)).encoded, "AES")
        val ivSpec = IvParameterSpec(iv)
        val cipher = AesCbcCipher(key, ivSpec)
        val encrypted = cipher.encrypt(input)
        // Layout: bytes 0–31 are salt, 32–47 the IV, the rest ciphertext.
        val saltIvEnc = salt + iv + encrypted
        // The inner encoding is read as UTF-8 text and prefixed with "99" before the outer
        // encoding.
        return encoder.encode(("99" + encoder.encode(saltIvEnc).decodeToString()).toByteArray())
    }

    companion object
}
