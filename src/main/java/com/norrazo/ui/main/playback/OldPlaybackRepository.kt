/*
 * Builds per-date playback clip lists from a Room cache, a cloud Retrofit service and XM, LS and
 * Fourtify DVRs reached through the TUTK helper, and also starts RaySharp day searches whose
 * results are not handled here. getClipList reads the cache first, then starts network requests;
 * each reply goes to mergeClips, which adds clips with new ids to mergingClipList and calls
 * updateClips to publish a fresh map through the clipList LiveData. The loading sets record
 * requests in flight: a date is marked loaded, its swipe refresh hidden and its clips written to
 * the cache only once no cloud or XM request for it is pending. The object also keeps the playback
 * filter, built from the device list, and a toggled set of clip ids chosen for deletion.
 */
package com.norrazo.ui.main.playback

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.room.Room
import com.norrazo.NorraZoApplication
import com.norrazo.databases.clips.ClipDatabase
import com.norrazo.databases.clips.ClipEntity
import com.norrazo.interfaces.SwipeRefreshListener
import com.norrazo.network.clipRetrofitService
import com.norrazo.network.models.ErrorResponse
import com.norrazo.network.models.clips.Clip
import com.norrazo.network.models.clips.ClipList
import com.norrazo.network.models.clips.ClipMetaData
import com.norrazo.network.models.clips.DeleteClip
import com.norrazo.network.models.clips.RecordListResponse
import com.norrazo.network.models.devices.Device
import com.norrazo.network.services.TUTKRetrofitServiceHelper
import com.norrazo.raysharp.RaySharpClipTypes
import com.norrazo.raysharp.RaySharpRepository
import com.norrazo.ui.main.MainRepository
import com.norrazo.ui.main.playback.filters.PlaybackFilter
import com.norrazo.ui.main.playback.filters.PlaybackFilterCloudDevice
import com.norrazo.ui.main.playback.filters.PlaybackFilterRaySharpDevice
import com.norrazo.ui.main.playback.filters.PlaybackFilterRaySharpDeviceChannel
import com.norrazo.utilities.DeviceTypes
import com.norrazo.utilities.PlaybackUtils
import com.norrazo.utilities.SharedPreferenceUtils
import java.util.Timer
import java.util.TimerTask
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

@Deprecated(
    message = "No longer in use",
    replaceWith = ReplaceWith("PlaybackRepository")
)
object OldPlaybackRepository {
    private val DEFAULT_PAGER_SIZE = 60
    private val RAY_SHARP_PAGER_SIZE = 180
    /**
     * Published map from date to ClipList; updateClips and getClipsFromDB assign a new map so
     * observers are notified, while clear() empties it in place.
     */
    private val clipList = MutableLiveData<MutableMap<String, ClipList>>().apply { value = mutableMapOf() }
    private var currentSwipeRefreshListener: SwipeRefreshListener? = null
    private val _pagerSize: MutableLiveData<Int> = MutableLiveData<Int>().apply { value = DEFAULT_PAGER_SIZE }
    /**
     * Working lists per date that collect clips from every source before each is published.
     */
    internal val mergingClipList: MutableMap<String, ClipList> = mutableMapOf<String, ClipList>()
    /**
     * allowMainThreadQueries lets every DAO call here run synchronously on whatever thread calls
     * it.
     */
    private val db: ClipDatabase = Room.databaseBuilder(
        NorraZoApplication.context,
        ClipDatabase::class.java, "clip-database"
    ).allowMainThreadQueries().build()
    /**
     * Cloud requests are keyed by date, while the XM sets are keyed by
     * PlaybackUtils.getXMSetId(deviceId, date), so each device and date pair is tracked on its
     * own.
     */
    internal val setOfDateLoading = mutableSetOf<String>()
    private val setOfDateLoaded = mutableSetOf<String>()
    internal val setOfXMDateLoading = mutableSetOf<String>()
    internal val setOfXMDateLoaded = mutableSetOf<String>()
    /**
     * Time of the last cloud fetch for today, used with TODAY_DELAY to limit today's refetches.
     */
    var lastTimeTodayIsCalled = 0L
    private val TODAY_DELAY = 60000 // ms
    private val SERVER_EXPIRY = 6
    /**
     * 6 * 24 * 60 * 60 * 1000 = 518,400,000 ms, six days; cached clips stored earlier than that
     * are not used.
     */
    var serverExpiryTime = 6 * 24 * 60 * 60 * 1000
    private lateinit var _filter: PlaybackFilter

