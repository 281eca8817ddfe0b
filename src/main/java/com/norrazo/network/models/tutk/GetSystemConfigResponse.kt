/*
 * Maps a system configuration reply whose JSON keys contain spaces, such as "WiFi SSID" and "PIR
 * Sleep Period", onto fields through SerializedName. Every field is nullable, so a key missing
 * from the reply stays null, and each field is a var, so a caller can change values on the parsed
 * object.
 */
package com.norrazo.network.models.tutk

import com.google.gson.annotations.SerializedName

data class GetSystemConfigResponse(
    @SerializedName("Name")
    var name: String?,
    @SerializedName("Timezone")
    var timezone: String?,
    @SerializedName("WiFi SSID")
    var ssid: String?,
    @SerializedName("WiFi Credentials")
    var wifiPassword: String?,
    @SerializedName("PIR Sleep Period")
    var pirSleepPeriod: Int?,
    @SerializedName("Middle PIR Sensitivity")
    var midPIRSensitivity: Int?,
    @SerializedName("Human Detection")
    var humanDetection: Int?,
    @SerializedName("Sound Detection")
    var soundDetection: Int?,
    @SerializedName("Human Detection Sensitivity")
    var humanDetectionSensitivity: Int?,
    @SerializedName("Sound Detection Threshold")
    var soundDetectionSensitivity: Int?,
    @SerializedName("Motion Tracking")
    var motionTracking: Int?,
)
