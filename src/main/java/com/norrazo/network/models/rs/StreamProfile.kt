/*
 * Gson model that pairs a type string with a list of item strings, both nullable.
 */
package com.norrazo.network.models.rs

import com.google.gson.annotations.SerializedName

data class StreamProfile(
    @SerializedName("items")
    val items: List<String>?,
    @SerializedName("type")
    val type: String?
)
