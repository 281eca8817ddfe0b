/*
 * Drives a recorder's HTTP API through a TUTK P2P tunnel. start opens a tunnel session and maps a
 * local command port. login runs an HTTP Digest handshake to get a cookie and a CSRF token. Every
 * later call sends a request to localhost on that port with authHeader attached. The code needs
 * the order start, then login, then the feature calls, and state is shared through the port,
 * session id, auth header and two main-looper handlers that close clears.
 */
package com.norrazo.raysharp

import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import com.albroco.barebonesdigest.DigestAuthentication
import com.norrazo.network.getRaysharpApiRetrofitService
import com.norrazo.network.getTutkRetrofitService
import com.norrazo.network.models.devices.Device
import com.norrazo.network.models.rs.AutoRebootData
import com.norrazo.network.models.rs.AutoRebootRequest
import com.norrazo.network.models.rs.AutoRebootRequestBody
import com.norrazo.network.models.rs.ChannelConfigWirelessCameraPairing
import com.norrazo.network.models.rs.ChannelConfigWirelessCameraPairingInfo
import com.norrazo.network.models.rs.ChannelConfigWirelessCameraPairingTestFlag
import com.norrazo.network.models.rs.DiskConfiguration
import com.norrazo.network.models.rs.GetDiskConfigurationResponseBody
import com.norrazo.network.models.rs.LoginTransKeyData
import com.norrazo.network.models.rs.LoginTransKeyRequestBody
import com.norrazo.network.models.rs.RSAlarmConfigMotion
import com.norrazo.network.models.rs.RSAlarmConfigMotionBody
import com.norrazo.network.models.rs.RSAlarmConfigMotionChannel
import com.norrazo.network.models.rs.RSAlarmConfigMotionChannelInfo
import com.norrazo.network.models.rs.RSAlarmConfigMotionGet
import com.norrazo.network.models.rs.RSAlarmConfigMotionGetRequestBody
import com.norrazo.network.models.rs.RSAlarmConfigMotionRange
import com.norrazo.network.models.rs.RSBaseSecondaryAuthentication
import com.norrazo.network.models.rs.RSChannelConfigColorResponseBody
import com.norrazo.network.models.rs.RSChannelConfigDefault
import com.norrazo.network.models.rs.RSChannelConfigDefaultRequestBody
import com.norrazo.network.models.rs.RSChannelConfigOSDResponseBody
import com.norrazo.network.models.rs.RSChannelConfigPrivacyZoneChannel
import com.norrazo.network.models.rs.RSChannelConfigPrivacyZoneGetResponseBody
import com.norrazo.network.models.rs.RSChannelConfigPrivacyZoneRangeChannel
import com.norrazo.network.models.rs.RSChannelConfigPrivacyZoneRangeResponseBody
import com.norrazo.network.models.rs.RSChannelConfigPrivacyZoneRequestBody
import com.norrazo.network.models.rs.RSChannelConfigRangeRequestBody
import com.norrazo.network.models.rs.RSChannelConfigRequest
import com.norrazo.network.models.rs.RSChannelConfigWirelessCamera
import com.norrazo.network.models.rs.RSChannelConfigWirelessCameraPairingRequestBody
import com.norrazo.network.models.rs.RSChannelConfigWirelessCameraPairingResponseBody
import com.norrazo.network.models.rs.RSChannelConfigWirelessCameraRanges
import com.norrazo.network.models.rs.RSChannelIPCCheck
import com.norrazo.network.models.rs.RSChannelIPCCheckRequestBody
import com.norrazo.network.models.rs.RSChannelIPCUpgradeChannel
import com.norrazo.network.models.rs.RSChannelIPCUpgradeChannelInfo
import com.norrazo.network.models.rs.RSChannelIPCUpgradeFW
import com.norrazo.network.models.rs.RSChannelIPCUpgradeFWRequestBody
import com.norrazo.network.models.rs.RSChannelWirelessConfigChannel
import com.norrazo.network.models.rs.RSChannelWirelessConfigData
import com.norrazo.network.models.rs.RSChannelWirelessConfigRequestBody
import com.norrazo.network.models.rs.RSDateTime
import com.norrazo.network.models.rs.RSDateTimeResponseBody
import com.norrazo.network.models.rs.RSDeviceReboot
import com.norrazo.network.models.rs.RSDeviceRebootRequestBody
import com.norrazo.network.models.rs.RSGeneralResponseBody
import com.norrazo.network.models.rs.RSHeartbeatRequestBody
import com.norrazo.network.models.rs.RSMaintenanceResetRangeResponseBody
import com.norrazo.network.models.rs.RSNetworkConfigNetBaseResponseBody
import com.norrazo.network.models.rs.RSSnapshotRequest
import com.norrazo.network.models.rs.RSSnapshotRequestBody
import com.norrazo.network.models.rs.RSSystemConfigGeneralResponseBody
import com.norrazo.raysharp.models.RSMaintenanceResetRequestBody
import com.norrazo.tutk.TUTKRepository
import com.norrazo.utilities.PortManager
import com.norrazo.utilities.SharedPreferenceUtils
import com.tutk.IOTC.P2PTunnelAPIs
import java.net.HttpURLConnection
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

/**
 * Each instance holds its own tunnel session, command port and login headers, so it serves one
 * connected recorder from start through close.
 */
class RaySharpApi {

    /**
     * RS_SUCCESS is compared with the result field of replies in this class, and RS_START,
     * RS_STOP, RS_QUERY and RS_UNPAIR are sent as the pairing flag by setPairingMode.
     */
    companion object {
        const val RS_SUCCESS = "success"
        const val RS_START = "Start"
        const val RS_QUERY = "Query"
        const val RS_STOP = "Stop"
        const val RS_UNPAIR = "Unpair"
        const val RS_PAIRING = "pairing"
        const val RS_PAIR = "pair"
        const val RS_NOT_PAIR = "not_pair"
        const val RS_CREATE = "create"
        const val RS_CONNECTED = "connecetd"
        const val RS_NOT_CONNECTED = "not_connecetd"
        const val RS_STANDBY = "standby"
        const val RS_IPC_UPGRADE_ALL_FINISH = "IPC_UPGRADE_ALL_FINISH"
        const val RS_IPC_UPGRADE_FINISH = "IPC_UPGRADE_FINISH"
        const val RS_COMPLETE = "complete"
        const val RS_TIMEOUT = "timeout"

        /**
         * This overload only pulls out the model; a null device gives a null model, which the
         * String overload then checks like any other value.
         */
        fun supportSettings(device: Device?): Boolean {
            return supportSettings(device?.model)
        }

        fun supportSettings(model: String?): Boolean {
            // Returns true only when stored recorder settings exist and contain the given model;
            // with no stored settings the answer is false for every model.
            val settings = SharedPreferenceUtils.getRecorderSettings()
            return settings != null && settings.contains(model)
        }
    }

