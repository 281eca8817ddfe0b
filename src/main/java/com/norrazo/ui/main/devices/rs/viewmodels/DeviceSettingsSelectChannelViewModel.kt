/*
 * Tracks which channel of a DVR is selected on a device settings screen and whether all of its
 * channels are offline. init reads online state from RaySharpRepository for RaySharp DVRs and from
 * TUTKRepository channel info for other devices, publishes the all-offline flag and can pick the
 * first online channel. The selection is published with postValue. Clearing it with null saves the
 * previous choice in temporarySelectedChannel, which backPressed restores, falling back otherwise
 * to the device's first channel.
 */
package com.norrazo.ui.main.devices.rs.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.norrazo.network.models.devices.Channel
import com.norrazo.network.models.devices.Device
import com.norrazo.raysharp.RaySharpRepository
import com.norrazo.tutk.TUTKRepository
import com.norrazo.utilities.DeviceTypes

class DeviceSettingsSelectChannelViewModel : ViewModel() {

    private val selectedChannelLiveData: MutableLiveData<Channel> by lazy {
        MutableLiveData()
    }

    val selectedChannel: LiveData<Channel>
        get() = selectedChannelLiveData

    /**
     * This is evaluated at construction, while the lazy LiveData still has no value, so it starts
     * null and changes only when setSelectedChannel(null) is called.
     */
    var temporarySelectedChannel: Channel? = selectedChannelLiveData.value
        private set

    var device: Device? = null
        private set

    private var autoSelectOnline = true

    private val allChannelsOfflineLiveData: MutableLiveData<Boolean> by lazy {
        MutableLiveData(false)
    }

    fun allChannelsOffline(): LiveData<Boolean> = allChannelsOfflineLiveData

    /**
     * Sets allChannelsOffline with setValue, so this must be called on the main thread.
     */
    fun init(device:Device?, autoSelectFirstOnlineChannel:Boolean = true){
        this.device = device
        this.autoSelectOnline = autoSelectFirstOnlineChannel
        // 100 is the RaySharp DVR device type
        val allOffline = if (device?.type == DeviceTypes.RS_DVR) {
            findAnyOnlineRaySharpDvrChannels(device)
        } else {
            findAnyOnlineLsDvrChannels(device)
        }
        // When no channel is online, nothing is selected and the previous selection stays as it
        // was.
        if(autoSelectFirstOnlineChannel && !allOffline){
            //select first channel based on channel info
            if(DeviceTypes.isRSDVR(device?.type)){
                selectFirstRSChannel(device)
            } else {
                selectFirstChannel(device)
            }
        }
    }

    private fun selectFirstRSChannel(device: Device?) {
        var set = false
        device?.let { dvr ->
            dvr.channels?.firstOrNull{ channel ->
                RaySharpRepository.isChannelOnline(dvr.deviceId, channel.number)
            }?.let {
                setSelectedChannel(it)
                set = true
            }
        }
        // Falls back to position 0; if the device or its channels are null, that posts null and
        // saves the current selection as temporary.
        if(!set) setSelectedChannel(0)
    }

    private fun selectFirstChannel(device: Device?) {
        var set = false
        TUTKRepository.getChannelInfo(device?.deviceId)?.channels?.firstOrNull {
            it.channelInfo?.online == 1
        }?.channel?.let {
            // The TUTK channel number is used as a position in device.channels, so channel 2
            // selects the third entry.
            setSelectedChannel(it.toInt())
            set = true
        }
        if (!set) setSelectedChannel(0)
    }

    // Returns true when no channel is online
    private fun findAnyOnlineLsDvrChannels(device: Device?): Boolean {
        var anyOnline = false
        TUTKRepository.getChannelInfo(device?.deviceId)?.channels?.firstOrNull {
            it.channelInfo?.online == 1
        }?.let {
            anyOnline = true
        }
        allChannelsOfflineLiveData.value = !anyOnline
        return !anyOnline
    }

    // Returns true when no channel is online
    private fun findAnyOnlineRaySharpDvrChannels(device: Device): Boolean {
        var anyOnline = false
        device.channels?.firstOrNull { channel ->
            RaySharpRepository.isChannelOnline(device.deviceId, channel.number)
        }?.let {
            anyOnline = true
            // With auto-select on, this already selects the found channel before init reaches
            // selectFirstRSChannel.
            if (autoSelectOnline) setSelectedChannel(it)
        }
        allChannelsOfflineLiveData.value = !anyOnline
        return !anyOnline
    }

    fun setSelectedChannel(channel: Channel?) {
        // Only a null selection records the current value, which lets backPressed undo a clear.
        // Because postValue applies later, a value posted just before this call may not be visible
        // here yet.
        if (channel == null) this.temporarySelectedChannel = selectedChannelLiveData.value
        selectedChannelLiveData.postValue(channel)
    }

    fun setSelectedChannel(channelId: Int = -1) {
        // The default of -1, like any negative value, selects nothing.
        if(channelId > -1) {
            val channel: Channel? = device?.channels?.get(channelId)
            setSelectedChannel(channel = channel)
        }
    }

    fun backPressed(){
        if(temporarySelectedChannel != null){
            setSelectedChannel(temporarySelectedChannel)
        } else {
            //Reset to first channel, if it exists
            device?.channels?.firstOrNull()?.let {
                setSelectedChannel(it)
            }
        }
    }
}
