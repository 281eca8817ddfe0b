/*
 * Gson-mapped privacy zone rectangle: left and top position plus width and height, all nullable
 * integers.
 */
package com.norrazo.network.models.rs

import com.google.gson.annotations.SerializedName

data class RSChannelConfigPrivacyZoneRequestZoneInfoRect(
    @SerializedName("height")
    val height: Int?,
    @SerializedName("left")
    val left: Int?,
    @SerializedName("top")
    val top: Int?,
    @SerializedName("width")
    val width: Int?
)
