/*
 * Manages peer-to-peer tunnels to cameras and recorders through the TUTK tunnel agent. Each
 * connection tunnels the device's remote ports to local ports that the player and the HTTP helpers
 * then use. initialize must run first: it sets the stored license key and starts the agent once.
 * connect then allocates local ports into tutkInfoMap, gets a session in getTutkSession (which
 * retries), and maps the ports in startPortMapping. After that it marks the device Connected,
 * starts playback, and either schedules keep-alive checks or requests a recorder session token.
 * The connecting flags in isConnectingMap, the per-device LiveData maps and the player views are
 * shared by connect, disconnect and reconnect, which run on worker threads and main-looper posts.
 */
package com.norrazo.tutk

import android.content.Context
import android.os.Handler
import android.os.Looper

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.norrazo.NorraZoApplication
import com.norrazo.avplayer.widget.IjkVideoView
import com.norrazo.interfaces.XMLoginListener
import com.norrazo.network.models.devices.Device
import com.norrazo.network.models.devices.DeviceDetails
import com.norrazo.network.models.devices.TUTKInfo
import com.norrazo.network.models.tutk.ChannelInfoResponse
import com.norrazo.network.models.tutk.TUTKGeneralResponse
import com.norrazo.network.models.devices.DeviceInfo
import com.norrazo.network.services.TUTKRetrofitServiceHelper
import com.norrazo.ui.main.MainRepository
import com.norrazo.ui.main.live.LiveRepository
import com.norrazo.utilities.DeviceTypes
import com.norrazo.utilities.LiveDataUtilities
import com.norrazo.utilities.PortManager
import com.norrazo.utilities.SharedPreferenceUtils
import com.norrazo.utilities.Utils
import com.norrazo.utilities.WakeupUtil
import com.norrazo.utilities.udp.NTPClient
import com.tutk.IOTC.IOTCAPIs
import com.tutk.IOTC.P2PTunnelAPIs
import com.tutk.IOTC.RDTAPIs
import com.tutk.IOTC.St_SInfoEx
import com.tutk.IOTC.TUTKGlobalAPIs
import com.tutk.IOTC.sP2PTunnelSessionInfo

import java.io.File
import java.io.IOException
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets
import java.text.SimpleDateFormat
import java.util.Base64
import java.util.Date
import java.util.Locale
import java.util.Timer
import kotlin.concurrent.timerTask
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean

import timber.log.Timber

/**
 * Singleton that is also the tunnel agent's callback: it passes itself to P2PTunnelAPIs below, so
 * onTunnelStatusChanged and onTunnelSessionInfoChanged are called on this object.
 */
object TUTKRepository : P2PTunnelAPIs.IP2PTunnelCallback {

    /**
     * getTutkSession gives up once retryCount reaches this value, so a device gets at most 30
     * attempts, counted 0 to 29.
     */
    private const val MAX_RETRY = 30
    /**
     * Remote command port, picked by getCommandPortByDeviceType: 8080 for three battery and
     * doorbell types, 85 for every other type.
     */
    private const val COMMAND_PORT_1 = 8080
    private const val COMMAND_PORT_2 = 85
    /**
     * Remote device ports that mapRTSPPort, mapHlsPort and mapAudioOutPort tunnel the allocated
     * local ports to.
     */
    private const val HLS_PORT = 80
    private const val RTSP_PORT = 554
    private const val AUDIO_OUT_PORT = 8686
    private const val AUDIO_IN_PORT = 8687

    // Has Initialized the TUTK SDK
    var hasInitialized = false

    // Has TUTK devices
    private var haveTutkDevices = false

    // Listeners
    private val listeners = mutableSetOf<TUTKListener>()

    /**
     * Told by the token callback when a recorder refuses the login, with the HTTP status code.
     */
    internal var xmLoginListener: XMLoginListener? = null
    /**
     * Entries are created only by initializeTUTK, for types accepted by DeviceTypes.isXMDVR.
     * setChannelInfo ignores ids that have no entry here.
     */
    internal var channelInfoMap: MutableMap<String, MutableLiveData<ChannelInfoResponse>> =
        mutableMapOf()

    // TUTK port properties
    private val tutkInfoMap: MutableMap<String, MutableLiveData<TUTKInfo>> = mutableMapOf()

    // TUTK network
    var tutkAPIs = P2PTunnelAPIs(this)
        /**
         * Built once with this object as its callback; the setter is private so that callback link
         * cannot be replaced from outside.
         */
        private set

    // TUTK ntp
    internal var ntpClient = NTPClient()

    // TUTK license key
    private var tutkLicenseKey: String = ""

    fun getHaveTutkDevices(): Boolean {
        return haveTutkDevices
    }

    fun setHaveTUTKDevices(haveTutkDevices: Boolean) {
        this.haveTutkDevices = haveTutkDevices
    }

    /**
     * True as soon as any listed device has a type other than RS_DVR. Null details, a null list or
     * an empty list all give false.
     */
    fun setHaveTUTKDevices(deviceDetails: DeviceDetails?) {
        haveTutkDevices = deviceDetails?.deviceList?.any { it.type != DeviceTypes.RS_DVR } ?: false
    }

    // Device connection status
    private val deviceConnectionStatus: MutableMap<String, MutableLiveData<ConnectionState>> by lazy {
        mutableMapOf()
    }

    /**
     * Creates an empty LiveData on first request, so a screen can observe a device before any
     * state has been set. A null id gives null.
     */
    fun getDeviceConnectionState(deviceId: String?): LiveData<ConnectionState>? {
        if (deviceId == null) return null

        val liveData = deviceConnectionStatus.getOrPut(deviceId) { MutableLiveData() }

        return liveData
    }

