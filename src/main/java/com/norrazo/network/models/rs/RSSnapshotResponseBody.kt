/*
 * Envelope pairing an RSSnapshotResponse under "data" with a "result" string, both nullable.
 */
package com.norrazo.network.models.rs

import com.google.gson.annotations.SerializedName

data class RSSnapshotResponseBody(

    @SerializedName("data")
    val data: RSSnapshotResponse?,

    @SerializedName("result")
    val result: String?
)
