/*
 * Gson model of two optional button visibility flags, null when their JSON keys are absent.
 */
package com.norrazo.network.models.rs

import com.google.gson.annotations.SerializedName

data class LiveButtonControl(
    @SerializedName("originalSize_visible")
    val originalSizeVisible: Boolean?,
    @SerializedName("stretchBtn_visible")
    val stretchBtnVisible: Boolean?
)