    /**
     * Null until login succeeds. Every request method passes this map unchanged, so calls made
     * before login go out without the cookie and CSRF token. login writes it on the main thread.
     */
    var authHeader: Map<String, String>? = null

    /**
     * Resolved on first use, which happens in connect on the worker thread that start creates.
     */
    private val tutkAPIs: P2PTunnelAPIs by lazy {
        TUTKRepository.tutkAPIs
    }
    /**
     * Taken from PortManager when the instance is created and replaced only by mapCommandPort
     * after a failed mapping, so getUrl targets the port of the latest mapping attempt.
     */
    private var commandPort = PortManager.getNextCommandPort()
    /**
     * Set by every connect attempt, including failed ones whose value is negative; close uses it
     * to decide whether to tear anything down.
     */
    private var sessionId: Int? = null

    /** The callbacks report a reply without the data as onError(null); the callers take a Throwable. */
    private fun ((Throwable) -> Unit).orNoData(): (Throwable?) -> Unit = { this(it ?: Throwable("RSAPILogs: no data in the reply")) }

    internal fun getUrl(path: String): String {
        return "http://localhost:${commandPort}${path}"
    }

    /**
     * Returns at once because the tunnel calls block and run on a new thread. A null p2pId is
     * reported synchronously on the caller's thread, while the other outcomes call back from
     * background threads.
     */
    fun start(p2pId: String?, onConnectionSuccess: () -> Unit, onConnectionFailed: () -> Unit) {
        if (p2pId == null) {
            Timber.e("RSAPILogs: Connection failed due to null p2p id")
            onConnectionFailed()
            return
        }

        Thread {
            connect(p2pId, onConnectionSuccess = onConnectionSuccess, onConnectionFailed = onConnectionFailed)
        }.start()
    }

    /**
     * Attempt counts run 0 through 3. A failed attempt with count below 3 waits 10000 ms and then
     * starts a fresh thread, so there are at most four connect attempts and about 30 seconds of
     * waiting before onConnectionFailed. A successful connect goes straight on to port mapping on
     * the same thread.
     */
    private fun connect(p2pId: String, count: Int = 0, onConnectionSuccess: () -> Unit, onConnectionFailed: () -> Unit) {
        Timber.i("RSAPILogs: Connecting to tunnel...")
        // Out-parameter array required by the connect call; its value is not read afterwards.
        val pnRet = IntArray(1)
        val localSid = tutkAPIs.P2PTunnelAgent_GetFreeSession()
        // The result is stored in the field before it is checked, so close can see it even when
        // this attempt fails.
        sessionId = tutkAPIs.P2PTunnelAgent_Connect_Parallel(
            p2pId,
            localSid,
            TUTKRepository.getAuthData("Tutk.com", "P2P Platform"),
            4 shl 5,
            pnRet
        )
        if (sessionId!! >= 0) {
            Timber.i("RSAPILogs: Connected to tunnel")
            mapCommandPort(sessionId!!, onConnectionSuccess = onConnectionSuccess, onConnectionFailed = onConnectionFailed)
        } else {
            Timber.e("RSAPILogs: Failed to connect to tunnel $sessionId")
            if (count < 3) { // retry up to 3 times
                // The main looper serves only as the delay timer; the retry itself goes back onto
                // a new thread, so the blocking connect never runs on the main thread.
                Handler(Looper.getMainLooper()).postDelayed({
                    Thread {
                        connect(p2pId, count + 1, onConnectionSuccess = onConnectionSuccess, onConnectionFailed = onConnectionFailed)
                    }.start()
                }, 10000)
            } else {
                onConnectionFailed()
            }
        }
    }

    /**
     * Maps the local commandPort through the session. Unlike connect, retries here are immediate
     * and recursive on the same thread: counts 0 through 3 give at most four attempts, and each
     * failure draws a new port from PortManager before the next try.
     */
    private fun mapCommandPort(sessionId: Int, count: Int = 0, onConnectionSuccess: () -> Unit, onConnectionFailed: () -> Unit) {
        Timber.i("RSAPILogs: Mapping command port")
        val index = tutkAPIs.P2PTunnelAgent_PortMapping(sessionId, commandPort, 0x55)
        // A non-negative index means the mapping is in place. Only then is onConnectionSuccess
        // called, so callers may issue HTTP requests from that point on.
        if (index >= 0) {
            Timber.i("RSAPILogs: Command port mapped successfully $commandPort")
            onConnectionSuccess()
        } else {
            if (count < 3) {
                Timber.e("RSAPILogs: Mapping command port failed $commandPort")
                // The new port is written to the field before retrying, so a later success leaves
                // getUrl pointing at the port that was actually mapped.
                commandPort = PortManager.getNextCommandPort()
                mapCommandPort(sessionId, count + 1, onConnectionSuccess = onConnectionSuccess, onConnectionFailed = onConnectionFailed)
            } else {
                onConnectionFailed()
            }
        }
    }

    /**
     * Does nothing unless some connect attempt has assigned sessionId. The disconnect runs on its
     * own thread and is not awaited. The handler queues are cleared at once, which stops the
     * rescheduled heartbeat chain and anything pending on pairingModeHandler.
     */
    fun close() {
        sessionId?.let {
            Thread { TUTKRepository.tutkAPIs.P2PTunnelAgent_Disconnect(it) }.start()
            heartbeatHandler.removeCallbacksAndMessages(null)
            pairingModeHandler.removeCallbacksAndMessages(null)
        }
    }

    /**
     * Internal so that other classes in the module can post to it; close removes everything queued
     * on it.
     */
    internal val pairingModeHandler by lazy { Handler(Looper.getMainLooper()) }

    // region Login

