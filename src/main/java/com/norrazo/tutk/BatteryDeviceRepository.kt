/*
 * Every 10 seconds, sends a keep-alive to the command port of each battery-powered device that is
 * set to wake automatically. In the same pass it gathers the devices whose known connection state
 * is not Connected and sends them all in one wake-up request. Calling init starts the loop. Each
 * pass reads the device list and the states fresh from MainRepository, LiveRepository and
 * TUTKRepository.
 */
package com.norrazo.tutk

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import com.norrazo.network.getDeviceRetrofitService
import com.norrazo.network.models.devices.Device
import com.norrazo.network.models.devices.WakeUpRequestBody
import com.norrazo.network.models.devices.WakeUpResponseBody
import com.norrazo.network.models.tutk.KeepAliveResponse
import com.norrazo.network.services.TUTKRetrofitServiceHelper
import com.norrazo.ui.main.MainRepository
import com.norrazo.ui.main.live.LiveRepository
import com.norrazo.utilities.DeviceTypes
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

object BatteryDeviceRepository {
    /**
     * The handler is bound to the main looper, so every delayed pass of keepAlive runs on the main
     * thread.
     */
    private val handler by lazy { Handler(Looper.getMainLooper()) }

    fun init() {
        keepAlive()
    }

    private fun keepAlive() {
        val batteryPoweredDevices = MainRepository.getDeviceList()
            .filter {
                DeviceTypes.isBatteryPowered(it.type)
                        && LiveRepository.getAutomaticallyWakeDevice(it.deviceId)
            }

        val devicesWillFailToConnect = mutableListOf<String>()

        batteryPoweredDevices.forEach { device ->
            val connectionState = TUTKRepository.getDeviceConnectionState(device.deviceId)?.value
            // A null state means no connection is tracked for the device, so it is not woken. Only
            // a known state other than Connected queues a wake-up.
            if (connectionState != null && connectionState != ConnectionState.Connected) {
                device.deviceId?.let {
                    devicesWillFailToConnect.add(it)
                }
            }

            TUTKRetrofitServiceHelper.keepAlive(TUTKRepository.getCommandPort(device))
                .enqueue(object : Callback<KeepAliveResponse> {
                    override fun onResponse(
                        call: Call<KeepAliveResponse>,
                        response: Response<KeepAliveResponse>
                    ) {
                        Timber.v("Keep Alive ${device.name} result ${response.body()?.result}")
                    }

                    // Failures are ignored, and the next pass retries 10 seconds later.
                    override fun onFailure(call: Call<KeepAliveResponse>, t: Throwable) {}
                })
        }

        if (devicesWillFailToConnect.isNotEmpty()) {
            getDeviceRetrofitService().wakeUpDevices(
                WakeUpRequestBody(
                    devicesWillFailToConnect
                )
            ).enqueue(object : Callback<WakeUpResponseBody> {
                override fun onResponse(
                    call: Call<WakeUpResponseBody>,
                    response: Response<WakeUpResponseBody>
                ) {
                    Timber.v("tutklogs: Waking up from heartbeat $devicesWillFailToConnect ${response.body()}")
                }

                override fun onFailure(call: Call<WakeUpResponseBody>, t: Throwable) {}
            })
        }

        handler.postDelayed({
            // This clears every pending callback on the handler first. If init is called more than
            // once, the extra loops collapse into a single 10-second chain.
            handler.removeCallbacksAndMessages(null)
            keepAlive()
        }, 10000)
    }
}
