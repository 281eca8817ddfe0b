/*
 * Marks the playback tab active, starts preview frame dumping, then stops the RS player behind
 * each live view on an RS DVR.
 */
package com.norrazo.ui.main

import com.norrazo.ui.main.live.LiveRepository
import com.norrazo.utilities.DeviceTypes

class StopRsPlayersEffect {
    suspend fun stopRsPlayers() {
        MainRepository.setOnPlaybackTab(true)
        MainRepository.startDumpingPreviewFrames()
        // A null live view list or an unknown device is skipped silently.
        LiveRepository.liveViews.value?.forEach { liveView ->
            MainRepository.getDevice(liveView.deviceId)?.let {
                // Only devices of type 100 have an RS player to stop
                if (it.type == DeviceTypes.RS_DVR) {
                    LiveRepository.getRSPlayer(liveView)?.stop()
                }
            }
        }
    }
}