    fun login(username: String?, password: String?, onDone: (Boolean) -> Unit) {
        // Login is refused up front only when both username and password are null; with just one
        // of them null the handshake still runs. This onDone(false) runs on the caller's thread.
        if (username == null && password == null) {
            Timber.e("RSAPILogs: Log in failed, missing username and password")
            onDone(false)
            return
        }
        // The HTTP work runs on a new thread. Only the success result is posted to the main
        // thread, together with the authHeader update; every failure calls onDone(false) directly
        // from this background thread.
        Thread {
            try {
                val url = URL(getUrl("/API/Web/Login"))
                // The first POST carries no credentials and is expected to be refused with 401.
                // Any other status, including 200, is treated as a failed login.
                val connection = url.openConnection()
                (connection as HttpURLConnection).requestMethod = "POST"
                if (connection.responseCode == 401) {
                    // The challenge in the 401 response is parsed, and the credentials are
                    // attached so that an Authorization value can be computed from it.
                    val authentication = DigestAuthentication.fromResponse(connection)
                    authentication.username(username).password(password)
                    // canRespond is false when the 401 carried no challenge the library can
                    // answer, so no second request is made.
                    if (!authentication.canRespond()) {
                        Timber.e("RSAPILogs: Log in failed, no digest challenge or a challenge of an unsupported type")
                        onDone(false)
                        return@Thread
                    }
                    // A second connection is opened because the first request is already complete.
                    // The Authorization value is computed for POST on this connection's URL path.
                    val retryConnection = url.openConnection()
                    (retryConnection as HttpURLConnection).requestMethod = "POST"
                    retryConnection.setRequestProperty(
                        "Authorization",
                        authentication.getAuthorizationForRequest(
                            "POST",
                            retryConnection.url.path
                        )
                    )
                    if (retryConnection.responseCode == 200) {
                        val setCookie = retryConnection.getHeaderField("Set-Cookie")
                        // Only the name=value part before the first semicolon is kept: for
                        // "sid=abc; path=/" the cookie becomes "sid=abc". A missing Set-Cookie
                        // header throws here and ends in the catch branch as a failed login.
                        val cookie = setCookie.split(";").first()
                        val csrftoken = retryConnection.getHeaderField("X-csrftoken")
                        // authHeader is assigned on the main thread before onDone(true), so code
                        // reacting to the callback already sees the new headers.
                        Handler(Looper.getMainLooper()).post {
                            authHeader = mapOf(
                                "Cookie" to cookie,
                                "X-Csrftoken" to csrftoken
                            )
                            Timber.i("RSAPILogs: Log in success")
                            onDone(true)
                        }
                    } else {
                        Timber.e("RSAPILogs: Log in failed, response code ${retryConnection.responseCode} ${retryConnection.responseMessage}")
                        onDone(false)
                    }
                    return@Thread
                }
                // Reached when the first POST answered with anything other than 401.
                Timber.e("RSAPILogs: Log in failed, response code ${connection.responseCode} ${connection.responseMessage}")
                onDone(false)
            } catch (e: Exception) {
                // Any exception in the handshake, such as a network error or a missing header,
                // ends as onDone(false) from the background thread.
                Timber.e("RSAPILogs: Log in failed, uninitialized property access $e")
                onDone(false)
            }
        }.start()
    }

    // endregion

    // region Date & Time

    fun getTimezone(onDone: (String?) -> Unit) {
        // Reads the same DateTime/Get endpoint as getDateFormat, but through the other Retrofit
        // service and with a callback that hands back only a String.
        getTutkRetrofitService().getRSDateTime(
            url = getUrl("/API/SystemConfig/DateTime/Get"),
            header = authHeader
        ).enqueue(TimezoneCallback(onDone))
    }

    /**
     * Date and time come from the phone's clock, formatted in the US locale at call time. "HH" is
     * 24-hour, which is why timeFormat is 24, and "MM/dd/yyyy" is sent with the label
     * "MM/DD/YYYY".
     */
    fun setTimezone(timezone: String, onDone: (Boolean) -> Unit) {
        // Both strings are taken at call time, so the device is set to the phone's clock at the
        // moment of this request; timezone is the only caller input.
        val timeString = SimpleDateFormat("HH:mm:ss", Locale.US).format(Date())
        val dateString = SimpleDateFormat("MM/dd/yyyy", Locale.US).format(Date())
        val request = RSDateTimeResponseBody(
            data = RSDateTime(
                date = dateString,
                dateFormat = "MM/DD/YYYY",
                timeFormat = 24,
                timeZone = timezone,
                time = timeString
            ),
            version = "1.0"
        )

        // SetTimezoneCallback receives the request it sent along with onDone.
        getRaysharpApiRetrofitService().setDateTime(
            url = getUrl("/API/SystemConfig/DateTime/Set"),
            authHeader = authHeader,
            request = request
        ).enqueue(SetTimezoneCallback(request, onDone))
    }

    fun getDateFormat(onDone: (RSDateTimeResponseBody) -> Unit) {
        // If the reply has no body, onDone is never called, so callers get no signal in that case.
        getRaysharpApiRetrofitService().getDateTime(
            url = getUrl("/API/SystemConfig/DateTime/Get"),
            authHeader = authHeader
        ).enqueue(DateTimeCallback { body -> body?.let(onDone) })
    }

    /**
     * A null request is dropped with no request and no feedback. No caller callback exists, so the
     * outcome of a real send is handled only inside GeneralSetCallback.
     */
    fun setDateFormat(request: RSDateTimeResponseBody?) {
        if (request == null) return
        getRaysharpApiRetrofitService().setDateTime(
            url = getUrl("/API/SystemConfig/DateTime/Set"),
            authHeader = authHeader,
            request = request
        ).enqueue(GeneralSetCallback("Date Format"))
    }

    // endregion

    // region Channel Config

    fun getWirelessCameraChannelRanges(onDone: (RSChannelConfigWirelessCameraRanges) -> Unit, onError: (Throwable) -> Unit) {
        // Unlike the other requests, this body is a map of raw strings: version carries its own
        // quote characters, and data is the literal text {}.
        val data = "{}"
        getTutkRetrofitService()
            .getWirelessCameraConfigRanges(
                url = getUrl("/API/ChannelConfig/WirelessCamera/Range"),
                header = authHeader,
                body = mapOf("version" to "\"1.0\"", "data" to data)
            ).enqueue(WirelessCameraChannelRangesCallback(onError.orNoData(), onDone))
    }

