// Stand-in for the Renberix SDK's push helpers (com.renberix.pushFcm, not served): a message is
// Renberix's when its data carries the "_renberix" key, and a notification when it also has a title.
package com.renberix.pushFcm

import com.google.firebase.messaging.RemoteMessage

object RenberixRemoteMessage {
    const val KEY = "_renberix"

    fun isRenberixMessage(remoteMessage: RemoteMessage): Boolean = remoteMessage.data.containsKey(KEY)

    fun isRenberixNotification(remoteMessage: RemoteMessage): Boolean =
        isRenberixMessage(remoteMessage) && !remoteMessage.data["title"].isNullOrBlank()
}