    /**
     * Runs on first access of the object; if the device list is null then, _filter stays
     * uninitialized and the filter getter tries again.
     */
    init {
        resetFilter()
        setPagerSize()
    }

    internal val clipIdsToDelete = mutableSetOf<String>()

    val pagerSize: LiveData<Int>
        get() = _pagerSize

    val filter: PlaybackFilter
        get() {
            if (!::_filter.isInitialized) resetFilter()
            return _filter
        }

    /**
     * Resets only load tracking and clip lists; the filter, pager size, delete selection and
     * database rows are kept.
     */
    fun clear() {
        lastTimeTodayIsCalled = 0
        setOfDateLoading.clear()
        setOfDateLoaded.clear()
        setOfXMDateLoading.clear()
        setOfXMDateLoaded.clear()
        clipList.value?.clear()
        mergingClipList.clear()
    }

    /**
     * 180 when a RaySharp DVR exists, otherwise 60.
     */
    fun setPagerSize() {
        if (MainRepository.haveRSDVR()) _pagerSize.value = RAY_SHARP_PAGER_SIZE
        else _pagerSize.value = DEFAULT_PAGER_SIZE
    }

    /**
     * Always returns the same LiveData; network results arrive in it later through mergeClips and
     * updateClips.
     */
    fun getClipList(date: String): MutableLiveData<MutableMap<String, ClipList>> {
        getClipsFromDB(date)
        // With a RaySharp DVR present this does not return, so the RaySharp and XM searches below
        // run again even for a date already loaded.
        if (setOfDateLoaded.contains(date) && !MainRepository.haveRSDVR()) return clipList

        if (PlaybackUtils.isToday(date)) {
            // Example: last call at 70,000 ms and now 100,000 ms gives 30,000 < 60,000, so no new
            // request is made.
            if (System.currentTimeMillis() - lastTimeTodayIsCalled < TODAY_DELAY) return clipList
            if (setOfDateLoading.contains(date)) return clipList

            // Today's list may still grow, so its merged clips and cached rows are dropped and
            // refetched.
            mergingClipList[date]?.clipList = listOf()
            lastTimeTodayIsCalled = System.currentTimeMillis()
            setOfDateLoaded.remove(date)
            db.clipDao().deleteClips(date)
            getCloudClips(date)
        } else {
            // A past date reaches here either unloaded or, past the check above, already loaded
            // with a RaySharp DVR present, in which case no cloud request is made.
            mergingClipList[date]?.clipList = listOf()
            if (!setOfDateLoaded.contains(date)) getCloudClips(date)
        }

        getRSClips(date)
        getXMClips(date)

        // Marking today as incomplete makes getClipsFromDB ignore its cache on later days; any
        // other date is cleared from that list.
        if (PlaybackUtils.isToday(date)) {
            SharedPreferenceUtils.addIncompletePlaybackDate(date)
        } else {
            SharedPreferenceUtils.removeIncompletePlaybackDate(date)
        }

        return clipList
    }

    /**
     * Issues one day search per channel of each RaySharp device.
     */
    private fun getRSClips(date: String) {
        for (device in MainRepository.getRSDeviceList()) {
            device.channels?.let { channels ->
                for (channel in channels) {
                    RaySharpRepository.searchRecordByDay(device.deviceId, channel.number, date)
                }
            }
        }
    }

