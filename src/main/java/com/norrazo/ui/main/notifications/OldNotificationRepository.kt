/*
 * Keeps alarm notifications in a local Room database and mirrors them into a LiveData list for the
 * UI. Each write path (insert, update, delete, mark-all, merge of server activities) calls the DAO
 * and then updateNotificationList. That method rereads every row, converts each entity into a
 * NotificationContent and sets the result on notificationList. Per-device switches for showing
 * notifications and for first connection live in SharedPreferenceUtils, while enabledList and
 * isForeGround are in-memory state held by this singleton. DAO calls run on the caller's thread,
 * and notificationList.value is assigned directly, so callers that trigger a refresh must be on
 * the main thread.
 */
package com.norrazo.ui.main.notifications

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.room.Room
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.norrazo.R
import com.norrazo.NorraZoApplication
import com.norrazo.databases.notifications.NotificationDatabase
import com.norrazo.databases.notifications.NotificationEntity
import com.norrazo.network.models.activities.Activity
import com.norrazo.network.models.devices.Device
import com.norrazo.network.models.devices.NotificationInfo
import com.norrazo.notifications.NotificationData
import com.norrazo.notifications.NotificationEnum
import com.norrazo.notifications.NotificationLocaleHandler
import com.norrazo.oldraysharp.models.NotificationContent
import com.norrazo.ui.main.MainRepository
import com.norrazo.utilities.DeviceTypes
import com.norrazo.utilities.SharedPreferenceUtils
import com.norrazo.utilities.TimeBarUtil
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import timber.log.Timber

object OldNotificationRepository {
    /**
     * Set by moveToForeGround and moveToBackGround; nothing in this object reads it.
     */
    var isForeGround = false

    /**
     * getNotificationList returns this same instance, so observers keep receiving every later
     * refresh.
     */
    private val notificationList = MutableLiveData<MutableList<NotificationContent>>()

    /**
     * Newest first, because initializeNotification inserts at index 0; nothing here removes
     * entries or checks for duplicates, so initializing one device twice adds its id twice.
     */
    private val enabledList = mutableListOf<String?>()

