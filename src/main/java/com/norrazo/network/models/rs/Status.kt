/*
 * Gson model of a status block with description, mode, type and an items list. Every field is
 * nullable, so an absent key reads as null.
 */
package com.norrazo.network.models.rs

import com.google.gson.annotations.SerializedName

data class Status(
    @SerializedName("description")
    val description: String?,
    @SerializedName("items")
    val items: List<String>?,
    @SerializedName("mode")
    val mode: String?,
    @SerializedName("type")
    val type: String?
)
