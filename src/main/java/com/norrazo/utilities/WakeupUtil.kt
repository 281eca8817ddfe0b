/*
 * Sends wake-up requests through deviceRetrofitService. The stored wake list picks the targets:
 * null means every battery-powered device in the saved details, an empty list sends nothing, and
 * any other list goes out in one request. Requests are enqueued asynchronously, and their
 * callbacks only log the results.
 */
package com.norrazo.utilities

import com.norrazo.network.deviceRetrofitService
import com.norrazo.network.models.devices.WakeUpRequestBody
import timber.log.Timber

class WakeupUtil {
    companion object {
        fun automaticallyWakeUpDevice() {
            val wakeDeviceList = SharedPreferenceUtils.getAutomaticallyWakeDeviceList()
            if (wakeDeviceList == null) {
                //Wake All device with battery
                val deviceIds =
                    SharedPreferenceUtils.getDeviceDetails()?.deviceList?.mapNotNull { d ->
                        if (DeviceTypes.isBatteryPowered(d.type))
                            d.deviceId.also { Timber.i("Automatically wake all: ${d.name}") }
                        else null
                    }

                val r = WakeUpRequestBody(deviceIds)
                deviceRetrofitService.wakeUpDevices(r).enqueue(WakeAllDevicesCallback())
            } else if (wakeDeviceList.isNotEmpty()) {
                val r = WakeUpRequestBody(wakeDeviceList)
                deviceRetrofitService.wakeUpDevices(r).enqueue(WakeDeviceListCallback())
            }
        }

        fun wakeupDevice(deviceId : String){
            // Wakes one device by id; the callback only logs the result with that id.
            deviceRetrofitService.wakeUpDevice(deviceId).enqueue(WakeDeviceCallback(deviceId))
        }
    }
}
