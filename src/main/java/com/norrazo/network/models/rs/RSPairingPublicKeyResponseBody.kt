/*
 * Gson maps the JSON "data" field onto publicKey and "result" onto result; both may be null.
 */
package com.norrazo.network.models.rs

import com.google.gson.annotations.SerializedName

data class RSPairingPublicKeyResponseBody(
    @SerializedName("data")
    val publicKey: PublicKey?,
    @SerializedName("result")
    val result: String?
)
