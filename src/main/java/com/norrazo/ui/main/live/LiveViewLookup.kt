/*
 * Returns the first view matching the stored device ID and channel number, or null when none does.
 */
package com.norrazo.ui.main.live

internal class LiveViewLookup(private val deviceId: String, private val channelNumber: Int?) :
    (List<LiveRepository.LiveView>?) -> LiveRepository.LiveView? {
    override fun invoke(views: List<LiveRepository.LiveView>?): LiveRepository.LiveView? {
        // A null list throws.
        return views!!.firstOrNull { it.deviceId == deviceId && it.channelNumber == channelNumber }
    }
}