    /**
     * Forces a reload; the listener is kept for updateClips to call hideSwipeRefresh once the date
     * finishes.
     */
    fun refreshClipList(date: String, swipeRefreshListener: SwipeRefreshListener? = null) {
        swipeRefreshListener?.let { currentSwipeRefreshListener = swipeRefreshListener }

        if (PlaybackUtils.isToday(date)) lastTimeTodayIsCalled = 0

        // Clearing the loading mark lets getCloudClips send a new request even if an older one is
        // still pending; both replies are merged.
        setOfDateLoading.remove(date)
        setOfDateLoaded.remove(date)
        mergingClipList[date]?.clipList = listOf()
        db.clipDao().deleteClips(date)
        getClipList(date)
    }

    private fun getCloudClips(date: String) {
        // Allows only one cloud request per date at a time.
        if (setOfDateLoading.contains(date)) return

        setOfDateLoading.add(date)
        Timber.i("Get date $date")
        val call = clipRetrofitService.getClipList(date)
        call.enqueue(object : Callback<ClipList> {
            override fun onResponse(call: Call<ClipList>, response: Response<ClipList>) {
                // Removed before merging so updateClips can mark the date loaded.
                setOfDateLoading.remove(date)
                if (response.body() != null) {
                    Timber.i(
                        "cloud " + date + " has " + response.body()!!.clipList?.size
                    )
                    // Device id, time and date of a cloud clip are all derived from its id.
                    response.body()!!.clipList?.forEach { clip ->
                        clip.type = "cloud"
                        clip.deviceId = PlaybackUtils.getCloudClipDeviceId(clip.id)
                        clip.time = PlaybackUtils.getCloudClipTime(clip.id)
                        clip.date = PlaybackUtils.getCloudClipDate(clip.id)
                    }
                    mergeClips(date, response.body()!!.clipList)
                } else {
                    // A response without a body counts as a network error; the error is stored on
                    // the date's list, existing clips are kept, and the merge with null
                    // republishes it.
                    if (mergingClipList[date] != null) mergingClipList[date]?.error =
                        ErrorResponse(-1, "Network Error")
                    else mergingClipList[date] =
                        ClipList(null, null, ErrorResponse(-1, "Network Error"))
                    mergeClips(date, null)
                }
            }

            override fun onFailure(call: Call<ClipList>, t: Throwable) {
                setOfDateLoading.remove(date)
                if (mergingClipList[date] != null) mergingClipList[date]?.error =
                    ErrorResponse(-1, "Network Error")
                else mergingClipList[date] =
                    ClipList(null, null, ErrorResponse(-1, "Network Error"))
                mergeClips(date, null)
            }

        })
    }

    /**
     * Uses the cache only for past dates that were fully loaded; today or an incomplete date has
     * its rows deleted instead.
     */
    private fun getClipsFromDB(date: String) {
        if (SharedPreferenceUtils.incompletePlaybackDates.contains(date) || PlaybackUtils.isToday(
                date
            )
        ) {
            db.clipDao().deleteClips(date)
            return
        }

        val clip: ClipList = PlaybackUtils.convertDBClips(db.clipDao().getDate(date)) ?: return

        if (clip.clipList.isNullOrEmpty()) return
        // Expiry is judged on the first row's timestamp; updateClipsInDB gives all rows of one
        // write the same timestamp.
        val timestamp = clip.clipList!![0].timestamp ?: return

        clip.clipList = clip.clipList?.filter {
            it.type != "ray_sharp"
        }

        // Example: rows stored seven days ago are older than now minus six days, so the date stays
        // unloaded and getClipList fetches it again.
        if (timestamp < System.currentTimeMillis() - serverExpiryTime) {
            setOfDateLoaded.remove(date)
            return
        }

        // A new map is assigned so the LiveData notifies observers; marking the date loaded lets
        // getClipList skip the cloud request.
        val newList = mutableMapOf<String, ClipList>()
        newList.putAll(clipList.value!!.toMap())
        newList[date] = clip
        setOfDateLoaded.add(date)
        clipList.value = newList
    }

