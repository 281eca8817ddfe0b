/*
 * Wireless camera ranges reply; without annotations, Gson maps the result and data keys by field
 * name.
 */
package com.norrazo.network.models.rs

data class RSChannelConfigWirelessCameraRanges (
    val result: String?,
    val data: RSChannelWirelessCameraRangesData
)
