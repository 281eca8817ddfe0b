/*
 * Describes one wireless camera's status and settings as read from JSON by Gson, with each
 * property bound to the exact key in its SerializedName annotation. Gson matches keys
 * case-sensitively, so show_Sync_btn must keep its capital letter.
 */
package com.norrazo.network.models.rs

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable except clipLength, which is filled from the post_recording key
 * despite its different name. Being a data class, it gets equals, hashCode and copy over all
 * seventeen properties.
 */
data class RSWirelessCamera(
    @SerializedName("available_stream")
    val availableStream: String?,
    @SerializedName("battery")
    val battery: Int?,
    @SerializedName("channel_name")
    val channelName: String?,
    @SerializedName("connected_mode")
    val connectedMode: String?,
    @SerializedName("connected_state")
    val connectedState: String?,
    @SerializedName("device_type")
    val deviceType: String?,
    @SerializedName("ip_address")
    val ipAddress: String?,
    @SerializedName("mac_address")
    val macAddress: String?,
    @SerializedName("pair_btn")
    val pairBtn: String?,
    @SerializedName("pair_state")
    val pairState: String?,
    @SerializedName("password_empty")
    val passwordEmpty: Boolean?,
    @SerializedName("post_recording")
    val clipLength: String,
    @SerializedName("show_scan_btn")
    val showScanBtn: Boolean?,
    @SerializedName("show_Sync_btn")
    val showSyncBtn: Boolean?,
    @SerializedName("software_version")
    val softwareVersion: String?,
    @SerializedName("wifi_ssid")
    val wifiSsid: String?,
    @SerializedName("wifi_strength")
    val wifiStrength: String?,
)