    /**
     * Keeps the existing clips first and appends only clips whose id is not present yet; with null
     * clips it just republishes. Example: old ids [a, b] and new [b, c] give [a, b, c].
     */
    fun mergeClips(date: String, clips: List<Clip>?) {
        val newClipList: MutableList<Clip> = mutableListOf()
        val oldClipList = mergingClipList[date]?.clipList ?: listOf()
        newClipList.addAll(oldClipList)
        Timber.i("Merging " + date + " old has " + newClipList.size)
        clips?.let {
            clip@ for (clip in clips) {
                for (oldClip in newClipList) {
                    if (clip.id == oldClip.id) continue@clip
                }
                newClipList.add(clip)
            }
        }
        Timber.i("Merging " + date + " new has " + newClipList.size)
        if (mergingClipList[date] != null) mergingClipList[date]?.clipList = newClipList
        else mergingClipList[date] = ClipList(null, newClipList, null)
        updateClips(date)
    }

    /**
     * Always publishes the date's list, creating an empty ClipList if none exists yet.
     */
    fun updateClips(date: String) {
        Timber.i("Updating " + date + " has " + mergingClipList[date]?.clipList?.size)
        val newList = mutableMapOf<String, ClipList>()
        clipList.value?.let { newList.putAll(it.toMap()) }
        if (mergingClipList[date] != null) newList[date] = mergingClipList[date]!!
        else newList[date] = ClipList(null, null, null)
        clipList.value = newList

        // While a cloud or XM request for the date is pending, the partial list is shown but not
        // cached.
        if (setOfDateLoading.contains(date) || isXMDateLoading(date)) return

        setOfDateLoaded.add(date)
        currentSwipeRefreshListener?.hideSwipeRefresh(date)
        updateClipsInDB(newList[date]?.clipList)
    }

    /**
     * True if any XM, LS or Fourtify device has a request pending for this date.
     */
    private fun isXMDateLoading(date: String): Boolean {
        return MainRepository.getDeviceList().any { device ->
            (device.type == DeviceTypes.XM_DVR || device.type == DeviceTypes.LS_DVR || device.type == DeviceTypes.FOURTIFY) &&
                device.deviceId?.let {
                    setOfXMDateLoading.contains(PlaybackUtils.getXMSetId(it, date))
                } == true
        }
    }

    /**
     * The continue expressions skip any clip missing id, type, url, device id, date or time.
     */
    private fun updateClipsInDB(clips: List<Clip>?) {
        if (clips == null) return

        val newList = mutableListOf<ClipEntity>()
        val timestamp = System.currentTimeMillis()
        for (clip in clips) {
            newList.add(
                ClipEntity(
                    id = clip.id ?: continue,
                    type = clip.type ?: continue,
                    url = clip.url ?: continue,
                    deviceId = clip.deviceId ?: continue,
                    date = clip.date ?: continue,
                    time = clip.time ?: continue,
                    timestamp = timestamp,
                    duration = clip.metadata?.duration,
                    motionDetection = clip.metadata?.motionDetected,
                    soundDetection = clip.metadata?.soundDetected,
                    alertType = clip.raySharpMetadata?.alertType,
                    streamType = clip.raySharpMetadata?.streamType,
                    flag = clip.raySharpMetadata?.flag,
                )
            )
        }
        db.clipDao().insertClips(newList)
    }

    /**
     * Removes rows from the local cache only; no server request is sent.
     */
    fun deleteMultipleClip(clipIds: List<String>?) {
        clipIds ?: return
        if (clipIds.isNullOrEmpty()) return
        for (clipId in clipIds) {
            db.clipDao().deleteClip(clipId)
        }
    }

