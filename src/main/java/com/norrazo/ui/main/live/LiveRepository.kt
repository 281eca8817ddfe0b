/*
 * Keeps the state behind the live-view grid as one process-wide object. It builds LiveView tiles
 * from MainRepository's device list, owns the IJK and RaySharp player views, and exposes per-tile
 * LiveData for selection, mute, preview state, thumbnails, sensor and BLE triggers and lens
 * correction. Players are keyed by device id, with the channel number appended for recorder
 * channels. A typical path is setupLiveViews, then createPlayer and startConnection, then play,
 * after which a main-looper Handler polls isPlaying and falls back to reconnect or a forced replay
 * when the checks run out. TUTK connection failures reach it once initialize has registered it,
 * and per-device settings are cached in maps read lazily from SharedPreferenceUtils.
 */
package com.norrazo.ui.main.live

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.net.Uri
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.widget.TableLayout
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import com.norrazo.NorraZoApplication
import com.norrazo.avplayer.widget.IjkVideoView
import com.norrazo.network.models.devices.Channel
import com.norrazo.network.models.devices.Device
import com.norrazo.network.models.devices.LastStateChange
import com.norrazo.network.services.TUTKRetrofitServiceHelper
import com.norrazo.raysharp.OpenGLSurfaceView
import com.norrazo.raysharp.RaySharpRepository
import com.norrazo.raysharp.RaySharpStreamType
import com.norrazo.raysharp.models.RaySharpDimensions
import com.norrazo.tutk.ConnectionState
import com.norrazo.tutk.TUTKListener
import com.norrazo.tutk.TUTKRepository
import com.norrazo.ui.main.AnalyticsRepository
import com.norrazo.ui.main.MainRepository
import com.norrazo.ui.main.playback.PlayerState
import com.norrazo.utilities.DeviceTypes
import com.norrazo.utilities.LiveDataUtilities.Companion.safeSet
import com.norrazo.utilities.SharedPreferenceUtils
import com.norrazo.utilities.Utils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber
import tv.danmaku.ijk.media.player.IMediaPlayer

/**
 * The object holds View instances (IjkVideoView, OpenGLSurfaceView) in its maps for the life of
 * the process; IJK views are built with the application context from NorraZoApplication.
 */
@SuppressLint("StaticFieldLeak")
object LiveRepository : TUTKListener {

    /**
     * Key under which callers pass a live view index; nothing in this object reads it.
     */
    const val EXTRA_LIVE_VIEW_INDEX = "live_view_index_extra"

    // A boolean used to key off to refresh the live tab
    private val liveRefreshKeyMutable: MutableLiveData<Boolean> by lazy { MutableLiveData(false) }
    /**
     * Observers should react to the change itself; the boolean's value carries no meaning beyond
     * differing from the last one.
     */
    val liveRefreshKey: LiveData<Boolean> get() = liveRefreshKeyMutable

    /**
     * Keyed by the (device id, channel number) pair; any code that changes it must post a fresh
     * copy to xmChannelAspectRatiosMutable, as removeXmChannelAspectRatio does, since observers
     * only ever see that snapshot.
     */
    internal val xmChannelDimensionsMap = mutableMapOf<Pair<String?, Int?>, String>()
    /**
     * Holds an immutable toMap copy, so later edits to xmChannelDimensionsMap stay invisible until
     * a new copy is posted.
     */
    private val xmChannelAspectRatiosMutable = MutableLiveData(xmChannelDimensionsMap.toMap())
    val xmChannelAspectRatios: LiveData<Map<Pair<String?, Int?>, String>> get() = xmChannelAspectRatiosMutable
    /**
     * The grid's tile list, written with postValue by setupLiveViews and the clear methods;
     * liveViewList reads it synchronously and is null before the first post is delivered.
     */
    internal val liveViews = MutableLiveData<List<LiveView>>()
    val liveViewList: List<LiveView>? get() = liveViews.value
    /**
     * One LiveData per sensor device id, created on the first get or set for that id.
     */
    internal val sensorLastTriggerMap = mutableMapOf<String, MutableLiveData<LastStateChange>>()

    /**
     * Null means no tile is selected, which setSelectedLiveViewId treats as the grid state.
     */
    private val selectedLiveViewIdMutable = MutableLiveData<String?>()
    val selectedLiveViewId: LiveData<String?> get() = selectedLiveViewIdMutable
    /**
     * Seeded once from preferences when the object is first touched; setLiveViewOption keeps the
     * preference and this LiveData in step.
     */
    private val liveViewOptionMutable = MutableLiveData(SharedPreferenceUtils.getLiveViewOption())
    val liveViewOption: LiveData<LiveViewOption> get() = liveViewOptionMutable
    /**
     * Ids of tiles that need redrawing, in the getViewUpdateRequiredId scheme; an id stays until
     * removeViewUpdateRequired drops it.
     */
    private var viewUpdateRequired = mutableSetOf<String>()
    /**
     * One main-looper Handler per player id, reused through getOrPut so removeCallbacksAndMessages
     * on it cancels the previous pending isPlaying check.
     */
    private var checkPlayerIsPlayingHandlers: MutableMap<String?, Handler> = mutableMapOf()
    /**
     * Key is the device id followed by the channel number as text; a null channel becomes the
     * literal text null in the key. It is a var because removeRSPlayers swaps in a new map.
     */
    private var rsPlayerMap = mutableMapOf<String, OpenGLSurfaceView>()
    /**
     * Keyed by the device id alone for single cameras and by device id plus channel number for
     * recorder channels, matching the playerId built in createPlayer.
     */
    private var ijkPlayerMap = mutableMapOf<String, IjkVideoView>()
    /**
     * One reusable 60 second CountDownTimer per sensor, created by startTimerRefreshSensor.
     */
    private val sensorTriggerTimerMap = mutableMapOf<String, CountDownTimer>()
    /**
     * Per BLE device LiveData holding the wall-clock millis of the latest trigger, 0 until one
     * arrives.
     */
    private val bleTriggerMap by lazy { mutableMapOf<String, MutableLiveData<Long>>() }
    /**
     * Written with postValue by setLastLocation, so it may be set from any thread.
     */
    private val lastLocationMutable: MutableLiveData<String?> by lazy { MutableLiveData<String?>() }
    val lastLocation: LiveData<String?> get() = lastLocationMutable
    /**
     * Per player id LiveData of the latest preview bitmap; posting null hides it.
     */
    private var previewThumbnails = mutableMapOf<String?, MutableLiveData<Bitmap?>>()
    /**
     * Per live view id; a newly seen id starts muted in both getLiveViewMuted and mute.
     */
    private val mutedMap by lazy { mutableMapOf<String, MutableLiveData<Boolean>>() }
    /**
     * Ids the user muted through toggleMute; unmute returns early for these, so an automatic
     * unmute on selection does not override the user's choice.
     */
    private val userInitiatedMuteSet by lazy { mutableSetOf<String>() }
    /**
     * Entries are created only by getPreviewState; setPreviewState for an id without an entry is
     * dropped.
     */
    private val previewStateMap by lazy { mutableMapOf<String, MutableLiveData<PlayerState>>() }
    /**
     * This and the two maps below cache preferences on first read; their setters can change only
     * the cached value when saveToMemory is false.
     */
    private val automaticallyWakeDeviceMap: MutableMap<String, Boolean> by lazy { mutableMapOf<String, Boolean>() }
    private val automaticallyPlayMap: MutableMap<String, Boolean> by lazy { mutableMapOf<String, Boolean>() }
    private val showDeviceMap: MutableMap<String, Boolean> by lazy { mutableMapOf<String, Boolean>() }
    /**
     * Per player id lens correction flag, seeded from preferences and read by createPlayer to
     * decide dewarping.
     */
    private val lensCorrectionEnabledMap by lazy { mutableMapOf<String, MutableLiveData<Boolean>>() }
    /**
     * Views collected by addSelectedViewToUpdateQueue, later copied into viewUpdateRequired and
     * cleared by setSelectedViewToUpdateRequired.
     */
    val selectedViewToUpdateQueue by lazy { mutableSetOf<LiveView>() }