    /**
     * A Disconnected state first calls wakeUpDevice. The LiveData is then written through a
     * main-looper post, so this can be called from the worker threads connect and disconnect use.
     * A value read right after this call may still be the old state.
     */
    fun setDeviceConnectionState(device: Device?, connectionState: ConnectionState) {
        val deviceId = device?.deviceId ?: return
        if (connectionState == ConnectionState.Disconnected && device != null) {
            wakeUpDevice(device)
        }

        Handler(Looper.getMainLooper()).post {
            val liveData = deviceConnectionStatus.getOrPut(deviceId) { MutableLiveData() }
            liveData.value = connectionState
        }
    }

    /**
     * The device is looked up by id. If the lookup returns null, the other overload returns at
     * once and nothing changes.
     */
    fun setDeviceConnectionState(deviceId: String?, connectionState: ConnectionState) {
        val device = MainRepository.getDevice(deviceId)
        setDeviceConnectionState(device, connectionState)
    }

    /**
     * The listener is added on every call, but only the first call sets the license key and starts
     * the agent. setTutkLicenseKey must therefore be called before the first initialize.
     */
    fun initialize(listener: TUTKListener? = null) {
        listener?.let {
            listeners.add(it)
        }
        if (hasInitialized) {
            return
        }

        TUTKGlobalAPIs.TUTK_SDK_Set_License_Key(this.tutkLicenseKey)
        Timber.i("TUTKLogs Init Version ${P2PTunnelAPIs.P2PTunnel_Version_String()}")
        tutkAPIs.P2PTunnelAgentInitialize(64)
        hasInitialized = true
    }

    /**
     * hasInitialized is left true here, so a later initialize only registers its listener.
     */
    fun deinit() {
        tutkAPIs.P2PTunnelAgentDeInitialize()
    }

    fun registerListener(listener: TUTKListener) {
        this.listeners.add(listener)
    }

    fun removeListener(listener: TUTKListener) {
        val toRemove = listeners.filter { it == listener }
        listeners.removeAll(toRemove)
    }

    /**
     * Each device is disconnected on its own thread, so the devices finish in no set order.
     */
    fun disconnectAll() {
        MainRepository.getDeviceList()
            .forEach { device ->
                Thread {
                    disconnect(device)
                }.start()
            }
    }

    /**
     * Allocates five local ports for a device, under the tutkInfoMap lock, only when it has no
     * entry yet. Repeated connects keep the same ports until disconnect clears the entry. The
     * channel-info LiveData is created outside that lock.
     */
    private fun initializeTUTK(device: Device) {
        device.deviceId?.let {
            synchronized(tutkInfoMap) {
                if (!tutkInfoMap.containsKey(it)) {
                    tutkInfoMap[it] = MutableLiveData(
                        TUTKInfo(
                            localRTSPPort = PortManager.getNextVideoPort(),
                            localHLSPort = PortManager.getNextVideoPort(),
                            localCommandPort = PortManager.getNextCommandPort(),
                            localAudioOutPort = PortManager.getNextAudioPort(),
                            localAudioInPort = PortManager.getNextAudioPort(),
                        )
                    )
                }
            }
            if (DeviceTypes.isXMDVR(device.type)) {
                if (!channelInfoMap.containsKey(it)) {
                    channelInfoMap[it] = MutableLiveData()
                }
            }
        }
    }

    fun getTutkInfoLiveData(device: Device): LiveData<TUTKInfo>? {
        return getTutkInfoLiveData(device.deviceId)
    }

    fun getTutkInfoLiveData(id: String?): LiveData<TUTKInfo>? {
        synchronized(tutkInfoMap) {
            return tutkInfoMap[id]
        }
    }

    fun getChannelInfoLiveData(device: Device?): LiveData<ChannelInfoResponse>? {
        return getChannelInfoLiveData(device?.deviceId)
    }

    /**
     * Null for ids never initialized as an XM DVR type.
     */
    fun getChannelInfoLiveData(id: String?): LiveData<ChannelInfoResponse>? {
        return channelInfoMap[id]
    }

    fun getChannelInfo(device: Device?): ChannelInfoResponse? {
        return getChannelInfo(device?.deviceId)
    }

    /**
     * The value stays null until the first channel-info response with a body arrives.
     */
    fun getChannelInfo(id: String?): ChannelInfoResponse? {
        return channelInfoMap[id]?.value
    }

    /** Whether the device's channel info reports the channel (zero-based index) online. */
    fun isChannelOnline(id: String?, channel: Int): Boolean =
        getChannelInfo(id)?.channels?.firstOrNull { it.channel == channel }?.channelInfo?.online == 1

    /**
     * Has no effect for an id without an entry, because entries come only from initializeTUTK.
     */
    fun setChannelInfo(id: String?, response: ChannelInfoResponse) {
        channelInfoMap[id]?.let { LiveDataUtilities.safeSet(it, response) }
    }

    fun getTutkInfo(device: Device?): TUTKInfo? {
        return getTutkInfo(device?.deviceId)
    }

    /**
     * Returns the stored object itself, not a copy. The mapping functions change its fields in
     * place and rely on notifyDatasetChanged to publish them.
     */
    fun getTutkInfo(id: String?): TUTKInfo? {
        synchronized(tutkInfoMap) {
            return tutkInfoMap[id]?.value
        }
    }

    fun clearTutkInfo(device: Device?) {
        clearTutkInfo(device?.deviceId)
    }

    /**
     * Once removed, getTutkInfo returns null, so keepAlive, getCommandPort and the mapping steps
     * see no ports for this id until connect runs initializeTUTK again.
     */
    fun clearTutkInfo(id: String?) {
        synchronized(tutkInfoMap) {
            tutkInfoMap.remove(id)
        }
    }

    fun getCommandPort(device: Device?): Int? {
        val tutkInfo = getTutkInfo(device)
        return tutkInfo?.localCommandPort
    }

    fun getCommandPort(id: String?): Int? {
        val tutkInfo = getTutkInfo(id)
        return tutkInfo?.localCommandPort
    }

    /**
     * Posts a copy of the current info, so observers receive a new instance carrying the fields
     * just changed in place. postValue lets worker threads call this. When the id has no entry,
     * nothing is posted.
     */
    fun notifyDatasetChanged(id: String?) {
        synchronized(tutkInfoMap) {
            val tutkInfo = getTutkInfo(id)?.copy()
            tutkInfoMap[id]?.postValue(tutkInfo)
        }
    }

