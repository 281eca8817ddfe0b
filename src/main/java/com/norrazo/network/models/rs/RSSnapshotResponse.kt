/*
 * Gson model for a snapshot reply; imgData holds the "img_data" string, possibly null.
 */
package com.norrazo.network.models.rs

import com.google.gson.annotations.SerializedName

data class RSSnapshotResponse(

    @SerializedName("img_data")
    val imgData: String?,
)
