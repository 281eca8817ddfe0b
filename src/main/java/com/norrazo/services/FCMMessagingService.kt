/*
 * Handles incoming Firebase Cloud Messaging pushes and refreshed device tokens. Each message is
 * first offered to RenberixRepository. If that does not consume it, the payload is trimmed,
 * decrypted from "edata" when possible, and parsed as NotificationData; mode and
 * device-maintenance types go to NotificationLocaleHandler and stop there. When that parse or
 * handling throws, the text is parsed again as NotificationDeviceUpdatedParamData, and any message
 * still unhandled is forwarded to PushNotificationService when
 * OldNotificationRepository.notificationStatus is set.
 */
package com.norrazo.services

import android.app.Notification
import android.content.Intent
import android.os.Bundle
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import com.norrazo.BuildConfig
import com.norrazo.network.getNotificationRetrofitService
import com.norrazo.network.models.notifications.RegisterNotificationResponse
import com.norrazo.notifications.NotificationData
import com.norrazo.notifications.NotificationDeviceUpdatedParamData
import com.norrazo.notifications.NotificationEnum
import com.norrazo.notifications.NotificationInfo
import com.norrazo.notifications.NotificationLocaleHandler
import com.norrazo.oldraysharp.utils.RaySharpUtil
import com.norrazo.repositories.RenberixRepository
import com.norrazo.repositories.Mode
import com.norrazo.ui.main.notifications.OldNotificationRepository
import com.norrazo.utilities.LogUtils
import com.norrazo.utilities.SharedPreferenceUtils
import com.norrazo.utilities.Utils
import java.util.HashMap
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

class FCMMessagingService : FirebaseMessagingService() {

    var notification: Notification? = null
    var index = 0

