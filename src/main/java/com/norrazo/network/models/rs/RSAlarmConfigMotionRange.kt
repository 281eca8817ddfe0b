/*
 * Gson fills these nullable fields by their @SerializedName keys, and a key missing from the JSON
 * leaves its field null.
 */
package com.norrazo.network.models.rs

import com.google.gson.annotations.SerializedName

data class RSAlarmConfigMotionRange(

    @SerializedName("channel_info")
    val channelInfo: RSAlarmConfigMotionRangeChannelInfo?,

    @SerializedName("channel_max")
    val channelMax: Int?,

    @SerializedName("Email_Exist")
    val emailExist: Boolean?
)