    fun notifyDatasetChanged(device: Device) {
        notifyDatasetChanged(device.deviceId)
    }

    /**
     * One main-looper handler per device id, used to hold back connect calls made before the SDK
     * is initialized.
     */
    private val initializationConnectHandler: MutableMap<String, Handler> by lazy {
        mutableMapOf()
    }

    /**
     * Per-device flag that stops a second connect from starting while one is running. connect sets
     * it true before the session work, and each final outcome in getTutkSession, startPortMapping
     * or reconnect sets it false again.
     */
    private val isConnectingMap: ConcurrentHashMap<String, AtomicBoolean> by lazy {
        ConcurrentHashMap()
    }

    /**
     * Example for a battery-powered camera that is not connected: the flag goes from false to
     * true, the state becomes Connecting, ports are allocated, and the camera is woken. A worker
     * then sleeps 2000 ms (1000 ms for mains-powered devices), gets a session, and maps ports.
     */
    fun connect(device: Device, oneShot: Boolean = false) {
        // Read before any change below. Because setDeviceConnectionState posts its update, this
        // can still be the previous state.
        val deviceState = getDeviceConnectionState(device.deviceId)?.value
        device.deviceId?.let { deviceId ->
            isConnectingMap[deviceId] = isConnectingMap[deviceId] ?: AtomicBoolean(false)
        }
        val isConnecting = isConnectingMap[device.deviceId]?.get()

        Timber.d("TUTKLogs: Attempting connection, checking state ${device.name} $deviceState $isConnecting")
        // For an unsupported device, general and pairing listeners are told of the failure and
        // nothing else happens.
        if (!DeviceTypes.isDeviceSupported(device)) {
            listeners.forEach { it.onConnectionFail(device) }
            pairingListeners.forEach { it.onFailure(device, null) }
            return
        }

        // Before initialization, the connect is retried on a new thread 300 ms later.
        // removeCallbacksAndMessages drops any pending retry, so repeated calls collapse into one.
        // A device with a null id is simply dropped.
        if (!hasInitialized) {
            device.deviceId?.let { deviceId ->
                val handler =
                    initializationConnectHandler.getOrPut(deviceId) { Handler(Looper.getMainLooper()) }
                handler.removeCallbacksAndMessages(null)
                handler.postDelayed({
                    Thread {
                        connect(device, oneShot)
                    }.start()
                }, 300)
            }
            return
        }

        if (isConnecting == true) {
            Timber.d("We are already connecting to ${device.deviceId}")
            return
        }

        // Already connected: the flag is cleared so a later connect is not blocked.
        if (deviceState == ConnectionState.Connected) {
            Timber.d("We are already connected to ${device.deviceId}")
            isConnectingMap[device.deviceId]?.set(false)
            return
        }

        isConnectingMap[device.deviceId]?.set(true)
        setDeviceConnectionState(device, ConnectionState.Connecting)

        Timber.d("TUTKLogs: Connecting ${device.name}")
        initializeTUTK(device)
        // Battery-powered devices are woken first and get the longer 2000 ms delay below before
        // the session attempt.
        if (DeviceTypes.isBatteryPowered(device.type)) {
            device.deviceId?.let { WakeupUtil.wakeupDevice(it) }
        }
        Thread {
            Thread.sleep(
                if (DeviceTypes.isBatteryPowered(device.type)) 2000
                else 1000
            )
            // Session retries run on worker threads. startPortMapping runs only after the session
            // id has been stored in the device's TUTKInfo.
            getTutkSession(device, oneShot = oneShot) {
                startPortMapping(device)
            }
        }.start()
    }


    /**
     * All four mappings must succeed before the device counts as Connected. Any failure leads to
     * reconnect, which tears everything down and starts over.
     */
    private fun startPortMapping(device: Device) {
        if (mapPorts(device)) {
            setDeviceConnectionState(device, ConnectionState.Connected)
            isConnectingMap[device.deviceId]?.set(false)
            listeners.forEach { it.onConnectionOk(device) }
            // Recorder types get the marker text "connected" instead of stream URLs, and their
            // channels are flagged online locally. Other devices get real RTSP and HLS URLs built
            // from their local ports. Playback starts 100 ms later on the main thread, after the
            // info has been published.
            getTutkInfo(device)?.apply {
                when (device.type) {
                    DeviceTypes.XM_DVR -> {
                        rtspUrl = "connected"
                        hlsUrl = "connected"
                        device.channels?.forEach {
                            it.localOnline = true
                        }
                    }

                    DeviceTypes.LS_DVR -> {
                        rtspUrl = "connected"
                        hlsUrl = "connected"
                        device.channels?.forEach {
                            it.localOnline = true
                        }
                    }

                    DeviceTypes.FOURTIFY -> {
                        rtspUrl = "connected"
                        hlsUrl = "connected"
                        device.channels?.forEach {
                            it.localOnline = true
                        }
                    }

                    else -> {
                        rtspUrl = TUTKConstants.getRtspUrl(localRTSPPort)
                        hlsUrl = TUTKConstants.getHlsUrl(localHLSPort)
                    }
                }
                notifyDatasetChanged(device)
                Handler(Looper.getMainLooper()).postDelayed({
                    LiveRepository.play(device)
                }, 100)
            }
            // Follow-up after connecting: battery devices get keep-alive checks at 3 s and 5 s.
            // Recorders accepted by isXMDVR or isLSDVR request a session token. Everything else
            // gets one keep-alive at 5 s.
            if (DeviceTypes.isBatteryPowered(device.type)) {
                Timer().schedule(keepAliveTask(device), 3000)
                Timer().schedule(keepAliveRetryTask(device), 5000)
            } else if (DeviceTypes.isXMDVR(device.type) || DeviceTypes.isLSDVR(device.type)) {
                getXMSessionToken(device)
            } else {
                Timer().schedule(keepAliveTask(device), 5000)
            }
        } else {
            reconnect(device)
        }
    }

