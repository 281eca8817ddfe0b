/*
 * Starts the BLE foreground service after the phone finishes booting, but only when the saved
 * device details hold at least one BLE device. The service gets a reconnect flag and the device
 * list converted by MainRepository.getBLEDevices, which BLEService.onStartCommand stores before it
 * reconnects.
 */
package com.norrazo.ui.ble

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.norrazo.ui.main.MainRepository
import com.norrazo.utilities.DeviceTypes
import com.norrazo.utilities.SharedPreferenceUtils

import timber.log.Timber

class BLEBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        when (intent?.action) {
            Intent.ACTION_BOOT_COMPLETED -> {
                // A null intent, any other action, missing device details or no BLE match all
                // leave the service unstarted.
                SharedPreferenceUtils.getDeviceDetails()?.deviceList?.filter { DeviceTypes.isBLE(it.type) }
                    ?.let { devices ->
                        if (devices.isNotEmpty()) {
                            Timber.i("BLEService: Boot completed, found devices, starting BLEService...")
                            val serviceIntent = Intent(context, BLEService::class.java)
                            serviceIntent.putExtra(BLEService.EXTRA_RECONNECT, true)
                            serviceIntent.putExtra(
                                BLEService.EXTRA_BLE_DEVICES,
                                MainRepository.getBLEDevices(devices)
                            )
                            context.startForegroundService(serviceIntent)
                        }
                    }
            }
        }
    }
}
