/*
 * Retrofit callback for a channel-unpair request. It records the outcome as that channel's
 * unpairing state on the view model, so observers see COMPLETE or FAILED.
 */
package com.norrazo.ui.main.devices

import com.norrazo.network.models.devices.Device
import com.norrazo.network.models.tutk.TUTKGeneralResponse
import com.norrazo.ui.main.live.LiveRepository

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import timber.log.Timber

class UnpairChannelCallback(
    private val channelNumber: Int?,
    private val model: DeviceSettingsChannelViewModel,
    private val device: Device
) : Callback<TUTKGeneralResponse> {
    override fun onResponse(call: Call<TUTKGeneralResponse>, response: Response<TUTKGeneralResponse>) {
        val body = response.body()
        Timber.d("Got response for unpairing channel $channelNumber")
        // Only the exact string "success" counts. A null body makes body?.result null, which falls
        // through to FAILED.
        when (body?.result) {
            "success" -> {
                // On success, channel information is queried again before the channel is marked
                // COMPLETE, and then aspect ratios are refreshed for the model's device.
                model.queryXMChannelInformation(device)
                model.setUnpairingStateMap(channelNumber, WirelessCameraPairingState.COMPLETE)
                LiveRepository.getChannelAspectRatios(deviceId = model.deviceId)
            }
            else ->  {
                model.setUnpairingStateMap(channelNumber, WirelessCameraPairingState.FAILED)
            }
        }
    }

    override fun onFailure(call: Call<TUTKGeneralResponse>, t: Throwable) {
        model.setUnpairingStateMap(channelNumber, WirelessCameraPairingState.FAILED)
    }
}
