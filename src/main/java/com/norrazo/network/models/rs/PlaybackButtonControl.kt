/*
 * Two nullable flags that Gson reads from originalSize_visible and stretchBtn_visible, telling
 * whether those playback controls are visible.
 */
package com.norrazo.network.models.rs

import com.google.gson.annotations.SerializedName

data class PlaybackButtonControl(
    @SerializedName("originalSize_visible")
    val originalSizeVisible: Boolean?,
    @SerializedName("stretchBtn_visible")
    val stretchBtnVisible: Boolean?
)