    override fun onMessageReceived(remoteMessage: RemoteMessage) {

        // A true result means the repository has consumed the message, so none of the parsing or
        // forwarding below runs.
        if (RenberixRepository.handleRemoteMessage(this, remoteMessage)) return

        if (BuildConfig.BUILD_TYPE == "debug" || BuildConfig.BUILD_TYPE == "prodDebug")
            LogUtils.logMessage(this@FCMMessagingService, remoteMessage.data.toString())

        // An EventData key holding an empty string is dropped from the data map, so it is absent
        // from the map text used below when there is no decrypted payload.
        if (remoteMessage.data["EventData"] != null&&remoteMessage.data["EventData"]?.isEmpty()!!)
            remoteMessage.data.remove("EventData")

        Timber.e("onMessageReceived raw:%s", remoteMessage.data)
        Timber.e("onMessageReceived, priority: %d, original: %d", remoteMessage.priority, remoteMessage.originalPriority)

        remoteMessage.notification?.let {
            Timber.e("=======body:%s", it.body)
        }

        // VideoUrl is removed for the same reason: the data map itself may become the fallback
        // payload text.
        if (!remoteMessage.data["VideoUrl"].isNullOrEmpty()) {
            Timber.i("onMessageReceived: removing VideoUrl from remote message")
            remoteMessage.data.remove("VideoUrl")
        }

        val encryptedData = remoteMessage.data["edata"]
        // A null result means "edata" was missing or could not be decrypted. In that case the data
        // map's toString output is what gets parsed.
        val decryptedMessage = Utils.decryptPushNotificationPayload(encryptedData)
        Timber.i("onMessageReceived has encrypted data: ${decryptedMessage != null}")
        val cleanMessage = decryptedMessage ?: run {
            remoteMessage.data.toString()
        }

        val gson = Gson()

        Timber.i("onMessageReceived clean:%s", cleanMessage)

        // This is declared outside the try so a successful parse is still available to the
        // PushNotificationService intent after an exception or an unknown type.
        var data: NotificationData? = null
        // Set once a known type has been passed to the handler, even if handling then failed
        var isHandled = false

        try {

            val parsedData = cleanMessage
                    .let {
                        gson.fromJson(
                                it,
                                NotificationData::class.java
                        ).also { parsed ->
                            data = parsed
                        }.apply {
                            // This records whether the parsed text came from the decrypted "edata"
                            // rather than from the plain data map.
                            this.wasEncrypted = decryptedMessage != null
                        }
                    }

            val type = NotificationEnum.fromString(parsedData.type)
            Timber.e("Check Data type before going to handler:: %s", parsedData)

            when (type) {

                // For mode changes, the localized notification is shown first and the home-screen
                // widgets are then updated to the matching Mode.
                NotificationEnum.ModeHome,
                NotificationEnum.ModeNight,
                NotificationEnum.ModeAway -> {
                    // This is set before notify, so an exception from notify or updateWidgets
                    // still blocks the legacy forwarding at the end, even though the catch block
                    // runs.
                    isHandled = true
                    NotificationLocaleHandler.notify(parsedData)
                    // The else branch never runs here, because the outer branch only admits these
                    // three types; it is needed only for exhaustiveness.
                    when (type) {
                        NotificationEnum.ModeHome -> Utils.updateWidgets(Mode.HOME)

                        NotificationEnum.ModeNight -> Utils.updateWidgets(Mode.NIGHT)

                        NotificationEnum.ModeAway -> Utils.updateWidgets(Mode.AWAY)

                        else -> {}
                    }
                    return
                }

                NotificationEnum.DeviceParamUpdated,
                NotificationEnum.DeviceDeleted,
                NotificationEnum.FwUpgrade25,
                NotificationEnum.FwUpgrade50,
                NotificationEnum.FwUpgrade75,
                NotificationEnum.RestartPowerCycle,
                NotificationEnum.RestartResetButton, NotificationEnum.RestartFwUpgrade,
                NotificationEnum.RestartFactoryReset,
                NotificationEnum.LowWifi,
                NotificationEnum.SingleOTATriggered,
                NotificationEnum.MultiOTATriggered,
                NotificationEnum.DeviceOnLatestFW -> {
                    isHandled = true
                    NotificationLocaleHandler.notify(parsedData)
                    return
                }

                else -> {
                    // Unrecognized types leave isHandled false, so they reach the
                    // PushNotificationService path with the parsed data.
                    Timber.e("Check Data type before going to handler: unknown alarm type $parsedData")
                }

            }

        } catch (e: Exception) {
            // This catches both Gson parse failures and exceptions thrown by the handlers above.
            Timber.e(e)
            try {
                val paramData = cleanMessage
                        .let {
                            gson.fromJson(
                                    it,
                                    NotificationDeviceUpdatedParamData::class.java
                            )
                        }

                val type = NotificationEnum.fromString(paramData.type)
                Timber.e("Check Data type before going to handler: %s", paramData)

                when {
                    // Of the fallback shape, only DeviceParamUpdated is acted on; any other type
                    // continues to the legacy path with whatever was stored in data.
                    type == NotificationEnum.DeviceParamUpdated -> {
                        // Only the name of the first info entry is carried over; a null or empty
                        // info list leaves the name null.
                        val info = NotificationInfo(null, null, null, paramData.info?.firstOrNull()?.name, null, null, null)
                        NotificationData(info, null, paramData.type, paramData.deviceId, null, null)
                                .let { NotificationLocaleHandler.notify(it) }
                        return
                    }
                }
            } catch (e: Exception) {
                Timber.e(e)
            }
        }

        // This stops messages whose type was already dispatched, including when the handler threw.
        if (isHandled) return

        // Forwarding to the legacy service happens only while this flag is true; otherwise
        // unhandled messages are dropped after logging.
        if (OldNotificationRepository.notificationStatus) {
            val intent = Intent(this@FCMMessagingService.application, PushNotificationService::class.java).apply {
                action = "com.norrazo.intent.action.gcm.RECEIVE"
                putExtras(Bundle().apply {
                    // If the first parse failed, data is still null, so the extra is put as a null
                    // parcelable.
                    putParcelable("notificationData", data)
                })
            }
            try {
                Timber.d("try startService")
                // Starting a service from the background can throw on newer Android versions. The
                // retry only happens while the app is in the foreground, and a second failure is
                // only logged.
                startService(intent)
            } catch (ex: Exception) {
                Timber.e(ex, "startService Error")
                if (!RaySharpUtil.isApplicationBroughtToBackground()) {
                    Timber.d("notification try startService - app in foreground")
                    try {
                        startService(intent)
                    } catch (retryEx: Exception) {
                        Timber.e(retryEx, "startService retry Error")
                    }
                }
            }
        }

    }

    override fun onMessageSent(msgId: String) {
        super.onMessageSent(msgId)
        // The message-sent and deleted-messages callbacks only log after calling through to the
        // superclass.
        Timber.e("================================onMessageSent: $msgId")
    }

    override fun onDeletedMessages() {
        super.onDeletedMessages()
        Timber.e("================================onDeletedMessages: ")
    }

    override fun onNewToken(token: String) {
        Timber.d("Refreshed token: %s", token)
        SharedPreferenceUtils.fcmToken = token
        // The new token is always stored locally, but it is registered with the backend and
        // Renberix only when a user is signed in. A blank access token leaves registration for
        // later.
        if(!SharedPreferenceUtils.accessToken.isNullOrBlank()) {
            // Renberix receives the token before the backend request is queued. A later backend
            // failure therefore does not undo the Renberix registration.
            RenberixRepository.setPushToken(token)
            HashMap<String, String>().also {
                it["notification-token"] = token
                it["mobile-type"] = "1"
            }.also {
            // The call is asynchronous and both callbacks only log, so a failed registration is
            // not retried here; the next onNewToken call is the next registration attempt.
            getNotificationRetrofitService().registerPush(it).enqueue(object : Callback<RegisterNotificationResponse?> {
                override fun onResponse(call: Call<RegisterNotificationResponse?>, response: Response<RegisterNotificationResponse?>) {
                    Timber.d("onNewToken registerPush response: %s", response)
                }

                override fun onFailure(call: Call<RegisterNotificationResponse?>, t: Throwable) {
                    Timber.e(t.message, "onNewToken registerPush Failed")
                }
            })
        }
        }
    }
}
