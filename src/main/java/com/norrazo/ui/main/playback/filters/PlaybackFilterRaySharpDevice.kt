/*
 * Filter entry for one DVR: its selection flag and its channels.
 */
package com.norrazo.ui.main.playback.filters

data class PlaybackFilterRaySharpDevice(

    var id: String?,
    var name: String?,
    var isSelected: Boolean,
    var channels: MutableList<PlaybackFilterRaySharpDeviceChannel>
)
