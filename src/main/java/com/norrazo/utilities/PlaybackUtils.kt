/*
 * Helpers for the playback screens: they convert between day-based pager positions and dates, and
 * pull dates, times, device ids and display strings out of clip ids and file names from several
 * recorder sources. Pager math rests on PlaybackRepository.getPagerSize, whose last position is
 * today, so getDate, getPosition and getDateString all count whole days back from it. Clip ids are
 * both built and parsed by splitting strings, so the builders here and the parsers, including
 * getVideoFileName's channel lookup, depend on the same separators. Device names and file names
 * are resolved against MainRepository's devices. The companion object holds no state.
 */
package com.norrazo.utilities

import com.norrazo.databases.clips.ClipEntity
import com.norrazo.network.models.clips.Clip
import com.norrazo.network.models.clips.ClipList
import com.norrazo.network.models.clips.ClipMetaData
import com.norrazo.network.models.clips.RaySharpMetaData
import com.norrazo.network.models.clips.Record
import com.norrazo.network.models.devices.Channel
import com.norrazo.network.models.devices.Device
import com.norrazo.oldraysharp.OldRaySharpDevicesManager
import com.norrazo.oldraysharp.models.PlayVideoData
import com.norrazo.oldraysharp.models.SearchChannelObject
import com.norrazo.ui.main.MainRepository
import com.norrazo.ui.main.playback.PlaybackRepository
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlin.math.roundToInt
import timber.log.Timber

