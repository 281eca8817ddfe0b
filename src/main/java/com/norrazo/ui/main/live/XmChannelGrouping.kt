/*
 * Groups timestamped live views by device id. Each group is replaced by the channel list currently
 * held in that device's TUTK channel-info LiveData.
 */
package com.norrazo.ui.main.live

import com.norrazo.network.models.tutk.ChannelData
import com.norrazo.tutk.TUTKRepository
import com.norrazo.ui.main.MainRepository
import timber.log.Timber

private object XmChannelGrouping :
    (Pair<Long?, List<LiveRepository.LiveView>>) -> List<Pair<String?, List<ChannelData>>> {
    override fun invoke(liveViewPair: Pair<Long?, List<LiveRepository.LiveView>>):
            List<Pair<String?, List<ChannelData>>> {
        return liveViewPair.second.groupBy { it.deviceId }.map {
            Timber.d("DeviceID is ${it.key}")
            // All views in a group share one id, so distinctBy leaves one lookup per device. A
            // missing device, info or channel list gives an empty list, and null channels are
            // dropped.
            Pair(
                it.key,
                it.value.distinctBy { deviceId -> deviceId.deviceId }.map { liveView ->
                    TUTKRepository.getChannelInfoLiveData(MainRepository.getDevice(liveView.deviceId))?.value?.channels?.filterNotNull() ?: listOf()
                }.flatten()
            )
        }
    }
}
