/*
 * Request body naming channels and a page type; by default it asks for ChannelConfig over CH1
 * through CH16.
 */
package com.norrazo.network.models.rs

import com.google.gson.annotations.SerializedName

data class RSChannelConfigRangeRequestBody(
    @SerializedName("channel")
    val channel: List<String> = IntRange(1, 16).mapTo(arrayListOf()) { "CH$it" },
    @SerializedName("page_type")
    val pageType: String = "ChannelConfig"
)
