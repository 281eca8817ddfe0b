/*
 * Gson model pairing a "type" string with an optional list of item strings.
 */
package com.norrazo.network.models.rs

import com.google.gson.annotations.SerializedName

data class Sensitivity(
    @SerializedName("items") val items: List<String>?,
    @SerializedName("type") val type: String?
)
