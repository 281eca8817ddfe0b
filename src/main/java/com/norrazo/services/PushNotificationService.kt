/*
 * Turns incoming push messages, delivered as service start commands, into stored alarm records and
 * system notifications. A message enters through onStartCommand and goes to processMsg, which
 * applies a per-device visibility check and a duplicate check. Accepted events go to
 * processPushBackground, which packs the event into a Bundle on an Intent and hands it to
 * NotificationTask. That task loads the clip thumbnail off the main thread, then picks the
 * channel, style, tap target and foreground state from the event type and posts the notification.
 * A start command with the play-alarm-video action leads to progressPlayAlertVideo, which opens
 * the app at the alarming device. noticeIndex, mNotificationContentList, mNotificationMetaDataList
 * and mNotificationManager are shared state touched by several of these steps.
 */
package com.norrazo.services

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.media.AudioAttributes
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.RemoteViews

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import com.squareup.picasso.Picasso
import com.norrazo.R
import com.norrazo.NorraZoApplication
import com.norrazo.notifications.LocalisedNotificationData
import com.norrazo.notifications.NotificationActionHandler
import com.norrazo.notifications.NotificationData
import com.norrazo.notifications.NotificationEnum
import com.norrazo.notifications.NotificationLocaleHandler
import com.norrazo.notifications.NotificationSoundHandler
import com.norrazo.notifications.NotificationUtils
import com.norrazo.oldraysharp.models.NotificationContent
import com.norrazo.oldraysharp.models.NotificationMetaData
import com.norrazo.oldraysharp.utils.RaySharpUtil
import com.norrazo.ui.StartupActivity
import com.norrazo.ui.main.AlarmStartupActivity
import com.norrazo.ui.main.MainActivity
import com.norrazo.ui.main.MainRepository
import com.norrazo.ui.main.live.FastLiveViewActivity
import com.norrazo.ui.main.notifications.OldNotificationRepository
import com.norrazo.utilities.DeviceTypes
import com.norrazo.utilities.SharedPreferenceUtils
import com.norrazo.utilities.TimeBarUtil
import com.norrazo.utilities.repeat
import com.norrazo.utilities.setBitmap
import com.norrazo.utilities.setText

import java.io.IOException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

import timber.log.Timber

/**
 * Runs as a started service. The lint suppression covers the PendingIntent calls, whose mutability
 * flags come from NotificationUtils.flags rather than from a literal at each call.
 */
@SuppressLint("UnspecifiedImmutableFlag")
class PushNotificationService : BasePushNotificationService() {

    companion object {
        /**
         * Used as the foreground-service id for doorbell ring notifications and also passed as the
         * notificationId extra to FastLiveViewActivity, so both refer to the same number.
         */
        const val RING = 7464

        /**
         * Appended to the channel id of low-priority events, so they get a channel separate from
         * any channel already created under the bare id.
         */
        private const val LOW_PRIORITY_NOTIFICATION_SUFFIX = "_1"

        /**
         * Vibration pattern in milliseconds, which the platform reads as alternating wait and
         * vibrate lengths. The 1000/500 pair is repeated through the repeat helper, so
         * high-priority channels buzz for half a second after each one-second pause.
         */
        private val HIGH_PRIORITY_PATTERN = listOf(1000L, 500L).repeat(16).toLongArray()
        /**
         * One wait-then-vibrate cycle: a 500 ms pause, then a 500 ms buzz.
         */
        private val LOW_PRIORITY_PATTERN = longArrayOf(500, 500)
    }

