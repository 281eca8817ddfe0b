/*
 * Mutable holder for a cloud device's id, name, type and selection state.
 */
package com.norrazo.ui.main.playback.filters

data class PlaybackFilterCloudDevice(
    var id: String?,
    var name: String?,
    var type: Int?,
    var isSelected: Boolean
)