    /**
     * In this one-argument form any error reaches the caller as onDone(null), so a null result can
     * mean a failed request.
     */
    fun getChannelConfig(onDone: (RSChannelConfigWirelessCamera?) -> Unit) {
        getChannelConfig(onDone) { onDone(null) }
    }

    /**
     * The default onError also maps failures to onDone(null); pass an explicit onError to tell
     * failures apart from an empty result.
     */
    fun getChannelConfig(onDone: (RSChannelConfigWirelessCamera?) -> Unit, onError: (Throwable) -> Unit = { onDone(null) }) {
        getTutkRetrofitService()
            .getChannelConfig(
                url = getUrl("/API/ChannelConfig/WirelessCamera/Get"),
                header = authHeader
            ).enqueue(ChannelConfigCallback(onDone, onError))
    }

    /**
     * Builds a write for one channel only; channelNumber selects where the given channel settings
     * go in the data object.
     */
    fun setChannelConfig(channelNumber: Int, channel: RSChannelWirelessConfigChannel, onDone: () -> Unit, onError: (Throwable) -> Unit) {
        val request = RSChannelWirelessConfigRequestBody(
            data = RSChannelWirelessConfigData().withChannel(channelNumber, channel),
            version = "1.0"
        )

        getTutkRetrofitService()
            .setChannelConfig(
                url = getUrl("/API/ChannelConfig/WirelessCamera/Set"),
                header = authHeader,
                body = request
            ).enqueue(SetChannelConfigCallback(onDone, onError))
    }

    // endregion

    // region Firmware Upgrade

    fun checkIPCFW(channelNumber: Int?, onError: ((Throwable) -> Unit)? = null, onDone: (Boolean) -> Unit) {
        // The channel is sent as "CH" plus the number, so 3 becomes "CH3", and a null
        // channelNumber becomes the text "CHnull". onError is optional and is handed to the
        // callback together with this instance and the channel number.
        val request = RSChannelIPCCheckRequestBody(data = RSChannelIPCCheck(checkChannels = listOf("CH${channelNumber}")), version = "1.0")
        getRaysharpApiRetrofitService().checkFtpIpcUpgrade(
            url = getUrl("/API/IPCMaintaint/FtpIpcUpgrade/Check"),
            authHeader = authHeader,
            request = request
        ).enqueue(CheckIPCFWCallback(onError, this, channelNumber, onDone))
    }

    fun getIPCFWAvailability(
        channelNumber: Int?,
        onError: (Throwable) -> Unit = { t ->
            Timber.i("RSAPILogs: Get IPC FW FAILED $t")
        },
        onDone: (Boolean) -> Unit
    ) {
        // Reads the FTP upgrade state without naming a channel. The callback gets this instance
        // and channelNumber, which match the parameters of getIpcUpgradeAvailable.
        getRaysharpApiRetrofitService().getFtpIpcUpgrade(
            url = getUrl("/API/IPCMaintaint/FtpIpcUpgrade/Get"),
            authHeader = authHeader
        ).enqueue(IpcFwAvailabilityCallback(onDone, this, channelNumber, onError))
    }

    /**
     * Channels 1 through 16 map to the field of the same number. Any other number, a null number
     * or a null channelInfo gives null.
     */
    fun getIpcUpgradeAvailable(channelNumber: Int?, channelInfo: RSChannelIPCUpgradeChannelInfo?) : RSChannelIPCUpgradeChannel? {
        return when (channelNumber) {
            1 -> channelInfo?.ch1
            2 -> channelInfo?.ch2
            3 -> channelInfo?.ch3
            4 -> channelInfo?.ch4
            5 -> channelInfo?.ch5
            6 -> channelInfo?.ch6
            7 -> channelInfo?.ch7
            8 -> channelInfo?.ch8
            9 -> channelInfo?.ch9
            10 -> channelInfo?.ch10
            11 -> channelInfo?.ch11
            12 -> channelInfo?.ch12
            13 -> channelInfo?.ch13
            14 -> channelInfo?.ch14
            15 -> channelInfo?.ch15
            16 -> channelInfo?.ch16
            else -> null
        }
    }

    fun upgradeIPCFW(channelNumber: Int?, progressState: MutableLiveData<Int>, onDone: (Boolean) -> Unit) {
        // The same request object is reused for progress polling, so the upgrade call and the
        // progress calls name the same channel.
        val request = RSChannelIPCUpgradeFWRequestBody(data = RSChannelIPCUpgradeFW(upgradeChannels = listOf("CH${channelNumber}")), version = "1.0")
        getRaysharpApiRetrofitService().upgradeFtpIpc(
            url = getUrl("/API/IPCMaintaint/FtpIpcUpgrade/Upgrade"),
            authHeader = authHeader,
            request = request
        ).enqueue(object: Callback<RSGeneralResponseBody> {
            override fun onResponse(call: Call<RSGeneralResponseBody>, response: Response<RSGeneralResponseBody>) {
                Timber.i("RSAPILogs: Upgrade IPC FW ${response.body()}")
                // Progress is polled only after the device accepts the upgrade with the result
                // "success"; any other result or a missing body ends with onDone(false).
                if (response.body()?.result == RS_SUCCESS) {
                    checkIPCFWUpgradeProgress(request, progressState, onDone)
                } else {
                    onDone(false)
                }
            }

            override fun onFailure(call: Call<RSGeneralResponseBody>, t: Throwable) {
                Timber.i("RSAPILogs: Upgrade IPC FW FAILED $t")
                onDone(false)
            }
        })
    }

    /**
     * Posts the upgrade request again, this time to the Progress endpoint. The callback receives
     * progressState, this instance and the request, so it has what it needs to report progress and
     * call this method again.
     */
    fun checkIPCFWUpgradeProgress(request: RSChannelIPCUpgradeFWRequestBody, progressState: MutableLiveData<Int>, onDone: (Boolean) -> Unit) {
        getRaysharpApiRetrofitService().progressFtpIpc(
            url = getUrl("/API/IPCMaintaint/FtpIpcUpgrade/Progress"),
            authHeader = authHeader,
            request = request
        ).enqueue(CheckIPCFWUpgradeProgressCallback(onDone, progressState, this, request))
    }

    // endregion

    // region Pairing

