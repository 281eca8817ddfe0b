/*
 * Groups a timestamped live-view list by device id into lists of channel numbers and drops the
 * timestamp.
 */
package com.norrazo.ui.main.live

private object RsChannelGrouping :
    (Pair<Long?, List<LiveRepository.LiveView>>) -> List<Pair<String?, List<Int?>>> {
    override fun invoke(liveViewPair: Pair<Long?, List<LiveRepository.LiveView>>): List<Pair<String?, List<Int?>>> {
        // For example, views (A,1), (A,2) and (B,3) give [(A,[1,2]), (B,[3])], with devices in the
        // order they first appear.
        return liveViewPair.second.groupBy { it.deviceId }.map {
            Pair(it.key, it.value.map { it.channelNumber })
        }
    }
}