    /**
     * Dispatches on the intent action, and unknown actions do nothing. Every exception is logged
     * and swallowed, so one bad message cannot crash the service. START_NOT_STICKY means the
     * system does not recreate the service after killing it unless new start requests are pending.
     */
    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        try {
            when (intent.action) {
                "com.norrazo.intent.action.gcm.RECEIVE" -> processMsg(intent)
                "stop_foreground_service" -> {
                    // Passing true removes the foreground notification as well as leaving the
                    // foreground state; stopSelf then ends the service.
                    stopForeground(true)
                    stopSelf()
                }
                "com.raysharp.intent.action.PROGRESS_PLAY_ALARM_VIDEO" -> playVideoFromNotification(intent.extras)
            }
        } catch (e: Exception) {
            Timber.e(e, "progressMsg")
        }
        return START_NOT_STICKY
    }

    private fun processMsg(intent: Intent) {
        // The NotificationData parcelable is expected under the notificationData extra. A missing
        // extra or a missing bundle turns the whole method into a no-op.
        val notificationData = intent.extras?.getParcelable<NotificationData?>("notificationData")
        Timber.d("testPush - check notificationData %S", notificationData)
        notificationData?.let {
            // Hidden notifications are skipped like duplicates
            val isDuplicatePush = if (!isShowNotification(it.deviceId)) {
                true
            } else {
                // Only devices that are shown reach the duplicate check, so events from hidden
                // devices are never recorded in the metadata list.
                checkDuplicatePush(it)
            }
            // The four alarm-activated commands and AlarmDeactivated bypass both filters. For
            // example, a repeated FireAlarmActivated push for a hidden device is still processed.
            if (!isDuplicatePush || (it.type == NotificationEnum.AlarmActivated.command
                        || it.type == NotificationEnum.PoliceAlarmActivated.command
                        || it.type == NotificationEnum.MedicalAlarmActivated.command
                        || it.type == NotificationEnum.FireAlarmActivated.command
                        || it.type == NotificationEnum.AlarmDeactivated.command)
            )
                processPushBackground(it)
            else
                Timber.d("testPush, ignore this notification from: ${it.info}")
        }
    }

    /**
     * Handles an accepted push in five steps. It updates the storage status for Evo SD-card events
     * and packs the event into a Bundle on the Intent that later serves as the notification's tap
     * target. It then starts the async notification build, writes the event to the notification
     * database and trims the history.
     */
    private fun processPushBackground(notificationData: NotificationData) {
        // Bails out only when info and time are both null.
        if (notificationData.info == null && notificationData.time == null) {
            return
        }

        val deviceP2PId = notificationData.info!!.p2pId
        val deviceName = notificationData.info!!.name
        // The time is in seconds, and multiplying by 1000 gives the milliseconds timeStamp2Date
        // takes; for example, 1700000000 becomes 1700000000000. A null time formats epoch zero.
        val eventTime = TimeBarUtil.timeStamp2Date((notificationData.time ?: 0L) * 1000)
        val deviceId = notificationData.deviceId
        // baseId holds the same value as deviceId. baseId is the value that goes into the Bundle's
        // channel and deviceId keys.
        val baseId = notificationData.deviceId
        // A missing device type becomes 0, the same value isFastLiveView uses as its default.
        val deviceType = notificationData.deviceType ?: 0
        // Numeric code of the event type; it is 0 when the type string is not recognised.
        val alarmType = NotificationEnum.fromString(notificationData.type)?.value ?: 0
        val wasEncrypted = notificationData.wasEncrypted

        // Wall-clock time of receipt, stored alongside the device-reported eventTime.
        val nowTime = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date())

        val notification = NotificationLocaleHandler.getLocalisedNotification(this, notificationData)

        // Evo devices report SD-card changes through push, so the repository's storage flag is
        // updated here. Other device types and other events leave the flag alone.
        when (NotificationEnum.fromString(notificationData.type)) {
            NotificationEnum.SDCardRemoved -> if (DeviceTypes.isEvo(notificationData.deviceType)) {
                MainRepository.setStorageStatus(notificationData.deviceId, false)
            }
            NotificationEnum.SDCardInserted -> if (DeviceTypes.isEvo(notificationData.deviceType)) {
                MainRepository.setStorageStatus(notificationData.deviceId, true)
            }
            else -> {}
        }

        NotificationLocaleHandler.notify(notificationData)

        // Offsets the launcher icon resource id by the rolling noticeIndex. The sum is used only
        // as the alarmindex extra.
        val alarmIndex = R.mipmap.ic_launcher + noticeIndex
        val intent = Intent()
        // These keys match the ones playVideoFromNotification reads back. play_time is never set,
        // so it reads as 0 there.
        val data = Bundle().apply {
            putBoolean("push", true)
            putString("devicename", deviceName)
            putString("channel", baseId)
            putString("title_str", notification?.title)
            putInt("alarmindex", alarmIndex)
            putInt("pushType", 1)
            putInt("alarmType", alarmType)
            putInt("type", 4)
            putString("msg_str", notification?.message)
            putBoolean("select", false)
            putString("eventTime", eventTime)
            putString("alarmDevInfo", "alarmDevInfo")
            putInt("deviceType", deviceType)
            putString("deviceP2PId", deviceP2PId)
            putString("deviceId", baseId)
            // The wasEncrypted key is present only when the value is true; readers default a
            // missing key to false, which gives the same result.
            if (wasEncrypted) {
                putBoolean("wasEncrypted", wasEncrypted)
            }
        }

        // Targets this service with the play-alarm-video action. Each notification branch that
        // uses this intent as a content intent replaces the class with an activity, keeping the
        // action and extras.
        intent.apply {
            putExtras(data)
            setClass(this@PushNotificationService, PushNotificationService::class.java)
            action = "com.raysharp.intent.action.PROGRESS_PLAY_ALARM_VIDEO"
        }

        Timber.d("checkDeviceType 1: $deviceType $deviceName $baseId")
        // Fast-live-view events carry the same Bundle a second time under a dedicated extra, so
        // the launched screen can open the live view directly.
        if (isFastLiveView(alarmType, wasEncrypted, deviceType)) intent.putExtra("extra_push_notification_fast_live_view_bundle", data)

        // Runs asynchronously, so the code below continues before the notification is posted.
        generateNotificationAsync(notificationData, intent)

        // Resets the index to 0 once this increment reaches 49.
        noticeIndex++
        if (noticeIndex == 49) {
            noticeIndex = 0
        }

        Timber.d(
            "processMsg in background - device name: %S, msg: %S, type: %S, nowTime: %S, eventTime: %S, notifyTime: %S",
            deviceName,
            notification?.message,
            NotificationEnum.fromString(notificationData.type)?.value,
            nowTime,
            eventTime,
            notificationData.time
        )

        // The second field joins the localised message and the event time as "M - T". A null
        // localisation puts the literal text null before the dash.
        val notificationContent = NotificationContent(
            deviceName, "${notification?.message} - $eventTime", deviceId,
            notification?.message ?: "", true, mCalendar.timeInMillis,
            NotificationEnum.fromString(notificationData.type)?.value, false, 1,
            eventTime, notification?.message ?: "", nowTime, deviceP2PId, deviceType, baseId
        )

        OldNotificationRepository.addNotificationInDB(notificationContent)

        // Caps the in-memory history at 300 by deleting the entry at index 299 from both the
        // database and the list. Entries with a non-empty alarmDevInfo are deleted by that value,
        // and others by device name, each paired with eventTime. Only one entry is removed per
        // call.
        if (mNotificationContentList.size >= 300) {
            val item = mNotificationContentList[299]
            if ("" != item.alarmDevInfo) {
                OldNotificationRepository.removeNotificationInDBByContent(item.alarmDevInfo, item.eventTime)
            } else {
                OldNotificationRepository.removeNotificationInDB(item.deviceName, item.eventTime)
            }
            mNotificationContentList.removeAt(299)
        }
    }

    /**
     * Foreground variant of the handler. Instead of posting a system notification, it plays the
     * event sound and stores the record at the head of the in-memory list. It then sends local
     * broadcasts so open screens reload the alarm list and show an alarm dialog.
     */
    private fun processPushForeground(notificationData: NotificationData) {
        if (notificationData.info == null && notificationData.time == null) {
            return
        }
        val deviceP2PId = notificationData.info!!.p2pId
        val deviceName = notificationData.info!!.name
        val eventTime = TimeBarUtil.timeStamp2Date((notificationData.time ?: 0L) * 1000)
        val channel = notificationData.deviceId
        val baseId = notificationData.deviceId
        val deviceType = notificationData.deviceType ?: 0

        val nowTime = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date())

        val notification = NotificationLocaleHandler.getLocalisedNotification(this, notificationData)

        NotificationLocaleHandler.notify(notificationData)

        // Unlike the background path, a null message here yields " - eventTime" for the second
        // field, and a null device name becomes empty.
        val notificationContent = NotificationContent(
            deviceName ?: "", notification?.message ?: " - $eventTime", channel,
            notification?.message ?: "", true, mCalendar.timeInMillis,
            NotificationEnum.fromString(notificationData.type)?.value, false, 1,
            eventTime, notification?.message ?: "", nowTime, deviceP2PId, deviceType, baseId
        )

        if (mNotificationContentList == null) {
            mNotificationContentList = ArrayList()
        }

        Timber.d(
            "processMsg in foreground - device name: %S, msg: %S, type: %S, nowTime: %S, eventTime: %S, notifyTime: %S",
            deviceName,
            notification?.message,
            NotificationEnum.fromString(notificationData.type)?.value,
            nowTime,
            eventTime,
            notificationData.time
        )

        NotificationSoundHandler.playSound(applicationContext, notification?.type, true)

        OldNotificationRepository.addNotificationInDB(notificationContent)

        // Trims before inserting at index 0, so a list of 300 drops the entry at index 299 and is
        // back at 300 after the add.
        if (mNotificationContentList.size >= 300) {
            val item = mNotificationContentList[299]
            if ("" != item.alarmDevInfo) {
                OldNotificationRepository.removeNotificationInDBByContent(item.alarmDevInfo, item.eventTime)
            } else {
                OldNotificationRepository.removeNotificationInDB(item.deviceName, item.eventTime)
            }
            mNotificationContentList.removeAt(299)
        }

        mNotificationContentList.add(0, notificationContent)

        // Two local broadcasts are sent. The first carries no data and only asks listeners to
        // reload; the second carries the new record as the alarmInfo parcelable.
        val intent = Intent()
        intent.action = "com.raysharp.intent.action.REFRESH_ALARM_MSG"
        mLocalBroadcastManager.sendBroadcast(intent)

        val showDialogIntent = Intent()
        val data = Bundle().apply {
            putParcelable("alarmInfo", notificationContent)
        }
        showDialogIntent.apply {
            putExtras(data)
            action = "com.raysharp.intent.action.SHOW_ALARM_DIALOG"
        }
        mLocalBroadcastManager.sendBroadcast(showDialogIntent)
    }

    /**
     * A push counts as a duplicate when an earlier one had the same baseId, the same formatted
     * event time and the same type code. The first sighting of a key is recorded and reported as
     * new.
     */
    private fun checkDuplicatePush(notificationData: NotificationData): Boolean {
        // With neither info nor time there is nothing to key on, so the push is treated as new and
        // nothing is recorded.
        if (notificationData.info == null && notificationData.time == null) {
            return false
        }
        val baseId = notificationData.deviceId
        // A missing time falls back to the current time, so two such pushes match only when they
        // format to the same time string.
        val eventTime = TimeBarUtil.timeStamp2Date(
            notificationData.time?.let { it * 1000 } ?: System.currentTimeMillis()
        )
        val alarmType = NotificationEnum.fromString(notificationData.type)?.value
        // A null alarmType never matches, so pushes with unrecognised types are never duplicates.
        // They are still stored below with type 0.
        val duplicate = mNotificationMetaDataList.find {
            it.baseId == baseId &&
                it.eventTime == eventTime &&
                alarmType != null && it.eventType == alarmType
        }
        return if (duplicate != null) {
            Timber.d("duplicated push found: $duplicate")
            true
        } else {
            // Records the new key, storing a null baseId as an empty string and a null type as 0.
            mNotificationMetaDataList.add(NotificationMetaData(baseId ?: "", eventTime!!, alarmType ?: 0))
            false
        }
    }

    /**
     * A device's notifications are shown if the repository enables any of three keys: the full id,
     * the id without its last underscore suffix, or the id with that suffix replaced by 00. A null
     * id is always shown.
     */
    private fun isShowNotification(deviceId: String?): Boolean {
        if (deviceId == null) {
            return true
        }
        // With no underscore, the whole id is kept.
        val deviceIdByRemovedSuffix = deviceId.run {
            substringBeforeLast("_")
        }
        // For example, "cam_3" gives "cam_00" here and "cam" above. Without an underscore, the
        // third argument makes this return the id unchanged.
        val key = deviceId.replaceAfterLast("_", "00", deviceId)
        Timber.d("isShowNotification: $key")
        return OldNotificationRepository.getShowNotification(deviceId) ||
            OldNotificationRepository.getShowNotification(deviceIdByRemovedSuffix) ||
            OldNotificationRepository.getShowNotification(key)
    }

    /**
     * Unpacks the extras written in processPushBackground. Absent keys come back as Bundle
     * defaults (null, 0 or false), so play_time is 0. A null bundle does nothing.
     */
    private fun playVideoFromNotification(data: Bundle?) {
        data?.let {
            progressPlayAlertVideo(
                it.getString("devicename"),
                it.getString("channel"),
                it.getLong("play_time"),
                it.getString("title_str"),
                it.getString("msg_str"),
                it.getBoolean("select"),
                it.getInt("alarmindex"),
                it.getInt("pushType"),
                it.getInt("alarmType"),
                it.getString("eventTime"),
                it.getString("alarmDevInfo"),
                it.getString("deviceP2PId"),
                it.getInt("deviceType"),
                it.getBoolean("wasEncrypted"),
                it.getString("deviceId")
            )
        }
    }

    /**
     * Opens the app at the alarming device. It records in preferences which device view to expand
     * and starts StartupActivity with the event data. Unless the event was already selected, it
     * also saves the event to the list and the database, then updates its selection state.
     */
    private fun progressPlayAlertVideo(
        deviceName: String?,
        channel: String?,
        playTime: Long,
        titleStr: String?,
        msgStr: String?,
        select: Boolean,
        alarmIndex: Int,
        pushType: Int,
        alarmType: Int,
        eventTime: String?,
        alarmDevInfo: String?,
        deviceP2PId: String?,
        deviceType: Int,
        wasEncrypted: Boolean,
        deviceId: String?
    ) {
        // Set before launching so the started screens can tell that the live view was reached from
        // a notification.
        SharedPreferenceUtils.setIsLiveFromNotification(true)
        val intent = Intent()
        val data = Bundle().apply {
            putBoolean("push", true)
            putString("devicename", deviceName)
            putString("channel", channel)
            putInt("alarmindex", alarmIndex)
            putInt("pushType", pushType)
            putString("msg_str", msgStr)
            putString("title_str", titleStr)
            putInt("alarmType", alarmType)
            putString("event_time", eventTime)
            putString("deviceP2PId", deviceP2PId)
            putInt("deviceType", deviceType)
            putString("deviceId", deviceId)
            putBoolean("isPlayLive", true)
        }
        intent.putExtras(data)
        val notificationContent: NotificationContent?
        val escapedDevName = RaySharpUtil.sqliteEscape(deviceName)

        Timber.d("--> progressPlayAlertVideo: ${RaySharpUtil.isAppRunning(applicationContext)} / $deviceType , $channel")
        // DVR-family types expand a specific channel, which getResumeChannel works out from
        // deviceId, and only when a P2P id exists. Every other type expands the device view by P2P
        // id alone.
        if (deviceType == DeviceTypes.FOURTIFY || deviceType == DeviceTypes.LS_DVR || deviceType == DeviceTypes.LONGSE_DVR || deviceType == DeviceTypes.XM_DVR || deviceType == DeviceTypes.XM_DVR_CHANNEL || deviceType == DeviceTypes.RS_DVR || deviceType == DeviceTypes.RS_DVR_CHANNEL) {
            if (deviceP2PId != null) {
                val chan = NotificationUtils.getResumeChannel(deviceId)
                SharedPreferenceUtils.setExpandDVRByNotification(deviceP2PId, chan)
            }
        } else {
            SharedPreferenceUtils.setExpandViewByNotification(deviceP2PId)
        }
        intent.apply {
            setClass(this@PushNotificationService, StartupActivity::class.java)
            Timber.d("checkDeviceType: $deviceType")
            if (isFastLiveView(alarmType, wasEncrypted, deviceType)) putExtra("extra_push_notification_fast_live_view_bundle", data)
            // NEW_TASK is required because the activity is started from a service context.
            // CLEAR_TOP closes any activities above an existing StartupActivity in the task.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            startActivity(this)
        }

        // When select is false, two records are appended to mNotificationContentList. The first
        // has the raw name and device type -1; the second has the SQL-escaped name and the real
        // type, and is also inserted into the database.
        if (!select) {
            val nowTime = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date())
            mNotificationContentList.add(
                NotificationContent(
                    deviceName, titleStr, channel, msgStr, true,
                    mCalendar.timeInMillis, alarmType, true, pushType,
                    eventTime, alarmDevInfo, nowTime, deviceP2PId, -1, deviceId
                )
            )
            if (mNotificationContentList == null) {
                mNotificationContentList = ArrayList()
            }
            notificationContent = NotificationContent(
                escapedDevName, titleStr, channel, msgStr, true,
                mCalendar.timeInMillis, alarmType, true, pushType, eventTime, alarmDevInfo,
                nowTime, deviceP2PId, deviceType, deviceId
            )
            OldNotificationRepository.addNotificationInDB(notificationContent)
            mNotificationContentList.add(notificationContent)
        } else {
            notificationContent = null
        }

        // Runs only for the record just inserted; when select is true, both the insert and this
        // update are skipped.
        notificationContent?.let {
            OldNotificationRepository.updateNotificationInDB(it.deviceName, it.isSelect, it.eventTime)
        }
    }

    /**
     * Loads the clip thumbnail in doInBackground, then builds, styles and posts the notification
     * in onPostExecute on the main thread. ctx builds the notification and its PendingIntents, and
     * bgIntent is the tap target, retargeted for each event type.
     */
    private inner class NotificationTask constructor(var ctx: Context, var bgIntent: Intent) :
        AsyncTask<LocalisedNotificationData?, Intent, Bitmap?>() {

        /**
         * Set from the first execute argument inside doInBackground and read in onPostExecute.
         * AsyncTask orders these two calls, so the write is visible to the read.
         */
        var notificationData: LocalisedNotificationData? = null

        /**
         * Returns the downloaded clip image. It returns null when the data, info or clipUrl is
         * missing, or when the download fails with an IOException. Picasso's synchronous get must
         * run off the main thread, which is why it sits here.
         */
        override fun doInBackground(vararg params: LocalisedNotificationData?): Bitmap? {
            if (params.isNotEmpty()) {
                notificationData = params[0]
            }
            notificationData?.let {
                it.info?.let { info ->
                    info.clipUrl?.let { clipUrl ->
                        return try {
                            Timber.d("NotificationTask - doInBackground Check device clipUrl: $clipUrl")
                            Picasso.get().load(Uri.parse(clipUrl)).get()
                        } catch (ex: IOException) {
                            Timber.e(ex, "NotificationTask - doInBackground")
                            null
                        }
                    }
                }
            }
            return null
        }

        /**
         * Any exception during building or posting is printed, and the notification is dropped.
         */
        override fun onPostExecute(result: Bitmap?) {
            super.onPostExecute(result)

            try {
                if (mNotificationManager == null) {
                    mNotificationManager = NotificationManagerCompat.from(this@PushNotificationService)
                }
                var notificationId = -1
                // Without data from doInBackground, nothing is posted.
                val notificationData = notificationData ?: return
                val info = notificationData.component1()
                val timestamp = notificationData.component2()
                val type = notificationData.component3()
                val channel = notificationData.component4()
                val deviceType = notificationData.component5()
                val content = notificationData.component6()
                val subject = notificationData.component7()
                // The event enum drives the channel choice, vibration, style and tap target. An
                // unknown type gives null and falls through to the default branch.
                val priority = NotificationEnum.fromString(type)
                val isLowPriority = priority?.isLowPriority() == true
                // The channel id is the app name plus priority.toString(), with spaces removed.
                // For example, an app name "My App" and a type whose string is Motion give
                // "MyAppMotion". A null enum appends "null".
                var channelId = (getString(R.string.app_name) + priority.toString()).replace(" ", "")
                // Android fixes a channel's importance, sound and vibration once the channel is
                // created. Low-priority events therefore delete any channel under the bare id and
                // use the suffixed id instead, such as MyAppMotion_1.
                if (isLowPriority) {
                    if (mNotificationManager?.getNotificationChannel(channelId) != null)
                        mNotificationManager?.deleteNotificationChannel(channelId)
                    channelId += LOW_PRIORITY_NOTIFICATION_SUFFIX
                }
                val channelName = "${getString(R.string.app_name)} - ${NotificationSoundHandler.getSoundType(applicationContext, type)}"
                // Every channel is created at high importance; the priority changes only the
                // vibration pattern below.
                val channelImportance: Int = NotificationManager.IMPORTANCE_HIGH
                val mChannel = NotificationChannel(channelId, channelName, channelImportance)

                mChannel.enableLights(true)
                mChannel.lightColor = Color.GREEN
                mChannel.setShowBadge(true)

                val audioAttributes = AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build()

                val isHighPriority = priority?.isHighPriority() == true
                if (isHighPriority) {
                    mChannel.importance = NotificationManager.IMPORTANCE_HIGH
                    mChannel.vibrationPattern = HIGH_PRIORITY_PATTERN
                } else {
                    mChannel.vibrationPattern = LOW_PRIORITY_PATTERN
                }

                mChannel.enableVibration(true)
                // Sets the sound for each type on the channel. From Android 8 onwards, the
                // channel's sound takes precedence over any sound set on the builder.
                mChannel.setSound(NotificationSoundHandler.getSoundUri(applicationContext, type), audioAttributes)
                // Creating a channel with an existing id leaves its sound and vibration as first
                // set, so changes here reach only new ids.
                mNotificationManager?.createNotificationChannel(mChannel)
                val notification = NotificationCompat.Builder(ctx, channelId)
                // The id comes from the event timestamp, so distinct events get distinct
                // notifications, while a repeated timestamp replaces the earlier notification.
                // With no timestamp, the current milliseconds are converted to Int, which keeps
                // the low 32 bits.
                notificationId = (timestamp ?: System.currentTimeMillis()).toInt()

                // setOnlyAlertOnce means an update to an already-shown id does not alert again.
                val notificationBuilder = notification.setOnlyAlertOnce(true)
                when (priority) {
                    NotificationEnum.RichButtonPressed,
                    NotificationEnum.Rich,
                    NotificationEnum.RichMotion,
                    NotificationEnum.RichSoundDetected,
                    NotificationEnum.Person,
                    NotificationEnum.Car,
                    NotificationEnum.Pet,
                    NotificationEnum.Package,
                    NotificationEnum.AI -> {
                        // A failure while decorating still lets the notification be posted
                        try {
                            // In the background, the app starts fresh in a new task through
                            // StartupActivity. In the foreground, the existing MainActivity is
                            // reused through CLEAR_TOP with SINGLE_TOP.
                            if (NorraZoApplication.appIsInBackground) {
                                bgIntent.setClass(ctx, StartupActivity::class.java)
                                bgIntent.flags =
                                    Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                            } else {
                                bgIntent.setClass(ctx, MainActivity::class.java)
                                bgIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or
                                    Intent.FLAG_ACTIVITY_SINGLE_TOP
                            }
                            // Person, Car, Pet, Package and AI get the custom-view style plus the
                            // layout below. The Rich types show the thumbnail as a big picture. A
                            // null result leaves no picture.
                            val isAI = when (priority) {
                                NotificationEnum.Person,
                                NotificationEnum.Car,
                                NotificationEnum.Pet,
                                NotificationEnum.Package,
                                NotificationEnum.AI -> {
                                    true to NotificationCompat.DecoratedCustomViewStyle()
                                }
                                else -> {
                                    false to NotificationCompat.BigPictureStyle().bigPicture(result)
                                }
                            }
                            val (isAINotification, style) = isAI
                            val deviceName = notificationData.info?.name
                            notificationBuilder
                                .setContentIntent(
                                    PendingIntent.getActivity(
                                        ctx,
                                        notificationId,
                                        bgIntent,
                                        NotificationUtils.flags
                                    )
                                )
                                .setSmallIcon(R.drawable.app_icon_plain)
                                .setColor(applicationContext.getColor(R.color.main_blue))
                                .setTicker(content)
                                .setWhen(if (timestamp != null) timestamp * 1000 else System.currentTimeMillis())
                                .setAutoCancel(true)
                                .setContentTitle(subject)
                                .setPriority(NotificationCompat.PRIORITY_MAX)
                                .setCategory(Notification.CATEGORY_CALL)
                                .setContentText(content)
                                .setLargeIcon(result)
                                .setStyle(style)
                                .run {
                                    // The value of the run block is discarded. Its only effect is
                                    // to add the custom expanded view for AI events.
                                    if (isAINotification) createCustomLayoutForAINotification(
                                        this,
                                        result,
                                        subject,
                                        deviceName,
                                        content
                                    )
                                }
                            Timber.d("checkAction: ${notificationData.actions}")
                            // Extra action buttons come from the data's action list and are added
                            // to the same builder.
                            notificationData.actions?.let { actions ->
                                NotificationActionHandler.setAction(ctx, channel, notification, bgIntent, actions)
                            }
                            val monLevel = info?.monLevel ?: 0
                            // A monitoring level above 1 adds an action that opens StartupActivity
                            // with the same extras plus tapToDispatch=true. It shares the
                            // notificationId request code with the content intent, but its intent
                            // has no action, so it remains a separate PendingIntent.
                            if (monLevel > 1) {
                                notification.addAction(
                                    R.drawable.app_icon_plain,
                                    ctx.getString(R.string.dispatch_emergency_services),
                                    PendingIntent.getActivity(
                                        ctx,
                                        notificationId,
                                        Intent().run {
                                            setClass(ctx, StartupActivity::class.java)
                                            flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                                                Intent.FLAG_ACTIVITY_CLEAR_TASK
                                            bgIntent.extras?.let { bundle ->
                                                putExtras(bundle)
                                            }
                                            putExtra("tapToDispatch", true)
                                        },
                                        NotificationUtils.flags
                                    )
                                )
                            }
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                        }
                    }

                    NotificationEnum.AlarmActivated,
                    NotificationEnum.PoliceAlarmActivated,
                    NotificationEnum.MedicalAlarmActivated,
                    NotificationEnum.FireAlarmActivated -> {
                        // Alarm events open AlarmStartupActivity through a full-screen intent,
                        // which can take over the screen instead of showing only a heads-up. No
                        // content intent is set for these events.
                        val intent = Intent(ctx, AlarmStartupActivity::class.java)
                        notificationBuilder.setFullScreenIntent(
                            PendingIntent.getActivity(
                                ctx,
                                notificationId,
                                intent,
                                NotificationUtils.flags
                            ),
                            true
                        )
                        notificationBuilder
                            .setAutoCancel(true)
                            .setWhen(System.currentTimeMillis())
                            .setSmallIcon(R.drawable.app_icon_plain)
                            .setColor(applicationContext.getColor(R.color.main_blue))
                            .setContentTitle(subject)
                            .setPriority(NotificationCompat.PRIORITY_HIGH)
                            .setCategory(Notification.CATEGORY_CALL)
                            .setContentText(content)
                    }

                    NotificationEnum.EntryDetected -> {
                        if (NorraZoApplication.appIsInBackground) {
                            bgIntent.setClass(ctx, StartupActivity::class.java)
                            bgIntent.flags =
                                Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                        } else {
                            bgIntent.setClass(ctx, MainActivity::class.java)
                            bgIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or
                                Intent.FLAG_ACTIVITY_SINGLE_TOP
                        }
                        val invoke = notificationBuilder
                            .setContentIntent(
                                PendingIntent.getActivity(
                                    ctx,
                                    notificationId,
                                    bgIntent,
                                    NotificationUtils.flags
                                )
                            )
                            .setSmallIcon(R.drawable.app_icon_plain)
                            .setColor(applicationContext.getColor(R.color.main_blue))
                            .setTicker(content)
                        // Converts the seconds to milliseconds, or uses the current time when the
                        // timestamp is missing.
                        var calendar = timestamp
                        if (calendar != null) {
                            calendar *= 1000
                        } else {
                            calendar = System.currentTimeMillis()
                        }
                        invoke
                            .setWhen(calendar)
                            .setAutoCancel(true)
                            .setContentTitle(subject)
                            .setPriority(NotificationCompat.PRIORITY_MAX)
                            .setCategory(Notification.CATEGORY_CALL)
                            .setContentText(content)
                            .setSound(NotificationSoundHandler.getSoundUri(applicationContext, type))
                    }

                    // A doorbell ring opens the fast live view full screen when isFastLiveView
                    // allows it, passing the device details and RING as notificationId. Otherwise,
                    // tapping the notification opens the app as for other events.
                    NotificationEnum.Ring -> {
                        val intent = Intent(ctx, FastLiveViewActivity::class.java)
                        val data = Bundle().apply {
                            putString("deviceP2PId", info?.p2pId)
                            putString("channel", channel)
                            putString("devicename", info?.name)
                            putInt("deviceType", deviceType ?: 0)
                            putInt("notificationId", RING)
                        }
                        intent.putExtra("extra_push_notification_fast_live_view_bundle", data)

                        // No deviceType is passed, so the default 0 is checked against the
                        // excluded device types.
                        if (isFastLiveView(NotificationEnum.Ring.value, bgIntent.getBooleanExtra("wasEncrypted", false))) {
                            notificationBuilder.setFullScreenIntent(
                                PendingIntent.getActivity(
                                    ctx,
                                    notificationId,
                                    intent,
                                    NotificationUtils.flags
                                ),
                                true
                            )
                        } else {
                            if (NorraZoApplication.appIsInBackground) {
                                bgIntent.setClass(ctx, StartupActivity::class.java)
                                bgIntent.flags =
                                    Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                            } else {
                                bgIntent.setClass(ctx, MainActivity::class.java)
                                bgIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or
                                        Intent.FLAG_ACTIVITY_SINGLE_TOP
                            }
                            notificationBuilder.setContentIntent(
                                PendingIntent.getActivity(
                                    ctx,
                                    notificationId,
                                    bgIntent,
                                    NotificationUtils.flags
                                )
                            )
                        }
                        notificationBuilder
                            .setAutoCancel(true)
                            .setWhen(if (timestamp != null) timestamp * 1000 else System.currentTimeMillis())
                            .setSmallIcon(R.drawable.app_icon_plain)
                            .setColor(applicationContext.getColor(R.color.main_blue))
                            .setContentTitle(subject)
                            .setPriority(NotificationCompat.PRIORITY_HIGH)
                            .setCategory(Notification.CATEGORY_CALL)
                            .setContentText(content)
                    }

                    else -> {
                        // Offline events are dropped entirely when the user has turned them off
                        // for this channel. The return leaves onPostExecute before anything is
                        // posted or counted.
                        if (priority == NotificationEnum.Offline &&
                            !SharedPreferenceUtils.getShowOfflineNotification(channel)
                        ) {
                            return
                        }
                        if (NorraZoApplication.appIsInBackground) {
                            bgIntent.setClass(ctx, StartupActivity::class.java)
                            bgIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                        } else {
                            bgIntent.setClass(ctx, MainActivity::class.java)
                            bgIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or
                                Intent.FLAG_ACTIVITY_SINGLE_TOP
                        }
                        val pi = PendingIntent.getActivity(
                            ctx,
                            notificationId,
                            bgIntent,
                            NotificationUtils.flags
                        )
                        Timber.i(
                            "checkDeviceType 2: ${bgIntent.getStringExtra("deviceId")}x ${
                                bgIntent.getStringExtra(
                                    "deviceId"
                                )?.hashCode() ?: 0
                            } ${bgIntent.getStringExtra("devicename")} ${
                                bgIntent.getIntExtra(
                                    "deviceType",
                                    0
                                )
                            }"
                        )
                        notificationBuilder
                            .setContentIntent(pi)
                            .setSmallIcon(R.drawable.app_icon_plain)
                            .setColor(applicationContext.getColor(R.color.main_blue))
                            .setTicker(content)
                            .setWhen(if (timestamp != null) timestamp * 1000 else System.currentTimeMillis())
                            .setAutoCancel(true)
                            .setContentTitle(subject)
                            .setPriority(NotificationCompat.PRIORITY_MAX)
                            .setCategory(Notification.CATEGORY_CALL)
                            .setContentText(content)
                            .setSound(NotificationSoundHandler.getSoundUri(applicationContext, type))
                    }
                }

                // Raw Notification fields are set after build: default sound and lights are added
                // and an LED colour is set. Assigning flags replaces any flags the builder set,
                // leaving FLAG_AUTO_CANCEL alone.
                val n = notification.build().also {
                    it.defaults = it.defaults or Notification.DEFAULT_SOUND
                    it.defaults = it.defaults or Notification.DEFAULT_LIGHTS
                    it.ledARGB = Color.BLUE
                    it.ledOnMS = 5000
                    it.flags = Notification.FLAG_AUTO_CANCEL
                }

                // EntryDetected posts one second later; all other events post immediately on the
                // main looper.
                val delay = if (priority == NotificationEnum.EntryDetected) 1000L else 0L
                Handler(Looper.getMainLooper()).postDelayed({
                    // Posted with the package name as its tag, so cancelling it needs the same tag
                    // and notificationId.
                    mNotificationManager.notify(
                        packageName,
                        notificationId,
                        n
                    )
                }, delay)
                noticeIndex++
                when (priority) {
                    NotificationEnum.AlarmActivated,
                    NotificationEnum.PoliceAlarmActivated,
                    NotificationEnum.MedicalAlarmActivated,
                    NotificationEnum.FireAlarmActivated -> {
                        // Alarm events promote the service to the foreground, using the same built
                        // notification under a fixed id. Nothing in this path stops it; the
                        // stop_foreground_service action does.
                        startForeground(25276, n)
                    }

                    NotificationEnum.Ring -> {
                        // A ring keeps the service in the foreground for one minute.
                        // stopForeground(true) then removes that foreground notification,
                        // separately from the copy posted under notificationId.
                        startForeground(RING, n)
                        Handler(Looper.getMainLooper()).postDelayed({
                            stopForeground(true)
                        }, TimeUnit.MINUTES.toMillis(1))
                    }

                    else -> {}
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }

    /**
     * Localises the data on the calling thread and passes it as the task's single parameter, with
     * the service as the task's context.
     */
    private fun generateNotificationAsync(notificationData: NotificationData, bgIntent: Intent) {
        NotificationTask(this@PushNotificationService, bgIntent).execute(
            NotificationLocaleHandler.getLocalisedNotification(this, notificationData)
        )
    }

    /**
     * Fills the custom expanded layout with the thumbnail, the message and a title of the form
     * "title - deviceName". For example, "Person detected" and "Porch" give "Person detected -
     * Porch". With only a title, the device name is left out; with no title, the template renders
     * the text null.
     */
    private fun createCustomLayoutForAINotification(
        notification: NotificationCompat.Builder,
        thumbnail: Bitmap?,
        title: String?,
        deviceName: String?,
        message: String?
    ) {
        val customRemoteViews = RemoteViews(packageName, R.layout.notification_ai_custom_expanded)
        customRemoteViews.apply {
            setBitmap(R.id.notification_image, thumbnail)
            setText(R.id.notification_text, message)
        }
        var mixedTitle: StringBuilder? = null
        if (title != null) {
            mixedTitle = StringBuilder(title)
        }
        if (deviceName != null && mixedTitle != null) {
            mixedTitle?.append(" - $deviceName")
        }
        customRemoteViews.setText(R.id.notification_title, "${mixedTitle?.toString() ?: null}")
        notification.setCustomBigContentView(customRemoteViews)
    }

    /**
     * Sensor and DVR device types never use fast live view. For any other device type, the result
     * is true exactly when alarmType matches one of the listed codes.
     */
    private fun isFastLiveView(alarmType: Int, wasEncrypted: Boolean, deviceType: Int = 0): Boolean {
        when (deviceType) {
            DeviceTypes.SENSOR_BUTTON, DeviceTypes.SENSOR_CONTACT, DeviceTypes.SENSOR_MOTION, DeviceTypes.SENSOR_FLOOD, DeviceTypes.SENSOR_VIBRATION, DeviceTypes.SENSOR_SIREN, DeviceTypes.FOURTIFY, DeviceTypes.LS_DVR, DeviceTypes.LONGSE_DVR, DeviceTypes.XM_DVR, DeviceTypes.RS_DVR, DeviceTypes.RS_DVR_CHANNEL, DeviceTypes.XM_DVR_CHANNEL -> {
                return false
            }
        }
        return alarmType == NotificationEnum.Ring.value ||
            alarmType == NotificationEnum.Motion.value ||
            alarmType == NotificationEnum.Person.value ||
            alarmType == NotificationEnum.Pet.value ||
            alarmType == NotificationEnum.Car.value ||
            alarmType == NotificationEnum.ObjectLeft.value ||
            alarmType == NotificationEnum.ObjectTaken.value ||
            alarmType == NotificationEnum.Tamper.value ||
            alarmType == NotificationEnum.Face.value ||
            alarmType == NotificationEnum.SoundDetected.value ||
            alarmType == NotificationEnum.Online.value ||
            alarmType == NotificationEnum.Rich.value ||
            alarmType == NotificationEnum.RichMotion.value ||
            alarmType == NotificationEnum.RichSoundDetected.value ||
            alarmType == NotificationEnum.RichButtonPressed.value ||
            alarmType == NotificationEnum.Package.value ||
            alarmType == NotificationEnum.AI.value

    }
}
