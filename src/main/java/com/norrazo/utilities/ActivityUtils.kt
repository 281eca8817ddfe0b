/*
 * Converts activity records from the network model and the local database into UI models, and
 * supplies the dates, times, ordering, icons, labels and colours the activity screens use.
 * Timestamps are split into a local date string and seconds since local midnight, and date strings
 * are parsed back into midnight timestamps for queries. createActivityMap groups UI models by
 * event type after filtering them through NotificationUtils, then ranks the groups with
 * getSortOrder, the same ranking that fixes orderedActivities. getColorList and
 * getOrderedActivities both walk orderedActivities, so their outputs line up index by index.
 */
package com.norrazo.utilities

import android.content.Context
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.norrazo.R
import com.norrazo.NorraZoApplication
import com.norrazo.databases.activities.ActivityEntity
import com.norrazo.network.models.activities.Activity
import com.norrazo.network.models.activities.ActivityList
import com.norrazo.network.models.activities.ActivityUiModel
import com.norrazo.network.models.activities.Detail
import com.norrazo.notifications.LocalisedNotificationData
import com.norrazo.notifications.NotificationData
import com.norrazo.notifications.NotificationInfo
import com.norrazo.notifications.NotificationLocaleHandler
import com.norrazo.notifications.NotificationUtils
import com.norrazo.ui.main.MainRepository
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import timber.log.Timber

/**
 * Every member lives in the companion object, so callers use these as static helpers without
 * creating an instance.
 */