    /**
     * removeDevice decides whether a camera's player view is dropped from the map. updateListeners
     * decides whether onConnectionFail is reported.
     */
    fun disconnect(
        device: Device,
        removeDevice: Boolean = false,
        updateListeners: Boolean = false
    ) {
        // With no port info there is nothing to tear down, so the device is only marked
        // Disconnected, which also calls wakeUpDevice.
        getTutkInfo(device) ?: run {
            setDeviceConnectionState(device, ConnectionState.Disconnected)
            return
        }

        Timber.e("Disconnecting device ${device.name}")

        setDeviceConnectionState(device, ConnectionState.Disconnected)
        val tutkInfo = getTutkInfo(device) ?: return

        // Keeps only the mapping indexes that were actually assigned. A mapping that never
        // succeeded has a null index and is skipped.
        val array = listOfNotNull(
            tutkInfo.rtspPortIndex,
            tutkInfo.hlsPortIndex,
            tutkInfo.audioOutPortIndex,
            tutkInfo.commandPortIndex
        ).toTypedArray()

        // Native teardown runs on its own thread with the session id and indexes captured here,
        // because clearTutkInfo below removes the info right away.
        getTutkInfo(device)?.let { tutkInfo ->
            tutkInfo.sessionId?.let { sessionId ->
                Thread {
                    disconnectSessionAndPorts(sessionId, array)
                }.start()
            }
        }

        // Cleared before the native teardown finishes, so the next connect allocates fresh local
        // ports.
        clearTutkInfo(device)

        // Recorders have one player per channel, keyed by device id plus channel number; these are
        // stopped but stay in the map. Cameras use the device id alone and are removed only when
        // removeDevice is true.
        when (device.type) {
            DeviceTypes.FOURTIFY, DeviceTypes.LS_DVR, DeviceTypes.XM_DVR -> {
                device.channels?.forEach { channel ->
                    clearIJKPlayer(device.deviceId + channel.number)
                }
            }
            else -> {
                Timber.e("clearIJKPlayer ${device.name}")
                clearIJKPlayer(device.deviceId, remove = removeDevice)
            }
        }

        Timber.e("<--Disconnecting device ${device.name}")

        if (updateListeners) {
            listeners.forEach { it.onConnectionFail(device) }
        }
    }

    /**
     * Closes the session first, then stops every listed port mapping by its index.
     */
    private fun disconnectSessionAndPorts(sessionId: Int, portMapIndex: Array<Int>) {
        tutkAPIs.P2PTunnelAgent_Disconnect(sessionId)
        tutkAPIs.P2PTunnelAgent_StopPortMapping_byIndexArray(
            portMapIndex.toIntArray(),
            portMapIndex.size
        )
    }

    /**
     * The flag is cleared first so the connect that follows is not rejected as already in
     * progress. The 200 ms pause comes between the teardown and the new attempt.
     */
    fun reconnect(device: Device) {
        Thread {
            isConnectingMap[device.deviceId]?.set(false)
            disconnect(device)
            Thread.sleep(200)
            connect(device)
        }.start()
    }

    /**
     * Only logs; it always returns 0.
     */
    override fun onTunnelSessionInfoChanged(sessioninfo: sP2PTunnelSessionInfo?): Int {
        Timber.e("TUTK tunnel session info changed $sessioninfo")

        return 0
    }

    /**
     * Finds the device by matching session ids in tutkInfoMap. Only code -30006 triggers a
     * reconnect; every other code is only logged. A device whose info has been cleared is not
     * found, and nothing happens.
     */
    override fun onTunnelStatusChanged(errorCode: Int, sessionId: Int) {
        val device = getDeviceBySessionId(sessionId)
        Timber.i("TUTKLogs: Tunnel status changed $errorCode ${device?.name}")
        if (errorCode == -30006) {
            if (device != null) {
                reconnect(device)
            }
        }
    }

    /**
     * Builds the password: the MAC from its fifth character onward, plus characters 4 to 7 of the
     * P2P id, Base64-encoded. For example, "aabbccddeeff" and "ABCDEFGHIJ" give "ccddeeffEFGH"
     * before encoding. Strings too short for substring throw, and the result is null.
     */
    private fun getP2PCredential(macAddress: String?, deviceP2PId: String): String? {
        return try {
            if (macAddress == null) {
                return null
            }

            val macPart = macAddress.substring(4)
            val p2pIdPart = deviceP2PId.substring(4, 8)
            val auth = macPart + p2pIdPart
            Base64.getEncoder().encode(auth.toByteArray(Charset.forName("utf-8"))).toString(Charsets.UTF_8)
        } catch (e: Exception) {
            Timber.e(e)
            null
        }
    }