    fun startPairingMode(channelNumber: Int?, onDone: (Boolean) -> Unit) {
        // Start, stop, query and unpair all go through setPairingMode to the same
        // WirelessCamera/Test endpoint. They differ only in the flag value and in the object that
        // handles the reply.
        setPairingMode(channelNumber, RS_START, StartPairingModeHandler(onDone, this, channelNumber))
    }

    fun stopPairingMode(channelNumber: Int?, onDone: (Boolean) -> Unit) {
        setPairingMode(channelNumber, RS_STOP, StopPairingModeHandler(onDone, this, channelNumber))
    }

    /**
     * count is passed on to QueryPairingModeCallback, which also receives this instance and so can
     * issue the next query with a higher count.
     */
    internal fun queryPairingMode(channelNumber: Int?, onDone: (Boolean) -> Unit, count: Int = 0) {
        setPairingMode(channelNumber, RS_QUERY, QueryPairingModeCallback(channelNumber, this, onDone, count))
    }

    /**
     * Only the field matching channelNumber carries a flag, and all other channels are null. For
     * channel 5 with RS_STOP only ch5 holds the "Stop" flag, while a null channel or one outside 1
     * to 16 sends an object with every field null.
     */
    private fun setPairingMode(channelNumber: Int?, pairingState: String, onDone: (RSChannelConfigWirelessCameraPairingResponseBody?) -> Unit) {
        val pairingInfo = ChannelConfigWirelessCameraPairingInfo(
            ch1 = if (channelNumber == 1) ChannelConfigWirelessCameraPairingTestFlag(pairingState) else null,
            ch2 = if (channelNumber == 2) ChannelConfigWirelessCameraPairingTestFlag(pairingState) else null,
            ch3 = if (channelNumber == 3) ChannelConfigWirelessCameraPairingTestFlag(pairingState) else null,
            ch4 = if (channelNumber == 4) ChannelConfigWirelessCameraPairingTestFlag(pairingState) else null,
            ch5 = if (channelNumber == 5) ChannelConfigWirelessCameraPairingTestFlag(pairingState) else null,
            ch6 = if (channelNumber == 6) ChannelConfigWirelessCameraPairingTestFlag(pairingState) else null,
            ch7 = if (channelNumber == 7) ChannelConfigWirelessCameraPairingTestFlag(pairingState) else null,
            ch8 = if (channelNumber == 8) ChannelConfigWirelessCameraPairingTestFlag(pairingState) else null,
            ch9 = if (channelNumber == 9) ChannelConfigWirelessCameraPairingTestFlag(pairingState) else null,
            ch10 = if (channelNumber == 10) ChannelConfigWirelessCameraPairingTestFlag(pairingState) else null,
            ch11 = if (channelNumber == 11) ChannelConfigWirelessCameraPairingTestFlag(pairingState) else null,
            ch12 = if (channelNumber == 12) ChannelConfigWirelessCameraPairingTestFlag(pairingState) else null,
            ch13 = if (channelNumber == 13) ChannelConfigWirelessCameraPairingTestFlag(pairingState) else null,
            ch14 = if (channelNumber == 14) ChannelConfigWirelessCameraPairingTestFlag(pairingState) else null,
            ch15 = if (channelNumber == 15) ChannelConfigWirelessCameraPairingTestFlag(pairingState) else null,
            ch16 = if (channelNumber == 16) ChannelConfigWirelessCameraPairingTestFlag(pairingState) else null
        )
        val pairing = ChannelConfigWirelessCameraPairing(pairingInfo)
        val request = RSChannelConfigWirelessCameraPairingRequestBody(pairing, "1.0")
        // The arguments are positional here in the order URL, body, headers, which differs from
        // the named calls elsewhere in this class.
        getTutkRetrofitService().setChannelPairing(
            getUrl("/API/ChannelConfig/WirelessCamera/Test"),
            request,
            authHeader
        ).enqueue(SetPairingModeCallback(channelNumber, onDone))
    }

    /**
     * Uses RS_UNPAIR as the flag; UnpairChannelHandler is given only onDone.
     */
    fun unpairChannel(channelNumber: Int?, onDone: (Boolean) -> Unit) {
        setPairingMode(channelNumber, RS_UNPAIR, UnpairChannelHandler(onDone))
    }

    // endregion

    // region Heart Beat

    private val heartbeatHandler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * Repeats a Heartbeat request every 10000 ms. A success restarts with count 0, and consecutive
     * non-success replies retry with count 1, 2 and 3. A fourth such reply, or any transport
     * failure, calls onDone, after which nothing more is scheduled. Rescheduled calls run from
     * heartbeatHandler on the main looper.
     */
    fun sendHeartbeat(count: Int = 0, onDone: () -> Unit) {
        val request = RSHeartbeatRequestBody(actionType = "create", version = "1.0")
        getTutkRetrofitService().sendHeartbeat(
            url = getUrl("/API/Login/Heartbeat"),
            header = authHeader,
            request = request
        ).enqueue(object: Callback<RSGeneralResponseBody> {
            override fun onResponse(call: Call<RSGeneralResponseBody>, response: Response<RSGeneralResponseBody>) {
                // Clearing first keeps at most one heartbeat pending, even if several chains were
                // started.
                heartbeatHandler.removeCallbacksAndMessages(null)
                if (response.body()?.result == RS_SUCCESS) {
                    heartbeatHandler.postDelayed({ sendHeartbeat(onDone = onDone) }, 10000)
                } else if (count < 3) {
                    heartbeatHandler.postDelayed({
                        sendHeartbeat(count + 1, onDone)
                    }, 10000)
                } else {
                    onDone()
                }
            }

            // A transport failure is not retried; onDone is called at once.
            override fun onFailure(call: Call<RSGeneralResponseBody>, t: Throwable) {
                onDone()
            }
        })
    }

    // endregion

    // region Snapshots

    fun getSnapshot(channelNumber: Int?, onDone: (Bitmap) -> Unit) {
        // The snapshot is always requested at the fixed "1280 x 720" resolution with
        // resetSessionTimeout false, and the channel is named "CH" plus the number.
        val request = RSSnapshotRequestBody(
            RSSnapshotRequest(
                channel = "CH${channelNumber}",
                resetSessionTimeout = false,
                snapshotResolution = "1280 x 720"
            ),
            version = "1.0"
        )
        Timber.i("RSAPILogs: Get snapshot for channel $channelNumber $request")
        getTutkRetrofitService().getSnapshotRS(
            getUrl("/API/Snapshot/Get"),
            authHeader,
            request
        ).enqueue(SnapshotCallback(onDone))
    }

