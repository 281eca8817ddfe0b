/*
 * Gson model of a key entry with its sequence and type; iteration is null when the iter key is
 * absent.
 */
package com.norrazo.network.models.rs

import com.google.gson.annotations.SerializedName

data class KeyList(
    @SerializedName("key")
    val key: String,
    @SerializedName("seq")
    val seq: Int,
    @SerializedName("type")
    val type: String,
    @SerializedName("iter")
    val iteration: Int? = null
)
