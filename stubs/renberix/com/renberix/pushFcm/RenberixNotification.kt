// Stand-in for the Renberix SDK's notification (com.renberix.pushFcm, not served): shows the
// message's title and body as a plain notification, opening the app with the push extra.
package com.renberix.pushFcm

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import androidx.core.app.NotificationCompat
import com.google.firebase.messaging.RemoteMessage
import com.renberix.analytics.Renberix

class RenberixNotification(private val remoteMessage: RemoteMessage) {

    fun displayNotification(context: Context) {
        val manager = context.getSystemService(NotificationManager::class.java)!!
        manager.createNotificationChannel(NotificationChannel(CHANNEL, CHANNEL, NotificationManager.IMPORTANCE_DEFAULT))
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)?.apply {
            putExtra(Renberix.PUSH_EXTRA, true)
            remoteMessage.data["url"]?.let { putExtra("com.renberix.url", it) }
        }
        val notification = NotificationCompat.Builder(context, CHANNEL)
            .setSmallIcon(context.applicationInfo.icon)
            .setContentTitle(remoteMessage.data["title"])
            .setContentText(remoteMessage.data["body"])
            .setAutoCancel(true)
            .setContentIntent(intent?.let { PendingIntent.getActivity(context, 0, it, PendingIntent.FLAG_IMMUTABLE) })
            .build()
        manager.notify(remoteMessage.messageId.hashCode(), notification)
    }

    private companion object {
        const val CHANNEL = "renberix"
    }
}
