/*
 * Keeps SDK sessions for a set of DVR devices behind JniHandler and turns app requests into JSON
 * request strings for it: login stores one RaySharpDevice per deviceId in raysharpDevices, and
 * almost every other call looks up the SDK id there and returns early when the device has none.
 * Answers arrive later through the @JvmStatic callbacks, each of which casts the userParam that
 * was passed with the request back to its type to tell which request it answers. Results go out to
 * LiveRepository, PlaybackRepository, PairRepository, TUTKRepository and UpdateRepository, partly
 * through LiveData posted from worker threads. The plain mutable maps and sets here hold the
 * session, search, download and thumbnail bookkeeping that ties those requests to their callbacks.
 * initialize has to run first; it also starts login for the known devices.
 */
package com.norrazo.raysharp

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.norrazo.NorraZoApplication
import com.norrazo.network.models.clips.Clip
import com.norrazo.network.models.clips.ClipMetaData
import com.norrazo.network.models.clips.RaySharpMetaData
import com.norrazo.network.models.devices.Channel
import com.norrazo.network.models.devices.Device
import com.norrazo.network.models.rs.RSChannelConfigWirelessCamera
import com.norrazo.raysharp.models.RSPlaybackThumbnail
import com.norrazo.raysharp.models.RSSDKConnectionStatus
import com.norrazo.raysharp.models.RaySharpChannelState
import com.norrazo.raysharp.models.RaySharpControlState
import com.norrazo.raysharp.models.RaySharpDownloadResponse
import com.norrazo.raysharp.models.RaySharpLoginResponse
import com.norrazo.raysharp.models.RaySharpPlaybackResponse
import com.norrazo.raysharp.models.RaySharpRecord
import com.norrazo.raysharp.models.RaySharpRemoteChannelState
import com.norrazo.raysharp.models.RemoteTestCallback
import com.norrazo.repositories.UpdateRepository
import com.norrazo.repositories.UpdateState
import com.norrazo.tutk.ConnectionState
import com.norrazo.tutk.TUTKRepository
import com.norrazo.ui.main.MainRepository
import com.norrazo.ui.main.live.AspectRatio
import com.norrazo.ui.main.live.LiveRepository
import com.norrazo.ui.main.pair.PairRepository
import com.norrazo.ui.main.playback.PlaybackRepository
import com.norrazo.ui.main.playback.PlayerState
import com.norrazo.utilities.PlaybackUtils
import com.norrazo.utilities.SharedPreferenceUtils
import com.norrazo.utilities.Utils
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object RaySharpRepository {

    /**
     * Maps the app deviceId to its SDK session wrapper. A key here makes login return 0 without
     * doing anything, and a missing key makes getId return null, which turns most public calls
     * into no-ops.
     */
    private val raysharpDevices: MutableMap<String, RaySharpDevice> by lazy {
        mutableMapOf()
    }
    /**
     * One shared formatter for the "yyyy-MM-dd HH:mm:ss" timestamps inside record times, used by
     * getDuration and by the hour-window truncation for thumbnails.
     */
    private val simpleDateFormat: SimpleDateFormat by lazy {
        SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss",
            Locale.ENGLISH
        )
    }
    /**
     * Returns the same lazily created instance that simpleDateFormat holds.
     */
    val dateFormatter: SimpleDateFormat
        get() = simpleDateFormat
    /**
     * Flag per deviceId that is true while a relog or relogin cycle is pending; relog returns at
     * once while it is set, so overlapping calls do not start a second logout/login cycle.
     */
    private val isReloggingMap = mutableMapOf<String, Boolean>()
    /**
     * Holds the return value of the SDK init; it starts at -1, and initialize repeats the init
     * call only while the stored value is negative.
     */
    private var initializedCode = -1
    /**
     * Calls the SDK init at most until it returns a non-negative code, then starts logins for the
     * devices in MainRepository.
     */
    fun initialize() {
        Timber.i("RS Version 1.6.2")
        if (initializedCode < 0) {
            Timber.i("RSLogs - Initializing...")
            val msg = JSONObject()
            // Passes the hardware decode limit in the JSON key form that the SDK parses.
            msg.put("max hardware decode num", 8)
            initializedCode = JniHandler.rs_sdk_wrapper_init(msg.toString())
        }
        Timber.i("RSLogs - Initialized: $initializedCode")
        // Runs on every initialize call, even when the SDK was already set up; login itself skips
        // devices that already have a session.
        loginToAllDVrs()
    }

    /**
     * Does not reset initializedCode, so a later initialize does not call rs_sdk_wrapper_init
     * again.
     */
    fun deinitialize() {
        val ret = JniHandler.rs_sdk_wrapper_uninit(null)
        Timber.i("RSLogs - Deinitialized: $ret")
    }

    /**
     * Channels are numbered from 1 in the app and indexed from 0 for the SDK: channel 3 becomes
     * index 2, and null stays null.
     */
    internal fun getRSIndex(channel: Int?): Int? = channel?.minus(1)
    private fun getRSIndex(channel: Channel?): Int? = getRSIndex(channel?.number)
    /**
     * Null when the device never logged in here or its entry was removed by logout, relog or a
     * "close" status.
     */
    private fun getId(deviceId: String?): Long? = raysharpDevices[deviceId]?.id
    private fun getId(device: Device?): Long? = getId(device?.deviceId)

    /**
     * Logs every session out, forgets all of them, and logs the devices in
     * MainRepository.rSDeviceList in again after 2 s.
     */
    fun reloginToAllDVRs() {
        // Marking each device as relogging first makes relog ignore it until the delayed login has
        // run.
        for ((_, rsDevice) in raysharpDevices) {
            rsDevice.deviceId?.let {
                isReloggingMap[it] = true
            }
            JniHandler.rs_device_logout(rsDevice.id)
        }
        // Clearing has to come before the delayed login, because login returns 0 without doing
        // anything for a deviceId still in the map.
        raysharpDevices.clear()
        // The list is read now, so devices added or removed during the 2 s wait are not reflected
        // in the delayed logins.
        val rSDeviceList = MainRepository.rSDeviceList
        Handler(Looper.getMainLooper()).postDelayed({
            if (rSDeviceList.isNotEmpty()) {
                for (device in rSDeviceList) {
                    login(device)
                    device.deviceId?.let {
                        // The flag is cleared as soon as the login request returns, not when the
                        // connection callback reports success.
                        isReloggingMap[it] = false
                    }
                }
            } else {
                // With no devices, the dummy login stands in for the real logins; it runs at most
                // once per process.
                initializeDummyDevice()
            }
        }, 2000)
    }

    /**
     * Rebuilds one device's session in two delayed steps: after 1 s it logs out and forgets the
     * handle, and 2 s later it logs in again. The relogging flag blocks overlapping calls until
     * that login request has been sent.
     */
    fun relog(device: Device?) {
        device ?: return
        val deviceId = device.deviceId
        deviceId ?: return
        if (isReloggingMap[deviceId] == true) {
            return
        }
        isReloggingMap[deviceId] = true
        // Live views of this device are cleared first so that no view keeps using the old preview
        // while the session is down.
        LiveRepository.clearLiveViewForDevice(device)
        Handler(Looper.getMainLooper()).postDelayed({
            raysharpDevices[deviceId]?.let {
                JniHandler.rs_device_logout(it.id)
            }
            // The removal has to come before the delayed login, otherwise login finds the key and
            // returns 0.
            raysharpDevices.remove(deviceId)
            Handler(Looper.getMainLooper()).postDelayed({
                login(device)
                isReloggingMap[deviceId] = false
            }, 2000)
            // Runs right after the logout, before the new login; the views are rebuilt again when
            // the connection callback reports success.
            LiveRepository.setupLiveViews()
        }, 1000)
    }

    /**
     * Logs in only the devices that MainRepository reports with online == 1. A single device in
     * the list is logged in whatever its flag says. For example, three devices with one offline
     * give two logins and one Disconnected state.
     */
    fun loginToAllDVrs() {
        val rSDeviceList = MainRepository.rSDeviceList
        if (rSDeviceList.isNotEmpty()) {
            for (device in rSDeviceList) {
                val mainViewDevice = MainRepository.getDevice(device)
                if ((mainViewDevice?.online == 1) || rSDeviceList.size == 1) {
                    login(device)
                } else {
                    TUTKRepository.setDeviceConnectionState(device, ConnectionState.Disconnected)
                }
            }
        } else {
            initializeDummyDevice()
        }
    }

    /**
     * Set before the dummy login so that initializeDummyDevice does its work at most once per
     * process.
     */
    private var dummyDeviceInitialized = false
    /**
     * Creates a bare SDK handle, logs it in with a fixed placeholder id and the "tutk" p2p type,
     * and logs it out 1 s later. The handle is kept only in a local, so no other method here can
     * reach it.
     */
    private fun initializeDummyDevice() {
        if (dummyDeviceInitialized) {
            return
        }
        dummyDeviceInitialized = true
        val dummyId = JniHandler.rs_create_device()
        try {
            val msg = JSONObject()
            msg.put("ip or id", "00000000000000000000")
            msg.put("p2p type", "tutk")
            // The userParam is null, so onConnectionCallback receives a null Device for this
            // session.
            JniHandler.rs_device_login(dummyId, msg.toString(), null)
        } catch (e: JSONException) {
        }
        Handler(Looper.getMainLooper()).postDelayed({
            JniHandler.rs_device_logout(dummyId)
        }, 1000)
    }

    /**
     * Returns Int.MIN_VALUE when deviceId is null, 0 when the device already has a session, and
     * Int.MIN_VALUE + 2 when the request JSON cannot be built; otherwise it returns whatever
     * rs_device_login returns. The Device goes along as userParam so that onConnectionCallback can
     * map statuses back to it.
     */
    fun login(device: Device, port: Int = 9000): Int {
        val deviceId = device.deviceId ?: return Int.MIN_VALUE
        // Duplicate guard: further logins for the same deviceId do nothing until logout, relog or
        // a "close" status removes the entry.
        if (raysharpDevices.containsKey(device.deviceId)) return 0
        // After the check above the lookup finds nothing, so a new handle is created and stored
        // here.
        val rsDevice = raysharpDevices[deviceId] ?: RaySharpDevice(
            JniHandler.rs_create_device(),
            device.deviceId,
            MutableLiveData(),
            null,
            MutableLiveData(),
            null
        ).let {
            // Stored before the login call so that callbacks arriving during the login can already
            // find the id through getId.
            raysharpDevices[deviceId] = it
            it
        }
        Timber.i("RSLogs: Logging in ${rsDevice.id}")
        try {
            val msg = JSONObject()
            msg.put("ip or id", device.p2PId)
            msg.put("port", port)
            msg.put("user", device.deviceUser)
            // The stored password is decrypted only into this request object.
            msg.put("password", Utils.getDecryptedPassword(device.devicePswd))
            msg.put("p2p type", "tutk")
            // The logged copy has the password replaced by "***"; msg itself keeps the real value.
            Timber.i("RSLogs - rs_device_login request: ${JSONObject(msg.toString()).put("password", "***")}")
            val success = JniHandler.rs_device_login(rsDevice.id, msg.toString(), device)
            Timber.i("RSLogs - rs_device_login: $success")
            return success
        } catch (e: JSONException) {
            Timber.e("RSLogs - rs_device_login failed: $e")
            return Int.MIN_VALUE + 2
        }
    }

    /**
     * Logs the SDK session out, then drops the device's RS players and their SDK preview ids and
     * clears its live views, and finally forgets the handle. A device without a session is left
     * untouched.
     */
    fun logout(device: Device?) {
        val id = getId(device) ?: return
        JniHandler.rs_device_logout(id)
        // The block runs once per matching live view, but it works on the device id rather than on
        // the view being visited.
        LiveRepository.liveViews.value?.filter { it.deviceId == device?.deviceId }?.forEach {
            LiveRepository.removeRSPlayers(device?.deviceId).map { entry ->
                entry.value.previewId
            }.filterNotNull().forEach { previewId ->
                JniHandler.rs_remove_preview_id(previewId)
            }
            LiveRepository.clearRsLiveViews(device?.deviceId)
        }
        raysharpDevices.remove(device?.deviceId)
    }

    /**
     * Starts a live preview and returns its SDK preview id, or null when the device has no
     * session, the view has no channel, or the JSON cannot be built. Full screen uses the main
     * stream if the view's HD preference is set and the sub stream otherwise. Grid tiles use the
     * mobile stream only when the device prefers low quality and the channel has that ability;
     * otherwise they use the sub stream.
     */
    fun startStream(liveView: LiveRepository.LiveView?, isFullScreenView: Boolean): Long? {
        val id = getId(liveView?.deviceId) ?: return null
        val channelNumber = liveView?.channelNumber ?: return null
        try {
            val msg = JSONObject()
            msg.put("channel", getRSIndex(channelNumber))
            msg.put("stream type", if (isFullScreenView) {
                if (SharedPreferenceUtils.getFullScreenLiveHD(liveView.id)) {
                    "main stream"
                } else {
                    "sub stream"
                }
            } else {
                // hasMobileStream may make an SDK call on a cache miss, so the first preview of a
                // channel can include that query.
                if (SharedPreferenceUtils.isVideoQualityLow(liveView.deviceId) && hasMobileStream(liveView.deviceId, channelNumber)) {
                    "mobile stream"
                } else {
                    "sub stream"
                }
            })
            // Lets the SDK reconnect this preview by itself.
            msg.put("auto connect", true)
            // The LiveView is the userParam that onPreviewCallback receives back.
            val previewId = JniHandler.rs_start_preview(id, msg.toString(), liveView)
            Timber.i("RSLogs - rs_start_preview: $previewId")
            return previewId
        } catch (e: JSONException) {
            Timber.e("RSLogs - rs_start_preview failed: $e")
            return null
        }
    }

    fun stopStream(previewId: Long) {
        val reply = JniHandler.rs_stop_preview(previewId)
        Timber.i("RSLogs - rs_stop_preview: $reply")
    }

    /**
     * Turns preview statuses into the view's player state. Both opening statuses mean LOADING and
     * the first arrived frame means PLAYING; any other status leaves the state as it is. The
     * strings must match the SDK text exactly, including its spelling.
     */
    @JvmStatic
    fun onPreviewCallback(msg: String, userParam: Any?) {
        Timber.i("RSLogs - onPreviewCallback $msg $userParam")
        val response = gson.fromJson(msg, RaySharpPlaybackResponse::class.java)
        // Null when userParam is not a LiveView; setPreviewState then receives a null id.
        val view = userParam as? LiveRepository.LiveView
        when (response.status) {
            "start open stream",
            "open stream success" -> {
                LiveRepository.setPreviewState(view?.id, PlayerState.LOADING)
            }
            "network frame arrieved" -> {
                LiveRepository.setPreviewState(view?.id, PlayerState.PLAYING)
            }
        }
    }

    /**
     * Caches the mobile-stream ability per channel, keyed by the deviceId string followed by the
     * channel number.
     */
    private val mobileStreamMap = mutableMapOf<String, Boolean>()
    /**
     * Returns the cached answer when there is one; otherwise asks the SDK, caches the answer and
     * returns it. It returns false when the device has no session, the channel is null or the
     * query throws.
     */
    fun hasMobileStream(deviceId: String?, channelNumber: Int?): Boolean {
        val id = getId(deviceId) ?: return false
        channelNumber ?: return false
        // A cached false also returns here, so each key is queried once until clearMobileStreamMap
        // runs.
        mobileStreamMap[deviceId + channelNumber]?.let {
            return it
        }
        try {
            val msg = JSONObject()
            msg.put("channel", getRSIndex(channelNumber))
            msg.put("term", "mobile stream")
            val success = JniHandler.rs_has_ability(id, msg.toString())
            if (deviceId != null) mobileStreamMap[deviceId + channelNumber] = success
            return success
        } catch (e: Exception) {
            Timber.e("RSLogs - rs_has_ability failed: $e")
            return false
        }
    }

    /**
     * Empties the cache so the next hasMobileStream call for each key asks the SDK again.
     */
    fun clearMobileStreamMap() {
        mobileStreamMap.clear()
    }

    /**
     * Queries the half-duplex talk ability and only logs it; nothing is returned or stored.
     */
    fun hasAbility(deviceId: String?, channel: Channel) {
        val id = getId(deviceId) ?: return
        try {
            val msg = JSONObject()
            msg.put("channel", getRSIndex(channel))
            msg.put("term", "talk to channel half duplex")
            val success = JniHandler.rs_has_ability(id, msg.toString())
            Timber.i("RSLogs - rs_has_ability: $success")
        } catch (e: JSONException) {
            Timber.e("RSLogs - rs_has_ability failed: $e")
        }
    }

    /**
     * Queries the PTZ ability and writes it into hasPanTilt of the channel's entry in the current
     * abilities list, then posts that same list so observers are notified. Channel 1 maps to index
     * 0; a null channel number gives -1, which getOrNull turns into no update.
     */
    fun hasPT(deviceId: String?, channel: Channel) {
        val id = getId(deviceId) ?: return
        try {
            val msg = JSONObject()
            msg.put("channel", getRSIndex(channel))
            msg.put("term", "ptz")
            val success = JniHandler.rs_has_ability(id, msg.toString())
            val liveData = raysharpDevices[deviceId]?.channelAbilities?.value
            liveData?.getOrNull(channel.number?.minus(1) ?: -1)?.let { a ->
                a.hasPanTilt = success
            }
            // If no abilities list was known yet, this posts null.
            raysharpDevices[deviceId]?.channelAbilities?.postValue(liveData)
            Timber.i("RSLogs - rs_has_ability ptz: $success")
        } catch (e: JSONException) {
            Timber.e("RSLogs - rs_has_ability failed: $e")
        }
    }

    /**
     * Handles connection statuses for the Device passed as userParam, and sends pairing devices to
     * the pairing handler first. Devices that are not pairing react to "success", "connecting" and
     * "close" as shown below; any other status is ignored.
     */
    @JvmStatic
    fun onConnectionCallback(status: String?, userParam: Any?) {
        val device = userParam as? Device
        Timber.i("RSConnectionCallback: $status ${device?.name}")
        try {
            // A parse failure, like any other exception in this method, is caught by the outer
            // catch and the callback is dropped without a log.
            val msg = Gson().fromJson(status, RSSDKConnectionStatus::class.java)
            if (device?.isPairing == true) {
                onConnectionCallbackForPairing(status, device, msg)
                return
            }
            when (msg.status) {
                "success" -> {
                    // On success the device is marked Connected before anything else reads its
                    // state.
                    TUTKRepository.setDeviceConnectionState(device, ConnectionState.Connected)
                    device?.deviceId?.let { deviceId ->
                        if (raysharpDevices[deviceId]?.controlState?.value == null) {
                            // controlState stays null until queryParams posts a result, so the
                            // delayed parameter query runs on the first success of each new
                            // session.
                            queryParams(deviceId)
                        }
                        getOTA(deviceId)
                    }
                    getDeviceType(device)
                    // Throttles live-view rebuilds. If the last rebuild was more than 100 ms ago,
                    // the rebuild is posted 100 ms later; otherwise it runs now. Example: last
                    // rebuild at 1000 ms and now 1200 ms gives 1100 < 1200, so it is delayed. At
                    // 1050 ms the test is false and the rebuild runs at once.
                    if (lastViewUpdate + 100 < System.currentTimeMillis()) {
                        Handler(Looper.getMainLooper()).postDelayed(
                            {
                                lastViewUpdate = System.currentTimeMillis()
                                LiveRepository.setAllViewUpdateRequired()
                                LiveRepository.setupLiveViews();
                            }, 100)
                    } else {
                        lastViewUpdate = System.currentTimeMillis()
                        LiveRepository.setAllViewUpdateRequired()
                        LiveRepository.setupLiveViews()
                    }
                    // Clip lists for the selected date are reloaded because day searches only run
                    // while a device is Connected.
                    PlaybackRepository.getSelectedDateClips()
                }
                "connecting" -> {
                    // Shown as Connecting while the SDK reports that state.
                    TUTKRepository.setDeviceConnectionState(device, ConnectionState.Connecting)
                }
                "close" -> {
                    // While MainRepository still lists the device as online, the session is kept
                    // and the state set to Connecting. Players are stopped and the session removed
                    // only when the device is not listed as online.
                    if (MainRepository.getDevice(device)?.online == 1) {
                        TUTKRepository.setDeviceConnectionState(device, ConnectionState.Connecting)
                        return
                    }
                    LiveRepository.liveViews.value?.filter { it.deviceId == device?.deviceId }?.forEach {
                        LiveRepository.getRSPlayer(it)?.stop()
                    }
                    getId(device)?.let {
                        JniHandler.rs_device_logout(it)
                        raysharpDevices.remove(device?.deviceId)
                    }
                    TUTKRepository.setDeviceConnectionState(device, ConnectionState.Disconnected)
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * During pairing the login only probes the device. On success the MAC from the login response
     * goes to PairRepository and the session is logged out and forgotten. A credential error or a
     * force-close status also tears the session down and reports invalid credentials. Other
     * statuses are ignored.
     */
    private fun onConnectionCallbackForPairing(
        status: String?,
        device: Device,
        msg: RSSDKConnectionStatus
    ) {
        var id = raysharpDevices[device.deviceId]?.id
        when {
            msg.status == "connecting" -> {
                PairRepository.connecting()
            }
            msg.status == "success" -> {
                try {
                    // Reads the SDK's stored login response for this session and takes macAddr
                    // from it.
                    val mac = gson.fromJson(id?.let { JniHandler.rs_get_login_rsp(it) }, RaySharpLoginResponse::class.java).macAddr
                    if (mac != null) {
                        raysharpDevices.remove(device.deviceId)
                        id?.let {
                            JniHandler.rs_device_logout(it)
                        }
                        PairRepository.connectionSuccessful(mac)
                    } else {
                        PairRepository.connectionError()
                    }
                } catch (e: JSONException) {
                    PairRepository.connectionError()
                }
            }
            // These cases match substrings of the raw status string, not the parsed status field,
            // and must match the SDK text as the SDK spells it.
            status?.contains("user or password error") == true ||
            status?.contains("force close brower") == true -> {
                Timber.e("RSConnectionCallback: User or Password Error ${device.p2PId}")
                id?.let {
                    JniHandler.rs_device_logout(it)
                }
                raysharpDevices.remove(device.deviceId)
                PairRepository.invalidUsernameOrPassword()
            }
        }
    }

    /**
     * Time in ms of the last live-view rebuild, read by the 100 ms throttle in
     * onConnectionCallback.
     */
    private var lastViewUpdate = System.currentTimeMillis()
    /**
     * Handles two alarm types. Channel status arrays replace channelState, which isChannelOnline
     * reads, and then the IJK views are rebuilt. Remote channel status arrays rebuild the
     * per-channel abilities list. All other types are ignored.
     */
    @JvmStatic
    fun onAlarmCallback(type: String, msg: String, userParam: Any) {
        when (type) {
            "RSSDKChannelStatus" -> {
                Timber.i("RSAlarmCallback: $type - $msg - $userParam")
                // The device is resolved through MainRepository, so only devices it knows get
                // updated.
                MainRepository.getDevice(userParam as? Device)?.deviceId?.let { deviceId ->
                    try {
                        raysharpDevices[deviceId]?.let { rs ->
                            rs.channelState = Gson().fromJson(msg, Array<RaySharpChannelState>::class.java).toList()
                        }
                        LiveRepository.setAllIJKViewUpdateRequired()
                        LiveRepository.setupLiveViews()
                    } catch (e: IllegalStateException) {
                        Timber.e("RSCrash: IllegalStateException - CHANNEL_STATUS - $msg")
                    }
                }
            }
            "MsgRemoteCHStatusReq" -> {
                MainRepository.getDevice(userParam as? Device)?.deviceId?.let { deviceId ->
                    val oldAbilities = raysharpDevices[deviceId]?.channelAbilities?.value
                    // Entries map by position. When an entry has a null abilities field, the
                    // previous entry at the same index is kept, or a default RaySharpAbilities is
                    // used when there is none. Bits 27, 26, 10 and 28 become the four constructor
                    // arguments in that order. Example: abilities 0x08000400 has bits 27 and 10
                    // set, which gives (true, false, true, false).
                    val newAbilities = Gson().fromJson(msg, Array<RaySharpRemoteChannelState>::class.java).toList().mapIndexed { index, state ->
                        // each channel reports its capabilities as a bit mask
                        state.abilities?.let { bits ->
                            RaySharpAbilities(
                                bits shr 27 and 1L == 1L,
                                bits shr 26 and 1L == 1L,
                                bits shr 10 and 1L == 1L,
                                bits shr 28 and 1L == 1L
                            )
                        } ?: oldAbilities?.get(index) ?: RaySharpAbilities()
                    }
                    // postValue delivers later on the main thread, so hasPT may still read the
                    // previous list until then.
                    raysharpDevices[deviceId]?.channelAbilities?.postValue(newAbilities)
                }
            }
            else -> {}
        }
    }

    /**
     * True only when the latest channel status marks that channel (numbered from 1) online; an
     * unknown device or channel, or no status yet, gives false.
     */
    fun isChannelOnline(deviceId: String?, channel: Int?): Boolean {
        if (deviceId == null && channel == null) {
            return false
        }
        return raysharpDevices[deviceId]?.channelState?.getOrNull(getRSIndex(channel) ?: -1)?.online == true
    }

    /**
     * Starts a new thread that waits 2 s, queries the control parameters, parses them into a list,
     * posts it to controlState and then calls onDone on that worker thread. onDone is not called
     * when the device has no session or the parse fails.
     */
    fun queryParams(deviceId: String?, onDone: (List<RaySharpControlState>) -> Unit = {}) {
        val id = getId(deviceId) ?: return
        try {
            val msg = JSONObject()
            msg.put("message", 715)
            msg.put("type", 900)
            val paramString = msg.toString()
            // The SDK id is the one captured when this method was called, even if the device logs
            // in again during the wait.
            Thread {
                Thread.sleep(2000)
                val state = JniHandler.rs_query_param(id, paramString)
                Timber.i("RSLogs - rs_query_param result $state")
                if (deviceId != null) {
                    try {
                        val controlState = Gson().fromJson(state, Array<RaySharpControlState>::class.java).toList()
                        raysharpDevices[deviceId]?.let {
                            it.controlState?.postValue(controlState)
                        }
                        // Runs on the worker thread, so callers that touch UI have to switch
                        // threads themselves.
                        onDone(controlState)
                    } catch (e: Exception) {
                        Timber.e("RSCrash: Exception - $e")
                    }
                }
            }.start()
        } catch (e: JSONException) {
            Timber.e("RSLogs - rs_query_param failed: $e")
        }
    }

    fun getControlState(deviceId: String?) = raysharpDevices[deviceId]?.controlState

    fun getChannelAbilities(deviceId: String?) = raysharpDevices[deviceId]?.channelAbilities

    /**
     * Fetches fresh control parameters first and then sends the siren request from queryParams'
     * worker thread, so it goes out at least 2 s after the call. The duration comes from the
     * channel's voiceoutDuration, or 5 when that entry is missing; "chn" is fixed at 1 and buzz is
     * 0 to turn off and 1 to turn on. Example: channel 2 reads element 1 of the parameter list.
     */
    fun toggleSiren(deviceId: String?, channel: Int?, turnOff: Boolean) {
        val id = getId(deviceId) ?: return
        channel ?: return
        try {
            // This thread only calls queryParams, which starts its own thread for the delay and
            // the request.
            Thread {
                queryParams(deviceId) {
                    val msg = JSONObject()
                    msg.put("message", 713)
                    msg.put("type", 926)
                    val body = JSONObject()
                    body.put("time", it.getOrNull(getRSIndex(channel) ?: -1)?.voiceoutDuration ?: 5)
                    body.put("chn", 1)
                    body.put("buzz", if (turnOff) 0 else 1)
                    Timber.i("RSLogs - rs_set_param request $id $msg $body")
                    val result = JniHandler.rs_set_param(id, msg.toString(), body.toString())
                    Timber.i("RSLogs - Siren toggled: $result $body")
                }
            }.start()
        } catch (e: JSONException) {
            Timber.e("RSLogs - rs_set_param failed: $e")
        }
    }

    /**
     * Works like toggleSiren but uses the channel's lightDuration, or 5 when it is missing, and
     * sets "lamp" to 0 or 1.
     */
    fun toggleLights(deviceId: String?, channel: Int?, turnOff: Boolean) {
        val id = getId(deviceId) ?: return
        channel ?: return
        try {
            Thread {
                queryParams(deviceId) {
                    val msg = JSONObject()
                    msg.put("message", 713)
                    msg.put("type", 925)
                    val body = JSONObject()
                    body.put("duration", it.getOrNull(getRSIndex(channel) ?: -1)?.lightDuration ?: 5)
                    body.put("chn", 1)
                    body.put("lamp", if (turnOff) 0 else 1)
                    Timber.i("RSLogs - rs_set_param request $id $msg $body")
                    val result = JniHandler.rs_set_param(id, msg.toString(), body.toString())
                    Timber.i("RSLogs - Lights toggled: $result $body")
                }
            }.start()
        } catch (e: JSONException) {
            Timber.e("RSLogs - rs_set_param failed: $e")
        }
    }

    /**
     * Captures a JPEG of the session into a timestamped temp file, decodes it into a Bitmap and
     * deletes the file. Returns null for a null session or when the JSON cannot be built;
     * BitmapFactory.decodeFile returns null when no readable image was written.
     */
    fun screenshot(sessionId: Long?): Bitmap? {
        if (sessionId == null) return null
        val videoFileName = "CameraApp_${SimpleDateFormat(
            "yyyyMMdd_HHmmss",
            Locale.ENGLISH
        ).format(Date())}.jpeg"
        val liveDirectory = Utils.getTempInternalDirectory(NorraZoApplication.context)
        val video = File(liveDirectory, videoFileName)
        try {
            val msg = JSONObject()
            msg.put("picture name", video.absolutePath)
            Timber.i("RSLogs - rs_capture_picture request $msg")
            val result = JniHandler.rs_capture_picture(sessionId, msg.toString())
            Timber.i("RSLogs - rs_capture_picture result $result")
            val bitmap = BitmapFactory.decodeFile(video.absolutePath)
            // The file is deleted right after decoding so capture files do not pile up in the temp
            // directory.
            video.delete()
            return bitmap
        } catch (e: JSONException) {
            Timber.e("RSLogs - rs_capture_picture failed: $e")
            return null
        }
    }

    /**
     * Starts recording the view's current preview into a timestamped file in the live directory.
     * Returns a lambda that stops that recording, or null when the view has no RS player or
     * preview id; the lambda is returned even if the JSON step failed.
     */
    fun startRecord(liveView: LiveRepository.LiveView): (() -> Unit)? {
        val previewId = LiveRepository.getRSPlayer(liveView)?.previewId ?: return null
        val videoFileName = PlaybackUtils.getVideoFileName(
            MainRepository.getDevice(liveView.deviceId),
            SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(Date()),
            liveView.channelNumber?.minus(1)
        )
        val liveDirectory = Utils.getLiveDirectory(NorraZoApplication.context)
        val video = File(liveDirectory, videoFileName)
        try {
            val msg = JSONObject()
            msg.put("file name", video.absolutePath)
            Timber.i("RSLogs - rs_start_record request $msg")
            val result = JniHandler.rs_start_record(previewId, msg.toString())
            Timber.i("RSLogs - rs_start_record result $result")
        } catch (e: JSONException) {
            Timber.e("RSLogs - rs_start_record failed: $e")
        }
        // Captures previewId so the caller stops the same session even if the view's player
        // changes later.
        return {
            stopRecord(previewId)
        }
    }

    fun stopRecord(sessionId: Long?) {
        sessionId ?: return
        val result = JniHandler.rs_stop_record(sessionId)
        Timber.i("RSLogs - rs_stop_record result $result")
    }

    /**
     * Day-search keys (deviceId, channel number and date joined) that wait for a free slot.
     */
    private val searchRecordByDayQueue = mutableSetOf<String>()
    /**
     * Day-search keys whose search has been sent and has not yet reported done; at most three are
     * sent before new requests wait.
     */
    private val searchRecordByDayFetching = mutableSetOf<String>()
    /**
     * Day-search keys that already finished; searchRecordByDay skips them until they are cleared.
     */
    private val searchRecordByDayFetched = mutableSetOf<String>()

    /**
     * Resets all three sets so every day can be searched again.
     */
    fun clearAllPlayback() {
        searchRecordByDayQueue.clear()
        searchRecordByDayFetching.clear()
        searchRecordByDayFetched.clear()
    }

    /**
     * Lets one day be searched again; a queued copy of the key is left in the queue.
     */
    fun clearPlaybackFetched(deviceId: String?, channelNumber: Int?, date: String) {
        val key = "$deviceId$channelNumber$date"
        searchRecordByDayFetching.remove(key)
        searchRecordByDayFetched.remove(key)
    }

    /**
     * Starts a record search for one day and channel. It returns when the device is not Connected
     * or the key is already running or done. When more than two searches are running, the key is
     * queued and the call is retried every 100 ms on the main thread. date has the form yyyyMMdd.
     */
    fun searchRecordByDay(
        deviceId: String?,
        channelNumber: Int?,
        date: String
    ) {
        val id = getId(deviceId) ?: return
        val key = "$deviceId$channelNumber$date"
        if (TUTKRepository.getDeviceConnectionState(deviceId)?.value != ConnectionState.Connected) {
            return
        } else if (searchRecordByDayFetching.contains(key) || searchRecordByDayFetched.contains(key)) {
            return
        } else if (searchRecordByDayFetching.size > 2) {
            searchRecordByDayQueue.add(key)
            Handler(Looper.getMainLooper()).postDelayed({
                searchRecordByDay(deviceId, channelNumber, date)
            }, 100)
            return
        }
        // yyyyMMdd is split into yyyy-MM-dd for the SDK's time range; a shorter string makes
        // substring throw, and this is not caught here.
        val year = date.substring(0, 4)
        val month = date.substring(4, 6)
        val day = date.substring(6)
        val fullDate = "$year-$month-$day"
        Timber.i("RSLogs - getClips $fullDate $channelNumber")
        // Results collect under date + deviceId + channel, the same key that the callback appends
        // to and updatePlaybackList drains.
        val clipKey = "$date$deviceId$channelNumber"
        // An existing list is kept so records already gathered for this key are not dropped.
        if (playbackList[clipKey] == null) playbackList[clipKey] = mutableListOf()
        searchRecordByDayQueue.remove(key)
        // The key moves from waiting to running before the SDK call; the callback's final null
        // message moves it to done.
        searchRecordByDayFetching.add(key)
        try {
            val msg = JSONObject()
            msg.put("channel", getRSIndex(channelNumber))
            msg.put("stream type", "main stream")
            msg.put("record type", 4294967295L)
            msg.put("begin time","$fullDate 00:00:00")
            msg.put("end time", "$fullDate 23:59:59")
            msg.put("detail info", true)
            msg.put("count", 0)
            // The RSPlayback userParam lets onSearchRecordByDayCallback tell a day search apart
            // from the two other searches that share that callback.
            val result = JniHandler.rs_search_record_by_day(id, msg.toString(),
                RSPlayback(deviceId, channelNumber, date)
            )
            Timber.i("RSLogs - rs_search_record_by_day result $result")
        } catch (e: JSONException) {
            Timber.e("RSLogs - rs_search_record_by_day failed: $e")
        }
    }

    /**
     * Checks whether a sub-stream recording exists for the record's time range. It sets the player
     * to LOADING and passes onSearched as userParam. The callback calls it with true for each
     * record found and with false at the end only when none was found.
     */
    fun searchRecordSubStreamExists(
        rsPlayback: RSPlayback,
        record: RaySharpRecord,
        onSearched: (Boolean) -> Unit
    ) {
        val id = getId(rsPlayback.deviceId)
        id ?: return
        PlaybackRepository.setPlayerState(PlayerState.LOADING)
        try {
            val msg = JSONObject()
            msg.put("channel", getRSIndex(rsPlayback.channelNumber))
            msg.put("stream type", "sub stream")
            msg.put("record type", 4294967295L)
            // record.time has the form "begin - end"; without the separator, first and last are
            // both the whole string.
            msg.put("begin time", record.time.split(" - ").first())
            msg.put("end time", record.time.split(" - ").last())
            val result = JniHandler.rs_search_record_by_day(id, msg.toString(), onSearched)
            Timber.i("RSLogs - rs_search_record_by_day: $result")
        } catch (e: JSONException) {
            Timber.e("RSLogs - rs_search_record_by_day failed: $e")
        }
    }

    /**
     * Holds onSearched lambdas that have already received true, so the end-of-search call does not
     * also report false; the entry is removed at that point. Access is synchronized on the set.
     */
    private val subStreamFoundCallbacks = mutableSetOf<Any>()

    /**
     * Receives the results of all record searches and tells them apart by userParam: a
     * one-argument function for the sub-stream check, RSPlayback for day searches, and Triple for
     * the download lookup. A null msg means the search is done; otherwise msg is the JSON of one
     * record.
     */
    @JvmStatic
    fun onSearchRecordByDayCallback(msg: String?, userParam: Any?) {
        if (msg == null) {
            (userParam as? ((Boolean) -> Unit))?.let {
                // remove returns true when the lambda already received true; only a lambda that
                // got no records is called with false. Example: two records give true twice and no
                // false at the end.
                if (!synchronized(subStreamFoundCallbacks) { subStreamFoundCallbacks.remove(it) }) it.invoke(false)
            }
            Timber.i("RSLogs - onSearchRecordByDayCallback search done.")
            (userParam as? RSPlayback)?.let { playback ->
                searchRecordByDayFetching.remove("${playback.deviceId}${playback.channelNumber}${playback.date}")
                // Marks the day as done so it is not searched again until cleared, and frees a
                // slot for queued searches.
                searchRecordByDayFetched.add("${playback.deviceId}${playback.channelNumber}${playback.date}")
                Timber.i("RSSearch queue ${searchRecordByDayQueue.size}")
                Timber.i("RSSearch fetching ${searchRecordByDayFetching.size}")
                Timber.i("RSSearch fetched ${searchRecordByDayFetched.size}")

                // Read only for the log line below.
                val listeSize = playbackList[playback.date + playback.deviceId]?.size
                Timber.i("RSLogs - onSearchRecordByDayCallback search done updating list. $playback $listeSize")
                // Turns the records gathered for this day into clips now that the search has
                // finished.
                updatePlaybackList(playback)
            }
        } else {
            (userParam as? ((Boolean) -> Unit))?.let {
                synchronized(subStreamFoundCallbacks) { subStreamFoundCallbacks.add(it) }
                it.invoke(true)
            }
            (userParam as? RSPlayback)?.let { playback ->
                playbackList[playback.date + playback.deviceId + playback.channelNumber]?.add(
                    RSPlayback(
                        playback.deviceId,
                        playback.channelNumber,
                        playback.date,
                        msg
                    )
                )
            }
            (userParam as? Triple<*, *, *>)?.let {
                // The Triple comes from prepareDownload: the RSPlayback JSON, the target file name
                // and an optional saved callback. The let block exits when the first two are not
                // strings.
                val downloadPlayback = it.first as? String ?: return@let
                val second = it.second as? String ?: return@let
                val third = it.third  as? (String) -> Unit

                val rsPlayback = gson.fromJson(downloadPlayback, RSPlayback::class.java)
                val playback = gson.fromJson(msg, RaySharpRecord::class.java)

                // Only the record whose time appears in the stored record JSON starts a download,
                // which gives the SDK index for exactly that record.
                if (rsPlayback.data?.contains(playback.time) == true) {
                    download(rsPlayback, playback.index, second, third)
                }
            }
        }
    }

    /**
     * Turns the gathered records into Clips, posts them to PlaybackRepository.mergeClips on the
     * main thread, and then empties the list so a later search starts fresh. An empty list still
     * posts an empty merge for that date.
     */
    private fun updatePlaybackList(rSPlayback: RSPlayback) {
        val clipKey = "${rSPlayback.date}${rSPlayback.deviceId}${rSPlayback.channelNumber}"
        if (playbackList[clipKey] == null) playbackList[clipKey] = mutableListOf()
        playbackList[clipKey]?.apply {
            Timber.i("RSLogs - onSearchRecordByDayCallback updating list ${size}.")
            if (isEmpty()) {
                Timber.i("RSLogs - onSearchRecordByDayCallback updating list is empty.")
                Handler(Looper.getMainLooper()).post {
                    PlaybackRepository.mergeClips(
                        rSPlayback.date,
                        listOf(),
                        "ray_sharp"
                    )
                }
            } else {
                // Records without data, or whose time range fails isValidClip, are dropped.
                this.mapNotNull { playback ->
                    if (playback.data == null) {
                        return@mapNotNull null
                    }
                    val data = gson.fromJson(playback.data, RaySharpRecord::class.java)
                    if (!isValidClip(data.time)) {
                        return@mapNotNull null
                    }
                    Clip(
                        "${playback.deviceId}-${playback.channelNumber?.minus(1)}-${playback.date}-${data.time}",
                        "ray_sharp",
                        gson.toJson(playback),
                        playback.deviceId,
                        playback.date,
                        data.time.split(" ")[1].replace(":", ""),
                        ClipMetaData(duration = getDuration(data.time) / 1000, channelNumber = playback.channelNumber),
                        RaySharpMetaData(data.type, null, null),
                        System.currentTimeMillis()
                    )
                }.let {
                    Timber.i("RSLogs - onSearchRecordByDayCallback updating list mapped ${it.size}")
                    Handler(Looper.getMainLooper()).post {
                        PlaybackRepository.mergeClips(rSPlayback.date, it, "ray_sharp")
                    }
                }
                // mapNotNull built a new list for the merge, so resetting the stored list does not
                // change what was posted.
                playbackList[clipKey] = mutableListOf()
            }
        }
    }

    /**
     * Returns the milliseconds between the two ends of "begin - end". For example, 10:00:00 to
     * 10:01:30 on the same day gives 90000. A null time returns 0.
     */
    private fun getDuration(time: String?): Int {
        val start =
            dateFormatter.parse(time?.split(" - ")?.first()
                ?: return 0)?.time ?: 0
        val end =
            dateFormatter.parse(time.split(" - ").last())?.time ?: 0
        return (end - start).toInt()
    }

    /**
     * A range is valid only when it splits into exactly two different timestamps; a single
     * timestamp or "t - t" is rejected.
     */
    private fun isValidClip(time: String?): Boolean {
        return try {
            val times = time?.split(" - ") ?: return false
            times.size == 2 && times[0] != times[1]
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Starts a download by first searching main-stream records in the clip's exact time window.
     * The Triple userParam makes the callback call download with the SDK index of the matching
     * record. playback is the JSON of an RSPlayback whose data holds the record JSON; its download
     * percent is reset to 0 straight away.
     */
    fun prepareDownload(playback: String?, videoFileName: String?, saved: ((String) -> Unit)? = null) {
        playback?.let { PlaybackRepository.setDownloadPercent(playback, 0) }
        val rsPlayback = gson.fromJson(playback, RSPlayback::class.java)
        val record = gson.fromJson(rsPlayback.data, RaySharpRecord::class.java)
        val time = record.time
        val startTime = time.split(" - ").first()
        val endTime = time.split(" - ").last()
        // The percent has already been set to 0 even if the device has no session and nothing
        // starts.
        val id = getId(rsPlayback.deviceId) ?: return

        try {
            val msg = JSONObject()
            msg.put("channel", getRSIndex(rsPlayback.channelNumber))
            msg.put("stream type", "main stream")
            msg.put("record type", -1)
            msg.put("begin time", startTime)
            msg.put("end time", endTime)
            msg.put("detail info", true)
            msg.put("count", 0)
            val result = JniHandler.rs_search_record_by_day(id, msg.toString(),
                Triple(playback, videoFileName, saved)
            )
            Timber.i("RSLogs - rs_search_record_by_day result $result")
        } catch (e: JSONException) {
            Timber.e("RSLogs - rs_search_record_by_day failed: $e")
        }
    }

    /**
     * Clip keys (RSPlayback JSON) whose download was requested from the SDK; add returning false
     * stops a second start for the same clip.
     */
    private val downloadStartedSet: MutableSet<String> by lazy { mutableSetOf() }
    /**
     * Clip keys whose download reported "download close", so a repeat request can hand back the
     * file straight away.
     */
    private val downloadedSet: MutableSet<String> by lazy { mutableSetOf() }
    /**
     * Downloads the record at the given SDK index into the temp directory, named videoFileName or
     * the date. The Pair userParam carries the clip key and a callback that passes the file path
     * to onSaved when "download close" arrives.
     */
    private fun download(rsPlayback: RSPlayback, index: Long, videoFileName: String?, onSaved: ((String) -> Unit)?) {
        val id = getId(rsPlayback.deviceId) ?: return
        val liveDirectory = Utils.getTempInternalDirectory(NorraZoApplication.context)
        val video = File(liveDirectory, videoFileName ?: rsPlayback.date)
        try {
            val msg = JSONObject()
            msg.put("channel", getRSIndex(rsPlayback.channelNumber))
            msg.put("index", index)
            msg.put("file name", video.absolutePath)
            Timber.i("RSLogs - rs_start_download_by_file request $id $msg")
            val callback: () -> Unit = {
                onSaved?.invoke(video.absolutePath)
            }
            val rsPlaybackString = gson.toJson(rsPlayback)
            rsPlaybackString?.let { PlaybackRepository.setDownloadPercent(rsPlaybackString, 0) }
            // For a clip already requested, onSaved is called at once only if its download has
            // finished; while it is still running, this call's onSaved is not called.
            if (downloadStartedSet.add(rsPlaybackString!!)) {
                val result = JniHandler.rs_start_download_by_file(id, msg.toString(), Pair(rsPlaybackString, callback))
                Timber.i("RSLogs - rs_start_download_by_file result $result")
                isDownloading = true
            } else if (downloadedSet.contains(rsPlaybackString)) {
                onSaved?.invoke(video.absolutePath)
                PlaybackRepository.setDownloadPercent(rsPlaybackString, null)
                isDownloading = false
            }
        } catch (e: JSONException) {
            Timber.e("RSLogs - rs_start_download_by_file failed: $e")
        }
    }

    /**
     * One flag for all downloads: set on start and on progress, and cleared on close or when a
     * finished clip is requested again.
     */
    private var isDownloading = false
    fun isDownloading() = isDownloading

    /**
     * On "download close" it marks the clip finished, clears its percent and calls the saved
     * callback. On "download percent" it raises the stored percent only when the new value is
     * higher. Example: stored 40 and reported 35 leaves 40.
     */
    @JvmStatic
    fun onDownloadCallbackByTime(msg: String, userParam: Any?) {
        Timber.i("RSLogs - onDownloadCallbackByTime $msg $userParam")
        val response = gson.fromJson(msg, RaySharpDownloadResponse::class.java)
        when (response.status) {
            "download close" -> {
                (userParam as? Pair<*, *>)?.let {
                    (it.first as? String)?.let {
                        downloadedSet.add(it)
                        PlaybackRepository.setDownloadPercent(it, null)
                        isDownloading = false
                    }
                }
                (userParam as? Pair<String, (() -> Unit)?>)?.let {
                    it.second?.invoke()
                }
            }
            "download percent" -> {
                (userParam as? Pair<String?, (() -> Unit)?>)?.let {
                    it.first?.let { clipId ->
                        val savedPercent = PlaybackRepository.getDownloadPercent(clipId).value ?: 0
                        if (savedPercent < (response.percent ?: 0)) {
                            PlaybackRepository.setDownloadPercent(clipId, response.percent)
                            isDownloading = true
                        }
                    }
                }
            }
        }
    }

    /**
     * Records gathered per date + deviceId + channel by the day-search callback and drained by
     * updatePlaybackList.
     */
    private val playbackList = mutableMapOf<String, MutableList<RSPlayback>>()
    /**
     * Thumbnail-path LiveData keyed by deviceId and channel, then " - " and the record time;
     * created on request or when a thumbnail arrives.
     */
    private val playbackThumbnails = mutableMapOf<String, MutableLiveData<String>>()

    private val gson: Gson by lazy {
        Gson()
    }

    /**
     * Open thumbnail sessions keyed by folder path; an entry is removed at the first callback
     * message or by stopAllPlaybackThumbnails.
     */
    val playbackThumbnailSessionMap = mutableMapOf<String, Long>()
    /**
     * Returns LiveData with the thumbnail file path of one clip, or null when the device has no
     * session. Thumbnails are fetched per one-hour window into a folder named after device,
     * channel and window. If that folder already holds files, the matching file's path is set at
     * once, or null when no name contains the clip key. Otherwise a fetch is queued and the
     * callback posts the path later.
     */
    fun getPlaybackThumbnail(playback: String?, fetch: Boolean = true): LiveData<String>? {
        val rsPlayback = gson.fromJson(playback, RSPlayback::class.java)
        val recordData = gson.fromJson(rsPlayback.data, RaySharpRecord::class.java)
        val id = getId(rsPlayback.deviceId) ?: return null
        val start = recordData.time.split(" - ").first()
        val end = recordData.time.split(" - ").last()
        // For example, a start of "... 10:25:13" gives the window "... 10:00:00" to "...
        // 11:00:00".
        val truncated = getStartTimeEndTimeTruncatedMinutes(start, end)
        val liveDirectory = Utils.getTempInternalDirectory(NorraZoApplication.context)
        val clip = "${rsPlayback.deviceId}${rsPlayback.channelNumber} - ${recordData.time}"
        val thumbnailLiveData = playbackThumbnails[clip]
            ?: MutableLiveData<String>().apply {
                playbackThumbnails[clip] = this
            }

        // one folder per channel and truncated hour range
        val path = "${rsPlayback.deviceId}${rsPlayback.channelNumber} - $truncated"
        val video = File(liveDirectory, path)
        if (video.exists()
            && video.listFiles()?.isNotEmpty() == true) {
            // setValue is called directly, which LiveData allows only on the main thread.
            thumbnailLiveData.value = video.listFiles()?.firstOrNull { it.name.contains(clip) }?.absolutePath
            return thumbnailLiveData
        }

        try {
            // The lambda runs only once no other thumbnail fetch or day search is pending; mkdirs
            // makes the folder before the SDK writes into it.
            fetchPlaybackThumbnail(path) {
                video.mkdirs()
                val msg = JSONObject()
                msg.put("channel", getRSIndex(rsPlayback.channelNumber))
                msg.put("begin time", truncated.first)
                msg.put("end time", truncated.second)
                msg.put("path", video.absolutePath)
                // The folder path is also the userParam, so the callback can map the files back to
                // their clip keys.
                playbackThumbnailSessionMap[path] = JniHandler.rs_start_playback_thumbnails(id, msg.toString(), path)
            }
        } catch (e: Exception) {
            Timber.e("RSLogs - rs_start_playback_thumbnails failed: $e")
        }
        return thumbnailLiveData
    }

    /**
     * Stops every open thumbnail session and forgets it; thumbnailFetchMap is left as it is.
     */
    fun stopAllPlaybackThumbnails() {
        playbackThumbnailSessionMap.forEach {
            JniHandler.rs_stop_playback_thumbnails(it.value)
        }
        playbackThumbnailSessionMap.clear()
    }

    /**
     * Keys whose thumbnail request has been sent; while any is present, new requests wait. The
     * callback removes a key on a message without detail info.
     */
    private val thumbnailFetchMap = mutableSetOf<String>()
    /**
     * One Handler per key, so repeated requests for the same key collapse into one pending retry.
     */
    private val thumbnailHandlerMap = mutableMapOf<String, Handler>()

    /**
     * Runs parameter only when nothing else is busy: no thumbnail fetch in flight and no day
     * search queued or running. Otherwise it retries after 1 s, and a new request for the same key
     * cancels the pending retry, so the latest parameter wins. When the key is already in
     * thumbnailFetchMap, add returns false and the request is not sent again.
     */
    private fun fetchPlaybackThumbnail(key: String, parameter: () -> Unit) {
        if (thumbnailFetchMap.isEmpty() && searchRecordByDayQueue.isEmpty() && searchRecordByDayFetching.isEmpty()) {
            if (thumbnailFetchMap.add(key)) {
                parameter.invoke()
            }
            thumbnailHandlerMap[key]?.removeCallbacksAndMessages(null)
            thumbnailHandlerMap.remove(key)
        } else {
            thumbnailHandlerMap.getOrPut(key) {
                Handler(Looper.getMainLooper())
            }.apply {
                removeCallbacksAndMessages(null)
                postDelayed({
                    fetchPlaybackThumbnail(key, parameter)
                }, 1000)
            }
        }
    }

    /**
     * Truncates start to the full hour and returns that and one hour later; end is used only when
     * parsing fails, and then the original pair is returned. Example: "... 23:40:00" gives "...
     * 23:00:00" and 00:00:00 of the next day.
     */
    private fun getStartTimeEndTimeTruncatedMinutes(start: String, end: String): Pair<String, String> {
        return try {
            val cal = Calendar.getInstance()
            cal.time = simpleDateFormat.parse(start)
            cal[Calendar.MINUTE] = 0
            cal[Calendar.SECOND] = 0
            val startTruncated = simpleDateFormat.format(cal.time)
            cal.add(Calendar.HOUR, 1)
            val endTruncated = simpleDateFormat.format(cal.time)
            startTruncated to endTruncated
        } catch (e: Exception) {
            start to end
        }
    }

    /**
     * userParam is the folder path. A message with a file name and detail info renames the file,
     * for each detail record, to "<device+channel> - <time>" in the same folder and posts that
     * path to the clip's LiveData, then returns with the key still marked as fetching. Any other
     * message, including null, removes the key so queued fetches can go on.
     */
    @JvmStatic
    fun onPlaybackThumbnailsCallback(msg: String?, userParam: Any?) {
        if (msg != null) {
            (userParam as? String)?.let {
                thumbnailFetchMap.add(it)
                playbackThumbnailSessionMap.remove(it)
            }
            val response = gson.fromJson(msg, RSPlaybackThumbnail::class.java)
            val fileName = response.fileName
            if (fileName != null) {
                // The part before " - " is the deviceId and channel prefix that
                // getPlaybackThumbnail uses in its clip keys.
                val first = (userParam as? String)?.split(" - ")?.firstOrNull()
                val detailInfo = response.detailInfo
                if (detailInfo != null) {
                    detailInfo.forEach {
                        val clip = "$first - ${it.time}"
                        val last = fileName.split("/").last()
                        // The folder is the file path with the file name removed.
                        val folder = fileName.replace(last, "")
                        try {
                            val fileA = File(folder, last)
                            val fileB = File(folder, clip)
                            if (fileA.exists()) {
                                // The file is renamed only if it still exists; the clip's LiveData
                                // gets the target path either way.
                                fileA.renameTo(fileB)
                            }
                            playbackThumbnails.getOrPut(clip) {
                                MutableLiveData()
                            }.postValue(fileB.absolutePath)
                        } catch (e: Exception) {
                            Timber.e(e)
                            playbackThumbnails.getOrPut(clip) {
                                MutableLiveData()
                            }.postValue(fileName)
                        }
                    }
                    return
                }
            }
        }
        (userParam as? String)?.let {
            thumbnailFetchMap.remove(it)
        }
    }

    /**
     * Maps playback statuses to one global player state, unlike previews, which are tracked per
     * view. An open failure gives FAILED; other statuses are ignored.
     */
    @JvmStatic
    fun onPlaybackCallback(msg: String, userParam: Any?) {
        Timber.i("RSLogs - onPlaybackCallback $msg $userParam")
        val response = gson.fromJson(msg, RaySharpPlaybackResponse::class.java)
        when (response.status) {
            "start open stream" -> {
                PlaybackRepository.setPlayerState(PlayerState.LOADING)
            }
            "open stream success" -> {
                PlaybackRepository.setPlayerState(PlayerState.LOADING)
            }
            "network frame arrieved" -> {
                PlaybackRepository.setPlayerState(PlayerState.PLAYING)
            }
            "open stream failed" -> {
                PlaybackRepository.setPlayerState(PlayerState.FAILED)
            }
        }
    }

    /**
     * Ids of remote playback sessions started and not yet stopped; every access is synchronized on
     * the set.
     */
    private val previewIds by lazy {
        mutableSetOf<Long>()
    }

    /**
     * Starts remote playback for the record's time range and returns the session id, or null. The
     * sub stream is used only when the global stream type is not main and isMainStream is false;
     * otherwise the main stream is used. New sessions are unmuted right away.
     */
    fun startPlayback(rsPlayback: RSPlayback, record: RaySharpRecord, isMainStream: Boolean): Long? {
        val id = getId(rsPlayback.deviceId) ?: return null
        return try {
            val msg = JSONObject()
            msg.put("channel", getRSIndex(rsPlayback.channelNumber))
            msg.put("stream type", if (PlaybackRepository.getRSStreamType().value != RaySharpStreamType.MAIN_STREAM && !isMainStream) "sub stream" else "main stream")
            msg.put("record type", 4294967295L)
            msg.put("begin time", record.time.split(" - ").first())
            msg.put("end time", record.time.split(" - ").last())
            // The lambda passed as userParam calls startPlayback again with the same arguments,
            // which gives a new tracked session id.
            val previewId = JniHandler.rs_start_remote_playback(id, msg.toString(), {
                startPlayback(rsPlayback, record, isMainStream)
            })
            synchronized(previewIds) {
                previewIds.add(previewId)
            }
            Timber.i("RSLogs - rs_start_remote_playback: $previewId $rsPlayback")
            unmute(previewId)
            previewId
        } catch (e: JSONException) {
            Timber.e("RSLogs - rs_start_remote_playback failed: $e")
            null
        }
    }

    /**
     * Stops only ids this object started and still tracks; unknown or already stopped ids do
     * nothing.
     */
    fun stopPlayback(previewId: Long) {
        synchronized(previewIds) {
            if (previewIds.contains(previewId)) {
                val reply = JniHandler.rs_stop_playback(previewId)
                Timber.i("RSLogs - rs_stop_playback: $previewId $reply")
                previewIds.remove(previewId)
            }
        }
    }

    /**
     * Stops every tracked session and uses the iterator's remove to drop each one while looping.
     */
    fun stopAllPlayback() {
        synchronized(previewIds) {
            Timber.d("RSLogs - We have ${previewIds.size} IDs")
            with(previewIds.iterator()) {
                while (hasNext()) {
                    val previewId = next()
                    val reply = JniHandler.rs_stop_playback(previewId)
                    Timber.i("RSLogs - rs_stop_playback (stopping all): $previewId $reply")
                    remove()
                }
            }
        }
    }

    /**
     * Resumes playback at the saved speed. Speeds not listed, including 1, map to "normal"; for
     * example 2f gives "2 times faster" and 1.5f gives "normal". Float values are compared
     * exactly.
     */
    fun startPlayback(previewId: Long) {
        try {
            val msg = JSONObject()
            msg.put("operation type", when (SharedPreferenceUtils.getPlaybackSpeed()) {
                0.25f -> "8 times slower"
                0.5f -> "4 times slower"
                0.75f -> "2 times slower"
                2f -> "2 times faster"
                4f -> "4 times faster"
                8f -> "8 times faster"
                16f -> "16 times faster"
                else -> "normal"
            })
            JniHandler.rs_set_play_mode(previewId, msg.toString())
            Timber.i("RSLogs - rs_set_play_mode: $previewId")
        } catch (e: JSONException) {
            Timber.e("RSLogs - rs_set_play_mode failed: $e")
        }
    }

    /**
     * Same play-mode call as startPlayback, with the pause operation.
     */
    fun pausePlayback(previewId: Long) {
        try {
            val msg = JSONObject()
            msg.put("operation type", "pause")
            JniHandler.rs_set_play_mode(previewId, msg.toString())
            Timber.i("RSLogs - rs_set_play_mode: $previewId")
        } catch (e: JSONException) {
            Timber.e("RSLogs - rs_set_play_mode failed: $e")
        }
    }

    /**
     * Returns the SDK's time string unchanged.
     */
    fun getCurrentTime(previewId: Long): String {
        return JniHandler.rs_get_current_time(previewId)
    }

    fun seekByTime(previewId: Long, seekByTime: String) {
        Timber.i("RSLogs - rs_seek_by_time $seekByTime")
        JniHandler.rs_seek_by_time(previewId, seekByTime)
    }

    /**
     * Starts half-duplex talk on the channel and returns the session id, or null when the device
     * has no session, the channel is null or the JSON cannot be built. Models whose name contains
     * "MR4K" get an 8000 Hz rate and an explicit audio format; others get 16000 Hz and no format
     * key.
     */
    fun startTalk(deviceId: String?, channelNumber: Int?, forcedBitrate: Int? = null): Long? {
        val device = MainRepository.getDevice(deviceId)
        val id = getId(deviceId) ?: return null
        val channel = getRSIndex(channelNumber) ?: return null
        val channelConfigWirelessCamera = getChannelConfigWirelessCamera(device?.deviceId)?.value
        return try {
            val msg = JSONObject()
            msg.put("channel", getRSIndex(channelNumber))
            msg.put("talk mode", "half duplex")
            if (device?.model?.contains("MR4K") == true) {
                msg.put("sample rate", 8000)
                msg.put("audio format", "g726 asf 32")
            } else {
                msg.put("sample rate", 16000)
            }
            val previewId = JniHandler.rs_start_talk_to_channel(id, msg.toString(), null)
            Timber.i("RSLogs - rs_start_talk_to_channel: $previewId")
            previewId
        } catch (e: JSONException) {
            Timber.e("RSLogs - rs_start_talk_to_channel failed: $e")
            null
        }
    }

    /**
     * A null session is ignored.
     */
    fun stopTalk(sessionId: Long?) {
        sessionId ?: return
        val result = JniHandler.rs_stop_talk(sessionId)
        Timber.i("RSLogs - rs_stop_talk: $result")
    }

    /**
     * Sends a normal PTZ move: start begins the motion and stop ends it, with operation and speed
     * passed as given. A missing session or channel sends nothing.
     */
    fun ptzControlNormal(deviceId: String?, channelNumber: Int?, operation: String, speed: Int, start: Boolean) {
        val id = getId(deviceId) ?: return
        val channel = getRSIndex(channelNumber) ?: return
        try {
            val msg = JSONObject()
            msg.put("channel", getRSIndex(channelNumber))
            msg.put("ptz type", "normal")
            msg.put("operation", operation)
            msg.put("speed", speed)
            msg.put("flag", if (start) "start" else "stop")
            val result = JniHandler.rs_ptz_control(id, msg.toString())
            Timber.i("RSLogs - rs_ptz_control: $result")
        } catch (e: JSONException) {
            Timber.e("RSLogs - rs_ptz_control failed: $e")
        }
    }

    /**
     * Sends a preset operation for presetIndex with the flag fixed at "start".
     */
    fun ptzControlPreset(deviceId: String?, channelNumber: Int?, operation: String, speed: Int, presetIndex: Int) {
        val id = getId(deviceId) ?: return
        val channel = getRSIndex(channelNumber) ?: return
        try {
            val msg = JSONObject()
            msg.put("channel", getRSIndex(channelNumber))
            msg.put("ptz type", "preset")
            msg.put("operation", operation)
            msg.put("speed", speed)
            msg.put("flag", "start")
            msg.put("index", presetIndex)
            val result = JniHandler.rs_ptz_control(id, msg.toString())
            Timber.i("RSLogs - rs_ptz_control: $result")
        } catch (e: JSONException) {
            Timber.e("RSLogs - rs_ptz_control failed: $e")
        }
    }

    /**
     * Starts or stops a cruise with a fixed "time" of 2.
     */
    fun ptzControlCruise(deviceId: String?, channelNumber: Int?, speed: Int, start: Boolean) {
        val id = getId(deviceId) ?: return
        val channel = getRSIndex(channelNumber) ?: return
        try {
            val msg = JSONObject()
            msg.put("channel", getRSIndex(channelNumber))
            msg.put("ptz type", "cruise")
            msg.put("speed", speed)
            msg.put("time", 2)
            msg.put("flag", if (start) "start" else "stop")
            val result = JniHandler.rs_ptz_control(id, msg.toString())
            Timber.i("RSLogs - rs_ptz_control: $result")
        } catch (e: JSONException) {
            Timber.e("RSLogs - rs_ptz_control failed: $e")
        }
    }

    /**
     * Sends the token on a worker thread and posts onDone to the main thread with true when the
     * result is 0 or more. onDone is not called when the device has no session or the JSON cannot
     * be built.
     */
    fun setDropbox(deviceId: String?, token: String, onDone: (success: Boolean?) -> Unit = {}) {
        val id = getId(deviceId) ?: return
        try {
            val msg = JSONObject()
            msg.put("message", 828)
            msg.put("type", 2000)
            val paramString = msg.toString()
            val bodyJson = JSONObject()
            bodyJson.put("token", token)
            val body = bodyJson.toString()
            Timber.i("RSLogs - rs_set_param request $id $paramString")
            Thread {
                val result = JniHandler.rs_set_param(id, paramString, body)
                Handler(Looper.getMainLooper()).post {
                    onDone(result >= 0)
                }
                Timber.i("RSLogs - rs_set_param result $result")
            }.start()
        } catch (e: JSONException) {
            Timber.e("RSLogs - rs_set_param failed: $e")
        }
    }

    /**
     * Reads the device type and stores it on the session for getRSDeviceType; onConnectionCallback
     * calls this after each successful connection.
     */
    fun getDeviceType(device: Device?) {
        val id = getId(device) ?: return
        try {
            val type = JniHandler.rs_get_device_type(id)
            Timber.i("RSLogs - rs_get_device_type ${type}")
            device?.deviceId?.let {
                raysharpDevices[it]?.deviceType = type
            }
        } catch (e: JSONException) {
            Timber.i("RSLogs - rs_get_device_type failed ${e}")
        }
    }

    /**
     * Null until getDeviceType has run for the current session.
     */
    fun getRSDeviceType(deviceId: String?) = raysharpDevices[deviceId]?.deviceType

    /**
     * Switches the stream of a running preview; each enum value maps to its SDK string.
     */
    fun changeStreamType(previewId: Long?, streamType: RaySharpStreamType) {
        previewId ?: return
        try {
            val msg = JSONObject()
            msg.put("stream type", when (streamType) {
                RaySharpStreamType.MAIN_STREAM -> "main stream"
                RaySharpStreamType.SUB_STREAM -> "sub stream"
                RaySharpStreamType.MOBILE_STREAM -> "mobile stream"
            })
            val result = JniHandler.rs_switch_stream_type(previewId, msg.toString())
            Timber.i("RSLogs - rs_switch_stream_type: $result")
        } catch (e: JSONException) {
            Timber.e("RSLogs - rs_switch_stream_type failed: $e")
        }
    }

    /**
     * Muted flag per preview id: true means muted, false means unmuted, and a missing entry means
     * not yet seen.
     */
    private val previewMuted by lazy {
        mutableMapOf<Long, Boolean>()
    }
    /**
     * Returns the map itself, so callers see later changes.
     */
    fun isPreviewMuted() = previewMuted

    /**
     * The first call for a preview not yet seen only records it as muted, without an SDK call.
     * Later calls close the sound only when the preview is recorded as unmuted. Example: unmute(5)
     * followed by mute(5) closes the sound; mute(7) on a new id makes no SDK call.
     */
    fun mute(previewId: Long?) {
        previewId ?: return
        if (previewMuted[previewId] == null) {
            previewMuted[previewId] = true
            return
        } else if (previewMuted[previewId] == true) {
            return
        }
        previewMuted[previewId] = true
        val result = JniHandler.rs_close_sound(previewId)
        Timber.i("RSLogs - rs_close_sound: $result")
    }

    /**
     * Opens the sound unless the preview is already recorded as unmuted, so new and muted previews
     * both get the SDK call; startPlayback relies on this for new sessions.
     */
    fun unmute(previewId: Long?) {
        previewId ?: return
        if (previewMuted[previewId] == false) {
            return
        }
        previewMuted[previewId] = false
        val result = JniHandler.rs_open_sound(previewId)
        Timber.i("RSLogs - rs_open_sound: $result")
    }

    /**
     * Maps the aspect ratio to the SDK's proportion string; ASPECT_1_1 is sent as "picture
     * proportion".
     */
    fun changeAspectRatio(previewId: Long?, aspectRatio: AspectRatio) {
        previewId ?: return
        val msg = JSONObject()
        msg.put("proportion", when (aspectRatio) {
            AspectRatio.FULL_SCREEN -> "full window"
            AspectRatio.ASPECT_16_9 -> "16:9 proportion"
            AspectRatio.ASPECT_4_3 -> "4:3 proportion"
            AspectRatio.ASPECT_1_1 -> "picture proportion"
        })
        val result = JniHandler.rs_set_video_proportion(previewId, msg.toString())
        Timber.i("RSLogs - rs_set_video_proportion: $previewId $result")
    }

    /**
     * Asks for the update status through the remote-test call and passes deviceId as userParam so
     * that onTestCallback can tie the answer to the device.
     */
    fun getOTA(deviceId: String?) {
        val id = getId(deviceId) ?: return
        val msg = JSONObject()
        msg.put("message", 626)
        val result = JniHandler.rs_remote_test(id, 626, msg.toString(), deviceId)
        Timber.i("RSLogs - rs_remote_test: $deviceId $result")
    }

    /**
     * While the device reports status 2 or the local state is STARTING, the state is set to
     * STARTED and the status is polled again 10 s later. When the local state is not STARTING, a
     * device that was STARTED and no longer reports 2 gets its live players rebuilt; otherwise
     * status 0, 1 and 2 map to UNSPECIFIED, AVAILABLE and STARTED. Example: STARTED with status 0
     * rebuilds the players.
     */
    @JvmStatic
    fun onTestCallback(type: Int, param: String?, userParam: Any?) {
        try {
            val msg = gson.fromJson(param, RemoteTestCallback::class.java)
            (userParam as? String)?.let {
                val status = UpdateRepository.getUpdateState(it)?.value
                Timber.i("RSLogs - remote callback $it $msg $status")
                if (msg.status == 2 || status == UpdateState.STARTING) {
                    Handler(Looper.getMainLooper()).post {
                        UpdateRepository.setUpdateState(it, UpdateState.STARTED)
                    }
                    Handler(Looper.getMainLooper()).postDelayed({
                        getOTA(it)
                    }, 10000)
                }
                // While the state is STARTING, this branch is skipped so that the state
                // startUpdate set is not overwritten by a status that still reflects the time
                // before the update.
                if (status != UpdateState.STARTING) {
                    Handler(Looper.getMainLooper()).post {
                        if (status == UpdateState.STARTED && msg.status != 2) {
                            LiveRepository.removeAllRSPlayers()
                            LiveRepository.setupLiveViews()
                        } else {
                            UpdateRepository.setUpdateState(it, when (msg.status) {
                                0 -> UpdateState.UNSPECIFIED
                                1 -> UpdateState.AVAILABLE
                                2 -> UpdateState.STARTED
                                else -> UpdateState.UNSPECIFIED
                            })
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // Parse failures and other errors are logged and the callback is dropped.
            Timber.e(e)
        }
    }

    /**
     * Sends the update command, marks the device STARTING on the main thread, and asks for the
     * status that onTestCallback then polls.
     */
    fun startUpdate(deviceId: String?) {
        val id = getId(deviceId) ?: return
        val status = JniHandler.rs_send_simple_command(id, 320, 0)
        // Posted, so the first status answer may arrive before the state reads STARTING.
        Handler(Looper.getMainLooper()).post {
            UpdateRepository.setUpdateState(deviceId, UpdateState.STARTING)
        }
        getOTA(deviceId)
        Timber.i("RSLogs - rs_send_simple_command: $deviceId $status")
    }

    /**
     * Wireless camera configuration per deviceId; created lazily by the getter or the setter.
     */
    private val channelConfigWirelessCameraMap = mutableMapOf<String, MutableLiveData<RSChannelConfigWirelessCamera?>>()
    /**
     * Loading flag per deviceId for that configuration; created lazily by the getter or the
     * setter.
     */
    private val channelConfigWirelessCameraLoadingMap = mutableMapOf<String, MutableLiveData<Boolean?>>()

    /**
     * Returns the same LiveData for a deviceId every time and creates an empty one on the first
     * request, so observers can attach before data arrives; null deviceId gives null.
     */
    fun getChannelConfigWirelessCamera(deviceId: String?): LiveData<RSChannelConfigWirelessCamera?>? {
        if (deviceId == null) {
            return null
        }
        channelConfigWirelessCameraMap.getOrPut(deviceId) {
            MutableLiveData()
        }
        return this.channelConfigWirelessCameraMap[deviceId]
    }

    /**
     * Posts to an existing LiveData, so it can be called from a worker thread; otherwise it
     * creates one that already holds the value.
     */
    fun setChannelConfig(deviceId: String, channelConfigWirelessCamera: RSChannelConfigWirelessCamera?) {
        if (channelConfigWirelessCameraMap.containsKey(deviceId)) {
            this.channelConfigWirelessCameraMap[deviceId]?.postValue(channelConfigWirelessCamera)
        } else {
            channelConfigWirelessCameraMap[deviceId] = MutableLiveData<RSChannelConfigWirelessCamera?>(channelConfigWirelessCamera)
        }
    }

    /**
     * Same lazily created, stable LiveData per deviceId as getChannelConfigWirelessCamera, for the
     * loading flag.
     */
    fun getChannelConfigLoading(deviceId: String?): LiveData<Boolean?>? {
        if (deviceId == null) {
            return null
        }
        channelConfigWirelessCameraLoadingMap.getOrPut(deviceId) {
            MutableLiveData()
        }
        return this.channelConfigWirelessCameraLoadingMap[deviceId]
    }

    /**
     * Posts to an existing flag or creates one that already holds isLoading.
     */
    fun setChannelConfigLoading(deviceId: String, isLoading: Boolean) {
        if (channelConfigWirelessCameraLoadingMap.containsKey(deviceId)) {
            this.channelConfigWirelessCameraLoadingMap[deviceId]?.postValue(isLoading)
        } else {
            channelConfigWirelessCameraLoadingMap[deviceId] = MutableLiveData<Boolean?>(isLoading)
        }
    }

    /**
     * Channel numbers 1 to 16 select the matching channel field; any other number, or null, gives
     * null.
     */
    fun getWirelessCameraInfo(channelConfig: RSChannelConfigWirelessCamera?, channelNumber: Int?) = when (channelNumber) {
        1 -> channelConfig?.channelConfigWirelessCamera?.channelInfo?.ch1
        2 -> channelConfig?.channelConfigWirelessCamera?.channelInfo?.ch2
        3 -> channelConfig?.channelConfigWirelessCamera?.channelInfo?.ch3
        4 -> channelConfig?.channelConfigWirelessCamera?.channelInfo?.ch4
        5 -> channelConfig?.channelConfigWirelessCamera?.channelInfo?.ch5
        6 -> channelConfig?.channelConfigWirelessCamera?.channelInfo?.ch6
        7 -> channelConfig?.channelConfigWirelessCamera?.channelInfo?.ch7
        8 -> channelConfig?.channelConfigWirelessCamera?.channelInfo?.ch8
        9 -> channelConfig?.channelConfigWirelessCamera?.channelInfo?.ch9
        10 -> channelConfig?.channelConfigWirelessCamera?.channelInfo?.ch10
        11 -> channelConfig?.channelConfigWirelessCamera?.channelInfo?.ch11
        12 -> channelConfig?.channelConfigWirelessCamera?.channelInfo?.ch12
        13 -> channelConfig?.channelConfigWirelessCamera?.channelInfo?.ch13
        14 -> channelConfig?.channelConfigWirelessCamera?.channelInfo?.ch14
        15 -> channelConfig?.channelConfigWirelessCamera?.channelInfo?.ch15
        16 -> channelConfig?.channelConfigWirelessCamera?.channelInfo?.ch16
        else -> null
    }

    /**
     * Sends the command synchronously and calls onDone with true when the result is 0 or more;
     * onDone is not called when the device has no session.
     */
    fun reboot(deviceId: String?, onDone: (success: Boolean) -> Unit) {
        val id = getId(deviceId) ?: return
        val result = JniHandler.rs_send_simple_command(id, 303, 0)
        Timber.i("RSLogs: Remote Reboot $result")
        onDone(result >= 0)
    }

    /**
     * Context of a day search and payload of a clip: date has the form yyyyMMdd, and data holds
     * one record's JSON when the object stands for a single record. Its Gson JSON is stored in
     * Clip and serves as the key for downloads.
     */
    data class RSPlayback(
        val deviceId: String?,
        val channelNumber: Int?,
        val date: String,
        val data: String? = null
    )
}