    /**
     * This callback and the connection-ok and wake-status callbacks only log after running the
     * listener's default behaviour.
     */
    override fun onConnecting(device: Device) {
        super.onConnecting(device)
        Timber.i("TUTKLogs ${device.name}: connecting...")
    }

    override fun onConnectionOk(device: Device) {
        super.onConnectionOk(device)
        Timber.i("TUTKLogs ${device.name}: connection ok")
    }

    /**
     * XM recorders run one player per channel under the device id plus channel number, so each is
     * stopped; other devices have one player under the device id. destroyPlayer releases them but
     * leaves them in ijkPlayerMap.
     */
    override fun onConnectionFail(device: Device) {
        super.onConnectionFail(device)
        Timber.e("TUTKLogs ${device.name}: connection failed")
        if (DeviceTypes.isXMDVR(device.type)) {
            device.channels?.forEach { channel ->
                destroyPlayer("${device.deviceId}${channel.number}")
            }
        } else {
            destroyPlayer(device.deviceId)
        }
    }

    override fun onBatteryDeviceWakeStatusChange(device: Device) {
        super.onBatteryDeviceWakeStatusChange(device)
        Timber.e("TUTKLogs ${device.name}: battery status changed ${device.wakeStatus}")
    }

    /**
     * Flips the value on each call (false to true, then back to false), so every call produces a
     * change for observers; it uses setValue and so belongs on the main thread.
     */
    fun updateRefreshKey() {
        liveRefreshKeyMutable.value = liveRefreshKeyMutable.value == false
    }

    /**
     * Must run before TUTK connection callbacks can reach this object, since registration is the
     * only way onConnectionFail gets called.
     */
    fun initialize() {
        TUTKRepository.registerListener(this)
    }

    /**
     * Uses postValue, so the snapshot update works from background threads; the removal itself is
     * immediate.
     */
    @Synchronized
    fun removeXmChannelAspectRatio(deviceId: String?, channelNumber: Int?) {
        val channel = Pair(deviceId, channelNumber)
        xmChannelDimensionsMap.remove(channel)
        xmChannelAspectRatiosMutable.postValue(xmChannelDimensionsMap.toMap())
    }

    /**
     * A missing entry starts an asynchronous fetch, and the returned LiveData emits the pair's
     * entry, which stays null until one is stored. Each call builds a new mapped LiveData.
     */
    @Synchronized
    fun getXmChannelAspectRatio(deviceId: String?, channelNumber: Int?): LiveData<String?> {
        val channel = Pair(deviceId, channelNumber)
        if (!xmChannelDimensionsMap.containsKey(channel)) {
            getChannelAspectRatios(deviceId)
        }
        return xmChannelAspectRatios.map { it[channel] }
    }

    /**
     * A null id or a device that isLSDVR rejects returns without any request; otherwise the
     * request is queued with Retrofit enqueue on the port that TUTKRetrofitServiceHelper reports
     * for the device.
     */
    fun getChannelAspectRatios(deviceId: String?) {
        if (deviceId == null) {
            return
        }
        val device = MainRepository.getDevice(deviceId)
        if (!DeviceTypes.isLSDVR(device?.type)) {
            return
        }
        Timber.d("About to fetch the channel aspect ratio")
        val endpoint = TUTKRetrofitServiceHelper.getXMChannelInfo(deviceId, TUTKRetrofitServiceHelper.getPortNumber(deviceId))
        endpoint.enqueue(channelAspectRatiosCallback(deviceId))
    }

    /**
     * Generic so it fits whatever body type the endpoint declares; both outcomes are logged with
     * the device id.
     */
    private fun <T> channelAspectRatiosCallback(deviceId: String): Callback<T> = object : Callback<T> {
        override fun onResponse(call: Call<T>, response: Response<T>) {
            Timber.d("Fetched the channel aspect ratios for $deviceId")
        }

        override fun onFailure(call: Call<T>, t: Throwable) {
            Timber.e(t, "Failed to fetch the channel aspect ratios for $deviceId")
        }
    }

    /**
     * distinctUntilChanged relies on LiveView.equals, so posting a list equal to the current one
     * does not re-emit.
     */
    fun getLiveViews(): LiveData<List<LiveView>> = liveViews.distinctUntilChanged()

    /**
     * singleOrNull yields null for an empty list or for more than one device, so this is true only
     * when exactly one device exists and it is a single-tile doorbell type.
     */
    fun isSingleTileDoorbell() = MainRepository.getDeviceList().singleOrNull()?.let {
        DeviceTypes.isSingleTileDoorbell(it.type)
    } ?: false

    /**
     * Both the device id and the channel number must match, so a single-camera tile is found with
     * channelNumber null; it emits null when there is no match or no list yet.
     */
    fun getLiveView(deviceId: String?, channelNumber: Int? = null): LiveData<LiveView?> =
        liveViews.map { views ->
            views?.firstOrNull { it.deviceId == deviceId && it.channelNumber == channelNumber }
        }

    /**
     * Runs on every registered RaySharp player, starting each one as well when start is true.
     */
    fun unblockPreview(start: Boolean) = rsPlayerMap.forEach { (_, player) ->
        player.unblockPreview()
        if (start) player.start()
    }

    /**
     * Uses setValue, so it belongs on the main thread; unlike setSelectedLiveViewId(null) it
     * changes no orientation, frame dumping, stream type or mute state.
     */
    fun deselectLiveView() {
        selectedLiveViewIdMutable.value = null
    }

    /**
     * An empty string is non-null and takes the selected branch, which changeXMStreamType relies
     * on for its brief deselect. On null, phones lock to portrait while tablets stay unlocked.
     */
    fun setSelectedLiveViewId(id: String?) {
        if (id != null) {
            MainRepository.startDumpingPreviewFrames()
            MainRepository.unlockOrientation()
        } else {
            MainRepository.stopDumpingPreviewFrames()
            if (Utils.isTablet(NorraZoApplication.context)) {
                MainRepository.unlockOrientation()
            } else {
                MainRepository.lockPortrait()
            }
        }

        // Returning to the grid marks every tile for redraw, since all of them come back on
        // screen.
        if (id == null) {
            setAllViewUpdateRequired()
        }

        // Only the RaySharp player whose key equals the id switches stream: to the main stream
        // when full-screen HD is enabled for that id, otherwise to the sub stream; other players
        // are left as they are.
        rsPlayerMap.forEach { (rsPlayerId, player) ->
            if (rsPlayerId == id) {
                player.changeStreamType(if (SharedPreferenceUtils.getFullScreenLiveHD(rsPlayerId)) {
                    RaySharpStreamType.MAIN_STREAM // Full screen
                } else {
                    RaySharpStreamType.SUB_STREAM
                })
            }
        }

        // Uses setValue, so the whole selection change has to run on the main thread.
        selectedLiveViewIdMutable.value = id

        // Unmutes the tile whose id matches and mutes the rest; with a null id every tile is
        // muted.
        muteAllPlayers(id)
    }

