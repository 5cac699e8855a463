/*
 * Decodes a base64 X.509 RSA key, then uses it to check a base64 signature over the UTF-8 bytes of
 * signedData. verifyPurchase guards the inputs and runs the two private steps in that order.
 */
package org.bravevel.scanner.billing

import android.util.Base64
import java.io.IOException
import java.security.KeyFactory
import java.security.PublicKey
import java.security.Signature
import java.security.spec.X509EncodedKeySpec

/**
 * Checks a Play purchase: signedData must carry a SHA1withRSA signature made by the app's Play key
 * (base64 X.509 public key).
 */
class Security {
    fun verifyPurchase(base64PublicKey: String, signedData: String, signature: String): Boolean {
        // Any empty argument fails at once, before a key is decoded.
        if (signedData.isEmpty() || base64PublicKey.isEmpty() || signature.isEmpty()) {
            return false
        }
        return verify(generatePublicKey(base64PublicKey), signedData, signature)
    }

    private fun generatePublicKey(encodedPublicKey: String): PublicKey = try {
        KeyFactory.getInstance("RSA").generatePublic(X509EncodedKeySpec(Base64.decode(encodedPublicKey, Base64.DEFAULT)))
    } catch (e: Exception) {
        // A bad key becomes an IOException that verifyPurchase does not catch, so it reaches the
        // caller instead of giving a false result.
        throw IOException("Invalid key specification: $e")
    }

    private fun verify(publicKey: PublicKey, signedData: String, signature: String): Boolean = try {
        Signature.getInstance("SHA1withRSA").run {
            initVerify(publicKey)
            update(signedData.toByteArray())
            verify(Base64.decode(signature, Base64.DEFAULT))
        }
    } catch (e: Exception) {
        // A malformed signature or any other verification error gives false.
        false
    }
}
