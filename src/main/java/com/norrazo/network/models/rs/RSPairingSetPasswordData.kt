/*
 * Gson wrapper that sends an RSPairingBaseEncPassword under the JSON key "base_enc_password".
 */
package com.norrazo.network.models.rs

import com.google.gson.annotations.SerializedName

data class RSPairingSetPasswordData(
    @SerializedName("base_enc_password")
    val baseEncPassword: RSPairingBaseEncPassword,
)
