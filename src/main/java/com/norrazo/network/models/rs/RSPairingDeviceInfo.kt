/*
 * Reads a nullable DeviceInfo from "data" and a "result" string; either stays null when its key is
 * absent.
 */
package com.norrazo.network.models.rs

import com.google.gson.annotations.SerializedName

data class RSPairingDeviceInfo(
    @SerializedName("data")
    val deviceInfo: DeviceInfo?,

    @SerializedName("result")
    val result: String?
)
