/*
 * Body of an alarm post: optional location, service names, battery level and device type, plus a
 * testMode flag that callers must always supply.
 */
package com.norrazo.network.models.alarm

import com.google.gson.annotations.SerializedName

data class PostAlarmRequestBody (
    @SerializedName("LocationCoordinates")
    var locationCoordinates: LocationCoordinates? = null,
    @SerializedName("Services")
    var services: List<String>? = null,
    @SerializedName("TestMode")
    var testMode: Boolean,
    @SerializedName("BatteryLevel")
    var batteryLevel: Int? = null,
    @SerializedName("DeviceType")
    var deviceType: Int? = null

)
