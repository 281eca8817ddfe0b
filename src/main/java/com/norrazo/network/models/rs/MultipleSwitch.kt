/*
 * Gson parses type and a nullable list of nullable item strings.
 */
package com.norrazo.network.models.rs

import com.google.gson.annotations.SerializedName

data class MultipleSwitch (
    @SerializedName("items")
    val items: List<String?>?,
    @SerializedName("type")
    val type: String?
)
