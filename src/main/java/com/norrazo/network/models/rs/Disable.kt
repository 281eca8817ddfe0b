/*
 * Gson model pairing a type string with a list of item strings.
 */
package com.norrazo.network.models.rs

import com.google.gson.annotations.SerializedName

data class Disable(
    @SerializedName("items")
    val items: List<String>?,
    @SerializedName("type")
    val type: String?
)
