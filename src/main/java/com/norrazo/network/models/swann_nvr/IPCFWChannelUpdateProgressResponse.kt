package com.norrazo.network.models.swann_nvr

import com.google.gson.annotations.SerializedName

/*
* Response body of the channel IPC update progress request.
* */
data class IPCFWChannelUpdateProgressResponse(
    @SerializedName("Channels") val channels: List<UpdateProgressChannel>,
)
