/*
 * Sorts notification types into detection, high-priority and hidden groups, and turns an event id
 * string into a zero-based channel number. Each check has an enum form and a string form. The
 * string form parses through NotificationEnum.fromString and passes the result to the enum form,
 * so the two always agree. Everything sits in the companion object, so callers use the class name
 * and never build an instance.
 */
package com.norrazo.notifications

import android.app.PendingIntent
import com.norrazo.oldraysharp.utils.RaySharpUtil
import timber.log.Timber

class NotificationUtils {
    companion object {
        /**
         * Gives true only for the types listed in the first branch. Null and every other value
         * fall to else and give false.
         */
        fun isDetectionEvent(notificationEnum: NotificationEnum?) =
            when (notificationEnum) {
                NotificationEnum.Ring,
                NotificationEnum.Motion,
                NotificationEnum.Person,
                NotificationEnum.Pet,
                NotificationEnum.Car,
                NotificationEnum.ObjectLeft,
                NotificationEnum.ObjectTaken,
                NotificationEnum.Tamper,
                NotificationEnum.Face,
                NotificationEnum.SoundDetected,
                NotificationEnum.PID,
                NotificationEnum.LCD,
                NotificationEnum.SOD,
                NotificationEnum.PD,
                NotificationEnum.FD,
                NotificationEnum.CC,
                NotificationEnum.LineCrossing,
                NotificationEnum.RichMotion,
                NotificationEnum.GeneralDetection,
                NotificationEnum.RichSoundDetected,
                NotificationEnum.RichButtonPressed,
                NotificationEnum.ContactOpened,
                NotificationEnum.ContactClosed,
                NotificationEnum.VibrationDetected,
                NotificationEnum.LeakDetected,
                NotificationEnum.LeakFixed,
                NotificationEnum.PanicButtonPressed,
                NotificationEnum.Package,
                NotificationEnum.AI -> {
                    true
                }
                else -> {
                    false
                }
            }

        /**
         * The result for a string that names no type depends on what NotificationEnum.fromString
         * returns for it.
         */
        fun isDetectionEvent(notificationEnumString: String?) =
            isDetectionEvent(NotificationEnum.fromString(notificationEnumString))

        /**
         * Every type listed here also appears in isDetectionEvent, so a high-priority type is
         * always a detection event. Types such as Pet, Car and Tamper count as detections but not
         * as high priority.
         */
        fun isHighPriorityEvent(notificationEnum: NotificationEnum?) =
            when (notificationEnum) {
                NotificationEnum.Ring,
                NotificationEnum.Motion,
                NotificationEnum.Person,
                NotificationEnum.Face,
                NotificationEnum.SoundDetected,
                NotificationEnum.RichMotion,
                NotificationEnum.RichSoundDetected,
                NotificationEnum.RichButtonPressed,
                NotificationEnum.ContactOpened,
                NotificationEnum.ContactClosed,
                NotificationEnum.VibrationDetected,
                NotificationEnum.LeakDetected,
                NotificationEnum.LeakFixed,
                NotificationEnum.PanicButtonPressed,
                NotificationEnum.Package,
                NotificationEnum.AI -> {
                    true
                }
                else -> {
                    false
                }
            }

        fun isHighPriorityEvent(notificationEnumString: String?) =
            isHighPriorityEvent(NotificationEnum.fromString(notificationEnumString))

        /**
         * Unlike the two checks above, this one treats null as a match. If fromString yields null
         * for a string, the string overload reports that string as hidden.
         */
        fun isHiddenEvent(notificationEnum: NotificationEnum?) =
            when (notificationEnum) {
                null,
                NotificationEnum.AdditionalPropertyDetails,
                NotificationEnum.Addresses,
                NotificationEnum.AlarmCode,
                NotificationEnum.BirthDate,
                NotificationEnum.Contacts,
                NotificationEnum.Country,
                NotificationEnum.CreatedDate,
                NotificationEnum.Email,
                NotificationEnum.FirstName,
                NotificationEnum.FullName,
                NotificationEnum.Gender,
                NotificationEnum.IsProtected,
                NotificationEnum.LastName,
                NotificationEnum.MFAConsent,
                NotificationEnum.MakeYourCommSafer,
                NotificationEnum.Phone,
                NotificationEnum.SignupDate,
                NotificationEnum.StayInTouchWithSwann -> {
                    true
                }
                else -> {
                    false
                }
            }

        fun isHiddenEvent(notificationEnumString: String?) =
            isHiddenEvent(NotificationEnum.fromString(notificationEnumString))

        /**
         * Returns -1 for a null id, or for an id with neither an underscore nor a dash, or when
         * the dash scan finds no match.
         */
        fun getResumeChannel(id: String?): Int {
            var channel = -1
            if (id == null) {
                return channel
            }
            // An underscore takes priority over a dash. Only the text after the first underscore
            // is parsed, so "cam_3" gives 2. That text must be a whole Int, or toInt throws
            // NumberFormatException: "cam_1_2" fails on "1_2".
            if (id.contains("_")) {
                val index = id.indexOf("_")
                channel = id.substring(index + 1).toInt() - 1
            } else if (id.contains("-")) {
                // Each dash-separated segment must parse as a Long. The segments are turned into
                // bytes by int2Bytes and joined into one array by byteMerger.
                val channelStrings = RaySharpUtil.String2StringsArr(id, "-")
                val length = channelStrings.size
                var channelBytes = byteArrayOf()
                for (channelStr in channelStrings) {
                    val channelId = RaySharpUtil.int2Bytes(channelStr.toLong())
                    channelBytes = RaySharpUtil.byteMerger(channelId, channelBytes)
                }
                val channelBytesLength = channelBytes.size
                for (i in 0 until channelBytesLength) {
                    val byteInteger = channelBytes[i]
                }
                // Scan backwards from the end of the merged bytes for the first '1' (49)
                for (i in 0 until channelBytesLength) {
                    // The index arithmetic gives each segment 32 entries. With two segments, i = 0
                    // reads index 63 and i = 1 reads index 62, so the channel is the number of
                    // steps back from the end.
                    val position = (length * 32) - i - 1

                    val value = channelBytes[position]
                    // Only the first match counts, because of the break. If no entry equals 49,
                    // channel stays -1.
                    if (value.toInt() == 49) {
                        channel = i
                        break
                    }
                }
            }
            Timber.d("getResumeChannel[$id]: %S", channel)
            return channel
        }

        /*
        * PendingIntent flags: update an existing intent and keep it immutable
        * */
        val flags get() = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
    }
}