    /**
     * The request names a single channel, "CH" plus channelNumber, and is posted to the
     * Motion/Range endpoint.
     */
    fun getChannelConfigRanges(channelNumber: Int, onDone: (RSAlarmConfigMotionRange) -> Unit, onError: (Throwable) -> Unit) {
        val request =
            RSChannelConfigRequest(
                data = RSChannelConfigRangeRequestBody(
                    channel = listOf("CH${channelNumber}")
                ),
                version = "1.0"
            )
        getTutkRetrofitService().getSleepDurationRangeRS(
            getUrl("/API/AlarmConfig/Motion/Range"),
            authHeader,
            request
        ).enqueue(ChannelConfigRangesCallback(onError.orNoData(), onDone))
    }

    // endregion

    // region Motion

    fun getMotionConfig(channelNumber: Int?, onDone: (RSAlarmConfigMotionChannel) -> Unit, onError: (Throwable) -> Unit) {
        // The Get request names no channel, only the pageType. channelNumber is not sent and is
        // handed to MotionConfigCallback instead.
        val request =
            RSAlarmConfigMotionGetRequestBody(
                data = RSAlarmConfigMotionGet(pageType = "ChannelConfig"),
                version = "1.0"
            )
        getTutkRetrofitService().getMotionMaskRangeRS(
            getUrl("/API/AlarmConfig/Motion/Get"),
            authHeader,
            request
        ).enqueue(MotionConfigCallback(channelNumber, onDone, onError.orNoData()))
    }

    /**
     * Reboot needs two requests in order: first a base secondary authentication built from the
     * password, then the DeviceReboot/Set call that carries it. A null authentication stops before
     * the reboot request is made.
     */
    fun reboot(password: String, onError: () -> Unit, onSuccess: () -> Unit) {
        getBaseSecondaryAuthentication(password) { secondaryAuth ->
            if (secondaryAuth != null) {
                val request = RSDeviceReboot(
                    baseSecondaryAuthentication = secondaryAuth
                )
                // The error lambda given to ResultCallback drops the Throwable, since onError
                // takes no arguments.
                getTutkRetrofitService().rebootRS(
                    getUrl("/API/Maintenance/DeviceReboot/Set"),
                    authHeader,
                    RSDeviceRebootRequestBody(data = request, version = "1.0")
                ).enqueue(ResultCallback("Reboot", onSuccess) { onError() })
            } else {
                onError()
            }
        }
    }

    /**
     * As in setPairingMode, only the field for channelNumber is filled, and the others stay as
     * RSAlarmConfigMotionChannelInfo() leaves them. A null number or one outside 1 to 16 sets no
     * field, and the request is still sent.
     */
    fun setMotionConfig(channelNumber: Int?, channel: RSAlarmConfigMotionChannel?, onDone: () -> Unit, onError: () -> Unit) {
        val channelInfo = RSAlarmConfigMotionChannelInfo()
        when (channelNumber) {
            1 -> channelInfo.ch1 = channel
            2 -> channelInfo.ch2 = channel
            3 -> channelInfo.ch3 = channel
            4 -> channelInfo.ch4 = channel
            5 -> channelInfo.ch5 = channel
            6 -> channelInfo.ch6 = channel
            7 -> channelInfo.ch7 = channel
            8 -> channelInfo.ch8 = channel
            9 -> channelInfo.ch9 = channel
            10 -> channelInfo.ch10 = channel
            11 -> channelInfo.ch11 = channel
            12 -> channelInfo.ch12 = channel
            13 -> channelInfo.ch13 = channel
            14 -> channelInfo.ch14 = channel
            15 -> channelInfo.ch15 = channel
            16 -> channelInfo.ch16 = channel
        }

        val request =
            RSAlarmConfigMotionBody(
                data = RSAlarmConfigMotion(channelInfo, "ChannelConfig"),
                version = "1.0"
            )
        // SetMotionConfigCallback is given the request it sent together with both callbacks.
        getTutkRetrofitService().setMotionMaskRangeRS(
            getUrl("/API/AlarmConfig/Motion/Set"),
            authHeader,
            request
        ).enqueue(SetMotionConfigCallback(request, onDone, onError))
    }

    // endregion

    // region Secondary Auth

    fun getBaseSecondaryAuthentication(password: String, onDone: (RSBaseSecondaryAuthentication?) -> Unit) {
        // Asks the TransKey endpoint for the "base_salt" key type. The password is not sent here;
        // it is handed to GetBaseSecondaryAuthenticationCallback along with onDone.
        getTutkRetrofitService().getMaintenanceKeyRS(
            getUrl("/API/Maintenance/TransKey/Get"),
            authHeader,
            LoginTransKeyRequestBody(version = "1.0", data = LoginTransKeyData(type = listOf("base_salt")))
        ).enqueue(GetBaseSecondaryAuthenticationCallback(password, onDone))
    }

    /**
     * This is a read-modify-write of the whole disk configuration: only overwriteFrequency is
     * changed before it is sent back. If the read returns null, nothing is sent and onDone gets
     * false.
     */
    fun setOverwriteFrequency(frequency: String, onDone: (Boolean) -> Unit) {
        // Local helper for the write half of the read-modify-write; it captures frequency and
        // onDone from the outer call.
        fun setEncryptedStorageConfig(response: GetDiskConfigurationResponseBody?) {
            if (response != null) {
                // If diskConfiguration is null in the reply, the copy keeps it null, and the rest
                // of the reply is sent back unchanged.
                response.copy(
                    diskConfiguration = response.diskConfiguration?.copy(
                        overWrite = frequency
                    )
                ).let {
                    val request = getTutkRetrofitService().setOverwriteFrequency(
                        getUrl("/API/StorageConfig/Disk/Set"),
                        authHeader,
                        it
                    )
                    request.enqueue(SetOverwriteFrequencyCallback(onDone))
                }
            } else {
                onDone(false)
            }
        }
        // The write depends on the read, so it starts only from inside the getFullStorageConfig
        // callback.
        getFullStorageConfig { setEncryptedStorageConfig (it) }

    }

