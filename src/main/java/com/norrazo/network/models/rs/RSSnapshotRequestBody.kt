/*
 * Envelope that nests an RSSnapshotRequest under "data" beside a "version" string.
 */
package com.norrazo.network.models.rs

import com.google.gson.annotations.SerializedName

data class RSSnapshotRequestBody(

    @SerializedName("data")
    val data: RSSnapshotRequest?,

    @SerializedName("version")
    val version: String?
)
