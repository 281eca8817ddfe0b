/*
 * Keeps the app's stored alarm notifications and its per-device notification settings in one
 * singleton. Notifications live in a Room table. Every insert, read-state change or delete is
 * followed by updateNotificationList, which reloads all rows and publishes them as
 * NotificationContent through the notificationList LiveData. Per-device flags and the global
 * status are read from and written to SharedPreferenceUtils, and initializeNotification copies the
 * show flag onto a Device and into enabledList.
 */
package com.norrazo.ui.main.notifications

import androidx.lifecycle.MutableLiveData
import androidx.room.Room
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

import com.norrazo.R
import com.norrazo.NorraZoApplication
import com.norrazo.databases.notifications.NotificationDatabase
import com.norrazo.databases.notifications.NotificationEntity
import com.norrazo.network.models.devices.Device
import com.norrazo.network.models.devices.NotificationInfo
import com.norrazo.notifications.NotificationEnum
import com.norrazo.raysharp.models.NotificationContent
import com.norrazo.ui.main.MainRepository
import com.norrazo.utilities.DeviceTypes
import com.norrazo.utilities.SharedPreferenceUtils

import java.util.Calendar

import timber.log.Timber

/**
 * Notification Repository for notification data
 */
object NotificationRepository {
    /**
     * Each call to updateNotificationList assigns a new list here, and the value stays null until
     * the first such call.
     */
    val notificationList = MutableLiveData<MutableList<NotificationContent>>()
    /**
     * initializeNotification prepends to this list and nothing in this object removes entries, so
     * initializing the same device twice leaves its id here twice.
     */
    val enabledList = mutableListOf<String>()

    private val MIGRATION_17_18 = object : Migration(17, 18) {
        override fun migrate(database: SupportSQLiteDatabase) {
           // Nothing to migrate
        }
    }

    /**
     * This is built on first access to the object. Because allowMainThreadQueries is set, every
     * DAO call below runs synchronously on whichever thread calls it.
     */
    private val db: NotificationDatabase = Room.databaseBuilder(
        NorraZoApplication.context,
        NotificationDatabase::class.java, "notification-database"
    )
        .allowMainThreadQueries()
        .build()


    /**
     * moveToForeGround and moveToBackGround set this flag, but nothing in this object reads it.
     */
    var isForeGround: Boolean = false

    /**
     * Mark the app as being in the foreground
     */
    fun moveToForeGround() {
        isForeGround = true
    }

    /**
     * Mark the app as being in the background
     */
    fun moveToBackGround() {
        isForeGround = false
    }

    /**
     * Clear NotificationRepository
     */
    fun clear() {
        // The table is emptied and an empty list is published first. After that, the per-device
        // preference flags are cleared for each device. If MainRepository.deviceList is null, only
        // the database is cleared.
        deleteAll()

        MainRepository.deviceList?.let {
            it.forEach {device ->
                SharedPreferenceUtils.clearShowNotification(device.deviceId)
                SharedPreferenceUtils.clearFirstConnectedDevices(device.deviceId)
            }
        }
    }

    /**
     * Load the notification settings of a device
     */
    fun initializeNotification(device: Device) {
        // This replaces any existing notificationInfo with one built from the stored show flag.
        device.notificationInfo = getNotificationData(device.deviceId)
        if (device.notificationInfo!!.isEnabled!!)
            enabledList.add(0, device.deviceId)

        // On a first connection, RS_DVR devices flip their flags only when subscribeBaidu is known
        // to be false. If it is null or true, the device stays first-connected and is checked
        // again on the next call. Every other type flips its flags at once. The show flag is set
        // after enabledList was filled, so enabledList and notificationInfo only reflect it on the
        // next initialization.
        if (SharedPreferenceUtils.getFirstConnectedDevices(device.deviceId)) {
            when (device.type) {
                DeviceTypes.RS_DVR -> {
                    device.subscribeBaidu?.let {
                        if (!it) {
                            SharedPreferenceUtils.setFirstConnectedDevices(device.deviceId, false)
                            SharedPreferenceUtils.setShowNotification(device.deviceId, true)
                        }
                    }
                }
                else -> {
                    SharedPreferenceUtils.setFirstConnectedDevices(device.deviceId, false)
                    SharedPreferenceUtils.setShowNotification(device.deviceId, true)
                }
            }

        }
    }

    private fun getNotificationData(deviceId: String?): NotificationInfo {
        return NotificationInfo(
            SharedPreferenceUtils.getShowNotification(deviceId)
        )
    }

