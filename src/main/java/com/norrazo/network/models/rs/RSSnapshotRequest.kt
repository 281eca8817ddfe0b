/*
 * Gson model for snapshot request parameters; every field is nullable, and under Gson's default
 * settings null fields are left out of the JSON.
 */
package com.norrazo.network.models.rs

import com.google.gson.annotations.SerializedName

data class RSSnapshotRequest(

    @SerializedName("channel")
    val channel: String?,

    @SerializedName("reset_session_timeout")
    val resetSessionTimeout: Boolean?,

    @SerializedName("snapshot_resolution")
    val snapshotResolution: String?
)
