package com.norrazo.ui.main.playback.filters

/**
 * A channel of a DVR; the adapter matches channels by id.
 */
data class PlaybackFilterRaySharpDeviceChannel(
    var id: Int?,
    var name: String?,
    var isSelected: Boolean
)
