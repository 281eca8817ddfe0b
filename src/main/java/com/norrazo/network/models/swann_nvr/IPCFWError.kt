package com.norrazo.network.models.swann_nvr

import com.google.gson.annotations.SerializedName

/**
 * reason may be absent, so callers should rely on the numeric code.
 */
data class IPCFWError(
    @SerializedName("Code") val code: Int,
    @SerializedName("Reason") val reason: String?
)
