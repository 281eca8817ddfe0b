/*
 * Wraps the JSON array under Key_lists as a nullable list of KeyList entries.
 */
package com.norrazo.network.models.rs

import com.google.gson.annotations.SerializedName

data class PublicKey(
    @SerializedName("Key_lists")
    val keyLists: List<KeyList>?
)