    /**
     * Recursive session acquisition. Each retry runs on a new thread with retryCount one higher.
     * onConnected runs only once the session id has been stored.
     */
    private fun getTutkSession(
        device: Device,
        retryCount: Int = 0,
        oneShot: Boolean = false,
        onConnected: () -> Unit
    ) {
        // Out of retries: the flag is cleared, pairing listeners get a failure, and everything is
        // disconnected.
        if (retryCount >= MAX_RETRY) {
            isConnectingMap[device.deviceId]?.set(false)
            pairingListeners.forEach {
                it.onFailure(device, null)
            }
            disconnect(device)
            return
        }

        val p2pId = device.p2PId ?: run {
            isConnectingMap[device.deviceId]?.set(false)
            return
        }
        // The device id without "_00", in lowercase, serves as the username, and the credential
        // derived from it serves as the password.
        val macAddress = device.deviceId?.replace("_00", "")?.lowercase(Locale.ROOT)
        val p2pCredential = getP2PCredential(macAddress, p2pId)

        if (macAddress == null || p2pCredential == null) {
            isConnectingMap[device.deviceId]?.set(false)
            return
        }
        // A negative value means no free session slot, which is handled by the failure branch at
        // the end.
        val freeSessionId = tutkAPIs.P2PTunnelAgent_GetFreeSession()
        Timber.i("TUTKLogs: Connecting getting free session $freeSessionId ${device.name} ")
        if (freeSessionId >= 0) {
            val errorFromDevice = IntArray(1)
            // Sends the 128-byte buffer from getAuthData. The one-element array receives an error
            // value from the device.
            val result = tutkAPIs.P2PTunnelAgent_Connect_Parallel(
                device.p2PId,
                freeSessionId,
                getAuthData(macAddress, p2pCredential),
                128,
                errorFromDevice
            )
            Timber.i("TUTKLogs: Connecting parallel result $result, ${device.name}")
            if (result >= 0) {
                Timber.d("Result is $result, successfully got session ID for device ${device.deviceId}")

                // A non-negative result is the session id, which the mapping functions and
                // getDeviceBySessionId read later.
                getTutkInfo(device)?.sessionId = result
                notifyDatasetChanged(device)

                pairingListeners.forEach { listener ->
                    listener.onSuccess(device)
                }

                onConnected.invoke()
            } else if (result < 0) {
                // These codes are retried: after 2000 ms for -30027, 200 ms for -30000, and at
                // once for the rest. Thirty straight -30027 results take about a minute before
                // failure. In oneShot mode the first such code fails the connection instead.
                when (result) {
                    -30000, -90, -42, -30027, -30025 -> {
                        if (oneShot) {
                            listeners.forEach {
                                it.onConnectionFail(device)
                            }
                            pairingListeners.forEach { listener ->
                                listener.onFailure(device, null)
                            }
                            device.deviceId?.let { deviceId ->
                                isConnectingMap.getOrPut(deviceId) { AtomicBoolean(false) }.set(false)
                            }
                            disconnect(device)
                            return
                        }
                        Thread {
                            Thread.sleep(
                                when (result) {
                                    -30027 -> 2000
                                    -30000 -> 200
                                    else -> 0
                                }
                            )
                            getTutkSession(
                                device,
                                retryCount + 1,
                                oneShot = oneShot,
                                onConnected = onConnected
                            )
                        }.start()
                    }
                    else -> {
                        // Any other negative code fails at once: the device is disconnected, its
                        // flag cleared, and pairing listeners get a failure.
                        Timber.d("Result was $result, disconnecting from device ${device.deviceId}")
                        disconnect(device)
                        device.deviceId?.let { deviceId ->
                            isConnectingMap.getOrPut(deviceId) { AtomicBoolean(false) }.set(false)
                        }
                        pairingListeners.forEach { listener ->
                            listener.onFailure(device, null)
                        }
                    }
                }
            }
        } else {
            isConnectingMap[device.deviceId]?.set(false)
            pairingListeners.forEach {
                it.onFailure(device, null)
            }
            disconnect(device)
        }
    }

    /**
     * Short-circuits in the order RTSP, HLS, command, audio out. After the first failure, later
     * ports are not attempted and their indexes stay unset.
     */
    private fun mapPorts(device: Device): Boolean {
        return mapRTSPPort(device) && mapHlsPort(device) && mapCommandPort(device) && mapAudioOutPort(device)
    }

    /**
     * A missing info entry falls back to session 0 and port 0. On success the mapping index is
     * stored for disconnect; on failure the next video port is written into the info.
     */
    private fun mapRTSPPort(device: Device): Boolean {
        val sessionId = getTutkInfo(device)?.sessionId ?: 0
        val localRTSPPort = getTutkInfo(device)?.localRTSPPort ?: 0
        val result = tutkAPIs.P2PTunnelAgent_PortMapping(
            sessionId,
            localRTSPPort,
            RTSP_PORT
        )
        if (result >= 0) {
            getTutkInfo(device)?.apply {
                rtspPortIndex = result
            }
        } else {
            Timber.e("Map RTSP failed ${device.name} $localRTSPPort $result")
            getTutkInfo(device)?.apply {
                this.localRTSPPort = PortManager.getNextVideoPort()
            }
        }
        return result >= 0
    }

    private fun mapHlsPort(device: Device): Boolean {
        val sessionId = getTutkInfo(device)?.sessionId ?: 0
        val localHLSPort = getTutkInfo(device)?.localHLSPort ?: 0
        val result = tutkAPIs.P2PTunnelAgent_PortMapping(
            sessionId,
            localHLSPort,
            HLS_PORT
        )
        if (result >= 0) {
            getTutkInfo(device)?.apply {
                hlsPortIndex = result
            }
        } else {
            Timber.e("Map HLS failed ${device.name}")
            getTutkInfo(device)?.apply {
                this.localHLSPort = PortManager.getNextVideoPort()
            }
        }
        return result >= 0
    }

    /**
     * The remote port comes from the device type, so command traffic reaches 8080 or 85 through
     * the same local port.
     */
    private fun mapCommandPort(device: Device): Boolean {
        val sessionId = getTutkInfo(device)?.sessionId ?: 0
        val localCommandPort = getTutkInfo(device)?.localCommandPort ?: 0
        val result = tutkAPIs.P2PTunnelAgent_PortMapping(
            sessionId,
            localCommandPort,
            getCommandPortByDeviceType(device.type)
        )
        if (result >= 0) {
            getTutkInfo(device)?.apply {
                commandPortIndex = result
            }
        } else {
            Timber.e("Map Command Port failed ${device.name}")
            getTutkInfo(device)?.apply {
                this.localCommandPort = PortManager.getNextCommandPort()
            }
        }
        return result >= 0
    }

    private fun mapAudioOutPort(device: Device): Boolean {
        val sessionId = getTutkInfo(device)?.sessionId ?: 0
        val localAudioOutPort = getTutkInfo(device)?.localAudioOutPort ?: 0
        val result = tutkAPIs.P2PTunnelAgent_PortMapping(
            sessionId,
            localAudioOutPort,
            AUDIO_OUT_PORT
        )
        if (result >= 0) {
            getTutkInfo(device)?.apply {
                audioOutPortIndex = result
            }
        } else {
            Timber.e("Map Audio Out Port failed ${device.name}")
            getTutkInfo(device)?.apply {
                this.localAudioOutPort = PortManager.getNextAudioPort()
            }
        }
        return result >= 0
    }

