/*
 * Keeps one process-wide registry of RS_DVR devices, built from OldMainRepository's device
 * details, and drives live view, recorded-clip search, clip streaming and clip download through
 * RaySharpWrapper and the devices manager singleton. init or connectAll turns each device into a
 * RaySharpDevice with dvrId 1, 2, 3 and so on, then inserts it, logs it in and starts live view on
 * every channel, all on a background thread. Callbacks come back through the on... methods, which
 * forward to whichever login, live-view or playback listener is set. Clip search runs through
 * playbackDateQueue: putDayToQuery queues "day/p2pId" keys, getClipList searches the last key, and
 * getClipListDetail merges the results into OldPlaybackRepository before the key is removed and
 * the next one is searched. Downloads happen in two steps: getPlayback or downloadClip stores
 * start and stop runnables, and downloadPlayback and stopDownloadPlayback post them.
 */
package com.norrazo.oldraysharp

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.widget.Toast
import com.baidu.android.pushservice.PushManager
import com.baidu.android.pushservice.PushService
import com.norrazo.oldraysharp.OldRaySharpDevicesManager as RaySharpDevicesManager
import com.norrazo.R
import com.norrazo.NorraZoApplication
import com.norrazo.interfaces.LiveViewListener
import com.norrazo.interfaces.OnRaysharpDownloadCompleteListener
import com.norrazo.interfaces.PlaybackListener
import com.norrazo.interfaces.RaySharpLoginListener
import com.norrazo.network.models.clips.Clip
import com.norrazo.network.models.devices.Device
import com.norrazo.network.models.devices.DeviceDetails
import com.norrazo.oldraysharp.models.PlayVideoData
import com.norrazo.oldraysharp.models.SearchChannelObject
import com.norrazo.oldraysharp.models.UserRightParam
import com.norrazo.oldraysharp.utils.RaySharpUtil
import com.norrazo.services.PushNotificationService
import com.norrazo.ui.main.ApptentiveRepository
import com.norrazo.ui.main.OldMainRepository
import com.norrazo.ui.main.playback.OldPlaybackRepository
import com.norrazo.utilities.DeviceTypes
import com.norrazo.utilities.PlaybackUtils
import com.norrazo.utilities.SharedPreferenceUtils
import com.norrazo.utilities.Utils
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import timber.log.Timber

@Deprecated(
    message = "Replaced by RaySharpRepository",
    replaceWith = ReplaceWith("RaySharpRepository")
)
object OldRaySharpRepository {
    /**
     * Set by init or initPairing. connectAll does nothing until it is true, and once it is true
     * initPairing skips the native setup.
     */
    private var isInitialized: Boolean = false
    /**
     * Guards initBaiDuPush. It is set only in the branch that starts PushService, so while the
     * service is seen as running it stays false and startWork is called again on the next call.
     */
    private var isBaiduPushInitialized: Boolean = false
    /**
     * Guards startPNotificationService, so the register intent is sent at most once while this
     * stays true.
     */
    private var isGCMPushInitialized: Boolean = false
    /**
     * Local mirror of the devices given to the devices manager, read by the start, stop, offline
     * and subscribe loops. init and connectAll replace it with a new list from a worker thread,
     * addNewDevice appends to it and deleteDevice removes from it.
     */
    private var raySharpDevices: MutableList<RaySharpDevice> = mutableListOf()
    private var loginListener: RaySharpLoginListener? = null
    private var liveViewListener: LiveViewListener? = null
    private var playbackListener: PlaybackListener? = null
    /**
     * Set together with stopDownloadPlaybackRunnable by getPlayback or downloadClip, and a later
     * request replaces both. downloadPlayback posts this one, stopDownloadPlayback posts the stop
     * one, and clearDownloadPlaybackRunnable posts the stop one a last time and nulls both.
     */
    private var downloadPlaybackRunnable: Runnable? = null
    private var stopDownloadPlaybackRunnable: Runnable? = null
    /**
     * Holds (dvrId, channel) pairs whose live view has loaded. Set.add returning false is what
     * stops addLoadedChannel from notifying twice for the same pair.
     */
    private val loadedChannels: MutableSet<Pair<Int, Int>> by lazy { mutableSetOf<Pair<Int, Int>>() }
    /**
     * Holds (dvrId, channel) pairs marked offline by updateOfflineChannels. Pairs are only added
     * there, and only stopPlayers empties the set.
     */
    private val offlineLiveViews: MutableSet<Pair<Int, Int>> by lazy { mutableSetOf<Pair<Int, Int>>() }
    /**
     * Holds pending search keys shaped "yyyyMMdd/p2pId". New keys go in at index 0 and the last
     * element is the one being searched, so keys are served oldest first.
     */
    private val playbackDateQueue = mutableListOf<String>()
    /**
     * The no-argument Handler constructor binds to the Looper of the thread that first touches
     * this object, so that thread must have one. Callbacks posted to either handler run on that
     * thread.
     */
    private val clipListHandler = Handler()
    private val clipListTimeoutHandler = Handler()
    /**
     * How long getClipList waits for a search detail before dropping the current key.
     */
    private const val CLIP_LIST_TIMEOUT = 30_000L

    /**
     * How long recording runs after playRecordStart before stopDownloadPlayback is posted
     * automatically.
     */
    const val CLIP_DOWNLOAD_TIMEOUT = 30_000L

    const val RAYSHARP_DRAW_FRAME_DELAY = 500L

    /**
     * Running clip total per date, summed over channels and over every detail call for that date.
     * Entries here only grow.
     */
    private val playbackCountMap = mutableMapOf<String, Int>()

    /**
     * True when the device list has at least one RS_DVR. init, connectAll and
     * setHaveRaySharpDevices set it, and stopPlayers clears it. stopAllLive, deinit and both push
     * starters return early while it is false.
     */
    var haveRaySharpDevices = false

    /**
     * dvrId given to devices from initPairing and addNewDevice. Starting at 1000 keeps it apart
     * from the 1-based ids init assigns, as long as the list has fewer than 1000 devices. Only
     * addNewDevice increments it.
     */
    var pairingId = 1000


