package com.norrazo.ui.main.playback

import com.norrazo.ui.main.MainRepository
import com.norrazo.utilities.DeviceTypes

internal class GetClipsAction(private val date: String) : (Boolean) -> Unit {
    override fun invoke(allowCloud: Boolean) {
        // The first offline DVR (other than type 80) decides whether cloud recorder clips are fetched
        MainRepository.deviceList.forEach {
            if (DeviceTypes.isDVR(it.type)) {
                // Type 80 is skipped even when offline.
                if (it.online == 0 && it.type != DeviceTypes.FOURTIFY) {
                    if (allowCloud) {
                        PlaybackRepository.getCloudClipsRecorders(date)
                    }
                    return
                }
            }
        }
    }
}
