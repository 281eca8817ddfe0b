/*
 * Gson maps the JSON keys CH1 through CH16 to sixteen nullable channel slots. Any channel missing
 * from the JSON stays null. Because the slots are vars, a caller can replace one channel's
 * settings before the object is serialized again.
 */
package com.norrazo.network.models.rs

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor. A key such as
 * CH17 matches no field, and Gson drops it.
 */
data class RSAlarmConfigMotionChannelInfo(
  @SerializedName("CH1")
  var ch1: RSAlarmConfigMotionChannel? = null,
  @SerializedName("CH2")
  var ch2: RSAlarmConfigMotionChannel? = null,
  @SerializedName("CH3")
  var ch3: RSAlarmConfigMotionChannel? = null,
  @SerializedName("CH4")
  var ch4: RSAlarmConfigMotionChannel? = null,
  @SerializedName("CH5")
  var ch5: RSAlarmConfigMotionChannel? = null,
  @SerializedName("CH6")
  var ch6: RSAlarmConfigMotionChannel? = null,
  @SerializedName("CH7")
  var ch7: RSAlarmConfigMotionChannel? = null,
  @SerializedName("CH8")
  var ch8: RSAlarmConfigMotionChannel? = null,
  @SerializedName("CH9")
  var ch9: RSAlarmConfigMotionChannel? = null,
  @SerializedName("CH10")
  var ch10: RSAlarmConfigMotionChannel? = null,
  @SerializedName("CH11")
  var ch11: RSAlarmConfigMotionChannel? = null,
  @SerializedName("CH12")
  var ch12: RSAlarmConfigMotionChannel? = null,
  @SerializedName("CH13")
  var ch13: RSAlarmConfigMotionChannel? = null,
  @SerializedName("CH14")
  var ch14: RSAlarmConfigMotionChannel? = null,
  @SerializedName("CH15")
  var ch15: RSAlarmConfigMotionChannel? = null,
  @SerializedName("CH16")
  var ch16: RSAlarmConfigMotionChannel? = null
)