    /**
     * Only the first branch differs; each other branch and the default return 85.
     */
    private fun getCommandPortByDeviceType(deviceType: Int?): Int {
        when (deviceType) {
            DeviceTypes.G3_BATTERY_CAM, DeviceTypes.G1_BATTERY_CAM, DeviceTypes.DOOR_BELL -> {
                return COMMAND_PORT_1
            }
            DeviceTypes.G2_INDOOR, DeviceTypes.EVO_CUBE, DeviceTypes.G2_OUTDOOR, DeviceTypes.G2_FLOODLIGHT, DeviceTypes.PT_CAM, DeviceTypes.EVO_PT, DeviceTypes.TRACKER_CAM, DeviceTypes.G1_INDOOR, DeviceTypes.G1_OUTDOOR, DeviceTypes.G1_FLOOD_LIGHT,
            DeviceTypes.SKL_DOOR_BELL, DeviceTypes.EVO_DOOR_BELL, DeviceTypes.SKL_DOOR_BELL_4K, DeviceTypes.POWERED_DOORBELL_4K, DeviceTypes.XM_DVR, DeviceTypes.LS_DVR, DeviceTypes.FOURTIFY -> {
                return COMMAND_PORT_2
            }
            DeviceTypes.SKL, DeviceTypes.EVO_2K, DeviceTypes.EVO_2K_SOLAR, DeviceTypes.EVO_4K, DeviceTypes.SKL_4K -> {
                return COMMAND_PORT_2
            }
            DeviceTypes.CORE_CAM, DeviceTypes.CORE_CAM_PRO, DeviceTypes.PT_BATTERY_CAM_4K -> {
                return COMMAND_PORT_2
            }
            else -> return COMMAND_PORT_2
        }
    }

    /**
     * Fills a zeroed 128-byte buffer: the username as ASCII starting at byte 0, the password as
     * ASCII starting at byte 64. For example, a 12-character username fills bytes 0 to 11, and
     * bytes 12 to 63 stay zero.
     */
    fun getAuthData(username: String, password: String): ByteArray {
        Timber.d("Getting auth details from $username")
        val sAuthDataOUT = ByteArray(2 * 64)

        var i = 0
        val arr = username.toByteArray(StandardCharsets.US_ASCII)
        System.arraycopy(arr, 0, sAuthDataOUT, i, arr.size)
        i += 64

        val arr2 = password.toByteArray(StandardCharsets.US_ASCII)
        System.arraycopy(arr2, 0, sAuthDataOUT, i, arr2.size)

        return sAuthDataOUT
    }

    /**
     * Scans every entry under the lock and returns the first device whose stored session id
     * matches. It is null when nothing matches or MainRepository has no device for that key.
     */
    private fun getDeviceBySessionId(sessionId: Int): Device? {
        synchronized(tutkInfoMap) {
            tutkInfoMap.forEach { entry ->
                entry.value.value?.sessionId?.let { dSessionId ->
                    if (sessionId == dSessionId) {
                        return MainRepository.getDevice(entry.key)
                    }
                }
            }
        }
        return null
    }

    private fun onError(errorCode: Int, device: Device? = null, errorMessage: IntArray? = null) {
        when (errorCode) {
            -30018 -> {
                Timber.e("TUTK error, unable to login ${device?.name}")
            }
            -30017 -> {
                Timber.e("TUTK error, internet is slow or unstable ${device?.name}")
            }
            -30016 -> {
                Timber.e("TUTK error, internet is not available ${device?.name}")
            }
            -30015 -> {
                Timber.e("TUTK error, device is not listening ${device?.name}")
            }
            -30014 -> {
                Timber.e("TUTK error, device is not online ${device?.name}")
            }
            -30013 -> {
                Timber.e("TUTK error, user id can't connect ${device?.name}")
            }
            -30012 -> {
                Timber.e("TUTK error, device doesn't support tunneling ${device?.name}")
            }
            -30011 -> {
                Timber.e("TUTK error, user id is unlicensed ${device?.name}")
            }
            -30010 -> {
                Timber.e("TUTK error, session id is invalid ${device?.name}")
            }
            -30009 -> {
                Timber.e("TUTK error, authentication exceeded max length ${device?.name}")
            }
            -30008 -> {
                Timber.e("TUTK error, authentication failed ${device?.name}")
            }
            -30007 -> {
                Timber.e("TUTK error, has already been initialized ${device?.name}")
            }
            -30006 -> {
                Timber.e("TUTK error, disconnected ${device?.name}")
            }
            -30005 -> {
                Timber.e("TUTK error, already connected ${device?.name}")
            }
            -30004 -> {
                Timber.e("TUTK error, failed to create thread ${device?.name}")
            }
            -30003 -> {
                Timber.e("TUTK error, failed to map ports because it already being used ${device?.name}")
            }
            -30002 -> {
                Timber.e("TUTK error, failed to bind because it already being used ${device?.name}")
            }
            -30001 -> {
                Timber.e("TUTK error, exceeded max number of devices ${device?.name}")
            }
            -30000 -> {
                Timber.e("TUTK error, not initialized ${device?.name}")
                if (device != null) {
                    Thread {
                        Thread.sleep(200)
                        connect(device)
                    }.start()
                }
            }
            -30023 -> {
                Timber.e("TUTK error, Agent is not connecting ${device?.name}")
            }
            -30022 -> {
                Timber.e("TUTK error, OS doesn't have enough memory ${device?.name}")
            }
            -30021 -> {
                Timber.e("TUTK error, encountered invalid arguments ${device?.name}")
            }
            -30020 -> {
                Timber.e("TUTK error, can't call getSessionInfo ${device?.name}")
            }
            -30019 -> {
                Timber.e("TUTK error, reached max session, need to drop some before adding more ${device?.name}")
            }
            -30025 -> {
                (if (device != null) {
                    device.type
                } else null).let {
                    if (it == 220 || it == 222) {
                        Timber.e("TUTK error, Connection Cancelled ignoring error ${device?.name}")
                        return
                    } else {
                        // The connection is cancelled
                        Timber.e("TUTK error, Connection Cancelled ${device?.name}")
                    }
                }
            }

            else -> {
                Timber.e("TUTK error, connect failed $errorCode ${device?.name}")
            }
        }
        if (errorMessage?.size == 1 && errorMessage[0] != 0) {
            Timber.e("TUTK error message ${errorMessage[0]} ${device?.name}")
        }

        device?.let { nonNullDevice ->
            listeners.forEach {
                it.onConnectionFail(nonNullDevice)
            }
        } ?: run {
            Timber.e("App error, device's session ID is missing or cannot find a device with the sessionId provided null")
        }
    }

