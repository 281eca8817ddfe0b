/*
 * Gson takes the JSON keys "version" and "data" from the property names, with data holding
 * RSPairingSetPasswordData.
 */
package com.norrazo.network.models.rs

data class RSPairSetPasswordRequestBody(
    val version: String,
    val data: RSPairingSetPasswordData
)