    /**
     * Rebuilds the whole list from the device list and posts it, so it may be called off the main
     * thread. Each DVR-like device contributes one view per visible channel or, when none qualify,
     * one placeholder view with a null player under the device id, so the device is never dropped
     * from the grid. Each shown camera and XM recorder is connected through TUTK.
     */
    fun setupLiveViews() {
        // Built locally and posted once at the end, so observers never see a half-built list.
        val views = mutableListOf<LiveView>()
        // Devices are visited in MainRepository order, which becomes the order of tiles in the
        // grid.
        MainRepository.getDeviceList().forEach { device ->
            if (device.type == DeviceTypes.RS_DVR) {
                if (getShowDevice(device.deviceId)) {
                    var streamSet = false
                    device.channels?.forEach { channel ->
                        val channelOnline = RaySharpRepository.isChannelOnline(device.deviceId, channel.number)
                        val player = getRSPlayer(device.deviceId, channel.number)
                        // RaySharp tiles carry no player, since players are registered separately
                        // through setRSPlayer. The ninth argument, isReady, is true when the
                        // channel is online or a player already exists. The id is device id plus
                        // channel number, so "abc" and 3 give "abc3", the same key getRSPlayer
                        // uses.
                        val liveView = LiveView(null, device.deviceId + channel.number, device.deviceId, device.type, channel.number, channel.name, null, null, channelOnline || player != null)

                        // When offline channels are hidden, only online channels are added
                        if (SharedPreferenceUtils.getHideOfflineChannels(liveView.deviceId)) {
                            if (channelOnline) {
                                views.add(liveView)
                                streamSet = true
                            }
                        } else {
                            views.add(liveView)
                            streamSet = true
                        }
                    }
                    // When no channel was added (all filtered out as offline, or no channels at
                    // all), one device-level tile with a null channel keeps the recorder in the
                    // grid.
                    if (!streamSet) {
                        views.add(LiveView(null, device.deviceId, device.deviceId, device.type, null, device.name))
                    }
                }
            } else if (DeviceTypes.isSensor(device.type)) {
                // A sensor's connection state is set from device.online even when its tile is
                // hidden; 1 means Online and any other value, including null, means Offline.
                // Sensors get no player and no TUTK connection here.
                val sensorLiveView = LiveView(null, device.deviceId, device.deviceId, device.type, null, device.name, device.batteryLevel)
                if (getShowDevice(sensorLiveView.deviceId)) {
                    views.add(sensorLiveView)
                }
                TUTKRepository.setDeviceConnectionState(device, if (device.online == 1) {
                    ConnectionState.Online
                } else {
                    ConnectionState.Offline
                })
            } else if (DeviceTypes.isBLE(device.type)) {
                // BLE devices get a tile only; no player is created and no connection is started.
                val bleLiveView = LiveView(null, device.deviceId, device.deviceId, device.type, null, device.name, device.batteryLevel)
                if (getShowDevice(bleLiveView.deviceId)) {
                    views.add(bleLiveView)
                }
            } else if (DeviceTypes.isXMDVR(device.type)) {
                // The connection is started once per shown recorder, on a background thread,
                // before its channels are walked; createPlayer reuses an existing channel player
                // unless forced.
                if (getShowDevice(device.deviceId)) {
                    startConnection(device)
                    device.channels?.let { channels ->
                        var streamSet = false
                        channels.forEach { channel ->
                            createPlayer(device, channel)?.let { player ->
                                val liveView = LiveView(player, device.deviceId + channel.number, device.deviceId, device.type, channel.number, channel.name)
                                when {
                                    // With offline channels hidden, live TUTK channel info is
                                    // preferred: entries are compared against channel.number minus
                                    // one, so channel 2 matches info entry 1. When there is no
                                    // info or no matching entry, the channel's own online flag
                                    // decides.
                                    SharedPreferenceUtils.getHideOfflineChannels(device.deviceId) -> {
                                        TUTKRepository.getChannelInfoLiveData(device)?.value?.let { info ->
                                            info.channels?.firstOrNull { it.channel == channel.number?.minus(1) }?.let {
                                                if (it.channelInfo?.online == 1) {
                                                    views.add(liveView)
                                                    streamSet = true
                                                }
                                            } ?: run {
                                                if (channel.online == 1) {
                                                    views.add(liveView)
                                                    streamSet = true
                                                }
                                            }
                                        } ?: run {
                                            if (channel.online == 1) {
                                                views.add(liveView)
                                                streamSet = true
                                            }
                                        }
                                    }
                                    else -> {
                                        views.add(liveView)
                                        streamSet = true
                                    }
                                }
                            }
                        }
                        // Runs only when the recorder has a channel list; with a null list the let
                        // block is skipped, so no tile at all is added for it.
                        if (!streamSet) {
                            views.add(LiveView(null, device.deviceId, device.deviceId, device.type, null, device.name))
                        }
                    }
                }
            } else {
                // The player is created and registered even for a hidden device, but both the tile
                // and the connection are only added when the device is shown.
                createPlayer(device)?.let { player ->
                    val liveView = LiveView(player, device.deviceId, device.deviceId, device.type, null, device.name, device.batteryLevel)
                    if (getShowDevice(liveView.deviceId)) {
                        views.add(liveView)
                        startConnection(device)
                    }
                }
            }
        }
        // postValue delivers on the main thread later; a read of liveViews.value straight after
        // this may still return the previous list.
        liveViews.postValue(views)
    }

    /**
     * Drops the RaySharp players whose key contains the device id and every tile of that device;
     * IJK players are left in their map.
     */
    fun clearLiveViewForDevice(device: Device?) {
        removeRSPlayers(device?.deviceId)

        liveViews.postValue(liveViews.value?.filter { it.deviceId != device?.deviceId } ?: listOf())
    }

    /**
     * Keys are filtered into a separate list before removal, so the map is not changed while it is
     * being iterated. The list is filtered by exact device id, and a null current list posts null.
     */
    fun clearRsLiveViews(rsDeviceId: String?) {
        if (rsDeviceId == null) return
        rsPlayerMap.keys.filter { it.startsWith(rsDeviceId) }.forEach { rsPlayerMap.remove(it) }
        liveViews.postValue(liveViews.value?.filter { it.deviceId != rsDeviceId })
    }

    /**
     * Only RaySharp players and tiles are cleared; IJK players stay in ijkPlayerMap until
     * destroyAllPlayers.
     */
    fun clearLiveViews() {
        rsPlayerMap.clear()
        liveViews.postValue(listOf())
    }

    /**
     * Runs TUTKRepository.connect off the calling thread; every call starts a new thread, with no
     * check for a connection already in progress.
     */
    private fun startConnection(device: Device) {
        Thread {
            TUTKRepository.connect(device)
        }.start()
    }
    /**
     * Tiles are marked for redraw before the new option is published, so observers that rebuild
     * the layout find them flagged; setValue ties this to the main thread.
     */
    fun setLiveViewOption(liveViewOption: LiveViewOption) {
        setAllViewUpdateRequired()
        SharedPreferenceUtils.setLiveViewOption(liveViewOption)
        liveViewOptionMutable.value = liveViewOption
    }

    /**
     * Meant to pair with removeViewUpdateRequired once the tile has been redrawn; false when the
     * computed id is null.
     */
    fun isViewUpdateRequired(liveView: LiveView) = getViewUpdateRequiredId(liveView)?.let {
        viewUpdateRequired.contains(it)
    } ?: false

    /**
     * Skips only RaySharp recorder tiles, and a tile with a null type is included; a DVR tile
     * still expands to all its channels in setViewUpdateRequired.
     */
    fun setAllIJKViewUpdateRequired() {
        getLiveViews().value?.forEach { liveView ->
            val type = liveView.deviceType
            if (type == null || type != DeviceTypes.RS_DVR) {
                setViewUpdateRequired(liveView)
            }
        }
    }

    /**
     * Null is ignored, and the set drops a view equal to one already queued.
     */
    fun addSelectedViewToUpdateQueue(liveView: LiveView?) {
        if (liveView != null) {
            selectedViewToUpdateQueue.add(liveView)
        }
    }

