/*
 * Gson model that reads "post_recording" into clipLength as a string array item.
 */
package com.norrazo.network.models.rs

import com.google.gson.annotations.SerializedName

data class RSChannelWirelessCameraRangesChannelParams(
    @SerializedName("post_recording") val clipLength: RSStringArrayItem,
)
