/*
 * Timer task that repeats an XM clip request: it removes setId from the loading set, then calls
 * getXMClips with count plus one.
 */
package com.norrazo.ui.main.playback

import com.norrazo.network.models.devices.Device
import java.util.TimerTask

internal class RetryXMClipsTask(
    private val setId: String,
    private val device: Device,
    private val date: String,
    private val count: Int
) : TimerTask() {
    override fun run() {
        PlaybackRepository.setOfXMDatesLoading.remove(setId)
        PlaybackRepository.getXMClips(device, setId, date, count + 1)
    }
}