    fun wakeUpDevice(device: Device) {
        // Runs as the device is set Disconnected, by disconnect too: an unsupported device is not
        // woken, and calling disconnect from here would recurse without end.
        if (!DeviceTypes.isDeviceSupported(device)) {
            return
        }
    }

    /**
     * Does nothing while the app is in the background. A missing command port means the info was
     * cleared, which is reported as a connection failure. Otherwise it only logs the call.
     */
    private fun keepAlive(device: Device, retryCount: Int = 0) {
        if (NorraZoApplication.appIsInBackground) return

        val commandPort = getTutkInfo(device)?.localCommandPort
        if (commandPort == null) {
            Timber.e("Keep Alive command port null ${device.name}")
            listeners.forEach { it.onConnectionFail(device) }
            return
        }

        Timber.i("Keep Alive call ${device.name}")
    }

    // IJK video views keyed by id
    private var ijkPlayerMap = mutableMapOf<String, IjkVideoView>()

    fun getIJKPlayer(id: String?): IjkVideoView? {
        return id?.let { ijkPlayerMap[it] }
    }

    /**
     * Keeps the first view registered for an id. Later views are ignored until resetIJKPlayer
     * removes the entry.
     */
    fun setIJKPlayer(id: String?, videoView: IjkVideoView) {
        if (id == null) return

        if (ijkPlayerMap[id] == null) {
            ijkPlayerMap[id] = videoView
        }
    }

    /**
     * Stops and releases the view and detaches its listeners. The entry stays unless remove is
     * true, so setIJKPlayer keeps ignoring new views for this id.
     */
    fun clearIJKPlayer(id: String?, remove: Boolean = false) {
        if (id == null) return

        ijkPlayerMap[id]?.stopPlayback()
        ijkPlayerMap[id]?.release(true)
        ijkPlayerMap[id]?.clearVideoUri()
        ijkPlayerMap[id]?.setOnPreparedListener(null)
        ijkPlayerMap[id]?.setOnCompletionListener(null)
        ijkPlayerMap[id]?.setOnErrorListener(null)
        ijkPlayerMap[id]?.setOnInfoListener(null)
        if (remove) {
            ijkPlayerMap.remove(id)
        }
    }

    /**
     * Removing the entry after clearing it is what lets setIJKPlayer store the new view.
     */
    fun resetIJKPlayer(id: String?, videoView: IjkVideoView) {
        clearIJKPlayer(id)
        ijkPlayerMap.remove(id)
        setIJKPlayer(id, videoView)
    }

    /**
     * For LS and XM recorders, a missing username or a failed password decryption ends the call
     * silently. The timestamp is in Unix seconds and is reused when the token is computed after
     * success.
     */
    private fun getXMSessionToken(device: Device, queryNtpOnFailure: Boolean = true) {
        when (device.type) {
            DeviceTypes.LS_DVR, DeviceTypes.XM_DVR -> {
                val username = device.deviceUser ?: return
                val password = Utils.getDecryptedPassword(device.devicePswd) ?: return
                val timestamp = (System.currentTimeMillis() / 1000)
                getXMToken(
                    username,
                    password,
                    timestamp,
                    device,
                    queryNtpOnFailure = queryNtpOnFailure
                )
            }
            DeviceTypes.FOURTIFY -> {
                getFourtifySessionToken(device)
            }
        }
    }

    fun getNTPClient(): NTPClient {
        return ntpClient
    }

    fun setNTPClient(ntpClient: NTPClient) {
        this.ntpClient = ntpClient
    }

    /**
     * The port is null once the device's info has been cleared; the request is sent with it
     * anyway.
     */
    fun getXMToken(
        username: String,
        password: String,
        timestamp: Long,
        device: Device,
        queryNtpOnFailure: Boolean
    ) {
        val port = getTutkInfo(device)?.localCommandPort
        TUTKRetrofitServiceHelper.authenticateXMUser(
            username = username,
            password = password,
            timestamp = timestamp,
            portNumber = port
        ).enqueue(getXMTokenCallback(device, queryNtpOnFailure, timestamp, username, password))
    }

    /**
     * The token is computed locally from the P2P id and the raw device id, with no login request.
     * It is stored and then used for the channel and device info requests.
     */
    private fun getFourtifySessionToken(device: Device) {
        val p2pId = device.p2PId ?: return
        val rawDeviceId = device.deviceId?.replace("_00", "") ?: return
        val timestamp = (System.currentTimeMillis() / 1000)
        val token = TUTKRetrofitServiceHelper.getXMAuthToken(
            username = p2pId,
            password = rawDeviceId,
            timestamp = timestamp
        )
        SharedPreferenceUtils.setXMSessionToken(device.deviceId, token)
        getXMChannelInfo(device)
        getXMDeviceInfo(device)
    }

    /**
     * onDone also runs when the response has no body; onError runs only on transport failure.
     */
    fun getXMChannelInfo(device: Device, onDone: () -> Unit = {}, onError: (Throwable) -> Unit = {}) {
        val port = getCommandPort(device)
        TUTKRetrofitServiceHelper.getXMChannelInfo(
            deviceId = device.deviceId,
            portNumber = port
        ).enqueue(getXMChannelInfoCallback(onError, device, onDone))
    }