    /**
     * The cached row is removed before the server call; the reply is ignored and a failure is only
     * logged, so the row stays removed either way.
     */
    fun deleteClip(clipId: String?) {
        clipId ?: return
        db.clipDao().deleteClip(clipId)
        val call = clipRetrofitService.deleteClip(clipId)
        call.enqueue(object : Callback<DeleteClip> {
            override fun onResponse(call: Call<DeleteClip>, response: Response<DeleteClip>) {
            }

            override fun onFailure(call: Call<DeleteClip>, t: Throwable) {
                Timber.e("Delete clip error $t $clipId")
            }

        })
    }

    /**
     * Drops the date's cache, then reloads it through refreshClipList.
     */
    fun cleanExpiredClips(date: String?) {
        date ?: return
        db.clipDao().deleteClips(date)
        refreshClipList(date)
    }

    /**
     * Builds a filter with every device and channel enabled; DVR types are grouped by MAC address,
     * and cloud devices are keyed by device id.
     */
    fun resetFilter() {
        // With no device list, any existing filter is left unchanged.
        val deviceList = MainRepository.getDeviceList() ?: return
        var ironApplianceList = mutableListOf<PlaybackFilterRaySharpDevice>()
        var cloudDevices = mutableMapOf<String, PlaybackFilterCloudDevice>()
        for (device in deviceList) {
            if (device.type == DeviceTypes.RS_DVR
                || device.type == DeviceTypes.XM_DVR
                || device.type == DeviceTypes.LS_DVR
                || device.type == DeviceTypes.FOURTIFY
            ) {
                var channelsList = mutableListOf<PlaybackFilterRaySharpDeviceChannel>()
                device.channels?.let { channels ->
                    for (channel in channels) {
                        channelsList.add(
                            PlaybackFilterRaySharpDeviceChannel(
                                channel.number,
                                channel.name,
                                true
                            )
                        )
                    }
                }
                // Only the first DVR with a given MAC address is added; later ones with the same
                // address, and their channels, are left out.
                val ironAppliance =
                    ironApplianceList.firstOrNull { it.id == device.MACAddress }
                if (ironAppliance == null) ironApplianceList.add(
                    PlaybackFilterRaySharpDevice(
                        device.MACAddress,
                        device.name,
                        true,
                        channelsList
                    )
                )
            } else if (device.type != DeviceTypes.SENSOR_BUTTON
                && device.type != DeviceTypes.SENSOR_CONTACT
                && device.type != DeviceTypes.SENSOR_MOTION
                && device.type != DeviceTypes.SENSOR_FLOOD
                && device.type != DeviceTypes.SENSOR_VIBRATION
                && device.type != DeviceTypes.SENSOR_SIREN
                && device.type != DeviceTypes.TRACKER_CAM
            ) {
                device.deviceId?.let {
                    cloudDevices[it] = PlaybackFilterCloudDevice(
                        device.deviceId,
                        device.name,
                        device.type,
                        true
                    )
                }
            }
        }

        _filter = PlaybackFilter(
            ironApplianceList,
            cloudDevices,
            0,
            24,
            RaySharpClipTypes.getDefaultFilterList(),
            true
        )
    }

    /**
     * Today is never reported as loading, even while its cloud request is pending.
     */
    fun isDateLoading(date: String): Boolean {
        return setOfDateLoading.contains(date) && !PlaybackUtils.isToday(date)
    }

    private fun getTrackerCameraClips(date: String) {
    }

    /**
     * The set id is added before the request, so a repeated call for the same device and date does
     * not start a second one.
     */
    private fun getXMClips(date: String) {
        for (device in MainRepository.getDeviceList().filter {
            it.type == DeviceTypes.XM_DVR
                    || it.type == DeviceTypes.LS_DVR
                    || it.type == DeviceTypes.FOURTIFY
        }) {
            Timber.i("test " + device.name)
            device.deviceId?.let {
                val setId = PlaybackUtils.getXMSetId(it, date)
                if (!setOfXMDateLoading.contains(setId)) {
                    setOfXMDateLoading.add(setId)
                    getXMClips(device, setId, date)
                }
            }
        }
    }

