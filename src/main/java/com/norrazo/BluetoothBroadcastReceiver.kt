/*
 * Reacts to Bluetooth adapter state broadcasts, but only while MainRepository.hasBLEDevice() is
 * true. When the adapter is fully off it posts the Bluetooth-off notification; when it is fully on
 * it cancels that notification and asks BLEService to reconnect through
 * NorraZoApplication.startBLEService. Transitional states are only logged.
 */
package com.norrazo

import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.norrazo.notifications.BLENotification
import com.norrazo.ui.main.MainRepository
import timber.log.Timber

/**
 * Listener to listen for changes in Bluetooth adapter state.
 */
class BluetoothBroadcastReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, incomingIntent: Intent?) {
        // When there is no BLE device the whole broadcast is dropped, so no notification is shown
        // or cancelled.
        if (MainRepository.hasBLEDevice()) {
            when (incomingIntent?.action) {
                BluetoothAdapter.ACTION_STATE_CHANGED -> {
                    // A missing EXTRA_STATE yields -1, which matches no branch, so the broadcast
                    // is ignored.
                    when (incomingIntent.getIntExtra(
                        BluetoothAdapter.EXTRA_STATE,
                        -1
                    )) {
                        BluetoothAdapter.STATE_TURNING_OFF -> {
                            Timber.i("Broadcast Receiver: Bluetooth state changed to Turning Off")
                        }
                        BluetoothAdapter.STATE_OFF -> {
                            Timber.i("Broadcast Receiver: Bluetooth state changed to Off")
                            BLENotification.sendBluetoothOffNotification()
                        }
                        BluetoothAdapter.STATE_TURNING_ON -> {
                            Timber.i("Broadcast Receiver: Bluetooth state changed to Turning On")
                        }
                        BluetoothAdapter.STATE_ON -> {
                            Timber.i("Broadcast Receiver: Bluetooth state changed to On")
                            BLENotification.cancelBluetoothOffNotification()
                            // Passing reconnect = true puts that flag in the Intent sent to
                            // BLEService, once the off notification has been cleared.
                            NorraZoApplication.startBLEService(true)
                        }
                    }
                }
            }
        }
    }
}
