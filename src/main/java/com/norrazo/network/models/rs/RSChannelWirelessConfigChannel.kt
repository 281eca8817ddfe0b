/*
 * Gson model for one channel's config, where "post_recording" goes into clipLength as a nullable
 * string.
 */
package com.norrazo.network.models.rs

import com.google.gson.annotations.SerializedName

data class RSChannelWirelessConfigChannel(
    @SerializedName("post_recording") val clipLength: String?,
)
