package com.norrazo.ui.main.playback

import com.norrazo.network.models.activities.ActivityUiModel
import com.norrazo.network.models.clips.Clip
import com.norrazo.network.models.devices.Device

/**
 * An entry of the playback timeline, holding a clip, an activity, or neither.
 */
data class TimelineItem(
    val time: String?,
    val clip: Clip? = null,
    val activity: ActivityUiModel? = null,
    val device: Device? = null
)
