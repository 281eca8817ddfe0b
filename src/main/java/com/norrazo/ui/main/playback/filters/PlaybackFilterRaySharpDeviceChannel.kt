package com.norrazo.ui.main.playback.filters

/**
 * A channel of a DVR; its id is the channel number, which repeats across DVRs, so the adapter
 * matches the channel object itself.
 */
data class PlaybackFilterRaySharpDeviceChannel(
    var id: Int?,
    var name: String?,
    var isSelected: Boolean
)
