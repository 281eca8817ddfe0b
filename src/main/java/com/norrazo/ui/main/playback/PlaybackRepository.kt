/*
 * Tracks which day of recordings is selected and loads that day's clips from four sources: a local
 * clip database, the cloud clip service, RaySharp recorders and XM recorders. It merges them into
 * one LiveData list per yyyyMMdd date. getClips starts the fetches and skips any source whose
 * loading or loaded set already holds the date. Asynchronous results come back through mergeClips,
 * which marks the source as loaded and shows the scrub bar again after a debounce. The object also
 * holds the single IJK, Exo and OpenGL playback views, the stream-type toggles and the LiveData
 * for player state and download progress.
 */
package com.norrazo.ui.main.playback

import android.os.Handler
import android.os.Looper
import android.widget.TableLayout
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.norrazo.NorraZoApplication
import com.norrazo.avplayer.widget.IjkVideoView
import com.norrazo.databases.clips.ClipDatabase
import com.norrazo.databases.clips.ClipEntity
import com.norrazo.network.clipRetrofitService
import com.norrazo.network.models.clips.Clip
import com.norrazo.network.models.clips.ClipMetaData
import com.norrazo.network.models.clips.Record
import com.norrazo.network.models.devices.Device
import com.norrazo.network.services.TUTKRetrofitServiceHelper
import com.norrazo.raysharp.OpenGLSurfaceView
import com.norrazo.raysharp.RaySharpRepository
import com.norrazo.raysharp.RaySharpStreamType
import com.norrazo.tutk.TUTKRepository
import com.norrazo.ui.main.AnalyticsRepository
import com.norrazo.ui.main.MainRepository
import com.norrazo.ui.main.SubscriptionRepository
import com.norrazo.ui.main.playback.filters.RecorderEventType
import com.norrazo.utilities.DeviceTypes
import com.norrazo.utilities.FetchCounter
import com.norrazo.utilities.PlaybackUtils
import com.norrazo.utilities.SharedPreferenceUtils
import com.norrazo.utilities.Utils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.roundToLong
import kotlin.properties.Delegates
import timber.log.Timber
import tv.danmaku.ijk.media.player.IMediaPlayer

object PlaybackRepository {

    /**
     * Used as the CVR day count for devices that report none, both when sizing the pager and as a
     * fallback in getPagerSize.
     */
    const val DEFAULT_MAX_CVR_DAYS = 2
    /**
     * Maximum age in milliseconds of cached database clips; getClipsFromDB compares it against the
     * save timestamp that updateClipsInDB writes.
     */
    const val SERVER_EXPIRY = 518400000

    /**
     * Produces the yyyyMMdd strings that key clipMap, the loaded/loading sets and the clip
     * database queries.
     */
    private val dateFormat = SimpleDateFormat("yyyyMMdd", Locale.ENGLISH)
    val xmDateTimeFormatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
    /**
     * Counts outstanding network requests; each startFetch here is paired with a stopFetch that
     * the request callbacks call.
     */
    val fetchCounter = FetchCounter()

    /**
     * One LiveData per date. A null value means not loaded yet or cleared, an empty list means
     * loaded with no clips, and the same LiveData instance is reused so observers stay attached
     * across refreshes.
     */
    private val clipMap by lazy {
        mutableMapOf<String, MutableLiveData<List<Clip>?>>()
    }
    // RS clip fetch
    private val setOfRSDatesLoaded by lazy {
        mutableSetOf<String>()
    }
    // XM clip fetch
    internal val setOfXMDatesLoading by lazy {
        mutableSetOf<String>()
    }
    /**
     * XM markers are keyed by the set id from PlaybackUtils.getXMSetId(deviceId, date), so each XM
     * recorder is tracked separately for the same day.
     */
    internal val setOfXMDatesLoaded by lazy {
        mutableSetOf<String>()
    }
    // Cloud clip fetch
    internal val setOfCloudDatesLoading by lazy {
        mutableSetOf<String>()
    }
    /**
     * A date enters the loaded set either when a cloud fetch is merged or when getClipsFromDB
     * serves it from the cache.
     */
    private val setOfCloudDatesLoaded by lazy {
        mutableSetOf<String>()
    }
    // Cloud recorders clip fetch
    internal val setOfCloudRecordersDatesLoading by lazy {
        mutableSetOf<String>()
    }
    /**
     * Recorder clips from the cloud service have their own markers, independent of the plain cloud
     * clip fetch for the same date.
     */
    internal val setOfCloudRecordersDatesLoaded by lazy {
        mutableSetOf<String>()
    }