class PlaybackUtils {
    companion object {
        /**
         * Matches the 15-character tail that the cloud clip parsers below cut from the last
         * segment of a clip id.
         */
        const val CLOUD_DATE_TIME_FORMAT = "yyyyMMdd_HHmmss"
        const val CLOUD_DATE_FORMAT = "yyyyMMdd"
        const val CLOUD_TIME_FORMAT = "HH:mm:ss"
        const val PAGER_POSITION = "pager_position"

        // Return today's position in playback pager
        fun getTodaysPosition(): Int {
            // Positions run oldest first, so with a pager size of 30 today is position 29.
            return PlaybackRepository.getPagerSize() - 1
        }

        // Get date of clicked or swiped to playback pager position
        fun getDate(position: Int): Date {
            // With today at 29, position 27 gives numDays 2 and a date two days back; the current
            // time of day is kept, not reset to midnight.
            val numDays = getTodaysPosition() - position
            val calendar: Calendar = Calendar.getInstance()
            calendar.add(Calendar.DATE, -(numDays))
            return calendar.time
        }

        // Get todays date
        fun getToday(): Date {
            return getDate(getTodaysPosition())
        }

        // Get playback pager position of specific date
        fun getPosition(date: Date): Int {
            val currentTimeInMillis = startOfDay(Date())
            // Example: a date three days ago, at any hour, gives a diff of 3 × 86,400,000 ms, so 3
            // days, and with today at 29 the position is 26.
            val diff = currentTimeInMillis.toFloat() - startOfDay(date)
            // Both times are taken at local midnight, so this counts calendar days; rounding
            // absorbs a daylight-saving hour.
            val hours = ((diff.toFloat() / 1000) / 60 / 60 / 24).roundToInt()
            return getTodaysPosition() - hours
        }

        /**
         * Truncates to local midnight in the default time zone so that getPosition compares
         * calendar days, not elapsed time.
         */
        private fun startOfDay(date: Date): Long {
            return Calendar.getInstance().apply {
                time = date
                set(Calendar.HOUR_OF_DAY, 0)
                set(Calendar.MINUTE, 0)
                set(Calendar.SECOND, 0)
                set(Calendar.MILLISECOND, 0)
            }.timeInMillis
        }

        // Get String representation of the date at a pager position with specified format
        @JvmOverloads
        fun getDateString(position: Int, pattern: String = CLOUD_DATE_FORMAT): String {
            // A new formatter is made on each call, and Locale.ENGLISH keeps the output
            // independent of the device locale.
            val sdf = SimpleDateFormat(pattern, Locale.ENGLISH)
            return sdf.format(getDate(position))
        }

        fun getCloudClipDurationString(duration: Int?): String {
            if (duration == null) return ""
            // Duration is in seconds: 125 gives 2 minutes and 5 seconds, padded to "2:05"; minutes
            // are neither padded nor split into hours.
            val minutes = duration / 60
            val seconds = duration % 60
            return if (seconds < 10) "$minutes:0$seconds" else "$minutes:$seconds"
        }

        fun getRecordingClipSizeString(size: Long?): String {
            if (size == null) return ""
            // Decimal units with integer division: 2,500,000 gives "2 MB", while exactly 1,000,000
            // falls to the kB branch as "1000 kB".
            return if (size > 1000000) "${size / 1000000} MB" else "${size / 1000} kB"
        }

        fun getCloudClipTimeString(clipId: String?): String? {
            // A null id gives an empty string, while an id whose tail fails to parse gives null.
            if (clipId == null) return ""
            // The last path segment must end in yyyyMMdd_HHmmss, which is 15 characters; a tail
            // ending in "_123045" comes out as "12:30:45".
            val timeString = clipId.split("/").last().takeLast(15)
            val clipDateFormat = SimpleDateFormat(CLOUD_DATE_TIME_FORMAT, Locale.ENGLISH)
            val timeDateFormat = SimpleDateFormat(CLOUD_TIME_FORMAT, Locale.ENGLISH)
            var result: Date? = null
            try {
                result = clipDateFormat.parse(timeString)
            } catch (e: ParseException) {}
            return result?.let { timeDateFormat.format(it) }
        }

        fun getCloudClipDeviceId(clipId: String?): String? {
            // The device id is the part of the last path segment before its first "-"; a segment
            // without "-" is returned whole.
            return if (clipId != null) clipId.split("/").last().split("-").first() else null
        }

        fun getCloudClipDate(clipId: String?): String? {
            // Splitting the 15-character tail on "_" gives the yyyyMMdd part here and the HHmmss
            // part in getCloudClipTime.
            return if (clipId != null) clipId.split("/").last().takeLast(15).split("_").first() else null
        }

        fun getCloudClipTime(clipId: String?): String? {
            return if (clipId != null) clipId.split("/").last().takeLast(15).split("_").last() else null
        }

        fun convertRaySharpClipTimeString(time: String?): String? {
            // Only six-character HHmmss values are reformatted, so "093015" becomes "09:30:15";
            // null and other lengths pass through unchanged.
            return if (time != null && time.length == 6) "${time.substring(0..1)}:${time.substring(2..3)}:${time.substring(4..5)}" else time
        }

        fun convertXMClipTimeString(time: String?): String? {
            // Same reformatting as the RaySharp variant, applied to the HHmmss strings that
            // getXMClipTime produces.
            return if (time != null && time.length == 6) "${time.substring(0..1)}:${time.substring(2..3)}:${time.substring(4..5)}" else time
        }

        fun isToday(date: String): Boolean {
            val today = Calendar.getInstance()
            val calendarDate = Calendar.getInstance()
            // Input must be yyyyMMdd; an unparseable string makes parse throw ParseException,
            // which is not caught here.
            val dateObj = SimpleDateFormat("yyyyMMdd", Locale.ENGLISH).parse(date)
            dateObj?.let {
                calendarDate.setTime(dateObj)
                // Day of year and year together identify one calendar day in the default time
                // zone.
                return today[Calendar.DAY_OF_YEAR] == calendarDate[Calendar.DAY_OF_YEAR] && today[Calendar.YEAR] == calendarDate[Calendar.YEAR]
            }
            return false
        }

        fun convertDBClips(clipEntities: List<ClipEntity>): ClipList? {
            val clips = mutableListOf<Clip>()
            clipEntities.forEach {
                clips.add(
                    Clip(
                        id = it.id,
                        type = it.type,
                        url = it.url,
                        deviceId = it.deviceId,
                        date = it.date,
                        time = it.time,
                        metadata = ClipMetaData(
                            duration = it.duration,
                            motionDetected = it.motionDetection,
                            soundDetected = it.soundDetection,
                        ),
                        raySharpMetadata = RaySharpMetaData(
                            alertType = it.alertType,
                            streamType = it.streamType,
                            flag = it.flag,
                        ),
                        timestamp = it.timestamp,
                    ),
                )
            }
            // An empty entity list yields null rather than an empty ClipList.
            return if (clips.isNotEmpty()) ClipList(status = true, clipList = clips, error = null) else null
        }

        /**
         * Each search result becomes one Clip of type "ray_sharp" with an empty url; its time
         * comes from the start fields, and its timestamp is the moment of conversion.
         */
        fun convertRaySharpToClips(data: PlayVideoData, raySharpClips: List<SearchChannelObject>, date: String): List<Clip> {
            return mutableListOf<Clip>().apply {
                for (clip in raySharpClips) {
                    add(
                        Clip(
                            id = createRaySharpClipId(data, clip, date),
                            deviceId = OldRaySharpDevicesManager.getInstance().getMacId(data.dvrId),
                            type = "ray_sharp",
                            date = date,
                            time = generateStringTime(clip),
                            url = "",
                            metadata = ClipMetaData(),
                            raySharpMetadata = RaySharpMetaData(
                                alertType = clip.type,
                                streamType = data.streamType,
                                flag = data.flag,
                            ),
                            timestamp = System.currentTimeMillis(),
                        ),
                    )
                }
            }
        }

        private fun createRaySharpClipId(data: PlayVideoData, clip: SearchChannelObject, date: String): String {
            // Joins dvr id, channel, MAC id, date and the six start and end fields with "/",
            // unpadded, so the id alone encodes the channel and the time range.
            return "" + data.dvrId + "/" + clip.channel + "/" + OldRaySharpDevicesManager.getInstance().getMacId(data.dvrId) + "/" + date + "/" +
                    clip.startHour + "/" + clip.startMin + "/" + clip.startSec + "/" + clip.endHour + "/" + clip.endMin + "/" + clip.endSec
        }

        private fun generateStringTime(clip: SearchChannelObject): String {
            // A start of 9:05:30 becomes "090530", the six-character form that
            // convertRaySharpClipTimeString expects.
            return "" + getTwoDecimalStringTime(clip.startHour) + getTwoDecimalStringTime(clip.startMin) + getTwoDecimalStringTime(clip.startSec)
        }

        fun getTwoDecimalStringTime(time: Int): String {
            // Pads single digits only: 7 gives "07" and 12 stays "12".
            return if (time < 10) "0$time" else time.toString()
        }

        fun getDeviceName(deviceId: String?, channel: Int?): String? {
            var hub: Device? = null
            // The first match wins: an exact deviceId or MAC address, otherwise a device id
            // containing the text of deviceId before its first "_".
            for (dev in MainRepository.deviceList) {
                if (dev.deviceId == deviceId || dev.MACAddress == deviceId) {
                    hub = dev
                    break
                } else if (dev.deviceId?.contains(deviceId?.split("_")?.first() ?: "") == true) {
                    hub = dev
                    break
                }
            }
            // With an explicit channel, that number is used as a zero-based index into the hub's
            // channel list.
            if (channel != null) return "${hub?.name} ${hub?.channels?.get(channel)?.name}"
            if (hub?.type != null && hub.type == DeviceTypes.FOURTIFY) {
                // Fourtify ids carry a one-based channel after "_", so "abc_3" selects index 2; a
                // missing or non-numeric part gives -1, which getOrNull turns into null.
                val channel: Channel? = hub.channels?.getOrNull(if (deviceId != null) deviceId.split("_").getOrNull(1)?.toIntOrNull()?.minus(1) ?: -1 else -1)
                return if (channel != null) "${hub.name} ${channel.name}" else hub.name.toString()
            }
            return "${hub?.name}"
        }

        fun getLocalClipURL(clip: String?, commandPort: Int?): String {
            // A clip "x.m3u8" becomes a vod path ending in "x.mp4"; replace acts on every "m3u8"
            // in the string, not just the extension.
            val url = "http://localhost:${commandPort}/vod/${clip}"
            // String.replace returns a new string, and that result is what is returned.
            return url.replace("m3u8","mp4")
        }

        fun getLocalClipDate(clip: String?): String? {
            // Takes the last path segment, then the text after its last "-", then the part before
            // "_"; for "cam-D_T.mp4" this gives "D", and getLocalClipTime gives "T".
            return clip?.split("/")?.last()?.split("-")?.last()?.split("_")?.first()
        }

        fun getLocalClipTime(clip: String?): String? {
            // Same steps as getLocalClipDate, then drops the extension at the first ".".
            return clip?.split("/")?.last()?.split("-")?.last()?.split("_")?.last()?.split(".")?.first()
        }

        // Convert local clip date from yyyyMMdd to yyyy-MM-dd
        fun getLocalClipDateFormat(date: String): String {
            // The input needs at least six characters or subSequence throws; everything from index
            // 6 on is taken as the day.
            val year = date.subSequence(0 ,4)
            val month = date.subSequence(4 ,6)
            val day = date.substring(6)
            return "$year-$month-$day"
        }

        //XM
        fun getXMClipUniqueId(deviceId: String?, record: Record): String {
            // Fields are joined with "-", and getVideoFileName reads the channel back as the
            // second "-" field; the two line up only while deviceId itself has no "-".
            return "$deviceId-${record.channel}-${record.startTime}-${record.endTime}"
        }

        fun getXMClipDate(datetime: String?): String? {
            return if (datetime != null) {
                // Takes the part before the first space and drops the dashes, so "yyyy-MM-dd
                // HH:mm:ss" gives yyyyMMdd; input without a space is returned whole, without its
                // dashes.
                datetime.split(" ").firstOrNull()?.replace("-", "")
            } else null
        }

        fun getXMClipTime(datetime: String?): String? {
            return if (datetime != null) {
                // Takes the part after the last space and drops the colons, so "12:30:45" becomes
                // "123045", ready for convertXMClipTimeString.
                datetime.split(" ").lastOrNull()?.replace(":", "")
            } else null
        }

        fun getXMSetId(deviceId: String, date: String): String {
            return "$deviceId-$date"
        }

        // Swann file name: [permalink]_[datetime].mp4
        fun getVideoFileName(clip: Clip?): String {
            // RaySharp clips carry a MAC-style device id; if it is not found as is, it is retried
            // with the dashes removed, lowercased, with "_00" appended.
            val device = if (clip?.type == "ray_sharp") {
                MainRepository.getDevice(clip.deviceId)
                    ?: MainRepository.getDevice(clip.deviceId?.replace("-", "")?.lowercase(Locale.ROOT) + "_" + "00")
            } else {
                // Other clip types are looked up by clip id first, then by deviceId.
                MainRepository.getDevice(clip?.id) ?: MainRepository.getDevice(clip?.deviceId)
            }
            Timber.d("checkRecord - getVideoFileName 1 - device: $device, clip: $${clip}")
            var name = ""
            when (device?.type) {
                DeviceTypes.XM_DVR, DeviceTypes.FOURTIFY, DeviceTypes.LS_DVR, DeviceTypes.LONGSE_DVR -> {
                    // get(1) throws when the clip id has no "-", and a non-numeric field gives
                    // null, which prints as "null" in the name.
                    val channel = clip?.id?.split("-")?.get(1)?.toIntOrNull()
                    // The name reads NorraZo-p2PId-channel-xm_date_time.mp4; RS_DVR uses "rs"
                    // instead, and other types leave out the channel.
                    name = "NorraZo-" + device?.p2PId + "-" + channel + "-xm" + "_" + clip?.date + "_" + clip?.time + ".mp4"
                }
                DeviceTypes.RS_DVR -> {
                    val channel = clip?.id?.split("-")?.get(1)?.toIntOrNull()
                    name = "NorraZo-" + device?.p2PId + "-" + channel + "-" + "rs" + "_" + clip?.date + "_" + clip?.time + ".mp4"
                }
                else -> {
                    name = "NorraZo-" + device?.p2PId + "_" + clip?.date + "_" + clip?.time + ".mp4"
                }
            }
            return name
        }

        /**
         * For callers that already hold the device, a combined date-time string and the channel;
         * names follow the same scheme as the clip-based overload.
         */
        fun getVideoFileName(device: Device?, dateTime: String?, channel: Int?): String {
            Timber.d("checkRecord - getVideoFileName 2 - device: $device")
            var name = ""
            when (device?.type) {
                DeviceTypes.XM_DVR, DeviceTypes.FOURTIFY, DeviceTypes.LS_DVR, DeviceTypes.LONGSE_DVR -> {
                    name = "NorraZo-" + device?.p2PId + "-" + channel + "-" + "xm" + "_" + dateTime + ".mp4"
                }
                DeviceTypes.RS_DVR -> {
                    name = "NorraZo-" + device?.p2PId + "-" + channel + "-" + "rs" + "_" + dateTime + ".mp4"
                }
                else -> {
                    name = "NorraZo-" + device?.p2PId + "_" + dateTime + ".mp4"
                }
            }
            return name
        }

        fun getTimeInMillis(timestamp: Long): Long {
            val mCalendar = Calendar.getInstance()
            val date = Date().apply {
                time = timestamp / 1000 //1000 to convert microseconds to milliseconds
            }
            mCalendar.apply {
                // Fields are read in UTC, then set on a calendar in the default zone, so the
                // result is the local instant whose wall-clock time equals the input's UTC
                // wall-clock time: 12:00 UTC comes back as 12:00 local.
                timeZone = TimeZone.getTimeZone("UTC")
                time = date
            }
            return Calendar.getInstance().apply {
                set(mCalendar[Calendar.YEAR], mCalendar[Calendar.MONTH], mCalendar[Calendar.DATE], mCalendar[Calendar.HOUR_OF_DAY], mCalendar[Calendar.MINUTE], mCalendar[Calendar.SECOND])
            }.timeInMillis
        }
    }
}