    /**
     * Upgrades schema 17 to 18 by adding a deviceId column to alarminfolist, with existing rows
     * getting an empty string.
     */
    private val MIGRATION_17_18: Migration = object : Migration(17, 18) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL("alter table alarminfolist add column deviceId varchar(100) DEFAULT ''" + ";")
        }
    }

    /**
     * Opened when the object is first accessed, so NorraZoApplication.context must already be set
     * by then; allowMainThreadQueries lets every DAO call below run synchronously.
     */
    private val db = Room.databaseBuilder(NorraZoApplication.context,
        NotificationDatabase::class.java, "notification-database")
        .addMigrations(MIGRATION_17_18)
        .allowMainThreadQueries().build()

    fun moveToForeGround(){
        isForeGround = true
    }

    fun moveToBackGround(){
        isForeGround = false
    }

    fun getNotificationList(): MutableLiveData<MutableList<NotificationContent>> {
        return notificationList
    }

    fun initializeNotification(device: Device) {
        if(device.notificationInfo == null) {
            device.notificationInfo = getNotificationData(device.deviceId)
        }
        if(device.notificationInfo?.isEnabled!!) {
            enabledList.add(0, device.deviceId)
        }

        // On a device's first connection the show flag is turned on and the first-connection flag
        // cleared. RS_DVR devices whose subscribeBaidu is true or null are skipped and keep their
        // first-connection state for a later call.
        if(SharedPreferenceUtils.getFirstConnectedDevices(device.deviceId)){
            if(device.type != DeviceTypes.RS_DVR || (device.subscribeBaidu == false)){
                SharedPreferenceUtils.setFirstConnectedDevices(device.deviceId, false)
                SharedPreferenceUtils.setShowNotification(device.deviceId, true)
            }
        }
    }

    private fun getNotificationData(deviceId: String?): NotificationInfo {
        return NotificationInfo(getShowNotification(deviceId))
    }

    /**
     * A null or empty table yields an empty list. If a conversion throws, the exception is logged
     * and the list keeps only the rows converted before it.
     */
    fun updateNotificationList(): MutableLiveData<MutableList<NotificationContent>>{
        val list = db.notificationDao().getAll()
        val list1 = mutableListOf<NotificationContent>()
        try {
            if(!list.isNullOrEmpty()){
                list.forEach {
                    // Every row gets the current time as its play time, and stored 1/0 columns
                    // become booleans; a deviceType text that is not a number becomes null.
                    list1.add(
                        NotificationContent(
                            it.deviceName,
                            it.alarmTypeMsg,
                            it.channel,
                            it.message,
                            it.isPush == 1,
                            Calendar.getInstance().timeInMillis,
                            it.type,
                            it.isSelected == 1,
                            1,
                            it.eventTime,
                            it.content,
                            it.currentTime,
                            it.deviceP2PId ?: "",
                            it.deviceType?.toIntOrNull(),
                            it.deviceId
                        )
                    )
                }
            }
        }catch (e:Exception){
            Timber.e(e)
        }
        // Observers are notified even when the list is empty, which is how deletions reach the UI.
        notificationList.value = list1
        return notificationList
    }

    fun addNotificationInDB(content: NotificationContent){
        Timber.d("testPush - addNotificationInDB: $content")
        // Booleans are stored as 1/0 and deviceType as text. If deviceType is null, toString gives
        // "null", which toIntOrNull turns back into null on the next read.
        db.notificationDao().insertNotification(
            NotificationEntity(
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
                content.deviceP2PId ?: "",
                content.deviceType.toString(),
                content.deviceId
            )
        )
        // Rereads the whole table after each single insert.
        updateNotificationList()
    }

    /**
     * Passes 1 as the flag that updateNotificationInDB uses for isSelect. Rows missing deviceName
     * or eventTime are left unchanged, and the list is refreshed only if the table had rows.
     */
    fun setReadNotificationList(){
        val list = db.notificationDao().getAll()
        if(!list.isNullOrEmpty()){
            list.forEach {
                it.deviceName?.let { deviceName ->
                    it.eventTime?.let { eventTime ->
                        db.notificationDao().updateNotification(deviceName,1,eventTime)
                    }
                }
            }
            updateNotificationList()
        }
    }

    fun updateNotificationInDB(deviceName: String?, isSelect: Boolean,eventTime: String?){
        // A null deviceName or eventTime makes the call a no-op, with no refresh.
        if(deviceName != null && eventTime != null) {
            db.notificationDao()
                .updateNotification(deviceName, if (isSelect) 1 else 0, eventTime)
            updateNotificationList()
        }
    }

    fun removeNotificationInDB(deviceName: String?, eventTime: String?){
        if(deviceName != null && eventTime != null){
            db.notificationDao().deleteNotification(deviceName,eventTime)
            updateNotificationList()
        }
    }

    fun removeNotificationInDBByContent(content: String?, eventTime: String?){
        // Matches on content text plus eventTime rather than device name; null arguments skip both
        // the delete and the refresh.
        if(content != null && eventTime != null){
            db.notificationDao().deleteNotificationByContent(content,eventTime)
            updateNotificationList()
        }
    }

    fun deleteAll(){
        db.notificationDao().deleteAll()
        // Empties the list observers already hold before a fresh empty list replaces it.
        notificationList.value?.clear()
        updateNotificationList()
    }

    fun getEnabledList(): MutableList<String?> {
        return enabledList
    }

    fun setShowNotification(deviceId: String?, isEnabled: Boolean) {
        SharedPreferenceUtils.setShowNotification(deviceId, isEnabled)
    }

    fun getShowNotification(deviceId: String?): Boolean {
        return SharedPreferenceUtils.getShowNotification(deviceId)
    }

    fun setFirstConnectedDevices(deviceId: String?, isEnabled: Boolean) {
        SharedPreferenceUtils.setFirstConnectedDevices(deviceId, isEnabled)
    }

    fun getFirstConnectedDevices(deviceId: String?): Boolean {
        return SharedPreferenceUtils.getFirstConnectedDevices(deviceId)
    }

    fun clear(){
        deleteAll()
        // Preferences are cleared only for devices currently in MainRepository's list; other
        // device ids keep their stored flags.
        MainRepository.getDeviceList().forEach {
            SharedPreferenceUtils.clearShowNotification(it.deviceId)
            SharedPreferenceUtils.clearFirstConnectedDevices(it.deviceId)
        }
    }

    fun getTheLatestNotification(device: Device?): NotificationData? {
        // Also returns null when the DAO finds no row for this device.
        if(device == null || device.deviceId == null) return null
        var theLatestByDeviceId : NotificationData? = null
        db.notificationDao().getTheLatestByDeviceId(device.deviceId!!)?.let{
            // A blank eventTime falls back to the current time. A non-blank value must match the
            // pattern, otherwise parse throws.
            val time : Date = if (!it.eventTime.isNullOrBlank()) {
                SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(it.eventTime)
            } else {
                Date()
            }
             // The time is converted to seconds; for example, 1700000000123 ms becomes 1700000000.
             theLatestByDeviceId = NotificationData(
                info = com.norrazo.notifications.NotificationInfo(
                    macAddress = device.mACAddress,
                    p2pId = device.p2PId,
                    model = null, name = device.name, faceName = null, faceGroupName = null, clipUrl = null
                ), time = time?.time?.div(1000), type = NotificationEnum.fromValue(it.type)?.name,
                deviceId = device.deviceId, deviceType = device.type, eventData = null
            )
        }
        return theLatestByDeviceId
    }

    fun getImageIdByType(info: NotificationEnum?): Int {
        // Null or any kind other than these three falls back to the generic alarm icon.
        return when(info) {
            NotificationEnum.Motion -> R.drawable.ic_motion_record
            NotificationEnum.Person -> R.drawable.ic_person_record
            NotificationEnum.VideoLoss -> R.drawable.ic_normal_record
            else -> R.drawable.ic_alarm_info
        }
    }

    /**
     * Nothing is cached, so every read and write goes straight to preferences.
     */
    var notificationStatus: Boolean
        get() = SharedPreferenceUtils.getNotificationStatus()
        set(value) {
            SharedPreferenceUtils.setNotificationStatus(value)
        }

    fun mergeActivitiesToNotificationDB(context: Context, deviceList: List<Device>?, activities: List<Activity>? = null){
        // One "now" and one calendar value are shared by every activity in this merge, so all rows
        // inserted here get the same nowTime and playTime.
        val now = SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.getDefault()).format(Date())
        val calendar = Calendar.getInstance()

        activities?.forEach{activity ->
            activity.let { device ->
                val isPush = deviceList?.find{ device.deviceId == it.deviceId }
                // Activities whose deviceId matches no device in deviceList are skipped.
                if(isPush != null ) {
                    // Because forEach and let are inline, this return leaves the whole function. A
                    // matched device without an id therefore stops the merge for all remaining
                    // activities.
                    val deviceP2PId = isPush.deviceId ?: return
                    val notificationData = NotificationData(
                        info = com.norrazo.notifications.NotificationInfo(
                            macAddress = isPush.mACAddress,
                            p2pId = isPush.p2PId,
                            model = null,
                            name = isPush.name,
                            faceName = device.detail?.faceName,
                            faceGroupName = null,
                            clipUrl = null
                        ),
                        time = (device.timestamp ?: System.currentTimeMillis()) / 1000,
                        type = device.type,
                        deviceId = isPush.deviceId,
                        deviceType = isPush.type,
                        eventData = null
                    )
                    val notification = NotificationLocaleHandler.getLocalisedNotification(context, notificationData)
                    // Multiplying the seconds back by 1000 drops the sub-second part before
                    // formatting.
                    val eventTime = TimeBarUtil.timeStamp2Date(notificationData.time!! * 1000)
                    // Starts the duplicate window 5000 ms earlier; for a time of 1700000005 s the
                    // window runs from 1700000000 s to 1700000005 s.
                    val previousEventTime = TimeBarUtil.timeStamp2Date(notificationData.time!! * 1000 - 5000)
                    isPush.deviceId?.let {
                        // Skip the activity if the same type was already stored within the preceding five seconds
                        val isExistEntity =
                            db.notificationDao().getNotificationByTypeAndTime(
                                it,
                                previousEventTime,
                                eventTime,
                                NotificationEnum.fromString(device.type)?.value ?: 0
                            )

                        // Activities whose localisation returns null are not stored. Each insert
                        // rereads the whole table, so merging n new activities refreshes the list
                        // n times. alarmTypeMsg embeds the raw millisecond timestamp, or "null" if
                        // it is absent. An unknown type is stored as null, although the duplicate
                        // check above used 0.
                        if (isExistEntity == null && notification != null) {
                            addNotificationInDB(
                                NotificationContent(
                                    deviceName = isPush.name ?: "",
                                    alarmTypeMsg = "${notification.message} - ${device.timestamp}",
                                    channel = isPush.deviceId,
                                    msg = notification.message ?: "",
                                    isPush = true,
                                    alarmType = NotificationEnum.fromString(device.type)?.value,
                                    alarmDevInfo = notification.message ?: "",
                                    nowTime = now,
                                    eventTime = eventTime,
                                    isSelect = false,
                                    playTime = calendar.timeInMillis,
                                    deviceP2PId = isPush.p2PId,
                                    deviceType = isPush.type,
                                    deviceId = isPush.deviceId

                                )
                            )
                        }
                    }
                }
            }
        }
    }
}
