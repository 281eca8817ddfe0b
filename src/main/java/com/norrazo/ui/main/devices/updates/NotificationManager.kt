/*
 * Cancels a posted notification by id through the application context, so no activity is needed to
 * call it.
 */
package com.norrazo.ui.main.devices.updates

import androidx.core.app.NotificationManagerCompat
import com.norrazo.NorraZoApplication

/** Clears the firmware update notification of a device (posted under the device id's hash). */
object NotificationManager {
    fun remove(notificationId: Int) = NotificationManagerCompat.from(NorraZoApplication.context).cancel(notificationId)
}
