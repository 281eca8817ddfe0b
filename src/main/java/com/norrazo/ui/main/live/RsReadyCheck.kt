/*
 * Runs a readiness check on the device looked up by id. On success, it hands the channel list to
 * the view model, which then schedules a firmware-upgrade availability refresh.
 */
package com.norrazo.ui.main.live

import androidx.lifecycle.MutableLiveData
import com.norrazo.raysharp.RaySharpApiRepository
import com.norrazo.ui.main.MainRepository

private suspend fun rsReadyCheck(
    deviceId: String,
    viewModel: LiveViewModel,
    deviceChannelListPair: Pair<String, List<Int>>,
    innerLiveData: MutableLiveData<Long>
) {
    RaySharpApiRepository.readyCheck(MainRepository.getDevice(deviceId)) { success ->
        if (success) {
            viewModel.handleReadyRsDevice(deviceChannelListPair, deviceId) {
                viewModel.setupRSChannelFirmwareUpgradeAvailabilityScheduleRefresh(innerLiveData)
            }
        }
        // This is cleared whatever the result, so a failed check also ends the fetching state.
        viewModel.isFetchingRS.set(false)
    }
}