    /**
     * Returns early when the details or their list are missing, or when they hold no RS_DVR.
     * Otherwise it registers the handler and starts a worker that sets up P2P and dual talk, then
     * builds, inserts, logs in and starts every device. isInitialized becomes true as soon as the
     * worker starts, not when it finishes.
     */
    fun init() {
        val deviceDetails = OldMainRepository.deviceDetails.value ?: return
        // filter keeps list order, so dvrId follows a device's position among the RS_DVR entries.
        // For example, the third RS_DVR gets dvrId 3.
        val rsDevices = deviceDetails.deviceList?.filter { device -> device.type == DeviceTypes.RS_DVR } ?: return
        haveRaySharpDevices = rsDevices.isNotEmpty()
        if (!haveRaySharpDevices) {
            return
        }

        Timber.d("Initializing RaySharp...")
        // The handler is registered on the calling thread before the worker starts, so it is in
        // place before any device is inserted.
        RaySharpDevicesManager.getInstance().setAddDevHandler(RaySharpHandler)
        Timber.d("RaySharp Dev Handler initialized")
        Thread(Runnable {
            // The data updater and P2P setup run on the worker before any insertDevice call, which
            // keeps that order for every device.
            RaySharpWrapper.getInstance().setDataUpdater()
            RaySharpWrapper.getInstance().initP2P("", 3)
            Timber.d("RaySharp P2P initialized")
            RaySharpDualTalkManager.getInstance().init(
                RaySharpHandler,
                NorraZoApplication.context,
                RaySharpWrapper.getInstance()
            )
            Timber.d("RaySharp Dual Talk Manager initialized")
            raySharpDevices = rsDevices.mapIndexed { index, device ->
                RaySharpDevice().apply {
                    dvrId = index + 1
                    ddnsid = device.p2PId
                    pushId = device.p2PId
                    deviceName = device.name
                    // Port 9000 is used when the device reports no control port.
                    devicePort = device.controlPort ?: 9000
                    usrName = device.deviceUser
                    // The stored password is decrypted before it is handed to the native login.
                    usrPassword = Utils.getDecryptedPassword(device.devicePswd)
                    p2pType = RaySharpUtil.checkDDNSIDType(device.p2PId)
                    isUseDDNSid = true
                    // channelNum is the size of the channels list, or 0 when the list is absent.
                    // With 0, the start and stop loops do nothing for this device.
                    channelNum = device.channels?.size ?: 0
                    deviceId = device.deviceId
                    macAddr = device.mACAddress
                }
            }.toMutableList()

            for (device in raySharpDevices) {
                Timber.i("RaySharp Inserting Device")
                RaySharpDevicesManager.getInstance().insertDevice(device)
                RaySharpDevicesManager.getInstance().deviceLogin(device)
                Timber.i("RaySharp Device Logged in")

                startPlayer(device)

                try {
                    // Waits 500 ms between devices only when there is more than one. An interrupt
                    // is logged and the loop goes on with the next device.
                    if (raySharpDevices.size > 1) {
                        Thread.sleep(500)
                    }
                } catch (e: InterruptedException) {
                    Timber.e(e)
                }
            }
        }).start()
        // This runs on the caller's thread right after the worker starts, so devices may still be
        // logging in when the flag is set.
        Timber.d("RaySharp Initialized")
        isInitialized = true
    }

    /**
     * Removes every device from the devices manager. raySharpDevices, the flags and the channel
     * sets are left as they are.
     */
    fun deinit() {
        if (!haveRaySharpDevices) {
            return
        }
        RaySharpDevicesManager.getInstance().deleteAllDevices()
    }

    fun sortDeviceList() {
        RaySharpDevicesManager.getInstance().sortDeviceList()
    }

    /**
     * Does the same rebuild as init but skips the handler, P2P and dual-talk setup, so an earlier
     * init or initPairing is needed first. raySharpDevices is replaced by a new list, and every
     * device is inserted and logged in again.
     */
    fun connectAll() {
        if (!isInitialized) {
            return
        }
        val deviceDetails = OldMainRepository.deviceDetails.value ?: return
        val rsDevices = deviceDetails.deviceList?.filter { device -> device.type == DeviceTypes.RS_DVR } ?: return
        haveRaySharpDevices = rsDevices.isNotEmpty()
        if (!haveRaySharpDevices) {
            return
        }
        Thread(Runnable {
            raySharpDevices = rsDevices.mapIndexed { index, device ->
                RaySharpDevice().apply {
                    dvrId = index + 1
                    ddnsid = device.p2PId
                    pushId = device.p2PId
                    deviceName = device.name
                    devicePort = device.controlPort ?: 9000
                    usrName = device.deviceUser
                    usrPassword = Utils.getDecryptedPassword(device.devicePswd)
                    p2pType = RaySharpUtil.checkDDNSIDType(device.p2PId)
                    isUseDDNSid = true
                    channelNum = device.channels?.size ?: 0
                    deviceId = device.deviceId
                    macAddr = device.mACAddress
                }
            }.toMutableList()

            for (device in raySharpDevices) {
                Timber.i("RaySharp Inserting Device")
                RaySharpDevicesManager.getInstance().insertDevice(device)
                Timber.i("changePassword RaySharp Device Logging in... ${device.usrName}")
                RaySharpDevicesManager.getInstance().deviceLogin(device)
                Timber.i("RaySharp Device Logged in")
                startPlayer(device)

                try {
                    if (raySharpDevices.size > 1) {
                        Thread.sleep(500)
                    }
                } catch (e: InterruptedException) {
                    Timber.e(e)
                }
            }
        }).start()
    }


    /**
     * Fills a new UserRightParam through the wrapper. A negative return code gives null, and zero
     * or above returns the filled object.
     */
    fun getUsrRight(dvrId: Int): UserRightParam? {
        val userRightParam = UserRightParam()
        val error = RaySharpWrapper.getInstance().getUserRight(dvrId, userRightParam)
        return if (error < 0) {
            null
        } else {
            userRightParam
        }
    }