    /**
     * Built lazily, so the database is only opened on first clip access.
     */
    private val clipDatabase by lazy {
        ClipDatabaseFactory()
    }
    /**
     * Holds a pager position, not a date. Position pagerSize - 1 is today and lower positions go
     * back one day each.
     */
    private val selectedDateData = MutableLiveData<Int?>(PlaybackUtils.getTodaysPosition())
    val selectedDate: LiveData<Int?> = selectedDateData

    /**
     * Shared by mergeClips and refreshScrubber; each one cancels whatever the other has pending
     * before posting.
     */
    private val mergeClipsHandler by lazy {
        Handler(Looper.getMainLooper())
    }

    /**
     * Converts a pager position into days before today. For example, with a pager size of 60,
     * position 59 gives 0 (today) and position 0 gives 59.
     */
    fun getSelectedDateWithPagerOffset(date: Int = selectedDateData.value ?: 0) : Int {
        return getPagerSize() - date - 1
    }

    /**
     * Resets everything, including the clip lists. Each LiveData is nulled before the map is
     * emptied, so current observers see the clear before their LiveData is dropped.
     */
    fun clear() {
        setOfCloudDatesLoading.clear()
        setOfCloudDatesLoaded.clear()
        setOfXMDatesLoading.clear()
        setOfXMDatesLoaded.clear()
        setOfRSDatesLoaded.clear()
        setOfCloudRecordersDatesLoaded.clear()
        clipMap.forEach {
            it.value.value = null
        }
        clipMap.clear()
    }

    /**
     * Returns true when there is no RS recorder or no date is selected, so callers treat those
     * cases as loaded.
     */
    fun hasRSDateLoaded() : Boolean {
        return if (MainRepository.haveRSDVR()) {
            val date = getFormattedDate(selectedDateData.value ?: return true)
            setOfRSDatesLoaded.contains(date)
        } else {
            true
        }
    }

    fun hasXMDateLoaded() : Boolean {
        return if (MainRepository.haveXMDVR()) {
            val date = getFormattedDate(selectedDateData.value ?: return true)
            setOfXMDatesLoaded.contains(date)
        } else {
            true
        }
    }

    /**
     * The null is set synchronously (main thread only) and the real position is posted 100 ms
     * later. Observers therefore always see a change, even when the same position is selected
     * again.
     */
    fun setSelectedDate(selectedDate: Int?) {
        selectedDateData.value = null // allow observers to see a null date
        Handler(Looper.getMainLooper()).postDelayed({ selectedDateData.postValue(selectedDate) }, 100)//delay notification
    }

    /**
     * Falls back to the saved device details when the live device list is empty, so the pager can
     * be sized before devices load.
     */
    fun getPagerSize(): Int {
        var deviceList = MainRepository.getDeviceList()
        if (deviceList.isEmpty()) {
            deviceList = SharedPreferenceUtils.getDeviceDetails()?.deviceList ?: emptyList()
        }
        //Check if there are RS or XM recorders
        var containsOldDevices = false
        for (device in deviceList) {
            if (DeviceTypes.isRSDVR(device.type) || DeviceTypes.isXMDVR(device.type)) {
                containsOldDevices = true
                break
            }
        }
        // Any RS or XM recorder fixes the pager at 180 days, whatever the CVR settings are.
        if (containsOldDevices) {
            return 180
        }
        // Otherwise the pager spans the largest CVR day count, but never fewer than 60. For
        // example, devices with [7, 30] give 60 and [30, 90] give 90. An empty list takes the
        // default of 2 and so also gives 60.
        val cvrDaysOfDevices = deviceList.map {
            it.CVRDays ?: DEFAULT_MAX_CVR_DAYS
        }
        val maxCVRDay = cvrDaysOfDevices.maxOrNull() ?: DEFAULT_MAX_CVR_DAYS
        return if (maxCVRDay >= 60) {
            maxCVRDay
        } else {
            60 // min
        }
    }

    /**
     * Returns null when no date is selected, for example during the brief null set by
     * setSelectedDate.
     */
    fun getSelectedDateClips(): LiveData<List<Clip>?>? {
        val date = getFormattedDate(selectedDateData.value ?: return null)
        Timber.i("PlaybackLogs - getClipList $date")
        return getClips(date)
    }

    /**
     * Subtracts whole days in milliseconds from the current time. For example, an offset of 3
     * formats the date from three days before now.
     */
    private fun getFormattedDate(date: Int) : String {
        val calendar = Date(System.currentTimeMillis() - getSelectedDateWithPagerOffset(date) * 60 * 60 * 1000 * 24L)
        return dateFormat.format(calendar)
    }