    /**
     * The queue is cleared only after every queued view has been marked.
     */
    fun setSelectedViewToUpdateRequired() {
        selectedViewToUpdateQueue.forEach { view ->
            setViewUpdateRequired(view)
        }

        selectedViewToUpdateQueue.clear()
    }

    fun setAllViewUpdateRequired() {
        getLiveViews().value?.forEach { liveView ->
            setViewUpdateRequired(liveView)
        }
    }

    /**
     * A device missing from MainRepository marks nothing. For a DVR each channel id is added
     * instead of the tile id, so device "d" with channels 1 and 2 adds "d1" and "d2", even when
     * the tile is a device-level placeholder.
     */
    fun setViewUpdateRequired(liveView: LiveView) {
        MainRepository.getDevice(liveView.deviceId)?.let { device ->
            // If the device is a DVR, set all channels to update
            if (DeviceTypes.isDVR(device.type)) {
                setDVRViewUpdateRequired(liveView)
            } else {
                getViewUpdateRequiredId(liveView)?.let { viewId ->
                    viewUpdateRequired.add(viewId)
                }
            }
        }
    }

    private fun setDVRViewUpdateRequired(liveView: LiveView) {
        MainRepository.getDevice(liveView.deviceId)?.let { device ->
            device.channels?.forEach { channel ->
                viewUpdateRequired.add("${liveView.deviceId}${channel.number}")
            }
        }
    }

    /**
     * Removes only this tile's own id; ids of sibling channels marked through the DVR expansion
     * stay set.
     */
    fun removeViewUpdateRequired(liveView: LiveView) {
        getViewUpdateRequiredId(liveView)?.let {
            viewUpdateRequired.remove(it)
        }
    }

    // Views without a channel number use the device id alone, channel views append the channel number
    private fun getViewUpdateRequiredId(liveView: LiveView) = if (liveView.channelNumber == null) {
        liveView.deviceId
    } else {
        "${liveView.deviceId}${liveView.channelNumber}"
    }

    /**
     * The auto-play flag is set in memory only, since saveToMemory is false. For a single camera
     * the existing player is always stopped and released before the new path is set; restartPlayer
     * is only passed on to the channel overload.
     */
    fun play(device: Device, restartPlayer: Boolean = false) {
        // Debug player
        Timber.i("LiveLogs PLAY ${device.name}")

        automaticallyPlay(device.deviceId, true, false)
        if (DeviceTypes.isXMDVR(device.type)) {
            device.channels?.forEach { channel ->
                play(device, channel, restartPlayer)
            }
        } else {
            // The LOADING state reaches observers only if getPreviewState already created the
            // entry for this id.
            setPreviewState(device.deviceId, PlayerState.LOADING)
            val player = getIJKPlayer(device.deviceId)
            player?.let {
                it.stopPlayback()
                it.release(true)
            }

            // The RTSP URL comes from the device's TUTK info and is null when TUTK has no info for
            // the device.
            player?.setVideoPath(
                TUTKRepository.getTutkInfo(device)?.rtspUrl
            )
            // Players start muted; audio is turned on later by selection through muteAllPlayers or
            // by toggleMute.
            player?.mute()
            player?.start()
            // Debug player time to start
            player?.let {
                AnalyticsRepository.rtspStart(device)
            }
            // Any pending check for this device is cancelled so the new poll starts again from
            // count 1.
            checkPlayerIsPlayingHandlers[device.deviceId]?.removeCallbacksAndMessages(null)
            checkPlayerIsPlaying(device)
        }
    }

    /**
     * uniqueId is null when the device id is null, in which case preview state updates are dropped
     * and no player is found. For Hallow devices an offline channel is marked FAILED and skipped
     * unless the user started it.
     */
    fun play(device: Device, channel: Channel, restartPlayer: Boolean = false, userInteraction: Boolean = false) {
        val uniqueId = device.deviceId?.let { "${it}${channel.number}" }
        /**
         * Play regardless on user interaction or if the channel is online.
         */
        if (DeviceTypes.isHallowDevice(device)) {
            if (channel.online != 1 && !userInteraction) {
                setPreviewState(uniqueId, PlayerState.FAILED)
                return
            }
        }
        setPreviewState(uniqueId, PlayerState.LOADING)
        val player = getIJKPlayer(uniqueId)
        val tutk = TUTKRepository.getTutkInfo(device)
        val port = tutk?.localRTSPPort
        val credentials = Utils.getDVRCredentials(device)
        val channelNumber = channel.number
        // HD is read per channel id and defaults to SD; SD selects stream 1 and HD stream 0 in the
        // URL.
        val streamType = if (!SharedPreferenceUtils.getFullScreenLiveHD(uniqueId)) {
            1 // SD Mode
        } else {
            0 // HD Mode
        }

        // Debug player
        val rtspUrl = "rtsp://$credentials@localhost:$port/CH$channelNumber/av0_$streamType"
        // For example, local port 8554, channel 3 and SD give localhost:8554/CH3/av0_1 after the
        // credentials.
        Timber.i("LiveLogs: PLAY ${device.name} ${channel.name} $uniqueId ${maskCredentials(rtspUrl)} $restartPlayer")

        // Without restartPlayer the same player only gets a new path and start, with no stop or
        // release first.
        if (restartPlayer) {
            checkPlayerIsPlayingHandlers[uniqueId]?.removeCallbacksAndMessages(null)
            player?.let {
                it.stopPlayback()
                it.release(true)
            }
        }
        player?.setVideoPath(rtspUrl)
        player?.mute()
        player?.start()
        // Debug player time to start
        player?.let {
            AnalyticsRepository.rtspStart(device, channel)
        }
        // Only channels reported online are polled, so an offline channel is not replayed over and
        // over by the check loop.
        if (channel.online != null && channel.online == 1) {
            checkPlayerIsPlayingHandlers[uniqueId]?.removeCallbacksAndMessages(null)
            checkPlayerIsPlaying(device, channel)
        }
    }

    /**
     * The first miss count for a newly started player is 1; a poll started after the player was
     * seen playing uses 0, which allows one extra miss. A CORE_CAM started fresh is checked every
     * 10 s, and the fourth count (4 > 3) reconnects after about 30 s without playback; the default
     * is 12 checks every 5 s. G1 and G3 battery cams use 3 checks with the default 5 s wait.
     */
    private fun checkPlayerIsPlaying(device: Device, count: Int = 1) {
        if (device.deviceId == null) return
        val handler = checkPlayerIsPlayingHandlers.getOrPut(device.deviceId) { Handler(Looper.getMainLooper()) }
        val maxChecks = when (device.type) {
            DeviceTypes.CORE_CAM,
            DeviceTypes.CORE_CAM_PRO -> 3
            DeviceTypes.SKL,
            DeviceTypes.EVO_2K,
            DeviceTypes.EVO_4K,
            DeviceTypes.SKL_DOOR_BELL,
            DeviceTypes.EVO_DOOR_BELL,
            DeviceTypes.SKL_DOOR_BELL_4K,
            DeviceTypes.SKL_4K,
            DeviceTypes.PT_BATTERY_CAM_4K -> 5
            DeviceTypes.G1_BATTERY_CAM,
            DeviceTypes.G3_BATTERY_CAM -> 3
            else -> 12
        }
        val waitTime = when (device.type) {
            DeviceTypes.CORE_CAM,
            DeviceTypes.CORE_CAM_PRO -> 10_000
            DeviceTypes.SKL,
            DeviceTypes.EVO_2K,
            DeviceTypes.EVO_4K,
            DeviceTypes.SKL_DOOR_BELL,
            DeviceTypes.EVO_DOOR_BELL,
            DeviceTypes.SKL_DOOR_BELL_4K,
            DeviceTypes.SKL_4K,
            DeviceTypes.PT_BATTERY_CAM_4K -> 8_000
            else -> 5_000
        }

        if (count <= maxChecks) {
            // Clearing first keeps at most one pending check per handler.
            handler.removeCallbacksAndMessages(null)
            handler.postDelayed({
                // If no player is registered under the device id when the delay fires, polling
                // stops without a reconnect.
                getIJKPlayer(device.deviceId)?.let { player ->
                    if (player.isPlaying()) {
                        // Debug player
                        Timber.i("Checking player is playing ${device.name} isPlaying: ${player.isPlaying()}")
                        checkPlayerIsPlaying(device, 0)
                    } else {
                        // Debug player
                        Timber.i("Checking player is playing ${device.name} isPlaying: ${player.isPlaying()} $count/$maxChecks")
                        checkPlayerIsPlaying(device, count + 1)
                    }
                }
            }, waitTime.toLong())
        } else {
            reconnect(device)
        }
    }

