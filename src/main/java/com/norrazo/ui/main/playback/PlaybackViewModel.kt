/*
 * Holds the state of the playback screen as LiveData and turns UI actions into calls on the
 * playback players and repositories. These cover the selected day, device and channel filters, the
 * selected clip, playback controls, progress, download, share, screenshot, clip deletion, storage
 * status and the subscription prompt. Selecting a clip stores it, and getPlayerType then reads the
 * clip's device type on every call to route commands to the ExoPlayer, the OpenGL view or the IJK
 * view held by PlaybackRepository. Play state drives a countdown timer, and refreshProgress turns
 * each player's position into a slider fraction; user seeks convert that fraction back into a
 * position. Many updates are set to null or empty first and posted again 100, 500 or 2000 ms later
 * on the main looper, so observers see a change even when the value repeats. Most values are set
 * through LiveData.value, so those setters have to run on the main thread.
 */
package com.norrazo.ui.main.playback

import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.gson.Gson
import com.norrazo.R
import com.norrazo.NorraZoApplication
import com.norrazo.avplayer.widget.IjkVideoView
import com.norrazo.capability.CapabilityRepository
import com.norrazo.interfaces.OnAttachmentDownloadListener
import com.norrazo.network.getClipRetrofitService
import com.norrazo.network.models.activities.ActivityUiModel
import com.norrazo.network.models.clips.Clip
import com.norrazo.network.models.devices.Device
import com.norrazo.network.models.devices.DeviceInfo
import com.norrazo.network.models.tutk.PostDeleteClipsResponse
import com.norrazo.network.services.TUTKRetrofitServiceHelper
import com.norrazo.raysharp.OpenGLSurfaceView
import com.norrazo.raysharp.RaySharpRepository
import com.norrazo.raysharp.RaySharpStreamType
import com.norrazo.tutk.ConnectionState
import com.norrazo.tutk.TUTKRepository
import com.norrazo.ui.compose.findActivity
import com.norrazo.ui.main.AnalyticsRepository
import com.norrazo.ui.main.MainActivity
import com.norrazo.ui.main.MainRepository
import com.norrazo.ui.main.devices.storage.LocalClipsActivity
import java.time.LocalDate
import com.norrazo.ui.main.SubscriptionRepository
import com.norrazo.ui.main.playback.filters.FilterChannel
import com.norrazo.ui.main.playback.filters.FilterDevice
import com.norrazo.ui.main.playback.filters.FilterEventType
import com.norrazo.ui.main.playback.filters.FilterType
import com.norrazo.ui.main.playback.filters.Filters
import com.norrazo.ui.main.playback.players.PlaybackPlayerRepository
import com.norrazo.utilities.DeviceTypes
import com.norrazo.utilities.LiveDataUtilities
import com.norrazo.utilities.PlaybackUtils
import com.norrazo.utilities.ScreenshotHelper
import com.norrazo.utilities.SharedPreferenceUtils
import com.norrazo.utilities.Utils
import com.norrazo.utilities.file_downloader.FileDownloader
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import timber.log.Timber
import tv.danmaku.ijk.media.player.IMediaPlayer
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.roundToLong

class PlaybackViewModel : ViewModel() {

    /**
     * The per-clip repository, used only for clips that are neither ray_sharp nor xm.
     * setSelectedClip releases the old one before it creates the next one, and sets this to null
     * when it reaches that branch with no clip.
     */
    private var selectedClipRepository: PlaybackPlayerRepository? = null
    internal var playbackListViewLastSelectedItemIndex: Int = 0

    /**
     * Seeded from the saved preference. playbackViewOption reads it while the ViewModel is being
     * built, so this lazy value is created at construction and is not deferred.
     */
    private val _playbackViewOption by lazy {
        MutableLiveData(SharedPreferenceUtils.playbackViewOption)
    }

    private val _isRefreshing by lazy {
        MutableLiveData(false)
    }

    private val _showEvoStorageWarning by lazy {
        MutableLiveData(false)
    }

    val playbackViewOption: LiveData<PlaybackViewOption> = _playbackViewOption

    fun getIsRefreshing(): LiveData<Boolean> = _isRefreshing

    fun showEvoStorageWarning(): LiveData<Boolean> = _showEvoStorageWarning

    /**
     * Writes the preference first and then publishes the value, so the stored option and the
     * LiveData stay equal.
     */
    fun setPlaybackViewOption(playbackViewOption: PlaybackViewOption) {
        SharedPreferenceUtils.playbackViewOption = playbackViewOption
        _playbackViewOption.value = playbackViewOption
    }

    /**
     * Re-evaluated on every read. It returns the repository's LiveData for the selected date, or a
     * new LiveData holding null when there is none. An observer keeps whichever instance it
     * received, so it has to read this again to follow a different instance.
     */
    val clipList: LiveData<List<Clip>?>
        get() {
            return PlaybackRepository.getSelectedDateClips() ?: MutableLiveData(null)
        }

    /**
     * One shared preview target, fed by both the OpenGL and the IJK branches of screenshot().
     */
    val screenshotHelper by lazy {
        ScreenshotHelper()
    }
    
    fun getPagerSize(): Int {
        return PlaybackRepository.getPagerSize()
    }

    /**
     * Loading state per date, the ids to delete and multi-delete go to OldPlaybackRepository. Clip
     * lists, dates and pager size come from PlaybackRepository.
     */
    fun isDateLoading(date: String): Boolean {
        return OldPlaybackRepository.isDateLoading(date)
    }

    fun getClipIdsToDelete(): List<String> {
        return OldPlaybackRepository.getClipIdsToDelete()
    }

    fun deleteMultipleClip(clipIds: List<String>?) {
        OldPlaybackRepository.deleteMultipleClip(clipIds)
    }

    /**
     * Full weekday name, full month name and a day number without padding, always in English
     * whatever the device locale.
     */
    private val dateFormat by lazy {
        SimpleDateFormat("EEEE, MMMM d", Locale.US)
    }

    fun getDateFormat(date: Date): String {
        return dateFormat.format(date)
    }

    private val _filters by lazy {
        MutableLiveData<List<FilterDevice>?>()
    }

    /**
     * Builds a key that ignores list order. The ids become strings, are sorted descending as text
     * and are joined with commas. For example, ids 3, 12 and 7 give "7,3,12", because "7" > "3" >
     * "12" as strings.
     */
    private fun List<Device>.getIds() =
        map { it.deviceId }.map { it.toString() }.sortedDescending().joinToString(",")

    /**
     * Stays null until the first device list arrives, so the first emission never triggers the
     * reset.
     */
    private var previousIds: String? = null

    /**
     * Map from device id to a storage flag. isEvoDeviceDateValid reads it, and the observer below
     * clears it when the set of device ids changes. PlaybackViewModelEvoStorageStatus receives
     * this ViewModel together with each device id.
     */
    internal val deviceStorageStatusMap = MutableLiveData<Map<String, Boolean>>(emptyMap())

    /**
     * One derived DeviceInfo LiveData per EVO device id. Keeping them lets their observers be
     * removed when an entry is replaced or the device set changes.
     */
    private var deviceInfoLDMap = mutableMapOf<String?, LiveData<DeviceInfo?>>()

    /**
     * Each call adds one more observer on the device list, tied to lifecycleOwner, and returns the
     * same storage map every time. On each emission it first resets the state if the id key
     * changed. Then every EVO device that has a settings map gets a LiveData mapped to its
     * deviceInfo, which is stored and observed.
     */
    fun listenForChangesInEvoStorageStatus(lifecycleOwner: LifecycleOwner): LiveData<Map<String, Boolean>> {

        MainRepository.deviceListLiveData.observe(lifecycleOwner) {

            val currentDeviceIds = it.getIds()

            Timber.d("previousIds = $previousIds, current size = $currentDeviceIds")

            // Reordering the same devices gives the same key, so the existing statuses and
            // observers are kept.
            if (previousIds != null && currentDeviceIds != previousIds) {
                // The device list changed, so the storage status is rebuilt from scratch
                deviceStorageStatusMap.value = mutableMapOf()
                deviceInfoLDMap.values.forEach { liveData ->
                    liveData.removeObservers(lifecycleOwner)
                }
                deviceInfoLDMap.clear()
            }

            // Updated on every emission, so the next comparison is against this list.
            previousIds = currentDeviceIds

            it.filter { device ->
                DeviceTypes.isEvo(device.type)
            }.forEach {
                val deviceId = it.deviceId

                val settingsMap = MainRepository.getDeviceSettingsMap(deviceId)

                // A device with no settings map yet gets no entry. A later emission of the device
                // list can add one.
                if (settingsMap != null) {
                    // put returns the LiveData stored before for this id, and its observers are
                    // removed here. Each device therefore keeps one active observer from this
                    // method even when the list emits the same ids again.
                    deviceInfoLDMap.put(
                        deviceId,
                        settingsMap.map { deviceInfoMap ->
                            deviceInfoMap?.deviceInfo
                        }
                    )?.removeObservers(lifecycleOwner)

                    Timber.d("Subscribing to updates for $deviceId")

                    // Null DeviceInfo values are ignored. A non-null value is passed to a new
                    // PlaybackViewModelEvoStorageStatus for this device id and ViewModel, which
                    // let applies as a function.
                    deviceInfoLDMap[deviceId]?.observe(lifecycleOwner) { deviceInfo: DeviceInfo? ->
                        deviceInfo?.let(PlaybackViewModelEvoStorageStatus(deviceId, this))
                    }
                }
            }
        }

        return deviceStorageStatusMap
    }