    // endregion

    // region Storage

    fun getStorageConfig(onDone: (DiskConfiguration?) -> Unit, onError: (Throwable) -> Unit) {
        // getStorageConfig, getFullStorageConfig and getStorageIds all read the same Disk/Get
        // endpoint and differ only in which callback shapes the reply for onDone.
        getTutkRetrofitService().getDiskConfigurationRS(
            getUrl("/API/StorageConfig/Disk/Get"),
            authHeader
        ).enqueue(StorageConfigCallback(onDone, onError.orNoData()))
    }

    /**
     * Hands on the whole response body, which setOverwriteFrequency sends back changed only in the
     * overwrite field.
     */
    fun getFullStorageConfig(onDone: (GetDiskConfigurationResponseBody?) -> Unit) {
        getTutkRetrofitService().getDiskConfigurationRS(
            getUrl("/API/StorageConfig/Disk/Get"),
            authHeader
        ).enqueue(FullStorageConfigCallback(onDone))
    }

    fun getStorageIds(onDone: (List<Int>?) -> Unit) {
        getTutkRetrofitService().getDiskConfigurationRS(
            getUrl("/API/StorageConfig/Disk/Get"),
            authHeader
        ).enqueue(StorageIdsCallback(onDone))
    }

    fun formatStorage(password: String, diskIds: List<Int>, onDone: (Int?) -> Unit) {
        // Formatting first obtains the secondary authentication from the password.
        // FormatStorageAction receives that result together with diskIds, this instance and
        // onDone, so the next step runs only after the authentication reply arrives.
        getBaseSecondaryAuthentication(password, FormatStorageAction(diskIds, this, onDone))
    }

    /**
     * FormatPercentageCallback gets this instance along with onDone, so it can issue further
     * progress reads.
     */
    fun getFormatPercentage(onDone: (Int?) -> Unit) {
        getTutkRetrofitService().getFormatRsProgress(
            getUrl("/API/StorageConfig/Disk/Format/Progress"),
            authHeader
        ).enqueue(FormatPercentageCallback(onDone, this))
    }

    // endregion

    // region OSD

    fun getOsdSettings(onDone: (RSChannelConfigOSDResponseBody?) -> Unit) {
        getRaysharpApiRetrofitService().getChannelConfigOSD(
            url = getUrl("/API/ChannelConfig/OSD/Get"),
            authHeader = authHeader
        ).enqueue(OsdSettingsCallback(onDone))
    }

    /**
     * A null request is ignored. No callback is taken, so the outcome is seen only inside
     * SetOsdConfigCallback.
     */
    fun setOsdConfig(request: RSChannelConfigOSDResponseBody?) {
        if (request == null) return
        getRaysharpApiRetrofitService()
            .setChannelConfigOSD(
                url = getUrl("/API/ChannelConfig/OSD/Set"),
                authHeader = authHeader,
                request = request
            ).enqueue(SetOsdConfigCallback())
    }

    // endregion

    // region Color

    fun getChannelConfigColor(onDone: (RSChannelConfigColorResponseBody?) -> Unit) {
        getRaysharpApiRetrofitService().getChannelConfigColor(
            url = getUrl("/API/ChannelConfig/Color/Get"),
            authHeader = authHeader
        ).enqueue(ChannelConfigColorCallback(onDone))
    }

    /**
     * Same pattern as setDateFormat: null is skipped, and the outcome is handled only by
     * GeneralSetCallback.
     */
    fun setChannelConfigColor(request: RSChannelConfigColorResponseBody?) {
        if (request == null) return
        getRaysharpApiRetrofitService()
            .setChannelConfigColor(
                url = getUrl("/API/ChannelConfig/Color/Set"),
                authHeader = authHeader,
                request = request
            ).enqueue(GeneralSetCallback("Channel Config Color"))
    }

    /**
     * A null channelNumber returns without any request and without calling onDone. The reset reply
     * goes through ChannelConfigColorCallback, the same handler the read uses, so onDone receives
     * the same body type.
     */
    fun resetChannelConfigColor(channelNumber: Int?, onDone: (RSChannelConfigColorResponseBody?) -> Unit) {
        if (channelNumber == null) return
        getRaysharpApiRetrofitService().resetChannelConfigColor(
            url = getUrl("/API/ChannelConfig/Color/Default"),
            authHeader = authHeader,
            request = RSChannelConfigDefaultRequestBody(
                data = RSChannelConfigDefault(
                    channel = listOf("CH${channelNumber}")
                ),
                version = "1.0"
            )
        ).enqueue(ChannelConfigColorCallback(onDone))
    }

    // endregion

    // region System Config

    fun getNetworkInformation(onDone: (RSNetworkConfigNetBaseResponseBody?) -> Unit) {
        getRaysharpApiRetrofitService().getNetworkInformation(
            url = getUrl("/API/NetworkConfig/NetBase/Get"),
            authHeader = authHeader
        ).enqueue(NetworkInformationCallback(onDone))
    }

    fun getSystemConfigGeneral(onDone: (RSSystemConfigGeneralResponseBody?) -> Unit) {
        getRaysharpApiRetrofitService().getSystemConfigGeneral(
            url = getUrl("/API/SystemConfig/General/Get"),
            authHeader = authHeader
        ).enqueue(SystemConfigGeneralCallback(onDone))
    }

    /**
     * Null requests are skipped, and no caller callback exists for the result.
     */
    fun setSystemConfigGeneral(request: RSSystemConfigGeneralResponseBody?) {
        if (request == null) return
        getRaysharpApiRetrofitService()
            .setSystemConfigGeneral(
                url = getUrl("/API/SystemConfig/General/Set"),
                authHeader = authHeader,
                request = request
            ).enqueue(SetSystemConfigGeneralCallback())
    }

    fun getLoadDefaultCapability(onDone: (RSMaintenanceResetRangeResponseBody?) -> Unit) {
        getRaysharpApiRetrofitService().getMaintenanceResetRange(
            url = getUrl("/API/Maintenance/Reset/Range"),
            authHeader = authHeader
        ).enqueue(LoadDefaultCapabilityCallback(onDone))
    }

    // endregion

    // region Privacy Zone