    /**
     * Channels use a fixed 3 checks every 10 s and a forced replay instead of reconnect. The
     * replay calls play, which starts a fresh poll at count 1 when the channel is online.
     */
    private fun checkPlayerIsPlaying(device: Device, channel: Channel, count: Int = 1) {
        if (device.deviceId == null) return
        val id = "${device.deviceId}${channel.number}"
        val handler = checkPlayerIsPlayingHandlers.getOrPut(id) { Handler(Looper.getMainLooper()) }
        val maxChecks = 3
        if (count <= maxChecks) {
            handler.removeCallbacksAndMessages(null)
            handler.postDelayed({
                getIJKPlayer("${device.deviceId}${channel.number}")?.let { player ->
                    if (player.isPlaying()) {
                        // Debug player
                        Timber.i("Checking player is playing ${device.name} ${channel.name} isPlaying: ${player.isPlaying()}")
                        // Seeing playback restarts the count at 0 and marks the tile PLAYING, so
                        // monitoring continues for as long as the player exists.
                        checkPlayerIsPlaying(device, channel, 0)
                        setPreviewState(device.deviceId + channel.number, PlayerState.PLAYING)
                    } else {
                        // Debug player
                        Timber.i("Checking player is playing ${device.name} ${channel.name} isPlaying: ${player.isPlaying()} $count/$maxChecks")
                        checkPlayerIsPlaying(device, channel, count + 1)
                    }
                }
            }, 10_000)
        } else {
            play(device, channel, true)
        }
    }

    /**
     * Null comes back only when both arguments are null; with just one null the key contains the
     * text null, so "abc" and null look up "abcnull".
     */
    fun getRSPlayer(deviceId: String?, channelNumber: Int?) = if (deviceId == null && channelNumber == null) {
        null
    } else {
        rsPlayerMap["$deviceId$channelNumber"]
    }

    /**
     * Matches every key that starts with the device id, which covers all of that recorder's
     * channel players.
     */
    fun getRSPlayers(deviceId: String?): List<OpenGLSurfaceView> {
        if (deviceId == null) return emptyList()
        return rsPlayerMap.filter { (key, _) ->
            key.startsWith(deviceId)
        }.values.toList()
    }

    fun getRSPlayer(liveView: LiveView) = getRSPlayer(liveView.deviceId, liveView.channelNumber)

    /**
     * Uses the same key format as getRSPlayer, so a null channel is stored under the id followed
     * by the text null.
     */
    fun setRSPlayer(liveView: LiveView, player: OpenGLSurfaceView) {
        rsPlayerMap["${liveView.deviceId}${liveView.channelNumber}"] = player
    }

    /**
     * Keys are matched with contains rather than a prefix match. The map is replaced by a new
     * instance without them, and the removed entries are returned.
     */
    fun removeRSPlayers(deviceId: String?): Map<String, OpenGLSurfaceView> {
        if (deviceId == null) return emptyMap()
        val selected = rsPlayerMap.filter { (key, _) ->
            key.contains(deviceId)
        }
        rsPlayerMap = (rsPlayerMap - selected.keys).toMutableMap()
        return selected
    }

    fun removeAllRSPlayers() {
        rsPlayerMap.clear()
    }

    /**
     * A lookup only; unlike getIJKPlayer(id, channelNumber) it never creates a player.
     */
    fun getIJKPlayer(id: String?) = if (id == null) null else ijkPlayerMap[id]

    /**
     * Null returns every player; otherwise a player is included when its key starts with any given
     * id.
     */
    fun getIJKPlayers(deviceIds: Collection<String>? = null): List<IjkVideoView> {
        return if (deviceIds != null) {
            ijkPlayerMap.filter { (key, _) ->
                deviceIds.any { deviceId ->
                    key.startsWith(deviceId)
                }
            }.values.toList()
        } else {
            ijkPlayerMap.values.toList()
        }
    }

    /**
     * Get-or-create through createPlayer. When a channel number is given but not found, the plain
     * let still runs with a null channel, so the player is keyed by the device id alone. An
     * unknown device yields null.
     */
    fun getIJKPlayer(id: String?, channelNumber: Int?) = if (id == null) {
        null
    } else {
        val device = MainRepository.getDevice(id)
        if (channelNumber != null) {
            device?.channels?.firstOrNull { it.number == channelNumber }.let {
                createPlayer(device, it)
            }
        } else {
            createPlayer(device)
        }
    }

