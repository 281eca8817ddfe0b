package com.norrazo.network.models.swann_nvr

import com.google.gson.annotations.SerializedName

/*
* Request for progress of the firmware update for channel IPCs.
* */
data class IPCFWChannelUpdateProgressRequest(
    @SerializedName("Channels") val channels: List<Int>
)