    /**
     * Logs in one device from raw values, first running the one-time native setup if neither init
     * nor an earlier pairing has done it. The device gets the current pairingId, which is not
     * incremented here. It has no channel count and is not added to raySharpDevices, so no live
     * view is started for it.
     */
    fun initPairing(p2pId: String?, username: String, password: String, portNumber: Int) {
        if(!isInitialized) {
            RaySharpWrapper.getInstance().setDataUpdater()
            RaySharpWrapper.getInstance().initP2P("", 3)
            RaySharpDevicesManager.getInstance().setAddDevHandler(RaySharpHandler)
            RaySharpDualTalkManager.getInstance().init(
                RaySharpHandler,
                NorraZoApplication.context,
                RaySharpWrapper.getInstance()
            )
            isInitialized = true
        }
        val device = RaySharpDevice().apply {
            dvrId = pairingId
            ddnsid = p2pId
            pushId = p2pId
            devicePort = portNumber
            usrName = username
            // The password goes through the same decryption as stored device passwords.
            usrPassword = Utils.getDecryptedPassword(password)
            p2pType = RaySharpUtil.checkDDNSIDType(p2pId)
            isUseDDNSid = true
        }

        Thread(Runnable {
            RaySharpDevicesManager.getInstance().insertDevice(device)
            RaySharpDevicesManager.getInstance().deviceLogin(device)
        }).start()
    }

    /**
     * Returns without changes when a device in raySharpDevices already has this p2PId as its
     * pushId. Otherwise the device gets dvrId pairingId and port 9000, since the control port is
     * not read here. It is inserted, logged in and started on a worker, and then pairingId is
     * bumped. For example, the first call uses 1000 and the next uses 1001.
     */
    fun addNewDevice(device: Device) {
        for (dev in raySharpDevices) {
            if (dev.pushId == device.p2PId) {
                return
            }
        }
        val addDevice = RaySharpDevice().apply {
            dvrId = pairingId
            ddnsid = device.p2PId
            pushId = device.p2PId
            deviceName = device.name
            devicePort = 9000
            usrName = device.deviceUser
            usrPassword = Utils.getDecryptedPassword(device.devicePswd)
            p2pType = RaySharpUtil.checkDDNSIDType(device.p2PId)
            isUseDDNSid = true
            channelNum = device.channels?.size ?: 0
            deviceId = device.deviceId
        }
        Timber.i("raysharp adding new device ${addDevice.dvrId}")

        raySharpDevices.add(addDevice)

        Thread(Runnable {
            RaySharpDevicesManager.getInstance().insertDevice(addDevice)
            RaySharpDevicesManager.getInstance().deviceLogin(addDevice)
            startPlayer(addDevice)
        }).start()

        // This increment runs on the caller's thread after the worker starts. The worker already
        // holds addDevice with the earlier id.
        pairingId++
    }

    /**
     * Deletes the device from the devices manager by pushId, then removes only the first local
     * device with that pushId.
     */
    fun deleteDevice(p2pId: String?) {
        val device = RaySharpDevicesManager.getInstance().getRaySharpDeviceByPushID(p2pId)
        RaySharpDevicesManager.getInstance().deleteDevices(device)

        val rsDevice = raySharpDevices.firstOrNull { it.pushId == p2pId }
        if(rsDevice != null) {
            raySharpDevices.remove(rsDevice)
        }
    }



    fun setDeviceLoginListener(listener: RaySharpLoginListener) {
        loginListener = listener
    }

    fun clearDeviceLoginListener() {
        loginListener = null
    }

    /**
     * The on... methods are entry points for device callbacks. Each forwards to the listener set
     * at that moment and does nothing when none is set.
     */
    fun onDeviceLoginStatusChanged(status: Int) {
        loginListener?.onLoginStatusChanged(status)
    }

    fun onDeviceLoginFailed(errorCode: Int) {
        Timber.d("checkLogin - Repository onDeviceLoginFailed: $errorCode")
        loginListener?.onLoginFailed(errorCode)
    }

    fun onDeviceLoginPasswordError(name: String, p2pId: String) {
        Timber.d("checkLogin - Repository onDeviceLoginPasswordError")
        loginListener?.onPasswordError(name, p2pId)
    }

    /**
     * The status value is not passed on. Every call reports a mutex playback error to the playback
     * listener.
     */
    fun onPlayBackStatusChanged(status: Int) {
        playbackListener?.onMutexPlaybackError()
    }

    /**
     * The failure is also reported to ApptentiveRepository when no live-view listener is set.
     */
    fun onLiveStreamFail() {
        liveViewListener?.onLiveStreamFail()
        ApptentiveRepository.onLiveViewFailed()
    }

    fun onStreamClosed() {
        playbackListener?.onStreamClosed()
    }

    /**
     * Starts live view on channels 0 until channelNum. The stream argument is 2 when
     * isSupportAllStreamType is true for this pushId and 1 otherwise. The last argument is the
     * current time plus dvrId plus the channel, so at time T, dvrId 2 channel 3 sends T+5.
     */
    fun startPlayer(raySharpDevice: RaySharpDevice) {
        Timber.i("RaySharp starting player ${raySharpDevice.deviceName}")
        val usSubStream = isSupportAllStreamType(raySharpDevice.pushId)
        for (i in 0 until raySharpDevice.channelNum) {
            if (usSubStream) {
                RaySharpWrapper.getInstance().liveStart(
                    raySharpDevice.dvrId,
                    i,
                    2,
                    System.currentTimeMillis() + raySharpDevice.dvrId + i
                )
            } else {
                RaySharpWrapper.getInstance().liveStart(
                    raySharpDevice.dvrId,
                    i,
                    1,
                    System.currentTimeMillis() + raySharpDevice.dvrId + i
                )
            }
        }
    }

