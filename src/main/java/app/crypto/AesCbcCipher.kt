/*
 * Encrypts bytes with AES/CBC/PKCS5 padding under the key and IV given at construction.
 */
package app.crypto

import encryption.Encryptor
import java.security.Key
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec

class AesCbcCipher (private val key: Key, private val iv: IvParameterSpec) : Encryptor {

    companion object
    private val cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING")

    override fun encrypt(input: ByteArray): ByteArray = cipher.run {
        // Each call re-initializes the cipher, so no state from an earlier encrypt carries into
        // the next.
        init(Cipher.ENCRYPT_MODE, key, this@AesCbcCipher.iv)
        doFinal(input)
    }

}
