/*
 * Gson model of a firmware update reply listing per-channel entries.
 */
package com.norrazo.network.models.swann_nvr

import com.google.gson.annotations.SerializedName

data class IPCFWUpdateResponse(
    @SerializedName("Channels")
    val channels: List<IPCFWResponseChannel>
)
