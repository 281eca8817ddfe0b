/*
 * Wraps one channel for the filter list, together with its filter kind and a mutable visibility
 * flag.
 */
package com.norrazo.ui.main.playback.filters

import com.norrazo.network.models.devices.Channel

data class FilterChannel(
    val filterType: FilterType,
    val channel: Channel,
    var visible: Boolean
)