    /**
     * Cloud and cloud-recorder fetches run only on a cache miss, while RS and XM fetches run every
     * time unless their loaded markers hold the date. The returned LiveData is created if missing,
     * so callers always receive the instance the async merges will write to.
     */
    fun getClips(date: String) : LiveData<List<Clip>?> {
        if (!getClipsFromDB(date)) { // Only fetch when the clips aren't cached in the database
            if (!setOfCloudDatesLoaded.contains(date)) {
                Timber.i("PlaybackLogs - getClips setOfCloudDatesLoaded doesn't contain $date")
                getCloudClips(date)
            }
            if (!setOfCloudRecordersDatesLoaded.contains(date)) {
                // Recorder clips are requested through GetClipsAction once the active subscription
                // type is known, not directly from here.
                SubscriptionRepository.getCurrentActiveSubscriptionType(GetClipsAction(date))
            }
            // Today is marked incomplete so its clips are never served from the cache on a later
            // call. Past dates are unmarked once fetched.
            if (PlaybackUtils.isToday(date)) {
                SharedPreferenceUtils.addIncompletePlaybackDate(date)
            } else {
                SharedPreferenceUtils.removeIncompletePlaybackDate(date)
            }
        }
        if (!setOfRSDatesLoaded.contains(date)) {
            Timber.i("PlaybackLogs - getClips setOfRSDatesLoaded doesn't contain $date")
            getRSClips(date)
        }
        val xmDevices = MainRepository.getDeviceList().filter {
            DeviceTypes.isXMDVR(it.type)
        }
        for (device in xmDevices) {
            // Devices without an id are skipped, since no set id can be built for them.
            val setId = PlaybackUtils.getXMSetId(device.deviceId ?: continue, date)
            if (!setOfXMDatesLoaded.contains(setId)) {
                Timber.i("PlaybackLogs - getClips setOfXMDatesLoaded doesn't contain $date")
                getXMClips(device, setId, date)
            }
        }
        // Created after the fetches are started. Results arrive asynchronously, so the entry
        // exists before any merge or cached post runs.
        return clipMap[date] ?: MutableLiveData<List<Clip>?>().also {
            clipMap[date] = it
        }
    }

    /**
     * Removes the matching clips from every date's list and deletes each match from the database
     * as it is filtered out. It sets .value, so it must run on the main thread.
     */
    fun deleteClips(ids: Set<String>) {
        clipMap.forEach {
            it.value.value = it.value.value?.filterNot { clip ->
                val id = clip.id
                if (id != null && ids.contains(id)) {
                    clipDatabase.clipDao().deleteClip(id)
                    true
                } else {
                    false
                }
            }
        }
    }

    /**
     * Searches one day on every channel of each RS recorder. Results are expected to arrive
     * through RaySharpRepository and be merged with the "ray_sharp" source.
     */
    private fun getRSClips(date: String) {
        MainRepository.getRSDeviceList().forEach { device ->
            if (device.online?.toInt() != 1) {
                // An offline recorder marks the date loaded straight away, so hasRSDateLoaded does
                // not wait on it; its channels are still searched.
                setOfRSDatesLoaded.add(date)
            }
            device.channels?.forEach {
                RaySharpRepository.searchRecordByDay(device.deviceId, it.number, date)
            }
        }
    }

    fun getRSSelectedClips(device: Device?) {
        val date = getFormattedDate(selectedDateData.value ?: return)
        device?.channels?.forEach {
            RaySharpRepository.searchRecordByDay(device.deviceId, it.number, date)
        }
    }

    /**
     * count is passed unchanged to XMClipsCallback along with the set id, which that callback uses
     * to finish or repeat this request.
     */
    internal fun getXMClips(
        device: Device,
        setId: String,
        date: String,
        count: Int = 0,
    ) {
        // Both guards keep one request per set id. The id is added to the loading set before the
        // request is enqueued, so a repeat call in the meantime returns early.
        if (setOfXMDatesLoading.contains(setId)) return
        if (setOfXMDatesLoaded.contains(setId)) return
        setOfXMDatesLoading.add(setId)
        startFetch()
        val request = TUTKRetrofitServiceHelper.getXMRecordsList(
            date = PlaybackUtils.getLocalClipDateFormat(date),
            deviceId = device.deviceId,
            streamType = SharedPreferenceUtils.DVRPlaybackStreamType
        )
        // The stream type comes from the saved DVR playback preference at request time.
        request.enqueue(XMClipsCallback(device, date, count, setId))
    }

