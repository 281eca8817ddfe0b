/*
 * Gson model holding the channel_info object; null if that key is absent.
 */
package com.norrazo.network.models.rs

import com.google.gson.annotations.SerializedName

data class RSChannelConfigOSD(@SerializedName("channel_info") val channelInfo: RSChannelConfigOSDChannelInfo?)