    /**
     * playerId is the device id with the channel number appended, or nothing appended without a
     * channel, so "abc" and channel 2 give "abc2". An existing player is returned unless forced is
     * set; a forced call builds a new view and overwrites the map entry.
     */
    fun createPlayer(device: Device?, channel: Channel? = null, liveView: LiveView? = null, forced: Boolean = false): IjkVideoView? {
        return if (device != null && device.deviceId != null) {
            val playerId = device.deviceId + (channel?.number ?: "")
            ijkPlayerMap[playerId]?.takeUnless {
                forced
            } ?:

            IjkVideoView(NorraZoApplication.context).apply {
                setHudView(TableLayout(context))
                // Only LS_DVR and LONGSE_DVR get setRecorderOptions(false); every other type keeps
                // the view's defaults.
                when (device.type) {
                    DeviceTypes.LS_DVR -> setRecorderOptions(false)
                    DeviceTypes.LONGSE_DVR -> setRecorderOptions(false)
                }
                // Dewarp is applied unless correction is explicitly false; this call also creates
                // the lens correction LiveData from preferences if it is missing.
                if (getLensCorrectionEnabled(playerId)?.value != false) {
                    setDewarp(DeviceTypes.getDewarpValue(device.type))
                }
                mute()
                // Errors on anything but LS_DVR go to reconnect by device, which looks up the
                // device's first tile; LS_DVR players are only marked FAILED.
                setOnErrorListener { _, what, extra ->
                    Timber.e("LiveLogs ERROR ${device.name} ${channel?.name}, $what $extra")
                    if (device.type != DeviceTypes.LS_DVR) {
                        reconnect(device)
                    } else {
                        setPreviewState(playerId, PlayerState.FAILED)
                    }
                    // Debug player
                    AnalyticsRepository.onLiveViewFailed()
                    false
                }
                // The device is fetched again from MainRepository so the replay uses its current
                // data; a device that has been removed is not replayed.
                setOnCompletionListener {
                    Timber.e("LiveLogs: COMPLETE ${device.name}")
                    MainRepository.getDevice(device.deviceId)?.let { mDevice ->
                        if (channel != null) {
                            play(mDevice, channel, true)
                        } else {
                            play(mDevice, true)
                        }
                    }
                }
                // Most codes are only logged; only the start of video rendering changes state, and
                // true is returned for every code.
                setOnInfoListener { mp, what, extra ->
                    when(what) {
                        IMediaPlayer.MEDIA_INFO_AUDIO_RENDERING_START -> {
                            Timber.v("MEDIA_INFO_AUDIO_RENDERING_START: ${device.name}")
                        }
                        IMediaPlayer.MEDIA_INFO_VIDEO_ROTATION_CHANGED -> {
                            Timber.v("MEDIA_INFO_VIDEO_ROTATION_CHANGED: ${device}.Name")
                        }
                        IMediaPlayer.MEDIA_INFO_NOT_SEEKABLE -> {
                            Timber.v("MEDIA_INFO_NOT_SEEKABLE: ${device}.Name")
                        }
                        IMediaPlayer.MEDIA_INFO_BUFFERING_START -> {
                            Timber.v("MEDIA_INFO_BUFFERING_START: ${device}.Name")
                        }
                        IMediaPlayer.MEDIA_INFO_BUFFERING_END -> {
                            Timber.v("MEDIA_INFO_BUFFERING_END: ${device}.Name")
                        }
                        705 -> {
                            Timber.v("MEDIA_INFO_STATE_STOP: ${device}.Name")
                        }
                        IMediaPlayer.MEDIA_INFO_OPEN_INPUT -> {
                            Timber.v("MediaPlayer MEDIA_INFO_OPEN_INPUT: ${device.name}")
                        }
                        IMediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING -> {
                            Timber.v("MEDIA_INFO_VIDEO_TRACK_LAGGING: ${device}.Name")
                        }
                        IMediaPlayer.MEDIA_INFO_BAD_INTERLEAVING -> {
                            Timber.v("MEDIA_INFO_BAD_INTERLEAVING: ${device}.Name")
                        }
                        IMediaPlayer.MEDIA_INFO_METADATA_UPDATE -> {
                            Timber.v("MEDIA_INFO_METADATA_UPDATE: ${device}.Name")
                        }
                        IMediaPlayer.MEDIA_INFO_UNSUPPORTED_SUBTITLE -> {
                            Timber.v("MEDIA_INFO_UNSUPPORTED_SUBTITLE: ${device}.Name")
                        }
                        IMediaPlayer.MEDIA_INFO_SUBTITLE_TIMED_OUT -> {
                            Timber.v("MEDIA_INFO_SUBTITLE_TIMED_OUT: ${device}.Name")
                        }
                        IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START -> {
                            // Logs milliseconds elapsed since the connect and connect-ok times
                            // that NorraZoApplication records.
                            Timber.i("Benchmarking time: ${this@LiveRepository.javaClass.simpleName} MEDIA_INFO_VIDEO_RENDERING_START ${device.name} ${System.currentTimeMillis() - NorraZoApplication.connectOkTime} ${System.currentTimeMillis() - NorraZoApplication.connectTime}")
                            // PLAYING is set only once the first video frame renders, not when
                            // start is called.
                            setPreviewState(playerId, PlayerState.PLAYING)
                            // Debug player
                            Timber.v("LiveLogs: Video Rendering Start: ${device.name} ${channel?.name}") // Visible after first frame arrives
                            AnalyticsRepository.onLiveViewViewed(device.p2PId)
                            AnalyticsRepository.rtspFirstFrameArrived(device, channel) // Start of time on screen
                            // The preview image is taken from this same view right after the first
                            // frame.
                            Utils.getPreviewImage(device, channel, this)
                        }
                        IMediaPlayer.MEDIA_INFO_NETWORK_BANDWIDTH -> {
                            Timber.v("MEDIA_INFO_NETWORK_BANDWIDTH: ${device}.Name")
                        }
                        else -> {
                            Timber.v("MediaPlayer Undefined: ${device.name}, $what, $extra")
                        }
                    }
                    return@setOnInfoListener true
                }
                // Stored inside apply, so the view is in the map before createPlayer returns it;
                // the listeners above capture the same playerId.
                ijkPlayerMap[playerId] = this
            }
        } else {
            null
        }
    }

    /**
     * An unknown or null id is a no-op, and the released player stays in ijkPlayerMap.
     */
    fun destroyPlayer(id: String?) {
        if (id == null) return
        ijkPlayerMap[id]?.let { player ->
            destroyPlayer(player)
        }
    }

    /**
     * The listeners are replaced first so stopping and releasing do not fire a reconnect or
     * replay, then put back. The player stays in ijkPlayerMap and can be started again, as
     * restartPlayer does, still reconnecting on error and replaying on completion.
     */
    fun destroyPlayer(player: IjkVideoView) {
        // Either listener may be null, in which case null is set back afterwards.
        val onError = player.onErrorListener
        val onCompletion = player.onCompletionListener
        player.setOnErrorListener { _, _, _ ->
            false
        }
        player.setOnCompletionListener {
        }
        player.stopPlayback()
        player.release(true)
        player.setOnErrorListener(onError)
        player.setOnCompletionListener(onCompletion)
    }

    /**
     * Every player is released before the map is emptied, so the next createPlayer for any id
     * builds a new view.
     */
    fun destroyAllPlayers() {
        ijkPlayerMap.forEach { (_, ijkPlayer) ->
            destroyPlayer(ijkPlayer)
        }
        ijkPlayerMap.clear()
    }

    /**
     * Get-or-create; a new LiveData holds no value until setSensorLastTrigger or the refresh timer
     * supplies one.
     */
    fun getSensorLastTrigger(deviceId: String?): LiveData<LastStateChange>? {
        if (deviceId == null) return null
        if (sensorLastTriggerMap[deviceId] == null) {
            sensorLastTriggerMap[deviceId] = MutableLiveData()
        }
        return sensorLastTriggerMap[deviceId]
    }

    /**
     * Calling cancel then start restarts the full 60 s, so triggers at 0 s and 30 s give a single
     * refresh at 90 s.
     */
    fun startTimerRefreshSensor(deviceId: String?) {
        if (deviceId == null) return
        sensorTriggerTimerMap[deviceId]?.let {
            it.cancel()
            it.start()
        } ?: run {
            sensorRefreshTimer(deviceId).also {
                it.start()
                sensorTriggerTimerMap[deviceId] = it
            }
        }
    }

    // Re-emits the sensor's last trigger once the timer finishes so observers refresh
    private fun sensorRefreshTimer(deviceId: String) = object : CountDownTimer(60_000L, 1_000L) {
        // The timer ticks every second, but only its finish matters.
        override fun onTick(millisUntilFinished: Long) {
        }

        override fun onFinish() {
            sensorLastTriggerMap[deviceId]?.let { it.postValue(it.value) }
        }
    }

    /**
     * Uses setValue for an existing entry, so it belongs on the main thread; otherwise it creates
     * an entry that already holds the value.
     */
    fun setSensorLastTrigger(deviceId: String?, lastStateChange: LastStateChange?) {
        if (deviceId == null) return
        sensorLastTriggerMap[deviceId]?.let { it.value = lastStateChange }
            ?: run {
                sensorLastTriggerMap[deviceId] = MutableLiveData<LastStateChange>(lastStateChange)
            }
    }

    /**
     * 0 marks that no trigger has arrived yet.
     */
    fun getBLETrigger(deviceId: String?): LiveData<Long>? {
        if (deviceId == null) return null
        return bleTriggerMap.getOrPut(deviceId) {
            MutableLiveData(0L)
        }
    }

    /**
     * Posts only to an entry created earlier by getBLETrigger; a trigger before that is dropped.
     */
    fun setBLETrigger(deviceId: String?) {
        if (deviceId == null) return
        val currentTimeInMillis = System.currentTimeMillis()
        bleTriggerMap[deviceId]?.postValue(currentTimeInMillis)
    }

    /**
     * postValue allows any thread; quick successive calls may deliver only the last location.
     */
    fun setLastLocation(location: String?) = lastLocationMutable.postValue(location)

