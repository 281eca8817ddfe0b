/*
 * Builds the secondary authentication value from the device's public key response and a password.
 * The first key list entry supplies a Base64 salt, an iteration count and a sequence number. The
 * password is stretched with PBKDF2-HMAC-SHA256 into a hash, which is returned in Base64 together
 * with that sequence number.
 */
package com.norrazo.raysharp

import com.norrazo.network.models.rs.RSBaseSecondaryAuthentication
import com.norrazo.network.models.rs.RSPairingPublicKeyResponseBody

import java.util.Base64

import javax.crypto.SecretKeyFactory
import javax.crypto.spec.PBEKeySpec

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import timber.log.Timber

internal class GetBaseSecondaryAuthenticationCallback(
    private val password: String,
    private val onDone: (RSBaseSecondaryAuthentication?) -> Unit
) : Callback<RSPairingPublicKeyResponseBody> {
    override fun onResponse(
        call: Call<RSPairingPublicKeyResponseBody>,
        response: Response<RSPairingPublicKeyResponseBody>
    ) {
        val keyList = response.body()?.publicKey?.keyLists?.firstOrNull()
        // A missing body, public key or empty key list gives null through onDone, as a transport
        // failure does.
        if (keyList != null) {
            // Errors from decoding or derivation, such as malformed Base64 in the key, are caught
            // below and reported as a null result.
            try {
                // Derive the password hash with PBKDF2, using the device's key as salt
                val auth = Base64.getDecoder().decode(keyList.key)
                val factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256")
                // The key length of 256 bits makes the derived secret 32 bytes, which is 44 Base64
                // characters. A fixed default count is used when the key gives no iteration count.
                val spec = PBEKeySpec(
                    password.toCharArray(),
                    auth,
                    keyList.iteration ?: 10086,
                    256
                )
                val base64Password =
                    Base64.getEncoder().encodeToString(factory.generateSecret(spec).encoded)
                onDone(
                    RSBaseSecondaryAuthentication(
                        cipher = base64Password,
                        seq = keyList.seq
                    )
                )
            } catch (e: Exception) {
                Timber.e(e)
                onDone(null)
            }
        } else {
            onDone(null)
        }
    }

    override fun onFailure(call: Call<RSPairingPublicKeyResponseBody>, t: Throwable) {
        onDone(null)
    }
}
