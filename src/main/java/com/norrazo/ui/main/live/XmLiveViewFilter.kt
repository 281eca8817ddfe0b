/*
 * Pairs the fixed timestamp with the LS_DVR-type live views whose device is found and online.
 */
package com.norrazo.ui.main.live

import com.norrazo.ui.main.MainRepository
import com.norrazo.utilities.DeviceTypes
import timber.log.Timber

private class XmLiveViewFilter(private val timestamp: Long?) :
    (List<LiveRepository.LiveView>) -> Pair<Long?, List<LiveRepository.LiveView>> {
override fun invoke(liveViews: List<LiveRepository.LiveView>):
        Pair<Long?, List<LiveRepository.LiveView>> {
    Timber.d("LiveViews @ Timestamp: $timestamp")
    // Keeps only XM devices of type 82 that are known and online
    return Pair(
        timestamp,
        liveViews.filter {
            // An unknown id gives null, which never equals 1, so that view is dropped.
            it.deviceType == DeviceTypes.LS_DVR && MainRepository.getDevice(
                it.deviceId
            )?.online == 1
        }
    )
}
}