    /**
     * count is the number of retries already made for this device and date.
     */
    internal fun getXMClips(device: Device, setId: String, date: String, count: Int = 0) {
        val newDate = PlaybackUtils.getLocalClipDateFormat(date)
        val call = TUTKRetrofitServiceHelper.getXMRecordsList(
            newDate,
            device.deviceId,
            device.tutkInfo?.localCommandPort,
            SharedPreferenceUtils.DVRPlaybackStreamType
        )
        call.enqueue(object : Callback<RecordListResponse> {
            override fun onResponse(
                call: Call<RecordListResponse>,
                response: Response<RecordListResponse>
            ) {
                // Any reply, even one with a failed result, moves the set from loading to loaded.
                setOfXMDateLoading.remove(setId)
                setOfXMDateLoaded.add(setId)
                if (response.body()?.result == "failed") Timber.e(
                    "XM getRecordList failed " + response.body()?.reason
                )
                else {
                    Timber.i(
                        "checkXM from " + device.name + " getRecordList success " + response.body()?.records
                    )
                    response.body()?.records?.let {
                        val timestamp = System.currentTimeMillis()
                        val newClips = mutableListOf<Clip>()
                        for (record in it) {
                            val id = PlaybackUtils.getXMClipUniqueId(device.deviceId, record)
                            val channel = record.channel
                            val streamType = record.streamType
                            val startTime = record.startTime?.replace(" ", "T")
                            val endTime = record.endTime?.replace(" ", "T")
                            // The url holds channel, stream type and start and end times as
                            // parameters, with spaces in the times replaced by T.
                            val url =
                                "Channel=$channel&streamType=$streamType&startTime=$startTime&endTime=$endTime"
                            val deviceId = device.deviceId
                            // This local date hides the parameter only inside the loop; the merge
                            // below uses the requested date.
                            val date = PlaybackUtils.getXMClipDate(record.startTime)
                            val time = PlaybackUtils.getXMClipTime(record.startTime)
                            val metadata = ClipMetaData(record.channel, record.channel, record.channel)
                            newClips.add(
                                Clip(
                                    id,
                                    "xm",
                                    url,
                                    deviceId,
                                    date,
                                    time,
                                    metadata,
                                    null,
                                    timestamp
                                )
                            )
                        }
                        if (newClips.isNotEmpty()) mergeClips(date, newClips)
                    }
                }
                // The date is updated once more when this set is done, so a reply that merged
                // nothing still lets the date finish loading.
                if (mergingClipList[date] != null) updateClips(date)
            }

            override fun onFailure(call: Call<RecordListResponse>, t: Throwable) {
                Timber.i("XM getRecordList failed " + device.name + " " + setId + " " + date)
                // Retry after five seconds, at most three times
                if (count < 3) Timer().schedule(object : TimerTask() {
                    override fun run() {
                        setOfXMDateLoading.remove(setId)
                        getXMClips(device, setId, date, count + 1)
                    }
                }, 5000)
                else {
                    // After the last failure the set is released and the date republished, so it
                    // can finish loading.
                    setOfXMDateLoading.remove(setId)
                    if (mergingClipList[date] != null) updateClips(date)
                }
            }
        })
    }

    /**
     * Toggles the id in the selection and returns true when it is now selected.
     */
    fun setClipIdToDelete(id: String?): Boolean {
        id ?: return false
        return if (clipIdsToDelete.contains(id)) {
            clipIdsToDelete.remove(id)
            false
        } else {
            clipIdsToDelete.add(id)
            true
        }
    }

    fun clearClipIdsToDelete() {
        clipIdsToDelete.clear()
    }

    /**
     * Returns a copy, so later toggles do not change the returned list.
     */
    fun getClipIdsToDelete(): List<String> {
        return clipIdsToDelete.toList()
    }

    fun isClipIdToDelete(id: String?): Boolean {
        id ?: return false
        return clipIdsToDelete.contains(id)
    }

}