    /**
     * The tile is marked for redraw before anything else. An unknown device stops there, and a BLE
     * tile gets nothing more. RaySharp recorders keep their players and only go through Connecting
     * and then Online or Offline from the asynchronous check, where a null result counts as
     * Offline.
     */
    fun reconnect(liveView: LiveView) {
        setViewUpdateRequired(liveView)

        MainRepository.getDevice(liveView.deviceId)?.let { device ->
            if (device.type != DeviceTypes.RS_DVR) {
                if (DeviceTypes.isXMDVR(liveView.deviceType)) {
                    device.channels?.forEach { destroyPlayer("${device.deviceId}${it.number}") }
                    TUTKRepository.reconnect(device)
                } else if (!DeviceTypes.isBLE(liveView.deviceType)) {
                    destroyPlayer(device.deviceId)
                    TUTKRepository.reconnect(device)
                }
            } else {
                /**
                 * Check whether the device is online and update its connection state.
                 */
                TUTKRepository.setDeviceConnectionState(liveView.deviceId, ConnectionState.Connecting)
                MainRepository.checkDeviceIsOnline(device) { isOnline ->
                    TUTKRepository.setDeviceConnectionState(liveView.deviceId, if (isOnline == true) {
                        ConnectionState.Online
                    } else {
                        ConnectionState.Offline
                    })
                }
            }
        }
    }

    /**
     * Acts on the first tile with that device id, which for a recorder is its first channel; this
     * is enough because the LiveView overload handles the whole device. A device with no tile is
     * not reconnected.
     */
    fun reconnect(deviceId: String?) {
        liveViews.value?.firstOrNull { it.deviceId == deviceId }?.let {
            reconnect(it)
        }
    }

    fun reconnect(device: Device?) {
        reconnect(device?.deviceId)
    }

    /**
     * The stored thumbnail is loaded once per id; if loading throws, no entry is kept, null is
     * returned, and the next call tries again.
     */
    fun getPreviewThumbnail(id: String?): LiveData<Bitmap?>? {
        if (id == null) return null
        if (previewThumbnails[id] == null) {
            try {
                previewThumbnails[id] = MutableLiveData(Utils.getPreviewThumbnail(NorraZoApplication.context, id))
            } catch (ignore: Exception) {
            }
        }
        return previewThumbnails[id]
    }

    /**
     * getOrPut never returns null, so the let block always runs; creating the entry keeps a
     * thumbnail that is set before anyone observes it.
     */
    fun setPreviewThumbnail(id: String?, previewImage: Bitmap) {
        if (id == null) return
        previewThumbnails.getOrPut(id) { MutableLiveData() }?.let { bitmap ->
            bitmap.safeSet(previewImage)
        }
    }

    /**
     * The key type is nullable, so a null id is only a lookup that usually finds nothing; posting
     * null hides the thumbnail.
     */
    fun hidePreviewThumbnail(id: String?) {
        previewThumbnails[id]?.postValue(null)
    }

    /**
     * A newly seen id starts muted, matching the players, which are muted when created and played.
     */
    fun getLiveViewMuted(liveView: LiveView?): LiveData<Boolean>? {
        val id = liveView?.id ?: return null
        return mutedMap.getOrPut(id) { MutableLiveData(true) }
    }

    /**
     * The muted state is set with setValue, so this belongs on the main thread. RaySharp tiles
     * mute through their RaySharp player and all others through the IJK player stored under the
     * view id; userInitiatedMuteSet is not touched.
     */
    fun mute(liveView: LiveView?) {
        liveView?.id?.let { id ->
            mutedMap.getOrPut(id) { MutableLiveData(true) }.value = true
        }
        if (liveView?.deviceType != null && liveView.deviceType == DeviceTypes.RS_DVR) {
            getRSPlayer(liveView)?.mute()
        } else {
            getIJKPlayer(liveView?.id)?.mute()
        }
    }

    /**
     * For a user-muted id the early return skips both the state change and the player, so the tile
     * stays silent.
     */
    fun unmute(liveView: LiveView?) {
        liveView?.id?.let { id ->
            if (userInitiatedMuteSet.contains(id)) return
            mutedMap.getOrPut(id) { MutableLiveData(false) }.value = false
        }
        if (liveView?.deviceType != null && liveView.deviceType == DeviceTypes.RS_DVR) {
            getRSPlayer(liveView)?.unmute()
        } else {
            getIJKPlayer(liveView?.id)?.unmute()
        }
    }

    /**
     * A null state, never fetched, counts as unmuted, so the first toggle mutes and adds the id to
     * the user set. A true state unmutes, removes the id and stores false. Without an entry in
     * mutedMap the final flip stores nothing.
     */
    fun toggleMute(liveView: LiveView?) {
        liveView?.id?.let { id ->
            val currentlyMuted = mutedMap[id]?.value
            if (currentlyMuted == true) {
                userInitiatedMuteSet.remove(id)
            } else {
                userInitiatedMuteSet.add(id)
            }
            when (liveView.deviceType) {
                DeviceTypes.RS_DVR -> {
                    getRSPlayer(liveView)?.apply {
                        if (currentlyMuted == true) {
                            unmute()
                        } else {
                            mute()
                        }
                    }
                }
                else -> {
                    getIJKPlayer(id)?.apply {
                        if (currentlyMuted == true) {
                            unmute()
                        } else {
                            mute()
                        }
                    }
                }
            }

            mutedMap[id]?.value = mutedMap[id]?.value?.not()
        }
    }

    /**
     * Tiles are compared by view id, so a null or empty selection mutes every tile.
     */
    fun muteAllPlayers(selectedViewId: String? = null) {
        getLiveViews().value?.forEach { view ->
            if (selectedViewId == view.id) {
                unmute(view)
            } else {
                mute(view)
            }
        }
    }

    /**
     * Builds the same local RTSP URL as play but from the requested stream type, restarts the
     * tile's own player and publishes the type. It then deselects with "" and reselects after 500
     * ms; if nothing was selected the reselect passes null and runs the deselect path. The HD
     * preference itself is not written here.
     */
    fun changeXMStreamType(liveView: LiveView, streamType: RaySharpStreamType) {
        val device = MainRepository.getDevice(liveView.deviceId) ?: return
        liveView.channelNumber?.let { channelNumber ->
            setPreviewState(device.deviceId?.let { "$it$channelNumber" }, PlayerState.LOADING)

            // Get the required info to build the rtsp stream url
            val credentials = Utils.getDVRCredentials(device)
            val tutk = TUTKRepository.getTutkInfo(device)
            val rtspPort = tutk?.localRTSPPort
            val streamQualityValue = when (streamType) {
                RaySharpStreamType.SUB_STREAM -> 1 // SD Mode
                else -> 0 // HD Mode
            }
            val rtspUrl = "rtsp://$credentials@localhost:$rtspPort/CH$channelNumber/av0_$streamQualityValue"

            // Restart the player of the view on the new stream url
            val player = liveView.player
            // RaySharp or missing players fail the as? cast, and restartPlayer returns on null.
            restartPlayer(player as? IjkVideoView, rtspUrl)

            // Set various livedata information for use by the UI
            liveView.streamType.value = streamType

            // Temporarily deselect and reselect the selected view so it refreshes
            val selectedViewToReselect = selectedLiveViewId.value
            setSelectedLiveViewId("")
            Handler(Looper.getMainLooper()).postDelayed({
                setSelectedLiveViewId(selectedViewToReselect)
            }, 500)
        }
    }

    /**
     * destroyPlayer keeps the listeners, so the restarted player still reconnects on error and
     * replays on completion; a null player or uri is a no-op.
     */
    fun restartPlayer(player: IjkVideoView?, uri: String?) {
        if (player == null) return
        if (uri == null) return
        Timber.d("restartPlayer: ${maskCredentials(player.getVideoUri()?.toString())} : ${maskCredentials(uri)}")
        destroyPlayer(player)
        player.setVideoURI(Uri.parse(uri))
        player.start()
    }

