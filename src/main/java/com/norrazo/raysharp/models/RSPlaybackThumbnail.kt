/*
 * Gson model of a playback thumbnail callback, with its type, file name and list of detail
 * entries.
 */
package com.norrazo.raysharp.models

import com.google.gson.annotations.SerializedName

/**
 * The JSON keys contain spaces, so each property is mapped by SerializedName.
 */
data class RSPlaybackThumbnail(
    @SerializedName("callback type")
    var callbackType: String? = null,
    @SerializedName("detail info")
    var detailInfo: List<DetailInfo>? = null,
    @SerializedName("file name")
    var fileName: String? = null
)
