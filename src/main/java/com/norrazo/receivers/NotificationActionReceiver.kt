/*
 * Handles taps on notification action buttons. It stores the chosen device id for a light, siren
 * or enforcer action in SharedPreferenceUtils, closes system dialogs, then forwards every extra to
 * PushNotificationService under a fixed action string.
 */
package com.norrazo.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.norrazo.services.PushNotificationService
import com.norrazo.utilities.SharedPreferenceUtils
import timber.log.Timber

class NotificationActionReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        val action = intent?.action
        val extras = intent?.extras
        // Each action reads its own extra key, so a missing key stores null. An unknown action
        // stores nothing but still reaches the steps below.
        when (action) {
            "light" -> {
                Timber.d("checkAction - 6: $action: ${extras?.get("turnOnLightDeviceId")}")
                SharedPreferenceUtils.turnOnLightDevice =
                    extras?.getString("turnOnLightDeviceId", null)
            }
            "siren" -> {
                Timber.d("checkAction - 7: $action: ${extras?.get("turnOnSirenDeviceId")}")
                SharedPreferenceUtils.turnOnSirenDevice =
                    extras?.getString("turnOnSirenDeviceId", null)
            }
            "enforcer" -> {
                Timber.d("checkAction - 8: $action: ${extras?.get("turnOnEnforcerDeviceId")}")
                SharedPreferenceUtils.turnOnEnforcerDevice =
                    extras?.getString("turnOnEnforcerDeviceId", null)
            }
        }
        // Asks the system to close open dialogs such as the notification shade.
        val it = Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)
        context?.sendBroadcast(it)

        if (context != null) {
            val launchIntent = Intent()
            // Copies all extras, including the device id, so the service receives the same data as
            // this receiver.
            intent?.extras?.let { launchIntent.putExtras(it) }
            launchIntent.setClass(context, PushNotificationService::class.java)
            launchIntent.action = "com.raysharp.intent.action.PROGRESS_PLAY_ALARM_VIDEO"
            context.startService(launchIntent)
        }
    }
}
