/*
 * Gson-mapped type string with a list of item strings, both nullable, shaped like PirAndMotion.
 */
package com.norrazo.network.models.rs

import com.google.gson.annotations.SerializedName

data class PushinfoType(
    @SerializedName("items")
    val items: List<String>?,
    @SerializedName("type")
    val type: String?
)