class ActivityUtils {
    companion object {
        /**
         * The date strings that getDateTime produces and that getQueryTimeStampByDate and isToday
         * parse all use this pattern, so stored and queried dates must keep the slash-separated
         * year, month, day form.
         */
        const val ACTIVITY_DATE_FORMAT = "yyyy/MM/dd"
        private const val ACTIVITY_TIME_FORMAT = "HH:mm:ss"

        /**
         * Both formatters use the device's default locale and time zone, so dates and times shown
         * here follow the phone's local zone. SimpleDateFormat is not thread-safe, so each access
         * creates a fresh instance rather than sharing one across threads.
         */
        private val dateFormatter: SimpleDateFormat get() = SimpleDateFormat(ACTIVITY_DATE_FORMAT, Locale.getDefault())
        private val timeFormatter: SimpleDateFormat get() = SimpleDateFormat(ACTIVITY_TIME_FORMAT, Locale.getDefault())

        /**
         * Sorting by getSortOrder leaves this list in its written order, because the ranks rise
         * from Motion at 0 to GeneralSystem at 100. Both getColorList and getOrderedActivities
         * index by this list, so adding, removing or moving an entry changes both outputs in step.
         */
        private val orderedActivities = listOf(
            "Motion",
            "Ring",
            "SoundDetected",
            "Person",
            "Face",
            "ContactOpened",
            "ContactClosed",
            "VibrationDetected",
            "LeakDetected",
            "LeakFixed",
            "Pet",
            "Car",
            "ObjectLeft",
            "ObjectTaken",
            "Package",
            "Tamper",
            "BatteryExhausted",
            "Offline",
            "GeneralSystem"
        ).sortedWith(compareBy { getSortOrder(it) })


        /**
         * Returns the local date string and the seconds since local midnight. For a time formatted
         * as 14:05:30 the second value is 14*3600 + 5*60 + 30 = 50730; if the time string does not
         * split into three parts, the second value is 0.
         */
        fun getDateTime(timeStamp: Long): Pair<String, Int> {
            val date = dateFormatter.format(Date(timeStamp))
            val time = timeFormatter.format(Date(timeStamp))
            val x = time.split(":")
            val secondsSinceMidnight = if (x.size == 3)
                x[0].toInt() * 3600 + x[1].toInt() * 60 + x[2].toInt() else 0
            return Pair(date, secondsSinceMidnight)
        }

        /**
         * Parses a date string in the device's zone, so the result is that day's local midnight in
         * epoch milliseconds. SimpleDateFormat.parse throws ParseException on text it cannot read,
         * and this method does not catch it.
         */
        fun getQueryTimeStampByDate(date: String): Long? {
            val dateTime = dateFormatter.parse(date)
            return dateTime?.time
        }

        /**
         * Formatting the current time to a date string and parsing it back truncates the time of
         * day, which yields today's local midnight.
         */
        fun getTodaysTimstamp(): Long? {
            val c = Calendar.getInstance()
            val date = dateFormatter.format(c.time)
            return getQueryTimeStampByDate(date)
        }

        /**
         * A null timestamp is treated as 0, which gives the epoch's date and time in the local
         * zone. getDateTime runs twice per item, once for each half of the pair.
         */
        fun convertToUiModel(activityList: List<Activity>) =
            activityList.map{activity->
                ActivityUiModel(
                    activity.deviceId,
                    activity.timestamp,
                    activity.type,
                    getDateTime(activity.timestamp ?: 0L).first,
                    getDateTime(activity.timestamp ?: 0L).second,
                    activity.detail?.faceName)
            }.toMutableList()

        /**
         * Database rows already carry their date and time columns, so unlike convertToUiModel this
         * reuses them instead of recomputing them from the timestamp.
         */
        fun convertDBActivityToUiModel(activityEntities: List<ActivityEntity>) =
            activityEntities.map{ activity->

                val detailType = object : TypeToken<Detail>(){}.type
                // The detail column holds JSON that Gson maps onto Detail; only its faceName is
                // used below.
                val details: Detail? = Gson().fromJson(activity.detail, detailType)

                // Hidden event types map to null here and are then dropped by the mapNotNull step,
                // so the output can be shorter than the input.
                if(!NotificationUtils.isHiddenEvent(activity.activityType)){
                    ActivityUiModel(
                        activity.deviceId,
                        activity.timeStamp,
                        activity.activityType,
                        activity.date,
                        activity.time,
                        details?.faceName)
                }else{
                    null
                }
            }.mapNotNull{activityUiModel->
                activityUiModel
            }.toMutableList()

        /**
         * Returns null instead of an empty ActivityList when there are no entities; each Activity
         * carries only the device ID, timestamp and type.
         */
        fun convertDBActivity(activityEntities: List<ActivityEntity>): ActivityList? {
            var activityList : ActivityList? = null

            var activities : List<Activity>? = activityEntities.map{activity->
                Activity(null, activity.deviceId, null, activity.timeStamp,  activity.activityType)
            }

            if(activities?.isNotEmpty() == true)
                activityList = ActivityList(activities, null, null)

            return activityList
        }

        /**
         * Compares the calendar day of year and the year, so any time within the parsed day
         * counts, and a date string with a time part is never required.
         */
        @Throws(ParseException::class)
        fun isToday(date: String) : Boolean{
            val today: Calendar = Calendar.getInstance()
            val specifiedDate: Calendar = Calendar.getInstance()
            // This formatter uses Locale.ENGLISH, while the shared formatters use the device
            // locale.
            val format = SimpleDateFormat(ACTIVITY_DATE_FORMAT, Locale.ENGLISH)
            val d = format.parse(date)

            if(d != null) {
                specifiedDate.time = d
                return (today[Calendar.DAY_OF_YEAR] == specifiedDate[Calendar.DAY_OF_YEAR] &&
                        today[Calendar.YEAR] == specifiedDate[Calendar.YEAR])
            }

            return false
        }

        /**
         * Returns the current day in the same format that getDateTime produces, so it can be
         * matched directly against stored date strings.
         */
        fun getTodaysDate(): String {
            val c: Calendar = Calendar.getInstance()
            return dateFormatter.format(c.time)
        }

        fun getDate(timeStamp: Long): String {
            return dateFormatter.format(Date(timeStamp))
        }

        /**
         * Flattens the nested lists and groups items by event type. The LinkedHashMap keeps each
         * type's first-seen order, and within a group items keep their input order.
         */
        fun createActivityMap(
            activities: List<List<ActivityUiModel>>
        ) : List<MutableMap.MutableEntry<String, MutableList<ActivityUiModel>>> {
            val deviceActivityHashMap = LinkedHashMap<String, MutableList<ActivityUiModel>>()

            for(activity in activities){
                activity.forEach {
                    // Items with a null type are skipped. return@let leaves only the lambda for
                    // the current item, so the loop continues with the next one.
                    it.type?.let{ event->
                        if(NotificationUtils.isHiddenEvent(event))
                            return@let

                        // Only high-priority and detection events get a group; any other visible
                        // type is dropped.
                        val keyEvent = if(NotificationUtils.isHighPriorityEvent(event))
                            event
                        else if(NotificationUtils.isDetectionEvent(event))
                            event
                        else
                            return@let

                        deviceActivityHashMap.apply {
                            if (containsKey(keyEvent)) {
                                this[keyEvent]?.add(it)
                            } else {
                                this[keyEvent] = mutableListOf(it)
                            }
                        }
                    }
                }
            }

            // add pet, car, package if rich notifications promo is enabled
            if(Utils.showActivitiesRichNotificationPromotion()){
                // These placeholders add empty groups so that Pet, Car and Package rows appear
                // even without any events, and they never overwrite existing groups.
                if(!deviceActivityHashMap.containsKey("Pet"))
                    deviceActivityHashMap["Pet"] = mutableListOf()

                if(!deviceActivityHashMap.containsKey("Car"))
                    deviceActivityHashMap["Car"] = mutableListOf()

                if(!deviceActivityHashMap.containsKey("Package"))
                    deviceActivityHashMap["Package"] = mutableListOf()
            }

            // sortedBy is stable, so types that all rank 50 in getSortOrder keep their insertion
            // order relative to each other.
            return deviceActivityHashMap.entries.sortedBy {  getSortOrder(it.key) }
        }

        /**
         * Resolves a readable device name and face name, wraps them in NotificationData, and lets
         * NotificationLocaleHandler produce the localised text.
         */
        fun getLocalisedActivity(context: Context, activity: ActivityUiModel): LocalisedNotificationData? {
            var deviceName : String? = null

            // A device ID ending in "_00" names a parent device directly. Otherwise the part after
            // the first underscore is a one-based channel number: for "cam1_03" the parent is
            // "cam1_00" and the channel at list index 2 is used.
            if(activity.deviceId?.endsWith("_00") == true){
                deviceName = MainRepository.getDevice(activity.deviceId)?.name
            }else{
                deviceName = activity.deviceId?.replaceAfter("_", "00")?.let{ parentId->
                    activity.deviceId?.substringAfter("_")?.let{id->
                        val deviceNo = id.toInt()
                        MainRepository.getDevice(parentId)?.channels?.get(deviceNo - 1)?.name
                    }
                }
            }

            // An empty or missing face name falls back to the unregistered-face label.
            val faceName = if(activity.faceName.isNullOrEmpty()) {
                context.getString(R.string.unregistered_face)
            }else{
                activity.faceName
            }

            val data = NotificationData(
                NotificationInfo(
                    null,
                    null,
                    null,
                    if(deviceName == null) context.getString(R.string.unpaired_device).lowercase(Locale.getDefault()) else deviceName,
                    faceName,
                    null,
                    null
                ),
                activity.timestamp,
                activity.type,
                activity.deviceId,
                null,
                null,
                false)

            val localeNotification =
                NotificationLocaleHandler.getLocalisedNotification(context, data)

            Timber.d("checkActivity - locale: $localeNotification")

            return localeNotification
        }

        /**
         * Lower values sort first. Unknown keys get 50, which places them after Tamper (15) and
         * before BatteryExhausted, Offline and GeneralSystem (98 to 100).
         */
        private fun getSortOrder(key: String): Int{
            when(key){
                "Motion" -> return 0
                "Ring" -> return 1
                "SoundDetected" -> return 2
                "Person" -> return 3
                "Face" -> return 4
                "ContactOpened" -> return 5
                "ContactClosed" -> return 6
                "VibrationDetected" -> return 7
                "LeakDetected" -> return 8
                "LeakFixed" -> return 9
                "Pet" -> return 10
                "Car" -> return 11
                "ObjectLeft" -> return 12
                "ObjectTaken" -> return 13
                "Package" -> return 14
                "Tamper" -> return 15
                "GeneralSystem" -> return 100
                "BatteryExhausted" -> return 98
                "Offline" -> return 99
                else -> return 50
            }
        }

        /**
         * Unknown or null keys, including LeakDetected, LeakFixed, Tamper, Offline and
         * GeneralSystem, fall through to the generic notification icon. ObjectLeft, ObjectTaken
         * and Package share one icon.
         */
        @DrawableRes
        fun getIconResource(key: String?): Int{
            when(key){
                "Motion" -> return R.drawable.ic_motion
                "Ring" -> return R.drawable.ic_phone
                "SoundDetected" -> return R.drawable.ic_siren_on
                "Person" -> return R.drawable.ic_run
                "Face" -> return R.drawable.ic_face_recognition
                "ContactOpened" -> return R.drawable.ic_contact_sensor_opened
                "ContactClosed" -> return R.drawable.ic_contact_sensor_closed
                "VibrationDetected" -> return R.drawable.ic_vibration_sensor_vibrate
                "Pet" -> return R.drawable.ic_pet
                "Car" -> return R.drawable.ic_car
                "ObjectLeft" -> return R.drawable.ic_object_left
                "ObjectTaken" -> return R.drawable.ic_object_left
                "Package" -> return R.drawable.ic_object_left
                "RichMotion" -> return R.drawable.ic_motion
                "RichSoundDetected" -> return R.drawable.ic_siren_on
                "Rich" -> return R.drawable.ic_motion
                else -> return R.drawable.ic_notifications_active
            }
        }

        /**
         * The three Rich variants share a single title, and any unlisted or null key gets the
         * unknown-type label.
         */
        @StringRes
        fun getNameResource(key: String?): Int{
            when(key){
                "Motion" -> return R.string.notification_motion
                "Person" -> return R.string.notification_people
                "Ring" -> return R.string.notification_ring
                "ObjectLeft" -> return R.string.notification_object_left_alert
                "ObjectTaken" -> return R.string.notification_object_taken_alert
                "Package" -> return R.string.notification_package_msg
                "Tamper" -> return R.string.notification_tamper_alert
                "LeakDetected" -> return R.string.notification_title_leak_detected
                "LeakFixed" -> return R.string.notification_title_leak_fixed
                "ContactOpened" -> return R.string.notification_title_contact_opened
                "ContactClosed" -> return R.string.notification_title_contact_closed
                "VibrationDetected" -> return R.string.notification_title_vibration_detected
                "SoundDetected" -> return R.string.notification_sound
                "Face" -> return R.string.notification_face_detected
                "Pet" -> return R.string.notification_pet_detection
                "Car" -> return R.string.notification_car_detection_alert
                "GeneralSystem" -> return R.string.general_system
                "Offline" -> return R.string.common_offline
                "RichMotion", "RichSoundDetected", "Rich" -> return R.string.notification_title_rich
                else -> return R.string.label_unknown_type
            }
        }

        /**
         * Returns a resource ID, not a resolved colour value; getColor below resolves the same
         * mapping to a colour integer.
         */
        @ColorRes
        fun getColorResource(key: String?):Int {
            when(key) {
                "Motion" -> return R.color.motion
                "Ring" -> return R.color.ring
                "SoundDetected" -> return R.color.sound_detected
                "Person" -> return R.color.person_detected
                "Face" -> return R.color.face_detected
                "Pet" -> return R.color.pet_detected
                "Car" -> return R.color.car
                "Tamper" -> return R.color.tamper
                "LeakDetected" -> return R.color.leak_detected
                "LeakFixed" -> return R.color.leak_fixed
                "ContactOpened" -> return R.color.contact_opened
                "ContactClosed" -> return R.color.contact_closed
                "VibrationDetected" -> return R.color.vibration_detected
                "ObjectLeft" -> return R.color.object_left
                "ObjectTaken" -> return R.color.object_taken
                "Package" -> return R.color.object_taken
                "Offline" -> return R.color.activities_offline
                "GeneralSystem" -> return R.color.activities_general_system
                else -> return R.color.activities_general_system
            }
        }

        /**
         * Colours are resolved through the application context from
         * NorraZoApplication.getContext(), so this needs no caller context. Unlisted keys get the
         * general-system colour.
         */
        fun getColor(key: String?): Int {
            val context = NorraZoApplication.getContext()
            when(key){
                "Motion" -> return ContextCompat.getColor(context, R.color.motion)
                "Ring" -> return ContextCompat.getColor(context,R.color.ring)
                "SoundDetected" -> return ContextCompat.getColor(context,R.color.sound_detected)
                "Person" -> return ContextCompat.getColor(context,R.color.person_detected)
                "Face" -> return ContextCompat.getColor(context,R.color.face_detected)
                "Pet" -> return ContextCompat.getColor(context,R.color.pet_detected)
                "Car" -> return ContextCompat.getColor(context,R.color.car)
                "Tamper" -> return ContextCompat.getColor(context,R.color.tamper)
                "LeakDetected" -> return ContextCompat.getColor(context,R.color.leak_detected)
                "LeakFixed" -> return ContextCompat.getColor(context,R.color.leak_fixed)
                "ContactOpened" -> return ContextCompat.getColor(context,R.color.contact_opened)
                "ContactClosed" -> return ContextCompat.getColor(context,R.color.contact_closed)
                "VibrationDetected" -> return ContextCompat.getColor(context,R.color.vibration_detected)
                "ObjectLeft" -> return ContextCompat.getColor(context,R.color.object_left)
                "ObjectTaken" -> return ContextCompat.getColor(context,R.color.object_taken)
                "Package" -> return ContextCompat.getColor(context,R.color.object_taken)
                "Offline" -> return ContextCompat.getColor(context,R.color.activities_offline)
                "GeneralSystem",
                "BatteryExhausted" -> return ContextCompat.getColor(context,R.color.activities_general_system)
                else -> return ContextCompat.getColor(context,R.color.activities_general_system)
            }
        }

        /**
         * The colour at index i belongs to orderedActivities[i], matching the values from
         * getOrderedActivities.
         */
        fun getColorList(): List<Int>{
            return orderedActivities.map {
                getColor(it)
            }
        }

        /**
         * Turns per-type counts into floats in orderedActivities order. Types missing from the map
         * become 0, and keys not in orderedActivities are ignored; for example, {"Ring": 3} gives
         * 3.0 at index 1 and 0 everywhere else.
         */
        fun getOrderedActivities(activity: Map<String, Int>): FloatArray{
            return orderedActivities.map {
                activity[it]?.toFloat() ?: 0F
            }.toFloatArray()
        }

        /**
         * The receiver here resolves to the imported network model Activity; the call packs the
         * key and optional value into an ActivityIntentExtra.
         */
        @Suppress("UNCHECKED_CAST")
        fun <T> Activity.intent(
            key: String,
            value: T? = null
        ) = ActivityIntentExtra(key, value)

        /**
         * Packs the key and optional value into a FragmentArgumentExtra, with the Fragment as
         * receiver.
         */
        @Suppress("UNCHECKED_CAST")
        fun <T> Fragment.arguments(
            key: String,
            value: T? = null
        ) = FragmentArgumentExtra(key, value)
    }
}
