/*
 * Lists the channels to check, which Gson reads from the JSON key check_chns.
 */
package com.norrazo.network.models.rs

import com.google.gson.annotations.SerializedName

data class RSChannelIPCCheck constructor(
    @SerializedName("check_chns") val checkChannels: List<String>?
)
