/*
 * Tracks, per channel of a recorder, whether an IPC firmware update is available and how far an
 * upgrade has got. Each check or upgrade goes down either the TUTK/XM path or the RaySharp path,
 * chosen from the type of the device given to setDevice, which the other calls read. Each map
 * holds one LiveData per channel number, made on first read or write. dismissFWUpgrade resets them
 * all, and progress uses -1 as its idle value.
 */
package com.norrazo.ui.main.devices.updates

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map

import com.norrazo.network.models.devices.Device
import com.norrazo.network.services.XMChannelFirmwareUpdateHelper
import com.norrazo.raysharp.RaySharpApiRepository
import com.norrazo.tutk.TUTKRepository
import com.norrazo.utilities.DeviceTypes

import timber.log.Timber

class ChannelUpdateViewModel : ViewModel() {

    private var device: Device? = null
    private val ipcFWUpdateAvailableMap: MutableMap<Int, MutableLiveData<Boolean>> by lazy { mutableMapOf() }
    private val fwUpgradeProgressMap: MutableMap<Int, MutableLiveData<Int>> by lazy { mutableMapOf() }

    fun setDevice(device: Device?) {
        this.device = device
    }

    /**
     * A null channel reads key 0, while setIpcFWUpdateAvailable ignores a null channel, so the two
     * can refer to different entries.
     */
    fun getIpcFWUpdateAvailable(channel: Int?): LiveData<Boolean> {
        return ipcFWUpdateAvailableMap.getOrPut(channel ?: 0) {
            MutableLiveData(false)
        }
    }

    fun setIpcFWUpdateAvailable(channel: Int?, updateAvailable: Boolean) {
        channel?.let {
            ipcFWUpdateAvailableMap.getOrPut(it) {
                MutableLiveData(updateAvailable)
            }.postValue(updateAvailable)
        }
    }

    fun checkIpcFwAvailability(channelNumber: Int?) {
        when {
            DeviceTypes.isLSDVR(device?.type) -> {
                checkForLSFWUpgrade(channelNumber)
            }
            DeviceTypes.isRSDVR(device?.type) -> {
                checkForRSFWUpgrade(channelNumber)
            }
        }
    }

    private fun checkForLSFWUpgrade(channelNumber: Int?) {
        Timber.d("Checking for FW for channel $channelNumber")

        channelNumber ?: return
        val deviceId = device?.deviceId ?: return
        // Channel numbers start at one but the channels list starts at zero, so channel 3 reads
        // index 2.
        val channelInfo = TUTKRepository.getChannelInfoLiveData(device)?.value?.channels?.get(channelNumber - 1)?.channelInfo ?: return

        Timber.d("Channel info is $channelInfo")

        // On success the result is posted for the channel; on failure it is only logged, and the
        // last posted availability stays.
        XMChannelFirmwareUpdateHelper.checkIPCFWAvailability(deviceId, channelInfo, {
            setIpcFWUpdateAvailable(channelNumber, it.isAvailable)
        }, {
            Timber.w(it)
        })
    }

    private fun checkForRSFWUpgrade(channelNumber: Int?) {
        val raySharpApi = RaySharpApiRepository.getRaySharpApi(device, true)
        // The check runs only once readyCheck reports true; a false result leaves the availability
        // unchanged.
        RaySharpApiRepository.readyCheck(device) {
            if (it) {
                raySharpApi?.checkIPCFW(channelNumber) { isAvailable ->
                    setIpcFWUpdateAvailable(channelNumber, isAvailable)
                }
            }
        }
    }

    fun upgradeFW(channelNumber: Int?, onDone: (Boolean) -> Unit, onError: (Throwable?) -> Unit) {
        val deviceType = device?.type
        if (DeviceTypes.isRSDVR(deviceType)) {
            updateRSChannel(channelNumber, onDone)
        } else if(DeviceTypes.isLSDVR(deviceType)) {
            updateLSChannel(channelNumber, onDone, onError)
        }
    }

    private fun updateLSChannel(channelNumber: Int?, onDone: (Boolean) -> Unit, onError: (Throwable?) -> Unit) {
        channelNumber ?: return
        val deviceId = device?.deviceId ?: return
        val channelInfo = TUTKRepository.getChannelInfoLiveData(device)?.value?.channels?.get(channelNumber - 1)?.channelInfo ?: return

        // The helper gets the zero-based index, but progress is stored under the one-based channel
        // number that the UI reads.
        XMChannelFirmwareUpdateHelper.update(deviceId, channelNumber - 1, channelInfo, {
            setFwUpgradeProgress(channelNumber, it)
        }, {
            onDone(true)
        }, {
            onError(it)
        })
    }

    fun updateRSChannel(channelNumber: Int?, onDone: (Boolean) -> Unit) {
        val raySharpApi = RaySharpApiRepository.getRaySharpApi(device, true)
        // Progress is set to 0 before the readiness check, so observers leave the idle -1 state
        // straight away.
        setFwUpgradeProgress(channelNumber, 0)
        RaySharpApiRepository.readyCheck(device) {
            if (it) {
                // The channel's progress LiveData is handed over as the object itself, not as a
                // callback, so updates posted to it reach the same observers.
                raySharpApi?.upgradeIPCFW(
                    channelNumber,
                    getFwUpgradeProgress(channelNumber)
                ) {
                    onDone(it)
                }
            }
        }
    }

    /**
     * Yields null when the channel is null, has no entry or has no battery value. A reading above
     * 100 loses 100, so 145 shows as 45 and 100 stays 100. With no channel-info LiveData, it
     * returns one holding null.
     */
    fun getChannelBatteryPercentage(device: Device?, channelNumber: Int?): LiveData<Int?> {
        return TUTKRepository.getChannelInfoLiveData(device)?.map {
            channelNumber?.let { chan ->
                val batteryLevel = it.channels.getOrNull(chan - 1)?.channelInfo?.batteryPercentage
                batteryLevel?.let { level ->
                    if (level > 100) {
                        level - 100
                    } else {
                        level
                    }
                }
            }
        } ?: MutableLiveData(null)
    }

    /**
     * Returns the mutable LiveData so it can be passed to the RaySharp upgrade.
     */
    fun getFwUpgradeProgress(channel: Int?): MutableLiveData<Int> {
        return fwUpgradeProgressMap.getOrPut(channel ?: 0) {
            MutableLiveData(-1)
        }
    }

    fun setFwUpgradeProgress(channel: Int?, progress: Int) {
        channel?.let {
            fwUpgradeProgressMap.getOrPut(it) {
                MutableLiveData(progress)
            }.postValue(progress)
        }
    }

    /**
     * Resets only entries already made; channels not yet read or written get no entry.
     */
    fun dismissFWUpgrade() {
        ipcFWUpdateAvailableMap.forEach {
            it.value.postValue(false)
        }
        fwUpgradeProgressMap.forEach {
            it.value.postValue(-1)
        }
    }
}
