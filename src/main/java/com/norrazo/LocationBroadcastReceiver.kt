package com.norrazo

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import com.norrazo.notifications.BLENotification
import com.norrazo.ui.main.MainRepository
import timber.log.Timber

/**
 * Listener to listen for changes in Location service state.
 * When location is turned On, a reconnect of the BLE service is scheduled after a short delay.
 */
class LocationBroadcastReceiver(
    private val app: NorraZoApplication,
) : BroadcastReceiver() {

    override fun onReceive(context: Context?, incomingIntent: Intent?) {
        // Like the Bluetooth receiver, nothing happens unless a BLE device is known.
        if (MainRepository.hasBLEDevice()) {
            when (incomingIntent?.action) {
                LocationManager.PROVIDERS_CHANGED_ACTION -> {
                    // The app's system service is used because the broadcast context may be null.
                    val locationManager =
                        app.getSystemService(Context.LOCATION_SERVICE) as LocationManager

                    if (locationManager.isLocationEnabled) {
                        Timber.i("Broadcast Receiver: Location state changed to On")

                        BLENotification.cancelLocationOffNotification()

                        // Removing all pending posts first means a burst of provider-change
                        // broadcasts yields a single reconnect, 500 ms after the last enable.
                        app.locationBroadcastHandler.removeCallbacksAndMessages(null)
                        app.locationBroadcastHandler.postDelayed({
                            // tell the service to reconnect
                            NorraZoApplication.startBLEService(true)
                        }, 500L)
                    } else {
                        Timber.i("Broadcast Receiver: Location state changed to Off")
                        // Disabling location does not cancel a pending reconnect already posted
                        // from an earlier enable.
                        BLENotification.sendLocationOffNotification()
                    }
                }
            }
        }
    }
}