    fun getFilters(): LiveData<List<FilterDevice>?> {
        return _filters
    }

    /**
     * The list is built only while _filters has no value, so later calls return the existing list
     * even if the devices have changed. Sensors and BLE devices are left out, only DVRs get
     * channel entries, and every device and channel starts visible.
     */
    fun initializeFilters(): LiveData<List<FilterDevice>?> {

        if (_filters.value == null) {
            _filters.value = MainRepository.getDeviceList().mapNotNull { device ->
                if ((!DeviceTypes.isSensor(device.type) && !DeviceTypes.isBLE(device.type))) {
                    FilterDevice(
                        filterType = FilterType.DEVICE,
                        device = device,
                        channels = if (DeviceTypes.isDVR(device.type)) device.channels?.map { channel ->
                            FilterChannel(
                                filterType = FilterType.CHANNEL,
                                channel = channel,
                                visible = true
                            )
                        } else null,
                        visible = true
                    )
                } else {
                    null
                }
            }
        }

        return _filters
    }

    /**
     * The two calls touch separate LiveData, so their order does not matter.
     */
    fun resetFilter() {
        showAll()
        setFilterEventType(FilterEventType.ALL)
    }

    /**
     * The Gson round trip through Filters gives a deep copy. The flags are set on new objects, and
     * observers receive a new list rather than a changed old one. With no list, the copy's filters
     * is null and the value is left as it was.
     */
    fun showAll() {
        Gson().fromJson(Gson().toJson(Filters(_filters.value)), Filters::class.java).apply {
            filters?.forEach onEach@{
                it.visible = true
                it.channels?.forEach channel@{
                    it.visible = true
                }
            }
        }.filters?.let { filterList ->
            _filters.value = filterList
        }
    }

    /**
     * Same copy-then-change approach as showAll, but it clears the visible flag on every device
     * and every channel.
     */
    fun hideAll() {
        Gson().fromJson(Gson().toJson(Filters(_filters.value)), Filters::class.java).apply {
            filters?.forEach {
                it.visible = false
                it.channels?.forEach { channel ->
                    channel.visible = false
                }
            }
        }.filters?.let { filterList ->
            _filters.value = filterList
        }
    }

    /**
     * Matches on device id rather than identity, because the argument may come from an older
     * copied list. The data-class copy shares the channel list with the old entry, which is fine
     * because only the device flag changes. With no list the result is an empty list, which is not
     * null, so initializeFilters will no longer build one.
     */
    fun toggleVisibility(filter: FilterDevice) {
        _filters.value = _filters.value?.map { filterDevice ->
            if (filterDevice.device.deviceId == filter.device.deviceId) {
                filterDevice.copy(visible = !filterDevice.visible)
            } else filterDevice
        } ?: emptyList()
    }

    /**
     * Matches channels by cid across all devices, so every channel with that cid flips, whichever
     * device it belongs to. Deep-copied like showAll.
     */
    fun toggleVisibility(filterChannel: FilterChannel) {
        Gson().fromJson(Gson().toJson(Filters(_filters.value)), Filters::class.java).apply {
            filters?.forEach { device: FilterDevice ->
                device.channels?.forEach {
                    if (filterChannel.channel.cid == it.channel.cid)
                        it.visible = !it.visible
                }
            }
        }.filters?.let { filterList ->
            _filters.value = filterList
        }
    }

    /**
     * Publishes an equal deep copy. Observers get a new instance with the same content, which
     * makes them run again; toggleSortDirection relies on this.
     */
    fun refreshFilters() {
        Gson().fromJson(Gson().toJson(Filters(_filters.value)), Filters::class.java).filters?.let {
            _filters.value = it
        }
    }

    /**
     * Starts at ALL, and resetFilter sets it back to ALL.
     */
    private val _filterEventType by lazy {
        MutableLiveData(FilterEventType.ALL)
    }

    val filterEventTypeLiveData: LiveData<FilterEventType> = _filterEventType

    fun setFilterEventType(eventFilterType: FilterEventType) {
        _filterEventType.value = eventFilterType
    }

    private val showCalendar by lazy {
        MutableLiveData(false)
    }

    val showCalendarLiveData: LiveData<Boolean> = showCalendar

    fun showCalendar() {
        showCalendar.value = true
    }

    fun hideCalendar() {
        showCalendar.value = false
    }

    fun toggleCalendar() {
        // A null value becomes false, not true.
        showCalendar.value = showCalendar.value?.not() ?: false
    }

    fun getSelectedDate(): LiveData<Int?> {
        return PlaybackRepository.selectedDate
    }

    /**
     * The selected date is a pager position, and analytics gets today's position minus it. For
     * example, today at 30 with selection 27 sends 3. A null selection skips analytics but is
     * still passed on. Changing the day clears the selected clip and its index.
     */
    fun setSelectedDate(selectedDate: Int?) {
        selectedDate?.let { dayOffset ->
            AnalyticsRepository.onSearchDayChanged(
                PlaybackUtils.getTodaysPosition() - dayOffset
            )
        }
        PlaybackRepository.setSelectedDate(selectedDate)
        _selectedClip.value = null
        selectedClipIndex = null
    }

    private val _scrollToTime = MutableLiveData<Long?>()

    val scrollToTime: LiveData<Long?> = _scrollToTime

    /**
     * postValue lets any thread call this. Observers get the value on the main thread later, and
     * two posts before dispatch collapse into the last one.
     */
    fun scrollToTime(timeToScroll: Long) {
        _scrollToTime.postValue(timeToScroll)
    }

    fun clearScrollToTime() {
        _scrollToTime.postValue(null)
    }

    /**
     * Does nothing when no day is selected or the selection is already position 0.
     */
    fun goBackOneDay() {
        val selectedDate = getSelectedDate().value ?: return
        if (selectedDate > 0) setSelectedDate(selectedDate - 1)
    }

    /**
     * The upper bound is getPagerSize() itself, so with a pager size of 30 the selection can move
     * from 29 to 30.
     */
    fun goForwardOneDay() {
        val selectedDate = getSelectedDate().value ?: return
        if (selectedDate < getPagerSize()) setSelectedDate(selectedDate + 1)
    }

    private val _showActivities by lazy {
        MutableLiveData(false)
    }

    val showActivities: LiveData<Boolean> = _showActivities

    private val showActivitiesHandler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * Sets null at once and the requested value 500 ms later. Removing pending callbacks means
     * only the last call inside that window takes effect. Observers must treat null as a passing
     * state.
     */
    fun setShowActivities(show: Boolean) {
        _showActivities.value = null
        showActivitiesHandler.removeCallbacksAndMessages(null)
        showActivitiesHandler.postDelayed({
            _showActivities.value = show
        }, 500)
    }

    val activities = MutableLiveData<List<List<ActivityUiModel>>?>()

    val activitiesLiveData: LiveData<List<List<ActivityUiModel>>?> = activities

    /**
     * Same null-then-delayed pattern, but each call uses a new Handler and nothing is cancelled.
     * Two calls within 500 ms both land, in the order they were made.
     */
    fun setActivities(activities: List<List<ActivityUiModel>>?) {
        this.activities.value = null
        Handler(Looper.getMainLooper()).postDelayed({
            this.activities.value = activities
        }, 500)
    }

    private val showFilter = MutableLiveData(false)

    val showFilterLiveData: LiveData<Boolean> = showFilter

    fun toggleShowFilter() {
        showFilter.value = showFilter.value?.not()
    }

    private val _selectedClip = MutableLiveData<Clip?>()

    val selectedClip: LiveData<Clip?> = _selectedClip

    /**
     * setSelectedClip resets it to 0 before a new per-clip download. It is internal, so other code
     * in the module can update it.
     */
    internal var downloadClipProgress = MutableLiveData(0)

    /**
     * Chosen from the selected clip's device type, not from the clip type. With no clip or an
     * unknown device the result is EXO_PLAYER. The exhaustive when in setShowPlayerControl shows
     * that PlayerType has exactly these three values.
     */
    fun getPlayerType(): PlayerType {
        return when (MainRepository.getDevice(_selectedClip.value?.deviceId)?.type) {
            DeviceTypes.RS_DVR -> PlayerType.OPEN_GL
            
            DeviceTypes.XM_DVR -> PlayerType.EXO_PLAYER
            
            DeviceTypes.LS_DVR, DeviceTypes.LONGSE_DVR, DeviceTypes.G3_BATTERY_CAM, DeviceTypes.SKL_DOOR_BELL, DeviceTypes.EVO_DOOR_BELL, DeviceTypes.SKL_DOOR_BELL_4K, DeviceTypes.POWERED_DOORBELL_4K -> PlayerType.IJK_PLAYER
            
            // Default
            else -> PlayerType.EXO_PLAYER
        }
    }

