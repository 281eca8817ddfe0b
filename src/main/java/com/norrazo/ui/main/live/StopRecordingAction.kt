/*
 * Sends a stop-recording command for one channel of a device through its command port and only
 * logs the outcome. The request is enqueued, so invoke returns before the device answers, and no
 * result reaches the caller.
 */
package com.norrazo.ui.main.live

import com.norrazo.network.models.devices.Device
import com.norrazo.network.models.tutk.SetRecordingResponse
import com.norrazo.network.services.TUTKRetrofitServiceHelper
import com.norrazo.tutk.TUTKRepository
import com.norrazo.utilities.DeviceTypes
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

private class StopRecordingAction(private val device: Device?, private val channel: Int?) : () -> Unit {
    override fun invoke() {
        val result = TUTKRetrofitServiceHelper.stopRecording(
            TUTKRepository.getCommandPort(device),
            channel,
            // These device types need the XM session token header
            if (device?.type == DeviceTypes.XM_DVR || device?.type == DeviceTypes.FOURTIFY || device?.type == DeviceTypes.LS_DVR || device?.type == DeviceTypes.LONGSE_DVR) {
                // This branch is reached only when the type matched, so device is non-null here.
                // Other types, and a null device, send no header.
                TUTKRetrofitServiceHelper.getXMSessionTokenHeader(device.deviceId)
            } else { null }
        )
        result.enqueue(object : Callback<SetRecordingResponse> {
            override fun onResponse(
                call: Call<SetRecordingResponse>,
                response: Response<SetRecordingResponse>
            ) {
                // Retrofit also calls this for HTTP error codes, and then the logged body is null.
                Timber.i("Stop Recording ${device?.name} ${response.body()}")
            }

            override fun onFailure(call: Call<SetRecordingResponse>, t: Throwable) {
                Timber.e("Stop Recording ${device?.name} ERROR $t")
            }
        })
    }
}
