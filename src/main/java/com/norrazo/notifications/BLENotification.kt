/*
 * Posts and cancels three fixed, ongoing notices on one high-importance channel. Each has its own
 * id, so the notices can show side by side and be withdrawn one at a time.
 * createNotificationChannel has to run before any send, or the notices do not appear on Android 8
 * and later.
 */
package com.norrazo.notifications

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.core.app.NotificationCompat
import com.norrazo.NorraZoApplication
import com.norrazo.R

/**
 * Tells the user, while Bluetooth sensors are in use, that something they need is off: Bluetooth,
 * location, or the Bluetooth permissions. Each notice opens the settings page that turns it on and
 * is cancelled once it is back.
 */
object BLENotification {
    private const val CHANNEL_ID = "ble_notifications"
    private const val BLUETOOTH_OFF_ID = 7001
    private const val LOCATION_OFF_ID = 7002
    private const val MISSING_PERMISSIONS_ID = 7003

    /**
     * The manager is looked up on every use, and the !! throws if the system returns none.
     */
    private val notificationManager: NotificationManager
        get() = NorraZoApplication.context.getSystemService(NotificationManager::class.java)!!

    /**
     * Calling this again is harmless: Android keeps an existing channel with the same id and only
     * refreshes its name.
     */
    fun createNotificationChannel() {
        val context = NorraZoApplication.context
        notificationManager.createNotificationChannel(
            NotificationChannel(CHANNEL_ID, context.getString(R.string.ble_notification_channel), NotificationManager.IMPORTANCE_HIGH)
        )
    }

    fun sendBluetoothOffNotification() =
        send(BLUETOOTH_OFF_ID, R.string.ble_bluetooth_off_title, R.string.ble_bluetooth_off_text, Intent(Settings.ACTION_BLUETOOTH_SETTINGS))

    fun cancelBluetoothOffNotification() = notificationManager.cancel(BLUETOOTH_OFF_ID)

    fun sendLocationOffNotification() =
        send(LOCATION_OFF_ID, R.string.ble_location_off_title, R.string.ble_location_off_text, Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))

    fun cancelLocationOffNotification() = notificationManager.cancel(LOCATION_OFF_ID)

    fun sendMissingPermissionsNotification() = send(
        MISSING_PERMISSIONS_ID,
        R.string.common_permissions_required,
        R.string.ble_permission_request_all,
        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", NorraZoApplication.context.packageName, null))
    )

    fun cancelMissingPermissionsNotification() = notificationManager.cancel(MISSING_PERMISSIONS_ID)

    /**
     * The id is also the PendingIntent request code, so each notice keeps its own settings intent
     * instead of the three sharing one.
     */
    private fun send(id: Int, title: Int, text: Int, settings: Intent) {
        val context = NorraZoApplication.context
        // Because the notice is ongoing, the user cannot swipe it away; only the matching cancel
        // call removes it.
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_notifications_active)
            .setContentTitle(context.getString(title))
            .setContentText(context.getString(text))
            .setOngoing(true)
            .setContentIntent(
                PendingIntent.getActivity(context, id, settings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), PendingIntent.FLAG_IMMUTABLE)
            )
            .build()
        // Sending again under the same id replaces the notice that is shown rather than adding a
        // second one.
        notificationManager.notify(id, notification)
    }
}