    /**
     * Applies the same per-channel start as startPlayer to every device in raySharpDevices.
     */
    fun startPlayers() {
        for(device in raySharpDevices) {
            val usSubStream = isSupportAllStreamType(device.pushId)
            for (i in 0 until device.channelNum) {
                if (usSubStream) {
                    RaySharpWrapper.getInstance().liveStart(
                        device.dvrId,
                        i,
                        2,
                        System.currentTimeMillis() + device.dvrId + i
                    )
                } else {
                    RaySharpWrapper.getInstance().liveStart(
                        device.dvrId,
                        i,
                        1,
                        System.currentTimeMillis() + device.dvrId + i
                    )
                }
            }
        }
    }

    /**
     * Mutes with -1 and then stops each live channel. Unlike stopPlayers, it leaves
     * haveRaySharpDevices and both channel sets untouched, so isChannelLoaded still reports
     * earlier channels.
     */
    fun stopAllLive() {
        if(!haveRaySharpDevices) {
            return
        }

        for(device in raySharpDevices) {
            for(channel in 0 until device.channelNum) {
                RaySharpWrapper.getInstance().liveMute(device.dvrId, channel, -1)
                RaySharpWrapper.getInstance().liveStop(device.dvrId, channel)
            }
        }
    }

    /**
     * Stops playback, not live view, on every channel and runs whatever haveRaySharpDevices holds.
     * The devices manager's loaded-view record is cleared, but the local sets are not.
     */
    fun stopAllPlayback() {
        Timber.d("checkPreview - stopAllPlayback 0: ${raySharpDevices.size} - $haveRaySharpDevices")
        for(device in raySharpDevices) {
            for(channel in 0 until device.channelNum) {
                RaySharpWrapper.getInstance().playMute(device.dvrId, channel, -1)
                RaySharpWrapper.getInstance().playStop(device.dvrId, channel, false)
            }
        }
        RaySharpDevicesManager.getInstance().clearLoadedLiveViews()
    }

    /**
     * Full live teardown: it stops each channel, clears haveRaySharpDevices and empties both
     * channel sets. streamPlayback calls this first, so while a clip plays stopAllLive, deinit and
     * the push starters return early until the flag is set again.
     */
    fun stopPlayers() {
        for(device in raySharpDevices) {
            for(channel in 0 until device.channelNum) {
                RaySharpWrapper.getInstance().liveMute(device.dvrId, channel, -1)
                RaySharpWrapper.getInstance().liveStop(device.dvrId, channel)
            }
        }
        haveRaySharpDevices = false
        loadedChannels.clear()
        offlineLiveViews.clear()
        RaySharpDevicesManager.getInstance().clearLoadedLiveViews()
    }

    /**
     * Recomputes only the flag and touches no devices. Null details or a null list give false.
     */
    fun setHaveRaySharpDevices(deviceDetails: DeviceDetails?) {
        haveRaySharpDevices = deviceDetails?.deviceList?.any { device -> device.type == DeviceTypes.RS_DVR } ?: false
    }

    /**
     * True when any RS_DVR has subscribeBaidu null or true, so a missing value counts as
     * subscribed. A null device list gives false.
     */
    fun getHaveBaiduDevices(): Boolean {
        return OldMainRepository.deviceList?.any { device ->
            device.type == DeviceTypes.RS_DVR && (device.subscribeBaidu == null || device.subscribeBaidu == true)
        } ?: return false
    }

    fun setLiveViewListener(listener: LiveViewListener?) {
        liveViewListener = listener
    }

    /**
     * Only the first call for a pair notifies the listener and reports the view to
     * ApptentiveRepository. Later calls do nothing until stopPlayers empties the set. An
     * IllegalStateException from the lookup or the report is logged and swallowed.
     */
    fun addLoadedChannel(dvrId: Int, channel: Int) {
        val index = Pair(dvrId, channel)
        if(loadedChannels.add(index)) {
            liveViewListener?.onUpdateLiveView(dvrId, channel)
            try {
                RaySharpDevicesManager.getInstance().getRaySharpDeviceByDvrID(dvrId)?.let { rsDevice ->
                    ApptentiveRepository.onLiveViewViewed(rsDevice.pushId)
                }
            } catch (e: IllegalStateException) {
                Timber.e(e)
            }
        }
    }

    fun isChannelLoaded(dvrId: Int, channel: Int) : Boolean {
        return loadedChannels.contains(Pair(dvrId, channel))
    }

    fun isChannelOffline(dvrId: Int, channel: Int) : Boolean {
        return offlineLiveViews.contains(Pair(dvrId, channel))
    }

    /**
     * Copies each device's channel status from the devices manager's copy, skipping devices the
     * manager no longer has. A channel is marked offline when curChnState is not 2 or
     * getvLossState() is 1.
     */
    fun updateOfflineChannels() {
        for(device in raySharpDevices) {
            val updatedDevice = RaySharpDevicesManager.getInstance().getRaySharpDeviceByDvrID(device.dvrId) ?: continue
            device.chnStatusList = updatedDevice.chnStatusList

            // The position in chnStatusList is used as the channel number. The listener is told on
            // every pass for every offline channel, even ones already in the set.
            for((index, channelStatus) in device.chnStatusList.withIndex()) {
                if(channelStatus.chnInfo.curChnState != 2 || channelStatus.chnInfo.getvLossState() == 1) {
                    offlineLiveViews.add(Pair(device.dvrId, index))
                    liveViewListener?.onUpdateLiveView(device.dvrId, index)
                }
            }
        }
    }

    fun setPlaybackListener(listener: PlaybackListener?) {
        playbackListener = listener
    }

