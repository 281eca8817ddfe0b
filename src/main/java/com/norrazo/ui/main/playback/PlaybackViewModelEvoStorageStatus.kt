/*
 * Records whether one device has clip storage in the view model's shared device-to-boolean map.
 * Each call copies the current map, sets one entry and replaces the whole map. No device id means
 * nothing is recorded.
 */
package com.norrazo.ui.main.playback

import com.norrazo.network.models.devices.DeviceInfo
import timber.log.Timber

class PlaybackViewModelEvoStorageStatus(private val deviceId: String?, private val model: PlaybackViewModel) :
    (DeviceInfo) -> Unit {
    override fun invoke(deviceInfo: DeviceInfo) {
        deviceId?.let { id ->
            synchronized(model.deviceStorageStatusMap){
                val currentMap = model.deviceStorageStatusMap.value?.toMutableMap() ?: mutableMapOf()
                // A null state counts as having storage, and only the value 1 also gives true, so
                // 0 gives false.
                val hasStorage = deviceInfo.clipStorageState?.let { it == 1 } ?: true
                Timber.d("Putting hasStorage = $hasStorage for $id in map")
                currentMap[id] = hasStorage
                model.deviceStorageStatusMap.value = currentMap.toMap()
            }
        }
    }
}
