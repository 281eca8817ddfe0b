package com.norrazo.ui.main.pair

import com.norrazo.network.models.devices.Device

/**
 * Simple class holding whether or not a recorder is online and its device object
 */
data class Recorder(
    val isOnline: Boolean,
    val device: Device
)
