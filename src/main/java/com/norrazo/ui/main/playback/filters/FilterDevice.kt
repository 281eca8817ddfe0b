/*
 * A device entry in the filter list, with optional channel entries and a mutable visibility flag.
 */
package com.norrazo.ui.main.playback.filters

import com.norrazo.network.models.devices.Device

data class FilterDevice(
    val filterType: FilterType,
    val device: Device,
    val channels: List<FilterChannel>?,
    var visible: Boolean
)
