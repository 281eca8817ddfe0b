/*
 * Gson model holding one duration in minutes under the DurationMins key.
 */
package com.norrazo.network.models.devices

import com.google.gson.annotations.SerializedName

data class ModesDurationBody(@SerializedName("DurationMins") val durationMins: Int)