    fun getPrivacyZoneConfig(
        channelNumber: Int?,
        onDone: (RSChannelConfigPrivacyZoneRangeChannel?, RSChannelConfigPrivacyZoneChannel?) -> Unit,
        onError: () -> Unit
    ) {
        // Makes two requests in order: the VideoCover range first, then the current VideoCover
        // config. The lambda captures the channel's range and passes it with the config reply to
        // PrivacyZoneConfigCallback, so onDone gets both. If the range step fails, the config is
        // never requested.
        getPrivacyZoneRange(
            channelNumber = channelNumber,
            onDone = { channelRange ->
                getRaysharpApiRetrofitService().getPrivacyZoneConfig(
                    url = getUrl("/API/ChannelConfig/VideoCover/Get"),
                    authHeader = authHeader,
                    body = mapOf("version" to "1.0")
                ).enqueue(PrivacyZoneConfigCallback(this, channelNumber, onDone, channelRange, onError))
            },
            onError = onError
        )
    }

    /**
     * Calls onDone only when the reply holds a range entry for this channel. A missing body, a
     * channel outside 1 to 16 or a network failure all end in onError.
     */
    private fun getPrivacyZoneRange(
        channelNumber: Int?,
        onDone: (RSChannelConfigPrivacyZoneRangeChannel) -> Unit,
        onError: () -> Unit
    ) {
        getRaysharpApiRetrofitService().getPrivacyZoneRange(
            url = getUrl("/API/ChannelConfig/VideoCover/Range"),
            authHeader = authHeader,
            body = mapOf("version" to "1.0")
        ).enqueue(object : Callback<RSChannelConfigPrivacyZoneRangeResponseBody> {
            override fun onResponse(
                call: Call<RSChannelConfigPrivacyZoneRangeResponseBody>,
                response: Response<RSChannelConfigPrivacyZoneRangeResponseBody>
            ) {
                Timber.i("RSAPILogs: Get Privacy Zone Range ${response.body()}")
                val channelRange = getPrivacyZoneRangeChannel(channelNumber, response.body())
                if (channelRange != null) {
                    onDone(channelRange)
                } else {
                    onError()
                }
            }

            override fun onFailure(call: Call<RSChannelConfigPrivacyZoneRangeResponseBody>, t: Throwable) {
                Timber.e("RSAPILogs: Get Privacy Zone Range FAILED $t")
                onError()
            }
        })
    }

    // endregion

    fun setLoadDefault(request: RSMaintenanceResetRequestBody, onDone: (Boolean) -> Unit) {
        // The prepared request is sent as is to Reset/Set, and the result reaches onDone through
        // SetLoadDefaultCallback.
        getRaysharpApiRetrofitService().setLoadDefault(
            url = getUrl("/API/Maintenance/Reset/Set"),
            authHeader = authHeader,
            request = request
        ).enqueue(SetLoadDefaultCallback(onDone))
    }

    /**
     * Picks one channel from a VideoCover/Get reply, where channels sit under data.channelInfo.
     * Only channels 1 to 16 are found; any other number, null, or a missing level gives null.
     */
    internal fun getPrivacyZoneChannel(channelNumber: Int?, responseBody: RSChannelConfigPrivacyZoneGetResponseBody?): RSChannelConfigPrivacyZoneChannel? {
        val channelInfo = responseBody?.data?.channelInfo
        return when (channelNumber) {
            1 -> channelInfo?.ch1
            2 -> channelInfo?.ch2
            3 -> channelInfo?.ch3
            4 -> channelInfo?.ch4
            5 -> channelInfo?.ch5
            6 -> channelInfo?.ch6
            7 -> channelInfo?.ch7
            8 -> channelInfo?.ch8
            9 -> channelInfo?.ch9
            10 -> channelInfo?.ch10
            11 -> channelInfo?.ch11
            12 -> channelInfo?.ch12
            13 -> channelInfo?.ch13
            14 -> channelInfo?.ch14
            15 -> channelInfo?.ch15
            16 -> channelInfo?.ch16
            else -> null
        }
    }

    /**
     * Same lookup for the Range reply, where the channels sit one level deeper, under
     * data.channelInfo.items.
     */
    private fun getPrivacyZoneRangeChannel(channelNumber: Int?, responseBody: RSChannelConfigPrivacyZoneRangeResponseBody?): RSChannelConfigPrivacyZoneRangeChannel? {
        val items = responseBody?.data?.channelInfo?.items
        return when (channelNumber) {
            1 -> items?.ch1
            2 -> items?.ch2
            3 -> items?.ch3
            4 -> items?.ch4
            5 -> items?.ch5
            6 -> items?.ch6
            7 -> items?.ch7
            8 -> items?.ch8
            9 -> items?.ch9
            10 -> items?.ch10
            11 -> items?.ch11
            12 -> items?.ch12
            13 -> items?.ch13
            14 -> items?.ch14
            15 -> items?.ch15
            16 -> items?.ch16
            else -> null
        }
    }

    /**
     * SetPrivacyZoneCallback receives the request along with both callbacks.
     */
    fun setPrivacyZone(request: RSChannelConfigPrivacyZoneRequestBody?, onDone: () -> Unit, onError: () -> Unit) {
        getRaysharpApiRetrofitService()
            .setPrivacyZone(
                url = getUrl("/API/ChannelConfig/VideoCover/Set"),
                authHeader = authHeader,
                request = request
            ).enqueue(SetPrivacyZoneCallback(request, onDone, onError))
    }

    fun getAutoReboot(onDone: (AutoRebootData?) -> Unit, onError: (Throwable) -> Unit) {
        getRaysharpApiRetrofitService()
            .getAutoReboot(
                url = getUrl("/API/Maintenance/AutoReboot/Get"),
                authHeader = authHeader
            ).enqueue(GetAutoRebootCallback(onError.orNoData(), onDone))
    }

    /**
     * Only data is set when the body is built. onError goes straight to ResultCallback, which also
     * gets onDone for success.
     */
    fun setAutoReboot(request: AutoRebootRequest, onDone: () -> Unit, onError: (Throwable) -> Unit) {
        val payload = AutoRebootRequestBody(data = request)
        getRaysharpApiRetrofitService()
            .setAutoReboot(
                url = getUrl("/API/Maintenance/AutoReboot/Set"),
                authHeader = authHeader,
                request = payload
            ).enqueue(ResultCallback("Set Auto Reboot", onDone, onError))
    }
}
