/*
 * Gson model grouping several nested setting objects, each read from its own JSON key into its own
 * model type.
 */
package com.norrazo.network.models.rs

import com.google.gson.annotations.SerializedName

/**
 * Every field except sleepDuration is nullable. sleepDuration is typed non-null and is read from
 * the key SleepDuration, which is capitalised, while the other keys are lowercase.
 */
data class ItemsX(
    @SerializedName("distance")
    val distance: Distance?,
    @SerializedName("mbcol")
    val mbcol: Mbcol?,
    @SerializedName("mbrow")
    val mbrow: Mbrow?,
    @SerializedName("multiple_switch")
    val multipleSwitch: MultipleSwitch?,
    @SerializedName("multiple_switch_content")
    val multipleSwitchContent: MultipleSwitchContent?,
    @SerializedName("region_setting")
    val regionSetting: RegionSetting?,
    @SerializedName("sensitivity")
    val sensitivity: Sensitivity?,
    @SerializedName("SleepDuration")
    val sleepDuration: SleepDuration,
    @SerializedName("status")
    val status: Status?
)