    private val _isPlaying = MutableLiveData<Boolean>()

    fun isPlaying(): LiveData<Boolean> = _isPlaying

    /**
     * Drives the progress timer: true restarts it from the start, and false cancels it and resets
     * the stall counter.
     */
    fun setIsPlaying(isPlaying: Boolean) {
        _isPlaying.value = isPlaying
        if (isPlaying) startProgressSlider() else stopProgressSlider()
    }

    /**
     * Position in the caller's list; goToNextClip passes timeline positions. It is cleared
     * together with the selected clip.
     */
    internal var selectedClipIndex: Int? = null

    /**
     * Not always a file path. Null means nothing is ready to play, "ray_sharp" and "xm" mark those
     * stream kinds, and for LS and LONGSE DVRs it holds a URL. "" is set briefly before a
     * downloaded path, so observers see a change even when the same path comes again.
     */
    private val _selectedClipFilePath = MutableLiveData<String?>()
    internal val selectedClipFilePath get() = _selectedClipFilePath

    fun getSelectedClipIndex(): Int? {
        return selectedClipIndex
    }

    /**
     * Skipped when no day is selected. The offset sent is computed the same way as in
     * setSelectedDate.
     */
    fun onPlaybackClipOpened(clipType: String?) {
        val selectedDayOffset = getSelectedDate().value ?: return

        AnalyticsRepository.onPlaybackClipOpened(
            PlaybackUtils.getTodaysPosition() - selectedDayOffset,
            clipType
        )
    }