    /**
     * Turns the recorder's recType bitmask into the 0/1 event fields of ClipMetaData by position.
     * The grouped lists become 1 if any of their event flags is set, and the remaining fields are
     * left null or false.
     */
    internal fun createClipMetaData(record: Record, duration: Long?): ClipMetaData {
        val channel = record.channel
        val thumbHint = record.thumbHint
        val thumbIndex = record.thumbIndex
        return ClipMetaData(
            checkSourceEventType(record.recType, RecorderEventType.SOUND),
            checkSourceEventType(record.recType, RecorderEventType.MOTION),
            checkSourceEventType(record.recType, listOf(RecorderEventType.FACE_DETECTION, RecorderEventType.PEDESTRIAN_VEHICLE_DETECTION)),
            null,
            null,
            checkSourceEventType(record.recType, RecorderEventType.OBJECT_DETECTED),
            null,
            null,
            checkSourceEventType(record.recType, RecorderEventType.PIR_ALARM),
            null,
            null,
            null,
            null,
            checkSourceEventType(record.recType, RecorderEventType.RING),
            duration?.toInt(),
            checkSourceEventType(record.recType, RecorderEventType.MANUAL),
            null,
            checkSourceEventType(
                record.recType,
                listOf(
                    RecorderEventType.SMART_PEA,
                    RecorderEventType.SMART_AVD,
                    RecorderEventType.SMART_OSC,
                    RecorderEventType.PERIMETER_ZONE,
                    RecorderEventType.PERIMETER_LINE,
                    RecorderEventType.GOODS_LOST_LEGACY,
                    RecorderEventType.CROSS_COUNTING,
                )
            ),
            false,
            channel,
            thumbHint,
            thumbIndex
        )
    }

    /**
     * Returns 1 when any listed type's flag bit is present in source; a null source gives 0.
     */
    private fun checkSourceEventType(source: Int?, recorderTypes: List<RecorderEventType>): Int {
        var eventIsSet = 0
        if (source != null) {
            recorderTypes.forEach { recorderType ->
                if (checkSourceEventType(source, recorderType) != 0) {
                    eventIsSet = 1
                    return@forEach
                }
            }
        }
        return eventIsSet
    }

    /**
     * Masks source with the type's flag and normalises the result to 0 or 1. For example, a source
     * of 0b0110 with flag 0b0010 gives 1, and with flag 0b1000 gives 0.
     */
    private fun checkSourceEventType(source: Int?, recorderType: RecorderEventType): Int {
        var result = 0
        if (source != null) {
            result = source and recorderType.flag
            return if (result != 0) 1 else 0
        }
        return result
    }

    /**
     * Builds the Channel/streamType/startTime/endTime query that getXMPlaybackUrl and
     * getXMProgressionDuration parse again. The space between date and time becomes 'T', and null
     * fields appear as the text "null".
     */
    internal fun getTutkPlaybackUrl(record: Record) : String {
        val channel = record.channel
        val streamType = record.streamType
        var startTime = record.startTime
        startTime = startTime?.replace(" ", "T")
        var endTime = record.endTime
        endTime = endTime?.replace(" ", "T")
        return "Channel=${channel}" +
                "&streamType=${streamType}" +
                "&startTime=${startTime}" +
                "&endTime=${endTime}"
    }

    /**
     * The ClipID form is used only for LS DVRs when both the device id and the record's clip id
     * are present; every other case falls back to the time-range form.
     */
    internal fun getTutkRecordingUrl(type: Int?, deviceId: String?, record: Record): String {
        val clipId = record.clipID
        return if (type == DeviceTypes.LS_DVR && deviceId != null && clipId != null) {
            "ClipID=${record.clipID}" +
                    "&streamType=${record.streamType}"
        } else {
            getTutkPlaybackUrl(record)
        }
    }

    /**
     * Set.add returns false when the date is already loading, so the add itself is the duplicate
     * guard.
     */
    private fun getCloudClips(date: String) {
        if (setOfCloudDatesLoading.add(date)) {
            startFetch()
            val request = clipRetrofitService.getClipList(date)
            request.enqueue(CloudClipsCallback(date))
        }
    }

    private fun startFetch() {
        Timber.d("Starting fetch")
        fetchCounter.startFetch()
    }

    internal fun stopFetch() {
        Timber.d("Stopping fetch")
        fetchCounter.stopFetch()
    }
    /**
     * Same add-as-guard pattern as getCloudClips, but it calls getClipList with an extra argument
     * and merges through CloudRecordersCallback.
     */
    internal fun getCloudClipsRecorders(date: String) {
        if (setOfCloudRecordersDatesLoading.add(date)) {
            startFetch()
            // Begin fetching clips
            Timber.i("PlaybackLogs - Getting cloud recorders $date")
            clipRetrofitService.getClipList(date, 1).enqueue(
                CloudRecordersCallback(date)
            )
        }
    }

