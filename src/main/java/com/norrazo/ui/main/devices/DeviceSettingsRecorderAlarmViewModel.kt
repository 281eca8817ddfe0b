/*
 * Holds a recorder channel's clip length and sleep duration edits in an ExpiringMap and, when the
 * map expires, sends the held values to the device through the RaySharp API for the currently
 * selected channel. The two setters only write map keys; onExpiration routes each key to
 * sendClipLength or sendSleepDuration. Changing the selected channel forces the map to expire
 * first. onCleared shuts the map down.
 */
package com.norrazo.ui.main.devices

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.norrazo.network.models.devices.Channel
import com.norrazo.network.models.devices.Device
import com.norrazo.network.models.rs.RSChannelWirelessConfigChannel
import com.norrazo.raysharp.RaySharpApiRepository
import com.norrazo.utilities.ExpiringMap
import timber.log.Timber

class DeviceSettingsRecorderAlarmViewModel(private val device: Device) : ViewModel(),
    ExpiringMap.OnExpirationCallback<String, Int> {

    /**
     * Map keys that onExpiration matches to choose which send method to call.
     */
    companion object {
        val SLEEP_DURATION_KEY = "sleepDuration"
        val CLIP_LENGTH_KEY = "clipLength"
    }

    private var selectedChannel: Channel? = null
        set(value) {
            forceExpireMap()
            field = value
        }

    /**
     * Registers this ViewModel as the callback, so expired entries come back through onExpiration.
     */
    private val expiringMap = ExpiringMap<String, Int>().apply {
        setOnExpirationCallback(this@DeviceSettingsRecorderAlarmViewModel)
    }

    val deviceId: String

    init {
        // Construction fails with IllegalArgumentException when the device has no ID.
        this.deviceId = device.deviceId ?: throw IllegalArgumentException("The device did not have an ID")
    }

    private val showSleepDurationPicker = MutableLiveData(false)
    private val showClipLengthPicker = MutableLiveData(false)
    fun showSleepDurationPicker(): LiveData<Boolean> = showSleepDurationPicker
    fun showClipLengthPicker(): LiveData<Boolean> = showClipLengthPicker

    private fun forceExpireMap() {
        expiringMap.forceExpiration()
    }

    /**
     * With no channel selected the expired values are dropped; keys other than the two constants
     * are ignored.
     */
    override fun onExpiration(map: Map<String, Int>) {
        val selectedChannel = this.selectedChannel ?: return
        val channelNumber = selectedChannel.number
        for(entry in map.entries) {
            val key = entry.key as String
            val value = entry.value as Int

            when (key) {
                SLEEP_DURATION_KEY -> {
                    sendSleepDuration(value, channelNumber)
                }
                CLIP_LENGTH_KEY -> {
                    sendClipLength(value, channelNumber)
                }
            }
        }
    }

    fun changeSelectedChannel(channel: Channel?) {
        selectedChannel = channel
    }

    fun setClipLength(clipLength: Int) {
        expiringMap[CLIP_LENGTH_KEY] = clipLength
    }

    fun setSleepDuration(duration: Int) {
        expiringMap[SLEEP_DURATION_KEY] = duration
    }

    fun sendClipLength(length: Int, channelNumber: Int?, onDone: () -> Unit = {}, onError: () -> Unit = {}) {
        Timber.d("Setting clip length for channel $channelNumber")
        // A null channel number or a device that is not ready returns without calling onDone or
        // onError.
        if (channelNumber == null) return
        RaySharpApiRepository.readyCheck(device) {
            val isReady = it
            Timber.d("Are we connected to device? $isReady")
            if (!isReady) return@readyCheck
            Timber.d("The device is ready...!")
            val api = RaySharpApiRepository.getRaySharpApi(device)
            // The fetched channel config is not used; its callback only triggers the set call.
            // getChannelConfig is given no error callback here, so onError fires only when
            // setChannelConfig fails.
            api?.getChannelConfig({
                val api = api ?: return@getChannelConfig
                // The clip length is sent as its decimal string.
                api.setChannelConfig(channelNumber, RSChannelWirelessConfigChannel(length.toString()), {
                    onDone()
                    Timber.d("We set the clip length!")
                }, {
                    onError()
                    Timber.d("We failed to set the clip length")
                })
            })
        }
    }

    fun sendSleepDuration(sleepDuration: Int, channelNumber: Int?, onDone: () -> Unit = {}, onError: () -> Unit = {}) {
        Timber.d("Setting sleep duration for channel $channelNumber")
        if (channelNumber == null) return
        RaySharpApiRepository.readyCheck(device) {
            val isReady = it
            if (!isReady) return@readyCheck
            Timber.d("The device is ready...!")

            val api = RaySharpApiRepository.getRaySharpApi(device)

            // Set the sleep duration cache
            DeviceSettingsChannelRepository.setChannelSleepDuration(deviceId + "_" + channelNumber.toString().padStart(2, '0'), sleepDuration)

            api?.getMotionConfig(channelNumber, {
                val api = api ?: return@getMotionConfig
                // Copies the fetched motion config and changes only sleepDuration, so the other
                // fields keep the device's current values.
                api.setMotionConfig(channelNumber, it.copy(sleepDuration = sleepDuration), {

                    // Set the sleep duration cache
                    DeviceSettingsChannelRepository.setChannelSleepDuration(deviceId + "_" + channelNumber.toString().padStart(2, '0'), sleepDuration)

                    onDone()
                    Timber.d("We set the sleep duration!")
                }, {
                    onError()
                    Timber.d("We failed to set the sleep duration")
                })
            }, {
                onError()
                Timber.d(it, "We failed to set the sleep duration")
            })
        }
    }

    override fun onCleared() {
        expiringMap.shutdown()
    }

    class Factory(private val device: Device?) : ViewModelProvider.Factory {
        @Suppress("unchecked_cast")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // The null check runs at create time, not when the factory is built.
            if (device == null) throw IllegalArgumentException("We have a null device")
            // The unchecked cast assumes the requested class is this ViewModel.
            return DeviceSettingsRecorderAlarmViewModel(device) as T
        }
    }
}