    fun getXMDeviceInfo(device: Device) {
        val port = getCommandPort(device)
        TUTKRetrofitServiceHelper.getXMDeviceInfo(
            deviceId = device.deviceId,
            portNumber = port
        ).enqueue(getXMDeviceInfoCallback(device))
    }

    private fun keepAliveTask(device: Device) = timerTask { keepAlive(device) }
    private fun keepAliveRetryTask(device: Device) = timerTask { keepAlive(device, retryCount = 1) }

    /** Stores the session token the recorder accepted; a refused one is retried once at NTP time. */
    private fun getXMTokenCallback(
        device: Device, queryNtpOnFailure: Boolean, timestamp: Long, username: String, password: String
    ) = object : Callback<TUTKGeneralResponse> {
        // On success the token is computed from the same credentials and timestamp that were
        // accepted. The retry passes false, so a second refusal goes to the listener instead of
        // another NTP query. Transport failures are only logged.
        override fun onResponse(call: Call<TUTKGeneralResponse>, response: Response<TUTKGeneralResponse>) {
            if (response.body()?.isSuccess == true) {
                SharedPreferenceUtils.setXMSessionToken(device.deviceId,
                    TUTKRetrofitServiceHelper.getXMAuthToken(username, password, timestamp))
                getXMChannelInfo(device)
                getXMDeviceInfo(device)
            } else if (queryNtpOnFailure) {
                ntpClient.query({ getXMToken(username, password, it, device, false) },
                    { xmLoginListener?.onAuthenticateFailed(response.code(), device) })
            } else {
                xmLoginListener?.onAuthenticateFailed(response.code(), device)
            }
        }

        override fun onFailure(call: Call<TUTKGeneralResponse>, t: Throwable) = Timber.e(t)
    }

    private fun getXMChannelInfoCallback(onError: (Throwable) -> Unit, device: Device, onDone: () -> Unit) =
        object : Callback<ChannelInfoResponse> {
            override fun onResponse(call: Call<ChannelInfoResponse>, response: Response<ChannelInfoResponse>) {
                response.body()?.let { setChannelInfo(device.deviceId, it) }
                onDone()
            }

            override fun onFailure(call: Call<ChannelInfoResponse>, t: Throwable) = onError(t)
        }

    /**
     * Puts the info on the Device object and republishes the port info so observers refresh.
     */
    private fun getXMDeviceInfoCallback(device: Device) = object : Callback<DeviceInfo> {
        override fun onResponse(call: Call<DeviceInfo>, response: Response<DeviceInfo>) {
            response.body()?.let { device.deviceInfo = it; notifyDatasetChanged(device) }
        }

        override fun onFailure(call: Call<DeviceInfo>, t: Throwable) = Timber.e(t)
    }

    /**
     * Creates one log file per SDK layer, named with a timestamp to the second, so repeated setups
     * in the same second reuse the files. mkdir creates only the last directory level.
     * createNewFile can throw IOException.
     */
    @Throws(IOException::class)
    fun setupTutkLog(context: Context) {
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        val date = sdf.format(Date())
        val tutkRoot = Utils.getTutkLogDirectory(context)
        if (tutkRoot.exists().not()) {
            tutkRoot.mkdir()
        }
        val tutkLog = File(tutkRoot, "P2PTunnelLog_$date.txt")
        val rdtLog = File(tutkRoot, "log_rdt_$date.txt")
        val iotcLog = File(tutkRoot, "log_iotc_$date.txt")

        if (tutkLog.exists().not()) {
            tutkLog.createNewFile()
        }

        if (rdtLog.exists().not()) {
            rdtLog.createNewFile()
        }

        if (iotcLog.exists().not()) {
            iotcLog.createNewFile()
        }

        tutkAPIs.P2PTunnelAgent_Set_Log_Path(tutkLog.absolutePath, 0)
        RDTAPIs.RDT_Set_Log_Path(rdtLog.absolutePath, 0)
        IOTCAPIs.IOTC_Set_Log_Path(iotcLog.absolutePath, 0)
    }

    fun setXMLoginListener(listener: XMLoginListener) {
        this.xmLoginListener = listener
    }

    /**
     * Read only by the first initialize call, so it must be set before that call.
     */
    fun setTutkLicenseKey(licenseKey: String) {
        this.tutkLicenseKey = licenseKey
    }

    /**
     * CopyOnWriteArrayList iterates over a snapshot, so a forEach on a worker thread is not
     * disturbed by listeners added or removed meanwhile.
     */
    private var pairingListeners: MutableList<PairingListener> = java.util.concurrent.CopyOnWriteArrayList()
    fun removePairingListener(listener: PairingListener) {
        pairingListeners.remove(listener)
    }

    fun addPairingListener(listener: PairingListener) {
        pairingListeners.add(listener)
    }

    /**
     * Removes every pairing listener except a PairingViewModel that is taking over pairing for
     * this same device id.
     */
    fun clearPairingListeners(device: Device) {
        val toRemove = pairingListeners.filter {
            if (it is PairingViewModel && it.isTakingOverPairing) {
                if (it.pairingId == device.deviceId) {
                    return@filter false
                }
            }
            return@filter true
        }
        pairingListeners.removeAll(toRemove)
    }

    /**
     * True only when IOTC_Session_Check_Ex returns 0 for the stored session id. The return inside
     * let exits the function. A device with no info or no session id gives false.
     */
    fun isTUTKDeviceOnline(device: Device): Boolean {
        return getTutkInfo(device)?.sessionId?.let { sessionId ->
            val con = IOTCAPIs.IOTC_Session_Check_Ex(sessionId, St_SInfoEx())
            Timber.d("The status of the TUTK connection for device ${device.deviceId} is $con")

            return con == 0
        } ?: false
    }

    fun clean(deviceId: String?) {

    }
}
