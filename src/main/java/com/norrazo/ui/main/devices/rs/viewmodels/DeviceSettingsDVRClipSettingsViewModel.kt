/*
 * Reads and writes a device channel's clip length and PIR sleep period through
 * TUTKRetrofitServiceHelper for a settings screen. loadClipSettings fetches channel info, picks
 * the selected channel and posts its two values and the load state to LiveData. The setters each
 * send a one-key config request, log the result and leave apiState unchanged. Channels are
 * numbered from 1 in the app and from 0 on the device, so every call converts first.
 */
package com.norrazo.ui.main.devices.rs.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.norrazo.network.ApiState
import com.norrazo.network.models.devices.Channel
import com.norrazo.network.models.tutk.ChannelInfoResponse
import com.norrazo.network.services.TUTKRetrofitServiceHelper

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import timber.log.Timber

class DeviceSettingsDVRClipSettingsViewModel : ViewModel() {

    /**
     * Starts as UNSPECIFIED; loadClipSettings sets LOADING, then SUCCESS or ERROR, and dismiss
     * sets it back to LOADING.
     */
    val apiState = MutableLiveData(ApiState.UNSPECIFIED)
    val clipLength = MutableLiveData<Int>()
    val sleepPeriod = MutableLiveData<Int>()

    /**
     * Turns the 1-based Channel.number into the device index, e.g. number 3 gives 2; a null
     * channel or number gives null.
     */
    fun zeroIndexChannelIndex(channel: Channel?): Int? {
        return channel?.number?.minus(1)
    }

    fun loadClipSettings(deviceId: String?, selectedChannel: Channel?) {
        apiState.postValue(ApiState.LOADING)
        TUTKRetrofitServiceHelper.getXMChannelInfo(
            deviceId, TUTKRetrofitServiceHelper.getPortNumber(deviceId)
        ).enqueue(object : Callback<ChannelInfoResponse> {
            override fun onResponse(
                call: Call<ChannelInfoResponse?>,
                response: Response<ChannelInfoResponse?>
            ) {
                if (!response.isSuccessful) {
                    apiState.postValue(ApiState.ERROR)
                    return
                }
                // Matches on the device's 0-based index; an empty body or no matching channel
                // posts ERROR.
                val channel =
                    response.body()?.channels?.firstOrNull {
                        it.channel == zeroIndexChannelIndex(selectedChannel)
                    }
                if (channel == null) {
                    apiState.postValue(ApiState.ERROR)
                    return
                }
                // A missing PIR sleep period falls back to the range start, 0.
                val sleepDuration =
                    channel.channelConfig?.pirSleepPeriod
                        ?: sleepDurationRange.start
                // A missing clip length falls back to the first step, 10.
                val clipLength = channel.channelConfig?.clipLength ?: clipLengthSteps[0]

                // The qualifier is needed because the local clipLength shadows the LiveData
                // property.
                this@DeviceSettingsDVRClipSettingsViewModel.clipLength.postValue(clipLength)
                sleepPeriod.postValue(sleepDuration.toInt())
                apiState.postValue(ApiState.SUCCESS)
            }

            override fun onFailure(call: Call<ChannelInfoResponse?>, t: Throwable) {
                apiState.postValue(ApiState.ERROR)
            }
        })
    }

    fun setSleepDuration(
        value: Int,
        deviceId: String?,
        selectedChannel: Channel?,
    ) {
        // A null channel or channel number sends nothing and reports nothing.
        if (selectedChannel != null) {
            val channelIndex = zeroIndexChannelIndex(selectedChannel)
            if (channelIndex != null) {
                // Holds only the channel index and the one setting being changed.
                val requestBody: MutableMap<String, Int> =
                    mutableMapOf(
                        "Channel" to channelIndex,
                        "PIR Sleep Period" to value
                    )
                TUTKRetrofitServiceHelper.setChannelConfig(
                    deviceId = deviceId, request = requestBody, portNumber = TUTKRetrofitServiceHelper.getPortNumber(deviceId)
                ) { Timber.d("Successfully set the sleep duration? $it") }
            }
        }
    }

    fun setClipLength(
        value: Int,
        deviceId: String?,
        channel: Channel?,
    ) {
        if (channel != null) {
            val channelIndex = zeroIndexChannelIndex(channel)
            if (channelIndex != null) {
                // Sends the clip length under the "Min Recording" key.
                val requestBody: MutableMap<String, Int> =
                    mutableMapOf("Channel" to channelIndex, "Min Recording" to value)
                TUTKRetrofitServiceHelper.setChannelConfig(
                    deviceId,
                    request = requestBody,
                    TUTKRetrofitServiceHelper.getPortNumber(deviceId),
                ) { Timber.d("Successfully set the clip length? $it") }
            }
        }
    }

    /**
     * Posts LOADING, the same state a fresh load starts with.
     */
    fun dismiss() {
        apiState.postValue(ApiState.LOADING)
    }

    companion object {
        /**
         * Only its start is used here, as the default sleep period.
         */
        val sleepDurationRange = 0f..60f
        /**
         * Holds 10, 20, 30, 40, 50 and 60.
         */
        val clipLengthSteps = (10..60 step 10).toList().toTypedArray()
    }
}
