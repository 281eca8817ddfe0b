/*
 * Adds action buttons to a notification builder from a list of action names. setAction lowercases
 * each name and handles four of them: e911, enforcer, light and siren. For each one it builds a
 * PendingIntent carrying the device id under its own extra key, plus any extras copied from
 * bgIntent. The e911 button broadcasts to NotificationActionReceiver, and the other three open
 * StartupActivity in a fresh task. Request codes are hashed from a device id with a per-action
 * suffix, so each device's buttons get distinct codes.
 */
package com.norrazo.notifications

import android.app.PendingIntent
import android.content.Context
import android.content.Intent

import androidx.core.app.NotificationCompat

import com.norrazo.R
import com.norrazo.receivers.NotificationActionReceiver
import com.norrazo.ui.StartupActivity

import java.util.Locale

import timber.log.Timber

object NotificationActionHandler {
    fun setAction(
        context : Context,
        deviceId: String?,
        builder : NotificationCompat.Builder?,
        bgIntent: Intent?,
        pendingAction: List<String>? = null,
        isForeGround: Boolean? = false,
    ) {
        // A null builder, action list or device id returns before any button is added.
        builder ?: return
        pendingAction ?: return
        deviceId ?: return

        // There is one intent per action type, shared across loop iterations; their extras are
        // logged at the end.
        val jusrticeApAction = Intent(context, NotificationActionReceiver::class.java)
        val callSirenAction = Intent(context, NotificationActionReceiver::class.java)
        val turnOnDeviceAction = Intent(context, NotificationActionReceiver::class.java)
        val call911Action = Intent(context, NotificationActionReceiver::class.java)

        pendingAction.forEach continuing@ {
            // Lowercasing with the default locale lets "E911" or "Siren" match the cases below.
            val acts = it.lowercase(Locale.getDefault())
            when(acts){
                "e911" -> {
                    call911Action.putExtra("call911DeviceId", deviceId)
                    // Bundle extras are added after the device id, so a call911DeviceId key in
                    // bgIntent's bundle replaces it.
                    bgIntent?.extras?.let { bundle -> call911Action.putExtras(bundle) }
                    // The request code is derived from the device id, so each device's e911
                    // broadcast keeps its own PendingIntent and extras.
                    val turnOnSirenPendingIntent = PendingIntent
                        .getBroadcast(context, "${deviceId}911".hashCode(), call911Action, NotificationUtils.flags)
                    // Only this button broadcasts to NotificationActionReceiver; the others launch
                    // StartupActivity.
                    builder.addAction(R.drawable.app_icon, "call 911", turnOnSirenPendingIntent)
                }
                "enforcer"->{
                    turnOnDeviceAction.putExtra("turnOnEnforcerDeviceId", deviceId)
                    bgIntent?.extras?.let { bundle ->
                        turnOnDeviceAction.putExtras(
                            bundle
                        )
                    }
                    turnOnDeviceAction.action = acts
                    val turnOnActionTitle = context.getString(R.string.turn_on_enforcer)
                    // The request code is the hash of bgIntent's deviceId extra with no suffix, or
                    // 0 when bgIntent or that extra is missing. Devices lacking it therefore share
                    // one request code.
                    val pendingIntent = PendingIntent.getActivity(
                        context,
                        bgIntent?.getStringExtra("deviceId")?.hashCode() ?: 0,
                        Intent().apply {
                            setClass(context, StartupActivity::class.java)
                            // NEW_TASK with CLEAR_TASK starts StartupActivity as the root of a
                            // cleared task.
                            flags = (Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                            bgIntent?.extras?.let { this.putExtras(it) }
                            // This is put after copying bgIntent extras, so this device id
                            // overrides any same key in that bundle.
                            putExtra("turnOnEnforcerDeviceId", deviceId)
                        },
                        NotificationUtils.flags
                    )
                    builder.addAction(
                        R.drawable.app_icon,
                        turnOnActionTitle,
                        pendingIntent
                    )
                }
                "light" -> {
                    jusrticeApAction.putExtra("turnOnLightDeviceId", deviceId)
                    jusrticeApAction.action = acts
                    val turnOnActionTitle = context.getString(R.string.turn_on_lights)
                    val pendingIntent = PendingIntent.getActivity(
                        context,
                        "${bgIntent?.getStringExtra("deviceId")}Light".hashCode(),
                        Intent().apply {
                            setClass(context, StartupActivity::class.java)
                            flags = (Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                            bgIntent?.extras?.let { this.putExtras(it) }
                            putExtra("turnOnLightDeviceId", deviceId)
                        },
                        NotificationUtils.flags
                    )
                    builder.addAction(
                        R.drawable.app_icon,
                        turnOnActionTitle,
                        pendingIntent
                    )
                }
                "siren" -> {
                    callSirenAction.putExtra("turnOnSirenDeviceId", deviceId)
                    callSirenAction.action = acts
                    val turnOnActionTitle = context.getString(R.string.turn_on_siren)
                    val pendingIntent = PendingIntent.getActivity(
                        context,
                        "${bgIntent?.getStringExtra("deviceId")}Siren".hashCode(),
                        Intent().apply {
                            setClass(context, StartupActivity::class.java)
                            flags = (Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                            bgIntent?.extras?.let { this.putExtras(it) }
                            putExtra("turnOnSirenDeviceId", deviceId)
                        },
                        NotificationUtils.flags
                    )
                    builder.addAction(
                        R.drawable.app_icon,
                        turnOnActionTitle,
                        pendingIntent
                    )
                }
                else -> {
                }
            }
        }

        // Debug output only: an intent whose case never ran has no extras and logs null.
        Timber.d("checkAction 0: ${jusrticeApAction.extras}")
        Timber.d("checkAction 1: ${callSirenAction.extras}")
        Timber.d("checkAction 2: ${turnOnDeviceAction.extras}")
        Timber.d("checkAction 3: ${call911Action.extras}")
    }

}
