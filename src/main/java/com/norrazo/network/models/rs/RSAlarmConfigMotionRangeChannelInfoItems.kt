/*
 * Holds the per-channel motion range entries of an alarm config response, filled by Gson from the
 * keys CH1 through CH16, and lets callers fetch one entry by its 1-based channel number.
 */
package com.norrazo.network.models.rs

import com.google.gson.annotations.SerializedName

/**
 * Every slot is nullable, so a payload that lists fewer channels leaves the missing ones null.
 */
data class RSAlarmConfigMotionRangeChannelInfoItems(
  @SerializedName("CH1") val cH1: RSAlarmConfigMotionRangeChannelInfoChannel?,
  @SerializedName("CH2") val cH2: RSAlarmConfigMotionRangeChannelInfoChannel?,
  @SerializedName("CH3") val cH3: RSAlarmConfigMotionRangeChannelInfoChannel?,
  @SerializedName("CH4") val cH4: RSAlarmConfigMotionRangeChannelInfoChannel?,
  @SerializedName("CH5") val cH5: RSAlarmConfigMotionRangeChannelInfoChannel?,
  @SerializedName("CH6") val cH6: RSAlarmConfigMotionRangeChannelInfoChannel?,
  @SerializedName("CH7") val cH7: RSAlarmConfigMotionRangeChannelInfoChannel?,
  @SerializedName("CH8") val cH8: RSAlarmConfigMotionRangeChannelInfoChannel?,
  @SerializedName("CH9") val cH9: RSAlarmConfigMotionRangeChannelInfoChannel?,
  @SerializedName("CH10") val cH10: RSAlarmConfigMotionRangeChannelInfoChannel?,
  @SerializedName("CH11") val cH11: RSAlarmConfigMotionRangeChannelInfoChannel?,
  @SerializedName("CH12") val cH12: RSAlarmConfigMotionRangeChannelInfoChannel?,
  @SerializedName("CH13") val cH13: RSAlarmConfigMotionRangeChannelInfoChannel?,
  @SerializedName("CH14") val cH14: RSAlarmConfigMotionRangeChannelInfoChannel?,
  @SerializedName("CH15") val cH15: RSAlarmConfigMotionRangeChannelInfoChannel?,
  @SerializedName("CH16") val cH16: RSAlarmConfigMotionRangeChannelInfoChannel?
  
) {
  /**
   * Maps channel n to property cHn, so 3 returns cH3; a null argument, 0, a negative number or
   * anything above 16 falls to the else branch and also returns null, which callers cannot tell
   * apart from a channel missing in the payload.
   */
  fun getChannelInfo(channelNumber: Int?) =
    when (channelNumber) {
      1 -> cH1
      2 -> cH2
      3 -> cH3
      4 -> cH4
      5 -> cH5
      6 -> cH6
      7 -> cH7
      8 -> cH8
      9 -> cH9
      10 -> cH10
      11 -> cH11
      12 -> cH12
      13 -> cH13
      14 -> cH14
      15 -> cH15
      16 -> cH16
      
      else -> null
  }
}