    /**
     * Drops all load markers and RaySharp playback state but keeps clipMap and its current lists.
     * The next getClips call therefore re-fetches into the same LiveData instances.
     */
    fun clearAllClipList() {
        fetchCounter.stopFetch()
        setOfCloudDatesLoading.clear()
        setOfCloudDatesLoaded.clear()
        setOfCloudRecordersDatesLoading.clear()
        setOfCloudRecordersDatesLoaded.clear()
        setOfXMDatesLoading.clear()
        setOfXMDatesLoaded.clear()
        RaySharpRepository.clearAllPlayback()
        setOfRSDatesLoaded.clear()
    }

    /**
     * Forgets everything known about one date and fetches it again. The database rows are deleted
     * before getClips runs, so getClipsFromDB misses and the cloud fetch happens.
     */
    fun refreshClipList(date: String) {
        fetchCounter.reset()

        setOfCloudDatesLoading.remove(date)
        setOfCloudDatesLoaded.remove(date)
        setOfCloudRecordersDatesLoading.remove(date)
        setOfCloudRecordersDatesLoaded.remove(date)

        MainRepository.getDeviceList().filter {
            DeviceTypes.isXMDVR(it.type)
        }.forEach {
            val setId = PlaybackUtils.getXMSetId(it.deviceId ?: return@forEach, date)
            setOfXMDatesLoading.remove(setId)
            setOfXMDatesLoaded.remove(setId)
        }

        // RS markers are cleared both here and per channel in RaySharpRepository; otherwise the
        // channel search would not run again.
        setOfRSDatesLoaded.remove(date)
        MainRepository.getDeviceList().filter {
            it.type == DeviceTypes.RS_DVR
        }.forEach { device ->
            device.channels?.forEach {
                RaySharpRepository.clearPlaybackFetched(device.deviceId, it.number, date)
            }
        }
        // Nulling the list first lets the following merges rebuild it from empty instead of
        // appending to the old clips.
        clipMap[date]?.value = null
        clipDatabase.clipDao().deleteClips(date)
        getClips(date)
    }

    /**
     * Appends new clips after the existing ones and drops any whose id is already present. For
     * example, existing [a, b] merged with [b, c] gives [a, b, c]. The source string selects which
     * loaded marker is set, and only "cloud" results are written to the database.
     */
    fun mergeClips(date: String, newClips: List<Clip>?, source: String, onDone: () -> Unit = {}) {
        val mergedClips = mutableListOf<Clip>()
        val clipList = clipMap.getOrPut(date){
            MutableLiveData()
        }.value
        if (clipList != null) {
            mergedClips.addAll(clipList)
        }
        Timber.i("PlaybackLogs - mergeClips $date $source before ${mergedClips.size}")
        if (newClips != null) {
            // The filter runs against mergedClips before the add, so it also keeps the first of
            // any clips in newClips that share an id.
            mergedClips.addAll(newClips.filter { newClip ->
                mergedClips.none { it.id == newClip.id }
            })
        }
        Timber.i("PlaybackLogs - mergeClips $date $source after ${mergedClips.size}")
        when (source) {
            "cloud" -> {
                setOfCloudDatesLoading.remove(date)
                setOfCloudDatesLoaded.add(date)
                updateClipsInDB(mergedClips)
            }
            "xm" -> setOfXMDatesLoaded.add(date)
            "ray_sharp" -> setOfRSDatesLoaded.add(date)
            else -> {}
        }
        // The scrub bar is hidden while the list changes and shown again by the delayed task
        // below.
        setShowScrubBar(false)
        if (clipMap[date]?.value?.isNotEmpty() == true || mergedClips.isNotEmpty()) { // null only when both lists are empty
            clipMap[date]?.value = mergedClips
        } else {
            clipMap[date]?.value = null
        }
        // Debounce: each call cancels the previous pending task. When several merges arrive within
        // 500 ms, only the last one shows the scrub bar and runs its onDone.
        mergeClipsHandler.removeCallbacksAndMessages(null)
        mergeClipsHandler.postDelayed({
            // An empty list replaces a null one once all merges have settled, so observers can
            // tell "no clips" apart from "not loaded".
            if (
                clipMap[date]?.value.isNullOrEmpty() && mergedClips.isEmpty()
            ) {
                clipMap[date]?.value = emptyList()
            }
            setShowScrubBar(true)
            onDone()
        }, 500)
    }

    /**
     * Uses the same handler as mergeClips, so it also cancels a pending merge callback, including
     * its onDone.
     */
    fun refreshScrubber() {
        setShowScrubBar(false)
        mergeClipsHandler.removeCallbacksAndMessages(null)
        mergeClipsHandler.postDelayed({
            setShowScrubBar(true)
        }, 300)
    }

