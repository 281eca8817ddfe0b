/*
 * View model that backs a device's system display screen, loading per-channel settings through
 * TUTKRetrofitServiceHelper and exposing load progress and the logo switch as LiveData.
 * getSystemSettings fills channelDataList, which setShowLogo then reads, so until a load succeeds
 * setShowLogo sends nothing. Callback results are delivered with postValue.
 */
package com.norrazo.ui.main.devices.systemdisplay

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.norrazo.network.ApiState
import com.norrazo.network.models.devices.Device
import com.norrazo.network.models.tutk.ChannelData
import com.norrazo.network.models.tutk.ChannelInfoResponse
import com.norrazo.network.services.TUTKRetrofitServiceHelper
import com.norrazo.ui.compose.composable.SwitchControl
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LSSystemDisplayViewModel(
    private val device: Device
) : SystemDisplayViewModel() {
    /**
     * Cached channels from the last successful load, used as the targets of setShowLogo.
     */
    private var channelDataList = mutableListOf<ChannelData>()
    private val apiStateLiveData = MutableLiveData<ApiState>(ApiState.UNSPECIFIED)
    /**
     * Starts with a null switch value until the first load reports one.
     */
    private val showLogoSwitchControlLiveData = MutableLiveData<SwitchControl>(SwitchControl(null))

    override fun setDevice(device: Device?) {
    }

    override val apiState: LiveData<ApiState> get() = apiStateLiveData

    override val showLogoSwitchControl: LiveData<SwitchControl> get() = showLogoSwitchControlLiveData

    /**
     * Sends one config write per cached channel; apiState is not changed by these writes.
     */
    override fun setShowLogo(show: Boolean) {
        channelDataList.forEach { channelData ->
            val channel = channelData.channel ?: return@forEach
            val paramMap = mapOf("Channel" to channel, "Show Watermark" to if (show) 1 else 0)
            TUTKRetrofitServiceHelper.setChannelConfig(
                device.deviceId,
                paramMap,
                TUTKRetrofitServiceHelper.getPortNumber(device.deviceId)
            )
        }
    }

    override fun getSystemSettings() {
        apiStateLiveData.postValue(ApiState.LOADING)

        TUTKRetrofitServiceHelper.getXMChannelInfo(
            device.deviceId,
            TUTKRetrofitServiceHelper.getPortNumber(device.deviceId)
        ).enqueue(object : Callback<ChannelInfoResponse> {
            override fun onResponse(
                call: Call<ChannelInfoResponse>,
                response: Response<ChannelInfoResponse>
            ) {
                if (response.isSuccessful) {
                    val channelInfoResponse = response.body()
                    if (channelInfoResponse != null) {
                        val channels = channelInfoResponse.channels
                        // Cleared before refilling so the cache mirrors only the latest response.
                        channelDataList.clear()
                        channelDataList.addAll(channels)

                        // The logo switch is on when any channel shows the watermark
                        val watermarkCount = channels.sumOf { channelData ->
                            channelData.channelConfig?.showWatermark ?: 0
                        }

                        // The sum is capped at 1: watermark values 1, 0 and 1 sum to 2, become 1,
                        // and 1 % 2 stays 1, so the switch is on; all zeros give 0.
                        showLogoSwitchControlLiveData.postValue(SwitchControl(watermarkCount.coerceAtMost(1) % 2))
                        apiStateLiveData.postValue(ApiState.SUCCESS)
                    } else {
                        // A successful HTTP status with no body still counts as an error.
                        apiStateLiveData.postValue(ApiState.ERROR)
                    }
                } else {
                    apiStateLiveData.postValue(ApiState.ERROR)
                }
            }

            // Network or parsing failures leave the cached channels unchanged.
            override fun onFailure(call: Call<ChannelInfoResponse>, t: Throwable) {
                apiStateLiveData.postValue(ApiState.ERROR)
            }
        })
    }
}