    /**
     * Restarts on the URI already set on the player.
     */
    fun restartPlayer(player: IjkVideoView?) {
        if (player == null) return
        Timber.d("restartPlayer: ${maskCredentials(player.getVideoUri()?.toString())}")
        destroyPlayer(player)
        player.start()
    }

    // Hides the user info of a stream url so credentials never reach the logs
    private fun maskCredentials(url: String?) = url?.replace(Regex("//[^/@]*@"), "//***@")

    /**
     * Creating the entry here is what lets later setPreviewState calls reach observers; it starts
     * as UNSPECIFIED.
     */
    fun getPreviewState(id: String?): LiveData<PlayerState>? {
        if (id == null) return null
        return previewStateMap.getOrPut(id) {
            MutableLiveData(PlayerState.UNSPECIFIED)
        }
    }

    /**
     * Only existing entries are updated, by postValue, so any thread may call it.
     */
    fun setPreviewState(id: String?, playerState: PlayerState) {
        if (id == null) return
        previewStateMap[id]?.postValue(playerState)
    }

    /**
     * Every tile type resolves the same way, to the model of MainRepository.getRootDevice for the
     * tile's device id, or null when no root device is returned.
     */
    fun getModel(liveView: LiveView?): String? {
        return when (liveView?.deviceType) {
            else -> {
                val device = MainRepository.getRootDevice(liveView?.deviceId)
                device?.model
            }
        }
    }

    /**
     * Only ids already read or set are in the cache, so a device whose preference is true but was
     * never queried is left out.
     */
    fun getAllAutomaticallyWakeDevices() = automaticallyWakeDeviceMap.filter { (_, wake) ->
        wake
    }.keys.toList()

    /**
     * The first read caches the preference; later preference writes that bypass
     * setAutomaticallyWakeDevice are not seen.
     */
    fun getAutomaticallyWakeDevice(deviceId: String?): Boolean {
        if (deviceId == null) return false
        return automaticallyWakeDeviceMap.getOrPut(deviceId) {
            SharedPreferenceUtils.getAutomaticallyWakeDevice(deviceId)
        }
    }

    /**
     * saveToMemory true also writes the preference; false changes the cache only for this process.
     */
    fun setAutomaticallyWakeDevice(deviceId: String?, wake: Boolean, saveToMemory: Boolean = true) {
        if (deviceId == null) return
        automaticallyWakeDeviceMap[deviceId] = wake
        if (saveToMemory) {
            SharedPreferenceUtils.setAutomaticallyWakeDevice(deviceId, wake)
        }
    }

    /**
     * Cached on first read like the wake flag; play sets it to true in memory on each call.
     */
    fun getAutomaticallyPlay(deviceId: String?): Boolean {
        if (deviceId == null) return false
        return automaticallyPlayMap.getOrPut(deviceId) {
            SharedPreferenceUtils.getAutomaticallyPlay(deviceId)
        }
    }

    /**
     * saveToMemory true persists the flag as well; play passes false.
     */
    fun automaticallyPlay(deviceId: String?, autoPlay: Boolean, saveToMemory: Boolean = true) {
        if (deviceId == null) return
        automaticallyPlayMap[deviceId] = autoPlay
        if (saveToMemory) {
            SharedPreferenceUtils.setAutomaticallyPlay(deviceId, autoPlay)
        }
    }

    /**
     * Cached on first read; setupLiveViews uses this to decide which devices get tiles and
     * connections.
     */
    fun getShowDevice(deviceId: String?): Boolean {
        if (deviceId == null) return false
        return showDeviceMap.getOrPut(deviceId) {
            SharedPreferenceUtils.getShowDevice(deviceId)
        }
    }

    /**
     * A change appears in the grid only after setupLiveViews builds the tiles again.
     */
    fun setShowDevice(deviceId: String?, show: Boolean, saveToMemory: Boolean = true) {
        if (deviceId == null) return
        showDeviceMap[deviceId] = show
        if (saveToMemory) {
            SharedPreferenceUtils.setShowDevice(deviceId, show)
        }
    }

    /**
     * The LiveData is seeded from preferences and also read by createPlayer to decide dewarping.
     */
    fun getLensCorrectionEnabled(id: String?): LiveData<Boolean>? {
        if (id == null) return null
        return lensCorrectionEnabledMap.getOrPut(id) {
            MutableLiveData(SharedPreferenceUtils.isLensCorrectionEnabled(id))
        }
    }

    /**
     * Updates the LiveData only if it already exists, but always writes the preference, so a later
     * getLensCorrectionEnabled for a new entry still reads the new value.
     */
    fun setLensCorrection(id: String?, enabled: Boolean) {
        lensCorrectionEnabledMap[id]?.value = enabled
        SharedPreferenceUtils.setLensCorrection(id, enabled)
    }

    /**
     * player holds an IjkVideoView for IJK tiles and null for RaySharp, sensor, BLE and
     * placeholder tiles. The default stream type comes from the full-screen HD preference for the
     * id.
     */
    data class LiveView(var player: Any?, val id: String?, val deviceId: String?, val deviceType: Int?, val channelNumber: Int? = null, val name: String? = null, val batteryLevel: Int? = null, var sessionId: Long? = null, var isReady: Boolean? = null, var streamType: MutableLiveData<RaySharpStreamType> = MutableLiveData(if (SharedPreferenceUtils.getFullScreenLiveHD(id)) RaySharpStreamType.MAIN_STREAM else RaySharpStreamType.SUB_STREAM), var rsDimensions: RaySharpDimensions = RaySharpDimensions()) {

        // The stream type is compared by its current value rather than by its LiveData instance
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false
            other as LiveView
            // player is compared with its own equals, so the same tile with a different player
            // instance counts as a different view.
            if (deviceType != other.deviceType) return false
            if (channelNumber != other.channelNumber) return false
            if (batteryLevel != other.batteryLevel) return false
            if (sessionId != other.sessionId) return false
            if (isReady != other.isReady) return false
            if (player != other.player) return false
            if (id != other.id) return false
            if (deviceId != other.deviceId) return false
            if (name != other.name) return false
            if (streamType.value != other.streamType.value) return false
            if (rsDimensions != other.rsDimensions) return false
            return true
        }

        /**
         * Uses the same fields as equals, with the stream type's current value. Because every var
         * field feeds the hash, a view should not be changed while it sits in a hash set such as
         * selectedViewToUpdateQueue.
         */
        override fun hashCode(): Int {
            var result = deviceType ?: 0
            result = 31 * result + (channelNumber ?: 0)
            result = 31 * result + (batteryLevel ?: 0)
            result = 31 * result + (sessionId?.hashCode() ?: 0)
            result = 31 * result + (isReady?.hashCode() ?: 0)
            result = 31 * result + (player?.hashCode() ?: 0)
            result = 31 * result + (id?.hashCode() ?: 0)
            result = 31 * result + (deviceId?.hashCode() ?: 0)
            result = 31 * result + (name?.hashCode() ?: 0)
            result = 31 * result + (streamType.value?.hashCode() ?: 0)
            result = 31 * result + rsDimensions.hashCode()
            return result
        }

        /**
         * Prints the stream type's current value rather than the LiveData object.
         */
        override fun toString(): String {
            return "LiveView(player=$player, id=$id, deviceId=$deviceId, deviceType=$deviceType, channelNumber=$channelNumber, name=$name, batteryLevel=$batteryLevel, sessionId=$sessionId, isReady=$isReady, streamType=${streamType.value}, rsDimensions=$rsDimensions)"
        }
    }
}