    /**
     * Returns true only when the date is served from the cache. Today and incomplete dates are
     * always purged and re-fetched.
     */
    private fun getClipsFromDB(date: String) : Boolean {
        if (SharedPreferenceUtils.getIncompletePlaybackDates().contains(date) || PlaybackUtils.isToday(date)) {
            clipDatabase.clipDao().deleteClips(date)
            return false
        }
        val clipEntities = clipDatabase.clipDao().getDate(date)
        val clipList = PlaybackUtils.convertDBClips(clipEntities)
        // The first cached clip's timestamp stands for the whole date, since updateClipsInDB gives
        // every row of one save the same time.
        if (clipList?.clipList.isNullOrEmpty() || clipList?.clipList!![0].timestamp == null) {
            return false
        }
        return when {
            // Cache entries older than SERVER_EXPIRY are removed and reported as a miss.
            clipList.clipList!![0].timestamp!! < System.currentTimeMillis() - SERVER_EXPIRY -> {
                clipDatabase.clipDao().deleteClips(date)
                false
            }
            else -> {
                val clips = clipList.clipList
                if (clips != null) {
                    setOfCloudDatesLoaded.add(date)
                    // The 100 ms main-thread delay lets getClips create the clipMap entry first;
                    // without an entry the safe call would drop the cached clips. Only cloud clips
                    // from devices still present are posted, since RS and XM clips are always
                    // fetched live.
                    Handler(Looper.getMainLooper()).postDelayed({
                            if (clipMap[date]?.value.isNullOrEmpty()) {
                                clipMap[date]?.postValue(clips
                                    .filter { clip ->
                                        MainRepository.getRootDevice(clip.deviceId) != null &&
                                            clip.type != "ray_sharp" &&
                                            clip.type != "xm"
                                    }
                                    .toMutableList()
                                )
                            }
                        }, 100)
                }
                true
            }
        }
    }

    /**
     * Skips any clip missing an id, type, url, device id, date or time, and stamps all rows with
     * one shared save time that getClipsFromDB later checks for expiry.
     */
    private fun updateClipsInDB(clips: List<Clip>) {
        val newClips = mutableListOf<ClipEntity>()
        val currentTime = System.currentTimeMillis()
        clips.forEach {
            newClips.add(
                ClipEntity(
                    id                  = it.id ?: return@forEach,
                    type                = it.type ?: return@forEach,
                    url                 = it.url ?: return@forEach,
                    deviceId            = it.deviceId ?: return@forEach,
                    date                = it.date ?: return@forEach,
                    time                = it.time ?: return@forEach,
                    timestamp           = currentTime,
                    duration            = it.metadata?.duration,
                    motionDetection     = it.metadata?.motionDetected,
                    soundDetection      = it.metadata?.soundDetected,
                    alertType           = it.raySharpMetadata?.alertType,
                    streamType          = it.raySharpMetadata?.streamType,
                    flag                = it.raySharpMetadata?.flag)
            )
        }
        clipDatabase.clipDao().insertClips(newClips)
    }

    /**
     * Both players are non-null delegates that init fills when the object is first accessed.
     */
    private var ijkPlayer by Delegates.notNull<IjkVideoView>()

    /**
     * The JVM name keeps this private getter from clashing with the public getExoPlayer()
     * function.
     */
    @get:JvmName("exoPlayerDelegate")
    private var exoPlayer by Delegates.notNull<ExoPlayer>()

    init {
        ijkPlayer = IjkVideoView(NorraZoApplication.context).apply {
            setHudView(TableLayout(context))
            // The first rendered frame counts as a recorded video view and moves the player state
            // to PLAYING; every info event reports as handled.
            setOnInfoListener { _, what, _ ->
                when (what) {
                    IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START -> {
                        AnalyticsRepository.onRecordedVideoViewed()
                        setPlayerState(PlayerState.PLAYING)
                    }
                }
                true
            }
        }

        exoPlayer = SimpleExoPlayer.Builder(NorraZoApplication.context).build()
    }

    fun getIJKPlayer(): IjkVideoView {
        return ijkPlayer
    }

    fun getExoPlayer(): ExoPlayer {
        return exoPlayer
    }

    /**
     * Releases the current player before replacing it, and attaches the same rendering-start
     * listener as init.
     */
    fun createNewIJKPlayer(): IjkVideoView {
        releaseIjkPlayer()

        ijkPlayer = IjkVideoView(NorraZoApplication.context).apply {
            setHudView(TableLayout(context))
            setOnInfoListener { _, what, _ ->
                when (what) {
                    IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START -> {
                        AnalyticsRepository.onRecordedVideoViewed()
                        setPlayerState(PlayerState.PLAYING)
                    }
                }
                true
            }
        }
        return ijkPlayer
    }

