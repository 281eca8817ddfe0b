/*
 * Gson model of a channel's online flag, which stays null when the JSON lacks the key.
 */
package com.norrazo.raysharp.models

import com.google.gson.annotations.SerializedName

data class RaySharpChannelState(
    @SerializedName("online")
    var online: Boolean? = null
)