    /**
     * day must be yyyyMMdd, since getClipList parses it that way. A day on the ignore list shows a
     * toast and queues nothing. Otherwise one key per RS_DVR is put at the front, keys already
     * queued are skipped, and a search starts only if a new key was added.
     */
    fun putDayToQuery(day: String, delay: Int = 0) {
        // getIgnoreRsDates may be null, and only a non-null list containing day blocks the
        // request.
        if(SharedPreferenceUtils.getIgnoreRsDates()?.contains(day) == true) {
            Toast.makeText(NorraZoApplication.context, R.string.ignore_rs_date, Toast.LENGTH_LONG).show()
            return
        }
        var added = false

        val rsDevices = OldMainRepository.deviceList?.filter { device->  device.type == DeviceTypes.RS_DVR } ?: listOf()
        for(rsDevice in rsDevices) {
            if(!playbackDateQueue.contains("$day/${rsDevice.p2PId}")) {
                // For example, devices with p2p ids A and then B and an empty queue give [D/B,
                // D/A] for day D, and getClipList searches D/A first because it is last.
                playbackDateQueue.add(0, "$day/${rsDevice.p2PId}")
                added = true
            }
        }

        if(added) {
            // If a search is already running, this resets its timeout and sends the search for the
            // last key again.
            getClipList()
        }
    }

    fun getClipList() {
        if(playbackDateQueue.isEmpty()) {
            return
        }
        // Each key is split on "/" into the date and the pushId that putDayToQuery wrote.
        val date = playbackDateQueue.last().split("/")[0]
        val pushId = playbackDateQueue.last().split("/")[1]

        val device = RaySharpDevicesManager.getInstance().getRaySharpDeviceByPushID(pushId)

        // Only one list search runs at a time: any pending timeout is replaced, and if no
        // detail arrives within 30 s the entry is dropped and the next one is searched. A device
        // that is absent or not logged in keeps its entry until it logs in (the login calls
        // getClipList again) or the timeout drops it.
        clipListTimeoutHandler.removeCallbacksAndMessages(null)
        clipListTimeoutHandler.postDelayed({
            getClipListTimeout(date, pushId)
        }, CLIP_LIST_TIMEOUT)
        if(device != null && device.isLogined) {
            val sdf = SimpleDateFormat("yyyyMMdd", Locale.ENGLISH)
            val cal = Calendar.getInstance()
            // A date that does not fit yyyyMMdd makes parse throw here.
            cal.time = sdf.parse(date)!!

            Timber.i("RaySharp searching $date $pushId")

            // Sends one searchDay per channel, tagged with the device flag plus the channel index
            // and using the stream type from preferences. Calendar.MONTH is 0-based, so January
            // parses to 0 and is sent as 1.
            for(i in 0 until device.channelNum)
                RaySharpWrapper.getInstance().searchDay(device.dvrId, i,
                    cal.get(Calendar.YEAR),
                    cal.get(Calendar.MONTH) +1,
                    cal.get(Calendar.DATE),
                    255,
                    device.flag + i,
                    SharedPreferenceUtils.getDVRPlaybackStreamType())
        }
    }

    /**
     * Drops the key that timed out and moves on to the next. Removing a key that is already gone
     * changes nothing, and an empty queue makes getClipList return at once.
     */
    private fun getClipListTimeout(date: String, pushId: String) {
        if(playbackDateQueue.isNotEmpty()) {
            playbackDateQueue.remove("$date/$pushId")
        }
        getClipList()
    }

    /**
     * The date and pushId come from the last queued key, while the device comes from
     * playVideo.dvrId. The method cancels the timeout, reads searchDayDetail for every channel,
     * adds each channel's count to playbackCountMap, merges the converted clips and schedules
     * getClipListDetailDone 2 s later. Each new call restarts that delay, so the key is removed 2
     * s after the last detail.
     */
    @Synchronized
    fun getClipListDetail(playVideo: PlayVideoData) {
        if(playbackDateQueue.isEmpty()) {
            return
        }
        val date = playbackDateQueue.last().split("/")[0]
        val pushId = playbackDateQueue.last().split("/")[1]

        clipListTimeoutHandler.removeCallbacksAndMessages(null)

        val searchChannelObjects = mutableListOf<SearchChannelObject>()
        val nodeDevice = RaySharpDevicesManager.getInstance().getRaySharpDeviceByDvrID(playVideo.dvrId)
        // An unknown dvrId leaves the list empty, but the merge and the delayed completion still
        // run.
        if(nodeDevice != null) {
            for(i in 0 until nodeDevice.channelNum) {
                val deviceObjectForChannel = RaySharpWrapper.getInstance().searchDayDetail(playVideo.dvrId, i)
                if(deviceObjectForChannel != null) {
                    var playbackCount = (playbackCountMap.get(date) ?: 0)
                    playbackCount += deviceObjectForChannel.count()
                    playbackCountMap.put(date, playbackCount)
                    searchChannelObjects.addAll(deviceObjectForChannel)
                }
            }
        }

        // Dates with too many clips are put on the ignore list, then taken off again after a short delay
        if((playbackCountMap.get(date) ?: 0) > 500) {
            Timber.e("RaySharp $date ${playbackCountMap.get(date)} has greater than 1000 ignoring subsequent calls")
            SharedPreferenceUtils.addIgnoreRsDates(date)
            Timer().schedule(object : TimerTask() {
                override fun run() {
                    Timber.i("Raysharp $date didn't crash the app so removing dates from ignore list")
                    SharedPreferenceUtils.removeIgnoreRsDates(date)
                }
            }, 5000)
        }

        Timber.i("RaySharp $date has ${searchChannelObjects.size}")

        // Clips are merged here, and OldPlaybackRepository is asked to update that date only
        // later, in getClipListDetailDone.
        OldPlaybackRepository.mergeClips(date, PlaybackUtils.convertRaySharpToClips(playVideo, searchChannelObjects, date))

        clipListHandler.removeCallbacksAndMessages(null)
        clipListHandler.postDelayed({
            getClipListDetailDone(date, pushId)
        }, 2000)
    }

    /**
     * Removes the finished key, starts the next search and then asks OldPlaybackRepository to
     * update the clips for this date.
     */
    private fun getClipListDetailDone(date: String, pushId: String) {
        playbackDateQueue.remove("$date/$pushId")

        getClipList()

        OldPlaybackRepository.updateClips(date)
    }