    /**
     * The completion listener is cleared before release.
     */
    fun releaseIjkPlayer() {
        ijkPlayer.setOnCompletionListener(null)
        ijkPlayer.release(true)
    }

    /**
     * The new player gets the caller's listener, which releaseExoPlayer expects to be given again
     * to remove it.
     */
    fun createNewExoPlayer(listener: Player.Listener): ExoPlayer {
        exoPlayer = SimpleExoPlayer.Builder(NorraZoApplication.context).build().apply {
            addListener(listener)
        }

        return exoPlayer
    }

    fun releaseExoPlayer(listener: Player.Listener) {
        exoPlayer.removeListener(listener)
        exoPlayer.release()
    }

    private var openGLSurfaceView: OpenGLSurfaceView? = null

    fun getOpenGLPlayer(): OpenGLSurfaceView? {
        return openGLSurfaceView
    }

    /**
     * Stops any previous view before storing the new one, so only one OpenGL view is held at a
     * time.
     */
    fun setOpenGLPlayer(openGLSurfaceView: OpenGLSurfaceView) {
        releaseOpenGLPlayer()
        this.openGLSurfaceView = openGLSurfaceView
    }

    fun releaseOpenGLPlayer() {
        openGLSurfaceView?.stop()
        openGLSurfaceView = null
    }

    /**
     * Reads the starttime/endtime values from a clip URL in the format getTutkPlaybackUrl builds
     * and returns their gap in milliseconds. For example, 10:00:00 to 10:05:30 gives 330000. Any
     * missing or unparsable part returns null.
     */
    fun getXMProgressionDuration(clip: Clip?) : Long? {
        val url = clip?.url ?: return null
        val xmDateFormat = SimpleDateFormat("yyyy-MM-ddHH:mm:ss", Locale.getDefault())
        // Parameter names are matched case-insensitively, and the 'T' is removed to fit the
        // yyyy-MM-ddHH:mm:ss pattern.
        val startDateString = url.split("&").firstOrNull { it.lowercase(Locale.ROOT).contains("starttime") }
        val start = startDateString?.split("=")?.last()?.replace("T", "")?.let {
            xmDateFormat.parse(it)
        } ?: return null
        val endDateString = url.split("&").firstOrNull { it.lowercase(Locale.ROOT).contains("endtime") }
        val end = endDateString?.split("=")?.last()?.replace("T", "")?.let {
            xmDateFormat.parse(it)
        } ?: return null
        return end.time - start.time
    }

    /**
     * For example, a progress of 0.5 on a 330000 ms clip gives a position of 165000 ms. An empty
     * string is returned when the duration is unknown.
     */
    fun getXMProgressionDurationString(clip: Clip?, playbackProgressValue: Float) : String {
        return getXMProgressionDuration(clip)?.let {
            val durationPosition = (playbackProgressValue * it).roundToLong()
            "${Utils.convertTimeMillisToMinute(durationPosition)}/${Utils.convertTimeMillisToMinute(it)}"
        } ?: ""
    }

    /**
     * Rebuilds a local RTSP playback URL for an XM clip from its stored URL, the device
     * credentials and the TUTK local port. Returns null if the device, url or either time is
     * missing.
     */
    fun getXMPlaybackUrl(clip: Clip?, startTimeOffset: Long = 0, toggleStreamType: Boolean = false): String? {
        val device = MainRepository.getDevice(clip?.deviceId) ?: return null
        val url = clip?.url ?: return null

        val xmDateFormat = SimpleDateFormat("yyyy-MM-ddHH:mm:ss", Locale.getDefault())
        val startDateString = url.split("&").firstOrNull { it.lowercase(Locale.ROOT).contains("starttime") }
        val startTime = startDateString?.split("=")?.last()?.replace("T", "")?.let {
            xmDateFormat.parse(it)
        } ?: return null
        val endDateString = url.split("&").firstOrNull { it.lowercase(Locale.ROOT).contains("endtime") }
        val endTime = endDateString?.split("=")?.last()?.replace("T", "")?.let {
            xmDateFormat.parse(it)
        } ?: return null

        // The channel is taken from the first query parameter, which is Channel= in URLs built by
        // getTutkPlaybackUrl.
        val channel = url.split("&").firstOrNull()?.split("=")?.last()?.toInt()

        // startTimeOffset (ms) moves the start forward for seeking. Index 10 is right after
        // yyyy-MM-dd, so the 'T' goes back between date and time before the Z suffix.
        val xmPlaybackStartDate = "${StringBuilder(xmDateFormat.format(Date(startTime.time + startTimeOffset))).insert(10, "T")}Z"
        val xmPlaybackEndDate   = "${StringBuilder(xmDateFormat.format(endTime)).insert(10, "T")}Z"

        // The 0/1 DVR stream type is flipped and saved only when toggling, so the new choice
        // persists for later URLs.
        var streamType = SharedPreferenceUtils.getDVRPlaybackStreamType()
        
        if (toggleStreamType) {
            streamType = if (streamType == 0) 1 else 0
        }

        if (toggleStreamType) {
            SharedPreferenceUtils.setDVRPlaybackStreamType(streamType)
        }

        val deviceCredentials = Utils.getDVRCredentials(device)
        val port = TUTKRepository.getTutkInfo(device)?.localRTSPPort
        return "rtsp://$deviceCredentials@localhost:$port/cam/playback?channel=$channel&starttime=$xmPlaybackStartDate&endtime=$xmPlaybackEndDate&streamType=$streamType"
    }

