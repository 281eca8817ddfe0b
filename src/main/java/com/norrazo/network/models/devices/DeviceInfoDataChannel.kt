package com.norrazo.network.models.devices

import com.google.gson.annotations.SerializedName

/**
 * A data class that represents the channel of a device.
 * @property cid The channel ID.
 * @property name The channel name.
 * @property number The channel number.
 * @property online The channel online status.
 * @constructor Creates an instance of [DeviceInfoDataChannel].
 */
data class DeviceInfoDataChannel(
    @SerializedName(value = "Cid")
    val cid: String?,
    @SerializedName(value = "Name")
    val name: String?,
    @SerializedName(value = "Number")
    val number: Int?,
    @SerializedName(value = "Online")
    val online: Int?
)
