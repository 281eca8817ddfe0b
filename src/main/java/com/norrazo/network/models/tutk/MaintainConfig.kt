/*
 * Maintenance settings that Gson maps from the capitalized JSON keys named in each annotation,
 * with MaintainPeriod1 and MaintainPeriod2 landing in the reboot fields.
 */
package com.norrazo.network.models.tutk

import com.google.gson.annotations.SerializedName

data class MaintainConfig(
    @SerializedName("AutoMaintain")
    val autoMaintain: Int,
    @SerializedName("MaintainTime")
    val maintainTime: String,
    @SerializedName("MaintainPeriod1")
    val rebootFrequency: Int,
    @SerializedName("MaintainPeriod2")
    val rebootInterval: Int
)
