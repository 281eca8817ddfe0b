/*
 * Gson model holding a password and its confirmation under snake_case JSON keys.
 */
package com.norrazo.network.models.rs

import com.google.gson.annotations.SerializedName

data class RSPairingSetOldPasswordData(
    @SerializedName("password")
    val password: String,
    @SerializedName("confirm_password")
    val confirmPassword: String
)
