/*
 * Pairs a fixed timestamp with the live views of one device type and logs the timestamp on each
 * call.
 */
package com.norrazo.ui.main.live

import timber.log.Timber
import com.norrazo.utilities.DeviceTypes

private class RsLiveViewFilter(private val timestamp: Long?) :
    (List<LiveRepository.LiveView>) -> Pair<Long?, List<LiveRepository.LiveView>> {
    override fun invoke(liveViews: List<LiveRepository.LiveView>): Pair<Long?, List<LiveRepository.LiveView>> {
        // The input list is left as it was, because filter builds a new list.
        Timber.d("LiveViews @ Timestamp: $timestamp")
        // Keeps only the RaySharp device type
        return Pair(timestamp, liveViews.filter { it.deviceType == DeviceTypes.RS_DVR })
    }
}
