package com.obvavex.base.util

import android.util.Base64
import java.security.KeyFactory
import java.security.PublicKey
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher

/** RSA for the device login: the server hands out its public key, the app encrypts with it. */
object CryptoUtils {
    /** A Base64 X.509 public key, as the encrypt_key endpoint returns it. */
    fun parseKey(publicKey: String): PublicKey {
        val bytes = Base64.decode(publicKey, Base64.DEFAULT)
        return KeyFactory.getInstance("RSA").generatePublic(X509EncodedKeySpec(bytes))
    }

    /** RSA/ECB/PKCS1Padding of the UTF-8 text, as Base64 without line breaks. */
    fun encrypt(text: String, key: PublicKey): String {
        val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
        cipher.init(Cipher.ENCRYPT_MODE, key)
        return Base64.encodeToString(cipher.doFinal(text.toByteArray(Charsets.UTF_8)), Base64.NO_WRAP)
    }
}
