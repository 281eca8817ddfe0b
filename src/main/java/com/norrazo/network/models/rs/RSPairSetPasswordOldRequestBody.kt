/*
 * With no @SerializedName annotations, Gson uses the property names "version" and "data" as JSON
 * keys.
 */
package com.norrazo.network.models.rs

data class RSPairSetPasswordOldRequestBody(
    val version: String,
    val data: RSPairingSetOldPasswordData
)
