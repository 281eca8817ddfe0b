/*
 * Logs the device, then passes it and its channels to handleReadyXMDevice with an
 * XmScheduleRefresh built from this view model and innerLiveData.
 */
package com.norrazo.ui.main.live

import androidx.lifecycle.MutableLiveData
import com.norrazo.network.models.tutk.ChannelData
import timber.log.Timber

internal fun LiveViewModel.handleFirmwareUpgradeCheck(
    deviceId: String,
    channelInfos: List<ChannelData>,
    innerLiveData: MutableLiveData<Long>
) {
    Timber.d("Handling FW check for $deviceId")
    handleReadyXMDevice(deviceId, channelInfos, XmScheduleRefresh(this, innerLiveData))
}
