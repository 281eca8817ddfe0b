package com.norrazo.network.models.swann_nvr

import com.google.gson.annotations.SerializedName

/*
* Request for updating firmware for channel IPCs.
* */
data class IPCFWUpdateRequest(
    @SerializedName("Channels") val channels: List<IPCFWRequestChannel>
)