    /**
     * Empties the queue and cancels both pending callbacks, so no timeout or completion fires
     * afterwards. A detail that still arrives is ignored, because getClipListDetail returns on an
     * empty queue.
     */
    fun clearPlayback() {
        playbackDateQueue.clear()
        clipListHandler.removeCallbacksAndMessages(null)
        clipListTimeoutHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Returns false when id, date or time is null, when the network is down, or when the alertType
     * or flag metadata is missing. Otherwise it sets up getPlayback and returns true. A malformed
     * id or a non-numeric part throws instead of returning false. Recording starts only when
     * downloadPlayback is called afterwards.
     */
    fun checkAndGetPlayback(clip: Clip, destination: String, listener: OnRaysharpDownloadCompleteListener): Boolean {
        if(clip.id == null || clip.date == null || clip.time == null || !Utils.isNetworkAvailable()) {
            return false
        }

        // clip.id is "/"-separated, with dvrId at index 0, the channel at 1 and the end hour,
        // minute and second at 7, 8 and 9.
        val dvrId: Int = clip.id!!.split("/")[0].toInt()
        Timber.i("RaySharp playback dvrId $dvrId")
        val channel: Int = clip.id!!.split("/")[1].toInt()
        Timber.i("RaySharp playback channel $channel")
        val year = clip.date?.substring(0..3)?.toInt() ?: return false
        Timber.i("RaySharp playback year $year")
        val month = clip.date?.substring(4..5)?.toInt() ?: return false
        Timber.i("RaySharp playback month $month")
        val day = clip.date?.substring(6..7)?.toInt() ?: return false
        Timber.i("RaySharp playback day $day")
        // time is HHmmss, so "093015" gives a start of 9, 30 and 15.
        val startHour = clip.time?.substring(0..1)?.toInt() ?: return false
        Timber.i("RaySharp playback startHour $startHour")
        val startMinute = clip.time?.substring(2..3)?.toInt() ?: return false
        Timber.i("RaySharp playback startMinute $startMinute")
        val startSecond = clip.time?.substring(4..5)?.toInt() ?: return false
        Timber.i("RaySharp playback startSecond $startSecond")
        val endHour = clip.id!!.split("/")[7].toInt()
        Timber.i("RaySharp playback endHour $endHour")
        val endMinute = clip.id!!.split("/")[8].toInt()
        Timber.i("RaySharp playback endMinute $endMinute")
        val endSecond = clip.id!!.split("/")[9].toInt()
        Timber.i("RaySharp playback endSecond $endSecond")
        // A missing stream type defaults to 0 here but to 1 in checkAndStreamPlayback.
        val streamType: Int = clip.raySharpMetadata?.streamType ?: 0
        Timber.i("RaySharp playback streamType $streamType")
        val alertType: Int = clip.raySharpMetadata?.alertType ?: return false
        Timber.i("RaySharp playback alertType $alertType")
        val flag: Long = clip.raySharpMetadata?.flag ?: return false
        Timber.i("RaySharp playback flag $flag")

        getPlayback(destination, dvrId, channel, year,
            month,
            day,
            startHour,
            startMinute,
            startSecond,
            endHour,
            endMinute,
            endSecond,
            flag,
            alertType,
            streamType,
            listener)

        return true
    }

    /**
     * Parses the clip the same way as checkAndGetPlayback and then calls streamPlayback. Any seek
     * value that is given replaces that part of the start time, and the end comes from the id
     * unless preview is set.
     */
    fun checkAndStreamPlayback(clip: Clip, seekHour: Int? = null, seekMin: Int? = null, seekSec: Int? = null, preview: Boolean = false, isMute: Boolean = false): Boolean {
        if(clip.id == null || clip.date == null || clip.time == null || !Utils.isNetworkAvailable()) {
            return false
        }

        val dvrId: Int = clip.id!!.split("/")[0].toInt()
        Timber.i("RaySharp playback dvrId $dvrId")
        val channel: Int = clip.id!!.split("/")[1].toInt()
        Timber.i("RaySharp playback channel $channel")
        val year = clip.date?.substring(0..3)?.toInt() ?: return false
        Timber.i("RaySharp playback year $year")
        val month = clip.date?.substring(4..5)?.toInt() ?: return false
        Timber.i("RaySharp playback month $month")
        val day = clip.date?.substring(6..7)?.toInt() ?: return false
        Timber.i("RaySharp playback day $day")
        val startHr = clip.time?.substring(0..1)?.toInt() ?: return false
        Timber.i("RaySharp playback startHour $startHr")
        val startMin = clip.time?.substring(2..3)?.toInt() ?: return false
        Timber.i("RaySharp playback startMinute $startMin")
        val startSec = clip.time?.substring(4..5)?.toInt() ?: return false
        Timber.i("RaySharp playback startSecond $startSec")
        // In preview the end is one second after the start. For example, 10:20:30 ends at 10:20:31
        // and 10:20:59 ends at 10:21:00.
        val endHour = if(preview) startHr else clip.id!!.split("/")[7].toInt()
        Timber.i("RaySharp playback endHour $endHour")
        val endMinute = if(preview) if(startSec == 59) startMin+1 else startMin else clip.id!!.split("/")[8].toInt()
        Timber.i("RaySharp playback endMinute $endMinute")
        val endSecond = if(preview) if(startSec == 59) 0 else startSec+1 else clip.id!!.split("/")[9].toInt()
        Timber.i("RaySharp playback endSecond $endSecond")
        val streamType: Int = clip.raySharpMetadata?.streamType ?: 1
        Timber.i("RaySharp playback streamType $streamType")
        val alertType: Int = clip.raySharpMetadata?.alertType ?: return false
        Timber.i("RaySharp playback alertType $alertType")
        val flag: Long = clip.raySharpMetadata?.flag ?: return false
        Timber.i("RaySharp playback flag $flag")

        streamPlayback(dvrId, channel, year,
            month,
            day,
            seekHour ?: startHr,
            seekMin ?: startMin,
            seekSec ?: startSec,
            endHour,
            endMinute,
            endSecond,
            flag, alertType, streamType, isMute)
        return true
    }



    /**
     * Goes through RaySharpAPI directly, where the other methods use RaySharpWrapper. It returns
     * silently when fields are missing or the network is down.
     */
    @Synchronized
    fun stopPlayback(clip: Clip) {
        if(clip.id == null || clip.date == null || clip.time == null || !Utils.isNetworkAvailable()) {
            return
        }

        val dvrId: Int = clip.id!!.split("/")[0].toInt()
        val channel: Int = clip.id!!.split("/")[1].toInt()
        RaySharpAPI.getInstance().playStop(dvrId, channel, false)
    }

    /**
     * Tears down all live view through stopPlayers, with its side effects, then stops the channel.
     * After 500 ms it starts playback and sets mute to -1 when Utils.isSpecialBuild or isMute is
     * true, and to 0 otherwise. The local Handler binds to the calling thread's Looper, so that
     * thread needs one.
     */
    @Synchronized
    fun streamPlayback(dvrId: Int, channel: Int, year: Int, month: Int, day: Int, startHour: Int, startMinute: Int, startSecond: Int, endHour: Int, endMinute: Int, endSecond: Int, flag: Long, alertType: Int, streamType: Int, isMute: Boolean = false) {
        stopPlayers()
        RaySharpWrapper.getInstance().playStop(dvrId, channel, false)
        Handler().postDelayed({
            RaySharpWrapper.getInstance().playStart(dvrId, channel, year, month, day, startHour, startMinute, startSecond, endHour, endMinute, endSecond, false, flag, alertType, streamType, 0)

            if(Utils.isSpecialBuild || isMute) {
                RaySharpWrapper.getInstance().playMute(dvrId, channel, -1)
            } else {
                RaySharpWrapper.getInstance().playMute(dvrId, channel, 0)
            }
        }, 500)
    }


    /**
     * Stops the channel, then 100 ms later unmutes it and starts playback of the range, but
     * nothing is recorded yet. It stores a start runnable that records to destination and a stop
     * runnable that stops playback and recording and then reports the result.
     */
    @Synchronized
    fun getPlayback(destination: String, dvrId: Int, channel: Int, year: Int, month: Int, day: Int, startHour: Int, startMinute: Int, startSecond: Int, endHour: Int, endMinute: Int, endSecond: Int, flag: Long, alertType: Int, streamType: Int, listener: OnRaysharpDownloadCompleteListener) {
        RaySharpWrapper.getInstance().playStop(dvrId, channel, false)

        Handler().postDelayed({
            RaySharpWrapper.getInstance().playMute(dvrId, channel, 0)

            RaySharpWrapper.getInstance().playStart(dvrId, channel, year, month, day, startHour, startMinute, startSecond, endHour, endMinute, endSecond, false, flag, alertType, streamType, 0)
        }, 100)

        downloadPlaybackRunnable = Runnable {
            RaySharpWrapper.getInstance().playRecordStart(dvrId, channel, destination)
            val handler = Handler()
            // The automatic stop calls stopDownloadPlayback, which posts whatever stop runnable is
            // stored when the delay ends.
            handler.postDelayed({
                stopDownloadPlayback()
            }, CLIP_DOWNLOAD_TIMEOUT)
        }
        stopDownloadPlaybackRunnable = Runnable {
            RaySharpWrapper.getInstance().playStop(dvrId, channel, false)
            RaySharpWrapper.getInstance().playRecordStop(dvrId, channel)


            val file = File(destination)
            // Success is judged only by destination existing with non-zero length.
            if(file.exists() && file.length() > 0) {
                listener.onRaysharpDownloadComplete()
            } else {
                listener.onRaysharpDownloadFail()
            }
        }
    }

    /**
     * Works like getPlayback but does not start playback first, and it posts the start runnable at
     * once. It always returns true.
     */
    fun downloadClip(dvrId: Int, channel: Int, destination: String, listener: OnRaysharpDownloadCompleteListener): Boolean {
        downloadPlaybackRunnable = Runnable {
            RaySharpWrapper.getInstance().playRecordStart(dvrId, channel, destination)
            val handler = Handler()
            handler.postDelayed({
                stopDownloadPlayback()
            }, CLIP_DOWNLOAD_TIMEOUT)
        }
        stopDownloadPlaybackRunnable = Runnable {
            RaySharpWrapper.getInstance().playStop(dvrId, channel, false)
            RaySharpWrapper.getInstance().playRecordStop(dvrId, channel)

            val file = File(destination)
            if(file.exists() && file.length() > 0) {
                listener.onRaysharpDownloadComplete()
            } else {
                listener.onRaysharpDownloadFail()
            }
        }

        downloadPlaybackRunnable?.let {
            val handler = Handler()
            handler.post(it)
        }
        return true
    }

    @Synchronized
    fun downloadPlayback() {
        downloadPlaybackRunnable?.let {
            val handler = Handler()
            handler.post(it)
        }
    }

    @Synchronized
    fun stopDownloadPlayback() {
        stopDownloadPlaybackRunnable?.let {
            val handler = Handler()
            handler.post(it)
        }
    }

    /**
     * Posts the current stop runnable and then nulls both. The posted stop still runs. A timed
     * stopDownloadPlayback that fires after this finds null and does nothing.
     */
    fun clearDownloadPlaybackRunnable() {
        stopDownloadPlaybackRunnable?.let {
            val handler = Handler()
            handler.post(it)
        }

        downloadPlaybackRunnable = null
        stopDownloadPlaybackRunnable = null
    }

    /**
     * Matches on the MAC address in the devices manager's copy of each local device, so only
     * devices in raySharpDevices are reached. Every match is subscribed.
     */
    fun subscribeNotification(macAddress: String) {
        for(device in raySharpDevices) {
            val rsDevice = RaySharpDevicesManager.getInstance().getRaySharpDeviceByDvrID(device.dvrId)
            if(rsDevice != null && macAddress == rsDevice.macAddr) {
                RaySharpDevicesManager.getInstance().subscribeNotification(NorraZoApplication.context, rsDevice)
            }
        }
    }

    fun unsubscribeNotification(macAddress: String) {
        for(device in raySharpDevices) {
            val rsDevice = RaySharpDevicesManager.getInstance().getRaySharpDeviceByDvrID(device.dvrId)
            if(rsDevice != null && macAddress == rsDevice.macAddr) {
                RaySharpDevicesManager.getInstance().unsubscribeNotification(NorraZoApplication.context, rsDevice)
            }
        }
    }

    /**
     * Looks the device up in the devices manager by p2PId used as the DDNS id, so this also
     * reaches devices that are not in raySharpDevices.
     */
    fun subscribeNotification(device: Device) {
        val rsDevice = RaySharpDevicesManager.getInstance().getRaySharpDeviceByDDNSID(device.p2PId)
        if(rsDevice != null) {
            RaySharpDevicesManager.getInstance().subscribeNotification(NorraZoApplication.context, rsDevice)
        }
    }

    fun unsubscribeNotification(device: Device) {
        val rsDevice = RaySharpDevicesManager.getInstance().getRaySharpDeviceByDDNSID(device.p2PId)
        if(rsDevice != null) {
            RaySharpDevicesManager.getInstance().unsubscribeNotification(NorraZoApplication.context, rsDevice)
        }
    }

    /**
     * Runs only when RS devices exist, push has not been started and at least one device counts as
     * subscribed. It starts PushManager with the BD_API_KEY metadata value, then starts
     * PushService on a new thread when isServiceRunning does not report it.
     */
    fun initBaiDuPush() {
        if(haveRaySharpDevices && !isBaiduPushInitialized && getHaveBaiduDevices()) {
            Timber.i("RaySharp Start Baidu Push Notification")
            val apiKey =
                RaySharpUtil.getMetaValue(NorraZoApplication.context, "BD_API_KEY")
            PushManager.startWork(
                NorraZoApplication.context,
                0,
                apiKey
            )

            val context = NorraZoApplication.context
            val className = PushService::class.java.simpleName
            if (!isServiceRunning(className)) {
                try {
                    val runnable = Runnable {
                        context.startService(Intent(context, PushService::class.java))
                    }
                    val myThread = Thread(runnable)
                    myThread.start()
                    isBaiduPushInitialized = true
                } catch (e: IllegalStateException) {
                    Timber.e("RaySharp Start Baidu Push Notification illegal state exception $e")
                }
            }
        }
    }

    /**
     * Scans getRunningServices and compares each service's class name with className. An empty
     * list gives false.
     */
    private fun isServiceRunning(className: String): Boolean {

        val appContext = NorraZoApplication.context
        val activityManager =
            appContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager

        val services = activityManager.getRunningServices(Int.MAX_VALUE)

        if (services.isEmpty()) {
            return false
        }

        for (runningServiceInfo in services) {
            if (className == runningServiceInfo.service.className) {
                return true
            }
        }

        return false
    }

    /**
     * Sends the register action to PushNotificationService on a new thread. The flag is set as
     * soon as that thread starts.
     */
    fun startPNotificationService() {
        if(haveRaySharpDevices && !isGCMPushInitialized) {
            Timber.i("RaySharp Start GCM Push Notification")
            val context = NorraZoApplication.context
            val intent = Intent(context, PushNotificationService::class.java).apply {
                action = "com.raysharp.intent.action.REGISTER_GCM"
            }
            try {
                val runnable = Runnable { context.startService(intent) }
                val myThread = Thread(runnable)
                myThread.start()
                isGCMPushInitialized = true
            } catch (e: IllegalStateException) {
                Timber.e("RaySharp Start GCM Push Notification illegal state exception $e")
            }
        }
    }

    /**
     * True when any queued key contains date as a substring.
     */
    fun containsDate(date: String): Boolean {

        return playbackDateQueue.any { queue -> queue.contains(date) }
    }

    /**
     * Removes only the first key that contains date, so other devices' keys for that date stay
     * queued. Returns whether a key was removed.
     */
    fun removeDate(date: String): Boolean {
        val index = playbackDateQueue.indexOfFirst { queue -> queue.contains(date) }
        if(index >= 0) {
            playbackDateQueue.removeAt(index)
            return true
        }
        return false
    }

    /**
     * A null id or an unknown device gives false. The result is true only when devAbility exists
     * and isSnapStreamAbility is true.
     */
    fun isSupportAllStreamType(deviceP2PId: String?): Boolean {
        if(deviceP2PId == null) {
            return false
        }
        val device = RaySharpDevicesManager.getInstance().getRaySharpDeviceByPushID(deviceP2PId)
        return device?.devAbility?.isSnapStreamAbility == true
    }


    /**
     * The local player methods that return Boolean treat a wrapper return code of 1 as success and
     * any other code as failure.
     */
    fun localPlayerStart(path: String ): Boolean {
        return RaySharpWrapper.getInstance().localPlayerStart(path) == 1
    }

    fun localPlayerPause(): Boolean {
        return RaySharpWrapper.getInstance().localPlayerPause() == 1
    }

    fun localPlayerResume(): Boolean {
        return RaySharpWrapper.getInstance().localPlayerResume() == 1
    }

    fun localPlayerStepIn(): Boolean {
        return RaySharpWrapper.getInstance().localPlayerStepIn() == 1
    }

    /**
     * Passes 1 to mute and 0 to unmute.
     */
    fun localPlayerMute(isMute: Boolean = true) {
        RaySharpWrapper.getInstance().localPlayerMute(if(isMute) 1 else 0)
    }

    fun localPlayerSpeed(speed: Int): Boolean {
        return RaySharpWrapper.getInstance().localPlayerSpeed(speed) == 1
    }

    fun localPlayerSeek(timestamp: Long): Boolean {
        return RaySharpWrapper.getInstance().localPlayerSeek(timestamp) == 1
    }

    fun localPlayerGetDuration(): List<Long> {
        return RaySharpWrapper.getInstance().localPlayerGetDuration()
    }

    fun localPlayerGetTime(): Long {
        return RaySharpWrapper.getInstance().localPlayerGetTime()
    }

    fun localPlayerStop() {
        RaySharpWrapper.getInstance().localPlayerStop()
    }
}