    /**
     * Clears the dimensions and refuses a ray_sharp clip whose device is not Connected, showing a
     * toast and changing nothing. Otherwise it sets the orientation, stores the clip and prepares
     * a source by clip type. The path is cleared first and filled after a delay, then the slider
     * is reset. The default branch needs an AppCompatActivity; without one, such as when clearing
     * with a null activity, it returns before clearing the path, releasing the repository or
     * resetting the slider.
     */
    fun setSelectedClip(selectedClip: Clip?, index: Int?, activity: Activity?) {

        playerDimensions.postValue(null)

        // Only ray_sharp clips need a live connection. The current state is read once, and a null
        // state counts as not connected.
        if (
            selectedClip?.type == "ray_sharp" &&
            TUTKRepository.getDeviceConnectionState(selectedClip.deviceId)?.value != ConnectionState.Connected
        ) {
            activity?.run {
                Toast.makeText(
                    this,
                    R.string.general_error,
                    Toast.LENGTH_SHORT
                ).show()
            }
            return
        }

        // A selected clip allows rotation. Clearing the clip forces portrait and hides the
        // controls.
        if (selectedClip != null) MainRepository.unlockOrientation() else {
            MainRepository.lockPortrait()
            setShowPlayerControl(false)
        }

        _selectedClip.value = selectedClip
        selectedClipIndex = index

        when (selectedClip?.type) {
            "ray_sharp" -> {
                // All RaySharp playback is stopped, and "ray_sharp" is set 100 ms after null.
                // Observers therefore see a change even when the previous clip was ray_sharp too.
                _selectedClipFilePath.value = null
                RaySharpRepository.stopAllPlayback()
                Handler(Looper.getMainLooper()).postDelayed({
                    _selectedClipFilePath.value = "ray_sharp"
                    _isPlaying.value = true
                }, 100)
            }

            "xm" -> {
                // The device type is read inside the delayed block. LS and LONGSE DVRs get a
                // playback URL and LOADING state; other devices get the "xm" marker.
                _selectedClipFilePath.value = null
                Handler(Looper.getMainLooper()).postDelayed({
                    when (MainRepository.getDevice(selectedClip.deviceId)?.type) {
                        DeviceTypes.LS_DVR, DeviceTypes.LONGSE_DVR -> {
                            _selectedClipFilePath.value = PlaybackRepository.getXMPlaybackUrl(selectedClip)
                            PlaybackRepository.setPlayerState(PlayerState.LOADING)
                        }
                        else ->
                            _selectedClipFilePath.value = "xm"
                    }
                    _isPlaying.value = true
                }, 100)
            }

            else -> {
                // The per-clip repository's path LiveData is observed with this activity as owner,
                // which is why an AppCompatActivity is required.
                if (activity !is AppCompatActivity) return

                _selectedClipFilePath.value = null
                downloadClipProgress.value = 0

                _isPlaying.value = true

                // The previous clip's repository is released before a new one is created, and also
                // when this branch runs with no clip.
                selectedClipRepository?.release()

                if (selectedClip != null) {
                    val repository = PlaybackPlayerRepository(
                        clip = selectedClip,
                        object : OnAttachmentDownloadListener by PlaybackViewModelSetSelectedClipListener(this@PlaybackViewModel) {
                            fun onAttachmentDownloadedSuccess(
                                path: String?, disconnectError: Boolean
                            ) {
                            }

                            fun onAttachmentDownloadedError() {
                                Handler(Looper.getMainLooper()).post {
                                    Toast.makeText(
                                        NorraZoApplication.getContext(),
                                        R.string.playback_api_error,
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }
                            }
                        }
                        )
                    // Null paths are ignored. A path is published as "" and then, 100 ms later, as
                    // itself; after that it marks playing, which starts the timer, and shows the
                    // controls.
                    repository.clipFilePath.observe(activity) { path ->
                        if (path != null) {
                            _selectedClipFilePath.value = ""
                            Handler(Looper.getMainLooper()).postDelayed({
                                _selectedClipFilePath.value = path
                                setIsPlaying(true)
                                setShowPlayerControl(true)
                            }, 100)
                        }
                    }
                    repository.getClipDetails(true)
                    selectedClipRepository = repository
                } else {
                    selectedClipRepository = null
                }
            }
        }

        // Reached in every case except the early returns. It stops the timer and sets progress to
        // 0 without seeking, because userInteraction is false.
        resetProgressSlider()
    }

    fun getSelectedClipDevice() = MainRepository.getDevice(_selectedClip.value?.deviceId)

    fun getSelectedClipDeviceType() = getSelectedClipDevice()?.type


    /**
     * Captures the clip and index, clears the selection, and sets both again 100 ms later. The
     * whole setup, including the delayed path updates, runs again, and observers see the null in
     * between.
     */
    fun reselectClip(context: Context?) {
        val selectedClip = _selectedClip.value
        val selectedClipIndex = this.selectedClipIndex

        setSelectedClip(null, null, null)

        Handler(Looper.getMainLooper()).postDelayed({
            setSelectedClip(selectedClip, selectedClipIndex, context?.findActivity())
        }, 100)
    }

    /**
     * Ordered list set by the UI. goToNextClip treats the entry just before the current one as the
     * next clip.
     */
    private var timeline = emptyList<TimelineItem>()

    fun setTimeline(timeline: List<TimelineItem>) {
        this.timeline = timeline
    }

    /**
     * The next clip is the entry at index − 1; for example, a current clip at 4 moves to 3. If the
     * current clip is not found, index is −1, getOrNull(−2) is null, and it leaves fullscreen and
     * clears the selection. Only ray_sharp and xm entries are selected directly, because this call
     * passes no activity; any other type clears the selection.
     */
    fun goToNextClip() {
        val currentClip = _selectedClip.value
        val index = timeline.indexOfFirst { it.clip == currentClip }
        val item = timeline.getOrNull(index - 1)

        if (item != null) {

            when {
                item.clip?.type == "ray_sharp" -> {
                    setSelectedClip(item.clip, index - 1, null)
                }

                item.clip?.type == "xm" -> {
                    setSelectedClip(item.clip, index - 1, null)
                }

                else -> setSelectedClip(null, null, null)
            }
        } else {
            // Leaves fullscreen first and clears the selection 100 ms later.
            MainRepository.setFullscreenMode(false)

            Handler(Looper.getMainLooper()).postDelayed({
                setSelectedClip(null, null, null)
            }, 100)
        }
    }

    fun getDownloadClipProgress(): LiveData<Int> = downloadClipProgress

    /**
     * Asks the current per-clip repository for details again. Does nothing when no such repository
     * exists.
     */
    fun startSelectedClipPlayback(activity: MainActivity) {
        selectedClipRepository?.getClipDetails(true)
    }

    fun getClipFilePath(): LiveData<String?> {
        return _selectedClipFilePath
    }

    /**
     * Read from preferences at construction. setPlaybackSpeed keeps the preference and this value
     * equal.
     */
    private val playbackSpeed = MutableLiveData(SharedPreferenceUtils.playbackSpeed)

    fun getPlaybackSpeed(): LiveData<Float> = playbackSpeed

    /**
     * Takes effect at once only on ExoPlayer, which is also resumed. OpenGL is only resumed, and
     * the IJK branch does nothing, so an IJK player gets its speed through createNewIJKPlayer's
     * argument. The controls are then shown, which restarts the hide timer.
     */
    fun setPlaybackSpeed(playbackSpeed: Float) {

        this.playbackSpeed.value = playbackSpeed
        SharedPreferenceUtils.playbackSpeed = playbackSpeed

        when (getPlayerType()) {

            PlayerType.EXO_PLAYER -> {
                getExoPlayer().setPlaybackSpeed(playbackSpeed)
                getExoPlayer().play()
            }

            PlayerType.OPEN_GL -> {
                getOpenGLPlayer()?.play()
            }

            PlayerType.IJK_PLAYER -> {

            }

            else -> {}
        }

        setShowPlayerControl(true)
    }

    fun getIJKPlayer() = PlaybackRepository.getIJKPlayer()

    /**
     * Gets a new IJK view from the repository, configures it and starts it. For LS and LONGSE DVRs
     * it also reports dimension changes and enables recorder options. On completion it marks
     * playback stopped and pins the controls, and for device types 82 and 84 releases the player,
     * which togglePlay's matching branch rebuilds from a URL. The size listener is attached after
     * start, and only if mMediaPlayer exists.
     */
    fun createNewIJKPlayer(
        videoPath: String,
        dewarp: Int,
        speed: Float,
        deviceType: Int?
    ): IjkVideoView {
        val ijkPlayer = PlaybackRepository.createNewIJKPlayer()

        if (deviceType == DeviceTypes.LS_DVR || deviceType == DeviceTypes.LONGSE_DVR) {
            ijkPlayer.setOnVideoDimensionsChangedListener { width, height ->
                playerDimensions.postValue(width to height)
            }
            ijkPlayer.setRecorderOptions(true)
        }
        ijkPlayer.setDewarp(dewarp)
        ijkPlayer.setVideoPath(videoPath)
        ijkPlayer.setSpeed(speed)
        ijkPlayer.setAspectRatioIndex(3)
        ijkPlayer.setOnCompletionListener {
            setIsPlaying(false)
            setShowPlayerControl(true, true)

            if (getSelectedClipDeviceType() == 82 || getSelectedClipDeviceType() == 84) {
                ijkPlayer.release(true)
            }
        }
        ijkPlayer.start()
        ijkPlayer.mMediaPlayer?.setOnVideoSizeChangedListener(ijkOnSizeChangedListener)

        return ijkPlayer
    }

    /**
     * Sample aspect ratio values are ignored; only pixel width and height are published. postValue
     * lets the callback run on any thread.
     */
    private val ijkOnSizeChangedListener = object : IMediaPlayer.OnVideoSizeChangedListener {
        override fun onVideoSizeChanged(mp: IMediaPlayer?, width: Int, height: Int, sar_num: Int, sar_den: Int) {
            // Width is posted first, matching the listener above.
            playerDimensions.postValue(width to height)
        }
    }

    /**
     * Releases all three players whatever the current type. ExoPlayer is released with the same
     * listener instance that createNewExoPlayer registers.
     */
    fun releaseAllPlayers() {
        PlaybackRepository.releaseIjkPlayer()
        PlaybackRepository.releaseExoPlayer(exoPlayerListener)
        PlaybackRepository.releaseOpenGLPlayer()
    }

    private var isConverting = false

    fun isConverting() = isConverting

    fun setConverting(isConverting: Boolean) {
        this.isConverting = isConverting
    }

    /**
     * Width to height, or null when unknown. Player callbacks write it with postValue.
     */
    internal val playerDimensions: MutableLiveData<Pair<Int, Int>?> = MutableLiveData(null)

    /**
     * Each call creates a new distinctUntilChanged wrapper, so equal pairs posted one after
     * another do not notify that caller again.
     */
    fun playerDimensions(): LiveData<Pair<Int, Int>?> = playerDimensions.distinctUntilChanged()

    /**
     * Lazy, so creating and releasing the ExoPlayer use the same listener instance.
     */
    private val exoPlayerListener by lazy { PlaybackViewModelExoPlayerListener(this) }

    fun getExoPlayer(): ExoPlayer = PlaybackRepository.getExoPlayer()

    /**
     * Supplied by the UI that owns the ExoPlayer view, and does nothing until it is set.
     */
    private var exoPlayerScreenshot: (() -> Unit) = {}

    fun setExoPlayerScreenshot(exoPlayerScreenshot: () -> Unit) {
        this.exoPlayerScreenshot = exoPlayerScreenshot
    }

    fun getOpenGLPlayer() = PlaybackRepository.getOpenGLPlayer()

    fun setOpenGLPlayer(openGLSurfaceView: OpenGLSurfaceView) {
        PlaybackRepository.setOpenGLPlayer(openGLSurfaceView)
    }

    /**
     * Builds a URL from the clip's downloadUrl and the device's command port, and stops with an
     * error toast if it is null. Otherwise it downloads on the IO scheduler into the playback
     * directory under the clip's file name. Back on the main thread it shows a toast, registers
     * the file with the content resolver, records analytics and passes the absolute path to
     * onDone. Errors are only logged.
     */
    private fun downloadVideo(context: Context, onDone: (String) -> Unit = {}) {

        val clip = _selectedClip.value
        val device = getSelectedClipDevice()

        val url = TUTKRetrofitServiceHelper.getXMRecordUrl(
            queries = clip?.downloadUrl,
            portNumber = TUTKRepository.getCommandPort(device)
        )

        if (url == null) {
            Toast.makeText(context, R.string.playback_video_save_error, Toast.LENGTH_LONG).show()
            return
        }

        Toast.makeText(context, R.string.playback_cloud_downloading_clip, Toast.LENGTH_LONG).show()

        val videoName = PlaybackUtils.getVideoFileName(clip)
        val directory = Utils.getPlaybackDirectory(context)
        val savedFile = File(directory, videoName)
        // url has already been checked non-null by this point, so requireNotNull does not throw
        // here.
        val downloadUrlSource = {
            requireNotNull(url) {
                Exception("Download URL is null!")
            }
        }

        FileDownloader
            .createFileDownloader { setUrl { downloadUrlSource() } }
            .download(savedFile)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                Toast.makeText(
                    context,
                    R.string.playback_video_saved_and_stored,
                    Toast.LENGTH_SHORT
                ).show()

                Utils.notifyContentResolver(context, videoName, savedFile, directory, false)
                AnalyticsRepository.onVideoDownloaded()
                onDone.invoke(savedFile.absolutePath)
            }, { error ->
                Timber.e(error)
            })
    }

    /**
     * Three paths. OpenGL clips are fetched by RaySharpRepository, one download at a time. Device
     * types 82 and 84 are downloaded by URL through downloadVideo, which needs a context. Every
     * other clip copies the current local file into the playback directory. In all cases the
     * resulting path goes to saved, and with no file path the last path does nothing.
     */
    fun download(context: Context? = null, saved: (String) -> Unit) {
        when (getPlayerType()) {

            PlayerType.OPEN_GL -> {

                // A second request while a RaySharp download runs only shows a toast.
                if (RaySharpRepository.isDownloading()) {
                    context?.run {
                        Toast.makeText(
                            this,
                            R.string.ray_sharp_download_already_in_progress,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                } else {
                    _selectedClip.value?.let { selectedClip ->

                        val videoName = PlaybackUtils.getVideoFileName(selectedClip)

                        // saved runs from the repository's callback with the file path it gives.
                        // The toast shows as soon as the download starts, not when it ends.
                        RaySharpRepository.prepareDownload(
                            selectedClip.url,
                            videoName
                        ) { filePath ->
                            saved.invoke(filePath)
                        }

                        context?.run {
                            Toast.makeText(
                                this,
                                R.string.playback_downloading_rs_clip,
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                }
            }

            else -> {
                if (
                    when (getSelectedClipDeviceType()) {
                        82, 84 -> true
                        else -> false
                    }
                ) {
                    // With no context nothing happens for these two types.
                    context?.let { it -> downloadVideo(it) { filePath -> saved.invoke(filePath) } }
                } else {
                    _selectedClipFilePath.value?.let {
                        // Above Android 10 (Q), an existing target is reported at once, with no
                        // copy or scan. Otherwise the file is copied and scanned, and copy
                        // failures are only logged.
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                            val directory = Utils.getPlaybackDirectory(NorraZoApplication.getContext())
                            val videoName = PlaybackUtils.getVideoFileName(selectedClip.value)
                            val file = File(directory, videoName)

                            if (!file.exists()) {
                                try {
                                    Utils.copyFile(File(it), file)
                                } catch (err: IOException) {
                                    Timber.e(err)
                                }
                            } else return@let saved.invoke(file.absolutePath)

                            val contentValues = ContentValues()
                            contentValues.put(MediaStore.Images.Media.MIME_TYPE, "video/mp4")
                            contentValues.put(MediaStore.Images.Media.TITLE, videoName)
                            contentValues.put(MediaStore.Images.Media.DATA, it)

                            MediaScannerConnection.scanFile(NorraZoApplication.getContext(), arrayOf(it), null
                            ) { path, uri -> Timber.i("Saved to $path $uri") }

                            // saved and analytics run only if the copy left a file at the target.
                            if (file.exists()) {
                                Utils.notifyContentResolver(
                                    context = NorraZoApplication.getContext(),
                                    videoFileName = videoName,
                                    output = file,
                                    outputDir = directory,
                                    showToast = false
                                )
                                saved.invoke(file.absolutePath)
                                AnalyticsRepository.onVideoDownloaded()
                            }
                        }
                        else {
                            // Android 10 and below attempt the copy even when the target exists.
                            // On IOException an error toast is shown, and saved still runs if a
                            // file is found at the target.
                            val directory = Utils.getPlaybackDirectory(NorraZoApplication.getContext())
                            val videoName = PlaybackUtils.getVideoFileName(selectedClip.value)
                            val file = File(directory, videoName)

                            try {
                                Utils.copyFile(File(it), file)
                            } catch (err: IOException) {
                                Timber.e(err)
                                Toast.makeText(
                                    NorraZoApplication.getContext(),
                                    R.string.playback_video_save_error,
                                    Toast.LENGTH_LONG
                                ).show()
                            }

                            Utils.notifyContentResolver(
                                context = NorraZoApplication.getContext(),
                                videoFileName = videoName,
                                output = file,
                                outputDir = directory,
                                showToast = false
                            )

                            if (file.exists()) {
                                saved.invoke(file.absolutePath)
                                AnalyticsRepository.onVideoDownloaded()
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * OpenGL clips follow download's RaySharp path with shareVideo as the callback. Other players
     * need a non-null file path before download is called, even for the device types that download
     * fetches by URL.
     */
    fun share(context: Context? = null, shareVideo: (String) -> Unit) {
        when (getPlayerType()) {
            PlayerType.OPEN_GL -> {

                if (RaySharpRepository.isDownloading()) {
                    context?.run {
                        Toast.makeText(
                            this,
                            R.string.ray_sharp_download_already_in_progress,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                } else {
                    _selectedClip.value?.let { selectedClip ->

                        val videoName = PlaybackUtils.getVideoFileName(selectedClip)

                        RaySharpRepository.prepareDownload(
                            selectedClip.url,
                            videoName
                        ) { filePath ->
                            shareVideo.invoke(filePath)
                        }

                        context?.run {
                            Toast.makeText(
                                this,
                                R.string.playback_downloading_rs_clip,
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                }
            }
            else -> {
                _selectedClipFilePath.value?.let {
                    download(context) { filePath -> shareVideo.invoke(filePath) }
                }
            }
        }
    }

    /**
     * ExoPlayer uses the callback given to setExoPlayerScreenshot. OpenGL asks RaySharpRepository
     * for a frame of the view's previewId, and IJK takes getSnapShotXM. A null frame is dropped
     * without feedback.
     */
    fun screenshot() {
        when (getPlayerType()) {

            PlayerType.EXO_PLAYER -> {
                exoPlayerScreenshot()
            }

            PlayerType.OPEN_GL -> {
                getOpenGLPlayer()?.previewId?.let { previewId ->

                    val screenshot = RaySharpRepository.screenshot(previewId)

                    if (screenshot != null) {
                        screenshotHelper.setScreenshotPreview(screenshot)
                    }
                }
            }

            PlayerType.IJK_PLAYER -> {
                val deviceType = getSelectedClipDeviceType()

                val screenshotBitmap = getIJKPlayer().getSnapShotXM()

                when (deviceType) {

                    DeviceTypes.EVO_4K, DeviceTypes.SKL_DOOR_BELL_4K, DeviceTypes.POWERED_DOORBELL_4K, DeviceTypes.LS_DVR, DeviceTypes.LONGSE_DVR -> {
                        screenshotBitmap?.let {
                            screenshotHelper.setScreenshotPreview(it)
                        }
                    }

                    else -> {
                        screenshotBitmap?.let {
                            screenshotHelper.setScreenshotPreview(it)
                        }
                    }
                }
            }

            else -> {

            }
        }
    }

    /**
     * Pauses whichever player is active, shows the controls and marks playback stopped, which also
     * cancels the progress timer.
     */
    fun onShowFullscreenShowScreenshotPreview() {
        when (getPlayerType()) {
            PlayerType.EXO_PLAYER -> {
                getExoPlayer().pause()
            }

            PlayerType.OPEN_GL -> {
                getOpenGLPlayer()?.pause()
            }

            PlayerType.IJK_PLAYER -> {
                getIJKPlayer().mMediaPlayer.pause()
            }

            else -> { }
        }
        setShowPlayerControl(true)
        setIsPlaying(false)
    }

    /**
     * The player comes from the repository with the shared listener attached. Setting
     * playWhenReady after prepare starts playback as soon as enough is buffered.
     */
    fun createNewExoPlayer(videoPath: String, speed: Float): ExoPlayer {
        val exoPlayer = PlaybackRepository
            .createNewExoPlayer(exoPlayerListener)

        val mediaItem = MediaItem.fromUri(Uri.parse(videoPath))

        exoPlayer.setMediaItem(mediaItem)
        exoPlayer.setPlaybackSpeed(speed)
        exoPlayer.prepare()
        exoPlayer.playWhenReady = true

        return exoPlayer
    }

    private val showPlayerControl = MutableLiveData(false)

    fun getShowPlayerControl(): LiveData<Boolean> = showPlayerControl

    private val showPlayerControlHandler by lazy {
        Handler(Looper.getMainLooper())
    }

    /**
     * Sets the visibility now and schedules one check 2000 ms later, cancelling any earlier check.
     * If the controls were requested shown, are not pinned and the active player is still playing
     * at that moment, they hide. With no arguments it keeps the current value and restarts the
     * wait. For example, after togglePlay starts playback the controls hide 2 s later unless
     * playback stops first.
     */
    fun setShowPlayerControl(
        showPlayerControl: Boolean = this.showPlayerControl.value ?: false,
        keepPlayerControlOn: Boolean = false
    ) {
        showPlayerControlHandler.removeCallbacksAndMessages(null)
        showPlayerControlHandler.postDelayed({
            val isPlaying = when (getPlayerType()) {
                PlayerType.EXO_PLAYER -> { getExoPlayer().isPlaying }
                // The OpenGL view's state is not read here; the ViewModel's own isPlaying flag is
                // used instead.
                PlayerType.OPEN_GL -> { isPlaying().value ?: false }
                PlayerType.IJK_PLAYER -> { getIJKPlayer().isPlaying }
            }
            if (showPlayerControl && !keepPlayerControlOn && isPlaying) {
                this.showPlayerControl.value = false
            }
        }, 2000)

        this.showPlayerControl.value = showPlayerControl
    }

    private val playbackProgress by lazy {
        MutableLiveData(0f)
    }

    val playbackProgressValue: LiveData<Float> = playbackProgress

    /**
     * Progress is a fraction of the clip. Updates not from the user, from refreshProgress or a
     * reset, only move the slider. User updates on OpenGL only pin the controls; on other players
     * they also seek at once. Because isOnValueChangedFinished is false, LS and LONGSE DVRs do not
     * reload until the drag ends.
     */
    fun setPlaybackProgressValue(playbackProgressValue: Float, userInteraction: Boolean = false) {
        playbackProgress.value = playbackProgressValue

        when ( getPlayerType()) {
            PlayerType.OPEN_GL -> {
                // If it's a ray sharp device (OPEN_GL),
                // we're only concerned with refreshing the UI.
                if (userInteraction) {
                    setShowPlayerControl(true, true)
                }
            }
            else -> {
                if (userInteraction) {
                    seekToPlaybackProgressValue(false)
                    // Keeps the current visibility but pins it, so the delayed check will not hide
                    // the controls while the user drags.
                    setShowPlayerControl(keepPlayerControlOn = true)
                }
            }
        }

    }

    /**
     * Starts from the slider fraction, not the player's position. For example, a duration of 60000
     * ms at 0.5 seeks to 30000 − 3000 = 27000 ms. It always acts on the IJK player, whatever the
     * player type, and returns if that player has no media player.
     */
    fun seekBackward() {
        val seekBy = 3_000
        val duration = getIJKPlayer().mMediaPlayer?.duration ?: return
        val progressFractionValue = playbackProgress.value ?: 0f
        val currentValue = (duration * progressFractionValue)
        getIJKPlayer().mMediaPlayer?.seekTo((currentValue.roundToLong() - seekBy))
    }

    /**
     * Same calculation as seekBackward but adds 3000 ms. For example, 60000 ms at 0.5 seeks to
     * 33000 ms.
     */
    fun seekForward() {
        val seekBy = 3_000
        val duration = getIJKPlayer().mMediaPlayer?.duration ?: return
        val progressFractionValue = playbackProgress.value ?: 0f
        val currentValue = (duration * progressFractionValue)
        getIJKPlayer().mMediaPlayer?.seekTo((currentValue.roundToLong() + seekBy))
    }

    /**
     * Flips the active player, mirrors the result into isPlaying, which starts or stops the timer,
     * and then restarts the control-hide wait. An ExoPlayer in STATE_ENDED is rewound to 0 first,
     * so play starts the clip again.
     */
    fun togglePlay() {
        when (getPlayerType()) {
            PlayerType.EXO_PLAYER -> {
                val player = PlaybackRepository.getExoPlayer()
                if (player.isPlaying) {
                    player.pause()
                    setIsPlaying(false)
                } else {
                    if (player.playbackState == Player.STATE_ENDED) player.seekTo(0)
                    player.play()
                    setIsPlaying(true)
                }
            }

            PlayerType.OPEN_GL -> {
                val player = PlaybackRepository.getOpenGLPlayer()
                // For OpenGL the ViewModel's own flag decides, not the view.
                if (isPlaying().value == true) {
                    player?.pause()
                    setIsPlaying(false)
                } else {
                    player?.play()
                    setIsPlaying(true)
                }
            }

            PlayerType.IJK_PLAYER -> {
                val player = PlaybackRepository.getIJKPlayer()
                when (getSelectedClipDeviceType()) {
                    82, 84 -> {
                        // For these two types, a player whose currentState is not 5 and that has a
                        // media player is paused or started in place. Otherwise the stream is
                        // rebuilt: the selected clip's URL is fetched again, and the view is
                        // stopped, released, given the URI, started and marked LOADING. PLAYING is
                        // set once it is prepared.
                        if (player.currentState != 5 && player.mMediaPlayer != null) {
                            if (player.mMediaPlayer?.isPlaying == true) {
                                player.mMediaPlayer.pause()
                                setIsPlaying(false)
                            } else {
                                player.mMediaPlayer.start()
                                setIsPlaying(true)
                            }
                        } else {

                            val url = PlaybackRepository.getXMPlaybackUrl(
                                _selectedClip.value
                            )
                            player.stopPlayback()
                            player.release(true)
                            player.setVideoURI(url?.let { Uri.parse(it) })

                            player.mMediaPlayer.start()
                            setIsPlaying(true)
                            setPlayerState(PlayerState.LOADING)

                            val onPreparedListener = player.onPreparedListener

                            player.setOnPreparedListener {
                                player.setOnPreparedListener { onPreparedListener }
                                player.mMediaPlayer.start()
                                setPlayerState(PlayerState.PLAYING)
                            }


                        }
                    }

                    else -> {
                        if (player.mMediaPlayer.isPlaying) {
                            player.mMediaPlayer.pause()
                            setIsPlaying(false)
                        } else {
                            player.mMediaPlayer.start()
                            setIsPlaying(true)
                        }
                    }
                }
            }

            else -> { }
        }
        setShowPlayerControl(true)
    }

    /**
     * Never starts playback. When already paused it only marks playback stopped again and restarts
     * the control-hide wait.
     */
    fun pause() {
        when (getPlayerType()) {
            PlayerType.EXO_PLAYER -> {
                PlaybackRepository.getExoPlayer().pause()
                setIsPlaying(false)
            }

            PlayerType.OPEN_GL -> {
                PlaybackRepository.getOpenGLPlayer()?.pause()
                setIsPlaying(false)
            }

            PlayerType.IJK_PLAYER -> {
                PlaybackRepository.getIJKPlayer().mMediaPlayer?.pause()
                setIsPlaying(false)
            }

            else -> { }
        }
        setShowPlayerControl(true)
    }

    /**
     * Turns the slider fraction into a player position. ExoPlayer and most IJK devices seek in
     * place; for example, 0.25 of 80000 ms is 20000 ms. OpenGL receives the raw fraction, which
     * may be null. LS and LONGSE DVRs seek by reopening the stream at that offset, and only when
     * isOnValueChangedFinished is true.
     */
    fun seekToPlaybackProgressValue(isOnValueChangedFinished: Boolean = false) {
        when (getPlayerType()) {
            PlayerType.EXO_PLAYER -> {
                val currentValue = (getExoPlayer().duration
                    .toFloat() * (playbackProgress.value ?: 0f))

                getExoPlayer().seekTo(currentValue.roundToLong())
            }

            PlayerType.OPEN_GL -> {
                getOpenGLPlayer()?.seekTo(playbackProgress.value)
            }

            PlayerType.IJK_PLAYER -> {

                val device = getSelectedClipDevice()

                // Only LS_DVR uses the repository's XM duration. LONGSE_DVR falls to the else
                // branch and uses the player's own duration, but it still takes the reopen path.
                val duration = when (device?.type) {
                    DeviceTypes.LS_DVR -> {
                        PlaybackRepository.getXMProgressionDuration(_selectedClip.value)
                    }

                    else -> {
                        getIJKPlayer().mMediaPlayer?.duration
                    }
                }

                duration?.let {
                    val currentValue = (duration
                        .toFloat() * (playbackProgress.value ?: 0f))


                    when (device?.type) {

                        DeviceTypes.LS_DVR, DeviceTypes.LONGSE_DVR -> {
                            if (isOnValueChangedFinished) {
                                val player = getIJKPlayer()

                                // The offset goes into the new URL and the player is reset onto
                                // it. LOADING is set right away and changes to PLAYING, with
                                // playback started, once the stream is prepared.
                                val url = PlaybackRepository.getXMPlaybackUrl(
                                    _selectedClip.value,
                                    currentValue.roundToLong()
                                )
                                player.stopPlayback()
                                player.release(true)
                                player.setVideoURI(url?.let { Uri.parse(it) })

                                player.setOnPreparedListener {
                                    setPlayerState(PlayerState.PLAYING)
                                    player.mMediaPlayer.start()

                                    setIsPlaying(true)
                                }
                                setPlayerState(PlayerState.LOADING)

                            }
                        }

                        else -> {
                            getIJKPlayer().mMediaPlayer?.seekTo(currentValue.roundToLong())
                        }
                    }

                }
            }

            else -> { }
        }

    }

    /**
     * Built lazily from PlaybackViewModelProgressTimer with this ViewModel. Cancelling and then
     * starting it restarts its countdown from the beginning.
     */
    private val progressTimer: CountDownTimer by lazy { PlaybackViewModelProgressTimer(this) }

    fun startProgressSlider() {
        progressTimer.cancel()
        progressTimer.start()
    }

    fun stopProgressSlider() {
        progressTimer.cancel()
        timeStalledCount = 0
    }

    /**
     * Stops the timer and then sets progress to 0. userInteraction is false, so no seek happens.
     */
    private fun resetProgressSlider() {
        stopProgressSlider()

        setPlaybackProgressValue(0f)
    }

    /**
     * Last OpenGL position seen by refreshProgress, in the same units as the view's
     * endTimeInMillis. Each tick compares against it to detect a stall.
     */
    private var currentTime: Long = 0L
    /**
     * Number of ticks in a row with an unchanged OpenGL position. It resets when the position
     * moves and in stopProgressSlider.
     */
    private var timeStalledCount = 0

    /**
     * One progress tick. It reads the active player's position and duration and publishes a
     * fraction without seeking.
     */
    fun refreshProgress() {
        when (getPlayerType()) {
            PlayerType.EXO_PLAYER -> {
                val currentPosition = getExoPlayer().currentPosition
                val duration = getExoPlayer().duration

                // A zero duration is skipped, so there is no division by zero. The timer stops at
                // 99% of the duration; for example, 59500 of 60000 ms stops it because 59500 ≥
                // 59400. The duration ≥ 0 test keeps a negative duration, which ExoPlayer reports
                // while it is unknown, from stopping the timer.
                if (duration != 0L) {
                    setPlaybackProgressValue(currentPosition.toFloat() / duration)

                    if (currentPosition >= duration * .99 && duration >= 0) {
                        stopProgressSlider()
                    }
                }
            }

            PlayerType.OPEN_GL -> {
                getOpenGLPlayer()?.run {

                    // This local currentTime shadows the field, which is reached through
                    // this@PlaybackViewModel.
                    val currentTime = currentTime ?: 0L
                    val duration = endTimeInMillis

                    val progressItem = getProgress(currentTime)

                    // Ticks with no progress above 0 are ignored completely, including for stall
                    // counting.
                    if (progressItem > 0) {
                        setPlaybackProgressValue(progressItem)

                        if (currentTime == this@PlaybackViewModel.currentTime) {
                            timeStalledCount += 1
                        } else {
                            timeStalledCount = 0
                        }

                        // A position that moved forward turns isPlaying back to true if it was
                        // false.
                        if (this@PlaybackViewModel.currentTime < currentTime) {
                            if (_isPlaying.value == false) _isPlaying.value = true
                        }

                        this@PlaybackViewModel.currentTime = currentTime

                        // Slower saved speeds allow more unchanged ticks before giving up: 150 at
                        // 0.25× or below, 75 up to 0.5×, 50 up to 0.75×, and 25 otherwise.
                        val stalledLimit = when {
                            SharedPreferenceUtils.playbackSpeed <= .25f -> 150
                            SharedPreferenceUtils.playbackSpeed <= .5f -> 75
                            SharedPreferenceUtils.playbackSpeed <= .75f -> 50
                            else -> 25
                        }

                        // Moves on when the position reaches the end, or when less than 10000
                        // remains and the stall count is over the limit. For example, at 1× with
                        // 8000 left, the 26th unchanged tick triggers the move.
                        val shouldAttemptToSkipToNextClip = currentTime >= duration
                                || ((duration - currentTime) < 10_000 && timeStalledCount > stalledLimit)

                        // Stops the view, marks playback stopped, and moves to the previous
                        // timeline entry through goToNextClip.
                        if (shouldAttemptToSkipToNextClip) {
                            stop()
                            setIsPlaying(false)
                            goToNextClip()
                        }
                    }
                }
            }

            PlayerType.IJK_PLAYER -> {
                try {
                    when (getSelectedClipDeviceType()) {
                        82, 84 -> {
                            // Updates only while the shared state is PLAYING. Progress is (XM
                            // duration − player duration + position) / XM duration. For example,
                            // 600000, 450000 and 50000 give 200000 / 600000 ≈ 0.333. When position
                            // and duration are both 0 it shows 0.
                            if (PlaybackRepository.getPlayerState().value == PlayerState.PLAYING) {
                                val currentPosition = getIJKPlayer().mMediaPlayer.currentPosition
                                val duration = getIJKPlayer().mMediaPlayer.duration
                                val xmProgressionDuration = PlaybackRepository
                                    .getXMProgressionDuration(_selectedClip.value) ?: 0L

                                val playbackProgress = if (currentPosition == 0L &&
                                    duration == 0L) {
                                    0f
                                } else (xmProgressionDuration - duration + currentPosition).toFloat()  / xmProgressionDuration

                                setPlaybackProgressValue(playbackProgress)
                            }
                        }
                        else -> {
                            val currentPosition = getIJKPlayer().mMediaPlayer.currentPosition
                            val duration = getIJKPlayer().mMediaPlayer.duration

                            if (duration != 0L) {
                                setPlaybackProgressValue(currentPosition.toFloat() / duration)

                                if (currentPosition >= duration * .99) {
                                    stopProgressSlider()
                                }
                            }
                        }
                    }
                } catch (e: java.lang.Exception) {
                    Timber.e(e)
                    progressTimer.cancel()
                }
            }

            else -> {}
        }
    }

    /**
     * Ids of clips chosen for deletion. Null, never an empty set, means selection mode is off.
     */
    private val selectedClipsToDelete by lazy {
        MutableLiveData<Set<String>?>()
    }

    val selectClipsToDelete: LiveData<Set<String>?> = selectedClipsToDelete

    fun cancelSelectClipsToDelete() {
        selectedClipsToDelete.value = null
    }

    /**
     * Looks up the clip in the current date's list by id. An unknown id gives null, and
     * selectClipToDelete ignores it.
     */
    fun onAction(action: UIAction) = when (action) {
        is UIAction.SetSelectToDelete -> selectClipToDelete(clipList.value?.firstOrNull { it.id == action.clipId })
    }

    /**
     * Needs a root device and an id. Only clips on devices that support deletion, or cloud clips,
     * can be selected. Selecting one clears the playing clip and its index. Adding an id that is
     * already selected leaves the set as it was, because a set drops duplicates.
     */
    fun selectClipToDelete(clip: Clip?) {

        val id = clip?.id
        val device = (MainRepository.getRootDevice(clip?.deviceId))
            ?: return

        if (id != null) {
            if (DeviceTypes.supportsClipDeletion(device.type) || clip?.type == "cloud") {
                _selectedClip.value = null
                selectedClipIndex = null

                val selectedSet = selectedClipsToDelete.value

                if (selectedSet != null) {
                    selectedClipsToDelete.value = mutableSetOf(*selectedSet.toTypedArray(), id)
                } else {
                    selectedClipsToDelete.value = mutableSetOf<String>().also { newSet ->
                        newSet.add(id)
                    }
                }
            }
        }
    }

    /**
     * Removing the last id turns selection off by storing null. With no current set it also stores
     * null.
     */
    fun deselectClipToDelete(id: String?) {
        if (id != null) {
            val selectedSet = selectedClipsToDelete.value

            if (selectedSet != null) {
                val newSet = selectedSet.filterNot { it == id }.toMutableSet()
                selectedClipsToDelete.value = if (newSet.isEmpty()) null else {
                    newSet
                }
            } else {
                val newSet = mutableSetOf<String>()
                selectedClipsToDelete.value = if (newSet.isEmpty()) null else {
                                    newSet
                                }
            }
        }
    }

    private val showDeleteWarningDialog by lazy {
        MutableLiveData(false)
    }

    val showDeleteWarningDialogLiveData: LiveData<Boolean> = showDeleteWarningDialog

    /**
     * deleteClips reads the selection, so it has to run before cancelSelectClipsToDelete clears
     * it. The players are released last.
     */
    fun deleteSelectedClips() {
        deleteClips()
        cancelSelectClipsToDelete()
        releaseAllPlayers()
    }

    /**
     * Splits the selection into cloud clips and other clips using the current date's list; ids not
     * found there fall out of both groups. All selected ids are passed to
     * PlaybackRepository.deleteClips, and the other clips are deleted per device in parallel on
     * IO. With device clips present, the cloud ids go to awaitClipDeletions with those jobs;
     * otherwise they are deleted at once, even when the list is empty.
     */
    private fun deleteClips() {
        val selectedIds = selectedClipsToDelete.value ?: return
        val clipIds = selectedIds.toMutableList()

        // These lookups run before PlaybackRepository.deleteClips is called.
        val selectedClips = clipIds.mapNotNull { selectedId ->
            PlaybackRepository.getSelectedDateClips()?.value?.find { it.id == selectedId }
        }.toSet()

        val cloudClips = selectedClips.filter { clip ->
            clip.type == "cloud"
        }

        val nonCloudClips = selectedClips.filterNot { clip ->
            clip.type == "cloud"
        }

        val cloudClipIds = cloudClips.mapNotNull { it.id }

        Timber.d("The number of cloud clips to delete is ${cloudClipIds.size}, and this list is $cloudClipIds")

        PlaybackRepository.deleteClips(selectedIds)

        Timber.d("We still have non-cloud clips to delete: $nonCloudClips")

        val clipsDeleteList = mutableListOf<Deferred<PostDeleteClipsResponse>>()

        if (nonCloudClips.isNotEmpty()) {
            // Grouped by deviceId, with one async request per device carrying that device's
            // non-null clipIds. For example, three clips on two devices start two requests.
            val groupClips = nonCloudClips.groupBy { it.deviceId }
            groupClips.entries.forEach { (key, value) ->
                clipsDeleteList.add(
                    deleteDeviceClips(
                        key,
                        value.mapNotNull { it.clipId }.toTypedArray()
                    )
                )
            }

            viewModelScope.launch { awaitClipDeletions(clipsDeleteList, cloudClipIds) }
        } else {
            deleteCloudClips(cloudClipIds)
        }
    }

    /**
     * async on Dispatchers.IO inside viewModelScope, so the requests are cancelled if the
     * ViewModel is cleared. The package-level function with the same name is called by its full
     * name so that this member does not call itself.
     */
    private fun deleteDeviceClips(
        deviceId: String?,
        clipIds: Array<String>) = viewModelScope.async(Dispatchers.IO) {
        com.norrazo.ui.main.playback.deleteDeviceClips(deviceId, clipIds)
    }

    /**
     * All ids go in one request body under "ids", and the callback is wrapped in
     * CloudClipsDeleteCallback.
     */
    fun deleteCloudClips(
        clipIds: List<String>,
        callback: () -> Unit = {})
    {
        val body = mapOf("ids" to clipIds.toTypedArray())

        getClipRetrofitService().deleteMultipleClips(body)
            .enqueue(CloudClipsDeleteCallback(callback))
    }

    fun getDevicesWithLocalStorage(deviceList: List<Device>): List<Device> {
        return deviceList.filter { device ->
            CapabilityRepository.hasLocalStorage(device.type)
        }
    }

    /** Whether the device reported storage for its clips (null until its info has been read). */
    fun isEvoDeviceDateValid(device: Device): Boolean? = deviceStorageStatusMap.value?.get(device.deviceId)

    /**
     * The dates the local clips calendar greys out: none while the device reports storage (the app
     * holds no index of the card's days), every date of the calendar's range when it has none.
     */
    fun getDisabledCalendarDates(storageConnected: Boolean?, context: Context): List<LocalDate> {
        // The range starts one day after the date 21 years back and runs day by day up to and
        // including today, about 7670 dates.
        if (EvoStorageDeviceStatus.hasStorageConnectedState(storageConnected)) return emptyList()
        val today = LocalDate.now()
        return generateSequence(today.minusYears(7 * 3).plusDays(1)) { it.plusDays(1) }.takeWhile { !it.isAfter(today) }.toList()
    }

    /** Opens the local clips of the device with this serial number, then reports back. */
    fun retrieveLocalClips(serialNumber: String?, date: LocalDate, context: Context, onResult: () -> Unit) {
        // Returns without calling onResult when no device in the current list has this serial
        // number. The date is only logged. The activity gets the device id under
        // "device_id_extra".
        val device = MainRepository.deviceListLiveData.value?.firstOrNull { it.serialNumber == serialNumber } ?: return
        Timber.d("retrieveLocalClips ${device.deviceId} $date")
        context.startActivity(Intent(context, LocalClipsActivity::class.java).putExtra("device_id_extra", device.deviceId))
        onResult()
    }

    private val userIsScrolling by lazy {
        MutableLiveData(false)
    }

    val userIsScrollingLiveData: LiveData<Boolean>
        get() {
            return userIsScrolling
        }

    fun setUserIsScrolling(value: Boolean) {
        // Posts only when the value differs from the current one, so repeated equal calls do not
        // notify observers.
        if (userIsScrolling.value != value) userIsScrolling.postValue(value)
    }

    fun getShowScrubBarLiveData(): LiveData<Boolean> {
        return PlaybackRepository.getShowScrubBarLiveData()
    }

    fun setShowScrubBar(showScrubBar: Boolean) {
        PlaybackRepository.setShowScrubBar(showScrubBar)
    }

    fun getRSStreamType(): LiveData<RaySharpStreamType> {
        return PlaybackRepository.getRSStreamType()
    }

    fun toggleRSStreamType() {
        PlaybackRepository.toggleRSStreamType()
    }

    /**
     * The repository switches the stream type and returns a URL for the selected clip. The player
     * is reset onto that URL, started, marked LOADING, and started again once prepared. This path
     * never sets PLAYING.
     */
    fun toggleLSStreamType() {

        val url = PlaybackRepository.toggleLSStreamType(_selectedClip.value)

        val player = getIJKPlayer()
        player.stopPlayback()
        player.release(true)
        player.setVideoURI(Uri.parse(url))

        player.mMediaPlayer.start()
        setIsPlaying(true)
        setPlayerState(PlayerState.LOADING)

        player.setOnPreparedListener {
            player.mMediaPlayer.start()
        }
    }

    fun getPlaybackListViewLastSelectedItemIndex(): Int {
        return playbackListViewLastSelectedItemIndex
    }

    fun setPlaybackListViewLastSelectedItemIndex(playbackListViewLastSelectedItemIndex: Int) {
        this.playbackListViewLastSelectedItemIndex = playbackListViewLastSelectedItemIndex
    }

    private val filterDialog by lazy {
        MutableLiveData<PlaybackFilterDialog?>()
    }

    val filterDialogLiveData: LiveData<PlaybackFilterDialog?> = filterDialog

    fun setFilterDialog(filterDialog: PlaybackFilterDialog) {
        this.filterDialog.value = filterDialog
    }

    private val sortDirection by lazy {
        MutableLiveData<SortDirection?>()
    }

    val sortDirectionLiveData: LiveData<SortDirection?> = sortDirection

    /**
     * Starts as null, becomes ASCENDING on the first toggle and then alternates. The preference
     * stores only whether the order is descending. The scrubber is refreshed and the filters are
     * published again so their observers recompute.
     */
    fun toggleSortDirection() {
        sortDirection.value  = when (sortDirection.value) {
            null -> SortDirection.ASCENDING
            SortDirection.ASCENDING -> SortDirection.DESCENDING
            SortDirection.DESCENDING -> SortDirection.ASCENDING
        }

        SharedPreferenceUtils.setIsDescending(
            sortDirection.value == SortDirection.DESCENDING)

        PlaybackRepository.refreshScrubber()
        this@PlaybackViewModel.refreshFilters()
    }

    fun getPlayerState(): LiveData<PlayerState> {
        return PlaybackRepository.getPlayerState()
    }

    /**
     * Player state lives in PlaybackRepository and is shared outside this ViewModel. The IJK
     * reload paths here set LOADING and then PLAYING, and refreshProgress for types 82 and 84 runs
     * only while the state is PLAYING.
     */
    fun setPlayerState(playerState: PlayerState) {
        PlaybackRepository.setPlayerState(playerState)
    }

    /**
     * Holds the id the deletion delegate reports as staged, and goes back to null when the
     * delegate's completion lambda runs.
     */
    private val stagedForDeletionFourtifyClipId = MutableLiveData<String?>()

    fun fourtifyClipForDeletion(): LiveData<String?> = stagedForDeletionFourtifyClipId

    /**
     * startTime and endTime come from the clip URL split on '&'. Each takes the first part that
     * contains the key, ignoring case, and the text after its last '='; for example, a part
     * "startTime=100" gives "100". A null clip does nothing.
     */
    fun deleteFourtifyClip(clip: Clip?, context: Context) {
        if (clip == null) return
        val delegate = FourtifyClipDeletionDelegateFactory.createDelegate(context)

        delegate.deleteFourtifyClip(
            deviceID = clip.deviceId,
            clipID = clip.id,
            startTime = clip.url?.split("&")
                ?.firstOrNull { item ->
                    item.contains("startTime", ignoreCase = true)
                }?.split("=")?.lastOrNull(),
            endTime = clip.url?.split("&")
                ?.firstOrNull { item ->
                    item.contains("endTime", ignoreCase = true)
                }?.split("=")?.lastOrNull(),
            clipIndex = clip.metadata?.channelNumber,
            onItemStagedForDeletion = stagedForDeletionFourtifyClipId::postValue
        ) {
            stagedForDeletionFourtifyClipId.postValue(null)
        }
    }

    fun userHasActiveSubscription(): LiveData<Boolean> {
        return SubscriptionRepository.userHasAnActiveSubscription()
    }

    /**
     * Combined once on first read and reused after that.
     */
    private val showSubscriptionPromptLiveData by lazy {
        setupSubscriptionPromptLiveData()
    }

    val showSubscriptionPrompt: LiveData<Boolean>
        get() = showSubscriptionPromptLiveData

    /**
     * True when the user has an active subscription. It is also true when maxCVRDays is above 0
     * and no local-storage device has type 26; an empty device list passes that test. Null inputs
     * count as false. For example, with no subscription and maxCVRDays 7, the result is true until
     * a local-storage device of type 26 appears.
     */
    private fun setupSubscriptionPromptLiveData() =
        LiveDataUtilities.combine(
            SubscriptionRepository.userHasAnActiveSubscription(),
            PlaybackRepository.getMaxCVRDays(),
            MainRepository.deviceListLiveData
        ) { userHasActiveSubscription, maxCVRDays, deviceList ->

            userHasActiveSubscription ?: false ||
                    (maxCVRDays?.let { it > 0 } ?: false &&
                            deviceList?.filter { device ->
                                CapabilityRepository.hasLocalStorage(device.type)
                            }
                                ?.none { device ->
                                    device.type == 26
                                }
                            ?: false)

        }

    private val showEvoStorageWarningDialog = MutableLiveData<EvoStorageWarningDialogInfo?>()

    fun showEvoStorageWarningDialog(): LiveData<EvoStorageWarningDialogInfo?> = showEvoStorageWarningDialog

    /**
     * Falls back to the product name for the device's type and model. hasSubscription is the
     * subscription LiveData's current value, or false when it holds none.
     */
    fun onClickEvoWarning(device: Device) {

        val deviceName = device.name ?: DeviceTypes.getProdName(
            deviceType = device.type,
            model = device.model
        )

        showEvoStorageWarningDialog.postValue(
            EvoStorageWarningDialogInfo(
                showDialog = true,
                hasSubscription = userHasActiveSubscription().value ?: false,
                deviceName = deviceName
            )
        )
    }

    /**
     * Keeps the name and subscription flag and only hides the dialog. With no earlier info it
     * posts null.
     */
    fun onDismissEvoWarning() {
        showEvoStorageWarningDialog.postValue(
            showEvoStorageWarningDialog.value?.copy(
                showDialog = false
            )
        )
    }

    /**
     * Starts a device info request for every EVO device in the current list. Nothing is returned
     * here.
     */
    fun refreshEvoDeviceInfo() {
        val deviceList = MainRepository.getDeviceList()

        deviceList.forEach { device ->

            if (DeviceTypes.isEvo(device.type)) {
                Timber.d("We're getting device info for ${device.deviceId}")
                TUTKRetrofitServiceHelper.getDeviceInfo(device = device)
            }
        }
    }

    fun setDimensions(pair: Pair<Int?, Int?>) {
        // Posts only when both sides are present, so the unchecked cast holds two non-null values.
        if (pair.first != null && pair.second != null) playerDimensions.postValue(pair as Pair<Int, Int>)
    }

    fun clearDimensions() {
        playerDimensions.postValue(null)
    }
    companion object {
        // The date bar runs one position ahead of the pager's dates (its range includes pagerSize).
        const val PLAYBACK_DATE_OFFSET = 1
        val excludedDevices = listOf(
            100,
            90,
            800
        )
    }

    /**
     * Caps the speed at 4.0, with no lower bound. For example, 8 gives 4.0 and 2 stays 2.
     */
    fun getIPCPlaybackSpeed(playbackSpeed: Float): Float {
        return if (playbackSpeed >= 4) {
            4.0f
        } else playbackSpeed
    }
}