    private val showScrubBar by lazy {
        MutableLiveData<Boolean>()
    }

    fun getShowScrubBarLiveData(): LiveData<Boolean> = showScrubBar

    /**
     * Uses postValue, so it can be called from any thread; only the latest value posted before
     * dispatch is delivered.
     */
    fun setShowScrubBar(visible: Boolean) {
        showScrubBar.postValue(visible)
    }

    private val rsStreamType by lazy {
        MutableLiveData<RaySharpStreamType>()
    }

    fun getRSStreamType(): LiveData<RaySharpStreamType> {
        return rsStreamType
    }

    /**
     * A null current value counts as sub stream, so the first toggle selects main stream. The HD
     * preference is saved, the active OpenGL view switches, and then the LiveData is updated.
     */
    fun toggleRSStreamType() {
        val streamType = if (rsStreamType.value == RaySharpStreamType.MAIN_STREAM) {
            RaySharpStreamType.SUB_STREAM
        } else {
            RaySharpStreamType.MAIN_STREAM
        }

        SharedPreferenceUtils.setPlaybackRSHD(streamType == RaySharpStreamType.MAIN_STREAM)

        getOpenGLPlayer()?.changeStreamType(streamType)

        rsStreamType.value = streamType
    }

    /**
     * Flips the same RS stream LiveData and HD preference, then returns a new XM-style URL built
     * with the separately stored DVR stream type toggled.
     */
    fun toggleLSStreamType(clip: Clip?): String? {
        val streamType = if (rsStreamType.value == RaySharpStreamType.MAIN_STREAM) {
            RaySharpStreamType.SUB_STREAM
        } else {
            RaySharpStreamType.MAIN_STREAM
        }

        SharedPreferenceUtils.setPlaybackRSHD(streamType == RaySharpStreamType.MAIN_STREAM)

        rsStreamType.value = streamType

        return getXMPlaybackUrl(clip, toggleStreamType = true)
    }

    private val maxCVRDays by lazy {
        MutableLiveData<Int>()
    }

    fun getMaxCVRDays(): LiveData<Int> {
        return maxCVRDays
    }

    /**
     * Unlike getPagerSize, there is no 60-day minimum: the result is the largest reported CVR day
     * count, never below 2.
     */
    fun checkMaxCVRDays() {
        var maxCVRDays = 2
        MainRepository.getDeviceList().forEach { device ->
            device.CVRDays?.let { cvrDays ->
                if (cvrDays > maxCVRDays) {
                    maxCVRDays = cvrDays
                }
            }
        }
        this.maxCVRDays.postValue(maxCVRDays)
    }

    private val playerState by lazy {
        MutableLiveData<PlayerState>()
    }

    fun getPlayerState(): LiveData<PlayerState> {
        return playerState
    }

    fun setPlayerState(playerState: PlayerState) {
        this.playerState.postValue(playerState)
    }

    private val downloadPercentMap by lazy {
        mutableMapOf<String, MutableLiveData<Int?>>()
    }

    /**
     * Reading an unknown key creates and stores a LiveData holding null, so a later
     * setDownloadPercent reaches the same observers.
     */
    fun getDownloadPercent(key: String): LiveData<Int?> {
        return downloadPercentMap[key] ?: MutableLiveData<Int?>(null).also {
            downloadPercentMap[key] = it
        }
    }

    /**
     * Creates the entry if needed and posts, so progress can be reported from a background thread
     * before anyone observes the key.
     */
    fun setDownloadPercent(key: String, value: Int?) {
        downloadPercentMap.getOrPut(key){
            MutableLiveData()
        }.postValue(value)
    }

}