    /**
     * Update NotificationList
     * @return MutableLiveData holding the notification list
     */
    fun updateNotificationList(): MutableLiveData<MutableList<NotificationContent>> {
        // All rows are read on the calling thread.
        val tempList = db.notificationDao().getAll()
        val models = mutableListOf<NotificationContent>()

        // If any required column is null, its !! throws and the exception is caught. Rows
        // converted before the failing one are kept, the rest are dropped, and the partial list is
        // still published.
        try {
            if (!tempList.isNullOrEmpty()) {
                for (item in tempList) {
                    models.add(
                        NotificationContent(
                            deviceName = item.deviceName!!,
                            alarmTypeMsg = item.alarmTypeMsg!!,
                            channel = item.channel!!,
                            msg = item.message!!,
                            isPush = item.isPush == 1,
                            alarmNo = Calendar.getInstance().timeInMillis,
                            alarmType = item.type,
                            isSelect = item.isSelected == 1,
                            level = 1,
                            eventTime = item.eventTime!!,
                            alarmDevInfo = item.content!!,
                            nowTime = item.currentTime!!,
                            deviceP2PId = item.deviceP2PId!!,
                            deviceType = item.deviceType!!.toIntOrNull()
                        )
                    )
                }
            }
        } catch (e: Exception) {
            Timber.e(e)
        }

        // LiveData.setValue must run on the main thread, so each method that reaches this reload
        // must be called from the main thread.
        notificationList.value = models
        return notificationList
    }

    /**
     * Add NotificationContent in Databse
     * @param content Notification information
     */
    fun addNotificationInDB(content: NotificationContent) {
        Timber.d("testPush - addNotificationInDB: %s", content)
        // The two booleans are stored as 1 or 0 and read back with == 1. deviceType is stored as
        // text, and on reload toIntOrNull turns any text that is not an integer into null.
        val entity = NotificationEntity(
            0,
            content.deviceName,
            content.alarmTypeMsg,
            content.channel,
            content.msg,
            if (content.isPush) 1 else 0,
            content.alarmType,
            if (content.isSelect) 1 else 0,
            content.eventTime,
            content.alarmDevInfo,
            "",
            content.nowTime,
            content.deviceP2PId,
            content.deviceType.toString()
        )
        db.notificationDao().insertNotification(entity)
        updateNotificationList()
    }

    /**
     * Set Read All Notifications
     */
    fun setReadNotificationList() {
        // Each row is marked read by its deviceName and eventTime pair, so rows that share both
        // values are updated together. The list is reloaded only when rows exist.
        val contents = db.notificationDao().getAll()
        if (!contents.isNullOrEmpty()) {
            for (content in contents) {
                db.notificationDao().updateNotification(
                    content.deviceName!!,
                    1,
                    content.eventTime!!
                )
            }
            updateNotificationList()
        }
    }

    /**
     * Update Notification Contents Read/Unread
     * @param deviceName Search Device Name
     * @param isSelect Check read or unread
     * @param eventTime Notification Date & Time
     */
    fun updateNotificationInDB(deviceName: String?, isSelect: Boolean, eventTime: String?) {
        // If either key is null, nothing is updated and no reload happens.
        if (deviceName != null && eventTime != null) {
            db.notificationDao().updateNotification(deviceName, if (isSelect) 1 else 0, eventTime)
            updateNotificationList()
        }
    }

    /**
     * Remove a notification
     * @param deviceName Search Device Name
     * @param eventTime Notification Date & Time
     */
    fun removeNotificationInDB(deviceName: String?, eventTime: String?) {
        if (deviceName != null && eventTime != null) {
            db.notificationDao().deleteNotification(deviceName, eventTime)
            updateNotificationList()
        }
    }

    /**
     * This matches rows by their stored content column plus eventTime rather than by device name.
     * A null argument skips the delete and the reload.
     */
    fun removeNotificationInDBByContent(content: String?, eventTime: String?) {
        if (content != null && eventTime != null) {
            db.notificationDao().deleteNotificationByContent(content, eventTime)
            updateNotificationList()
        }
    }

    /**
     * DeleteAll NotificationList
     */
    fun deleteAll() {
        db.notificationDao().deleteAll()
        // This empties the list object that observers may still hold, before the reload replaces
        // it with a new empty list.
        notificationList.value?.clear()
        updateNotificationList()
    }

    fun setShowNotification(deviceId: String?, isEnabled: Boolean) =
        SharedPreferenceUtils.setShowNotification(deviceId, isEnabled)

    fun getShowNotification(deviceId: String?) =
        SharedPreferenceUtils.getShowNotification(deviceId)

    fun setFirstConnectedDevices(deviceId: String?, isEnabled: Boolean) =
        SharedPreferenceUtils.setFirstConnectedDevices(deviceId, isEnabled)

    fun getFirstConnectedDevices(deviceId: String?) =
        SharedPreferenceUtils.getFirstConnectedDevices(deviceId)

    fun getNotificationStatus() = SharedPreferenceUtils.getNotificationStatus()

    fun setNotificationStatus(status: Boolean) =
        SharedPreferenceUtils.setNotificationStatus(status)

    /**
     * Person, VideoLoss and Motion each get their own icon. Null and every other value fall back
     * to the alarm-info icon.
     */
    fun getImageIdByType(info: NotificationEnum?): Int {
        return when(info) {
            NotificationEnum.Person -> R.drawable.ic_person_record
            NotificationEnum.VideoLoss -> R.drawable.ic_normal_record
            NotificationEnum.Motion -> R.drawable.ic_motion_record
            else -> R.drawable.ic_alarm_info
        }
    }
}
