/*
 * Pairs a device by using its set-up access point and publishes progress as a SoftAPStates
 * LiveData that the screen observes and drives through the button handlers. The flow scans, joins
 * the device's open Wi-Fi network, sends the home Wi-Fi credentials through SoftApClient, waits
 * for internet on the normal network, posts the device association, then waits for a TUTK
 * connection or a matching notification before reaching FINISH. setContext, setPairViewModel and
 * setLifecycleOwner must be called before any handler, because the view model supplies the MAC
 * address, credentials and device data and the context supplies the activity that publishes every
 * state. Work runs on background threads, main-looper handlers and system callbacks, so every
 * state change goes through setState, which posts it to the UI thread.
 */
package com.norrazo.ui.main.pair

import android.Manifest
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.ConnectivityManager.NetworkCallback
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import android.net.wifi.WifiNetworkSpecifier
import android.os.Build
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.norrazo.R
import com.norrazo.NorraZoApplication
import com.norrazo.network.getDeviceRetrofitService
import com.norrazo.network.models.devices.PostDeviceAssociationResponse
import com.norrazo.network.models.tutk.PostDeviceAssociationRequestBody
import com.norrazo.notifications.NotificationData
import com.norrazo.notifications.NotificationEnum
import com.norrazo.notifications.NotificationListener
import com.norrazo.notifications.NotificationLocaleHandler
import com.norrazo.tutk.TUTKRepository
import com.norrazo.ui.main.AnalyticsRepository
import com.norrazo.utilities.DeviceTypes
import com.norrazo.utilities.SoftAPStates
import com.norrazo.utilities.SoftAPStates.*
import com.norrazo.utilities.SoftApClient
import com.norrazo.utilities.SystemSharedPreferenceProvider
import com.norrazo.utilities.Utils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber
import kotlin.concurrent.thread

/**
 * Implements NotificationListener so that device notifications can end pairing while association
 * is in progress.
 */
class PairSoftAPRepository : NotificationListener {

    /**
     * Set only by setPairViewModel; every step from the SSID onward reads it, so using the
     * repository before that call throws for an uninitialized lateinit.
     */
    private lateinit var pairViewModel: PairViewModel
    /**
     * Needed only to observe the TUTK connection status during association; while it is null,
     * status changes are never observed and only notifications or the fallback timer finish the
     * flow.
     */
    private var lifecycleOwner: LifecycleOwner? = null

    private val connectivityManager by lazy {
        NorraZoApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    }
    private val wifiManager by lazy {
        NorraZoApplication.getContext().applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
    }
    private var context: Context? = null
    /**
     * Resolved once on first read and then cached, so if it is read before setContext it stays
     * null for the life of this object and setState stops publishing.
     */
    private val activity by lazy { context as? Activity }
    /**
     * The getter registers with the activity on every read. A denied request shows a dialog that
     * only OK can close, and OK asks for fine location again with request code 1; a granted
     * request starts the scan.
     */
    private val requestPermissionLauncher: ActivityResultLauncher<String>?
        get() = (activity as? ComponentActivity)?.registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (!isGranted) {
                activity?.runOnUiThread {
                    AlertDialog.Builder(context!!, R.style.AlertDialogTheme).apply {
                        setTitle(R.string.pair_location_title)
                        setMessage(R.string.pair_location_message)
                        setCancelable(false)
                        setPositiveButton(R.string.common_ok) { _, _ -> activity?.requestPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), 1) }
                    }.show()
                }
            } else {
                scanWifi()
            }
        }

    /**
     * Starts at START; the button handlers pick their action from this value, so it also serves as
     * the flow's state machine.
     */
    val softApState = MutableLiveData(SoftAPStates.START)

    private var wifiNetworkId: Int = 0
    /**
     * Id of the device network added through the legacy WifiManager API below Android Q, kept so
     * the timeout and onSoftApFailed can remove it again.
     */
    internal var deviceNetworkId: Int = 0

    /**
     * Computed once from the MAC address starting at index 6, e.g. "AABBCCDDEEFF" gives the suffix
     * "DDEEFF"; later changes to the view model's MAC address are not picked up.
     */
    private val ssid by lazy {
        val suffix = pairViewModel.macAddress.substring(6)
        "Swann-SWIFI-$suffix"
    }

    fun setContext(context: Context?) {
        this.context = context
    }

    fun setPairViewModel(pairViewModel: PairViewModel) {
        this.pairViewModel = pairViewModel
    }

    fun setLifecycleOwner(lifecycleOwner: LifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner
    }

    fun getSSID() = ssid

    /**
     * Carries only the pre-Q connection timeout, so clearing all its callbacks cancels exactly
     * that timeout.
     */
    private val wifiConnectTimeoutHandler by lazy { Handler(Looper.getMainLooper()) }
    private val wifiConnectBroadcastReceiver by lazy {
        object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                @Suppress("DEPRECATION")
                if (wifiManager.connectionInfo?.ssid?.contains(ssid) == true) {
                    wifiConnectTimeoutHandler.removeCallbacksAndMessages(null)
                    unregisterWifiBroadcastReceiver()
                    startSoftAp(networkCallback = softApNetworkCallback)
                }
            }
        }
    }
    private val softApSsidBroadcastReceiver by lazy {
        object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                try {
                    // Unregisters itself first so that only the first scan-results broadcast moves
                    // on; the results are never read, the broadcast only marks that a scan
                    // finished.
                    NorraZoApplication.getContext().unregisterReceiver(this)
                } catch (e: IllegalArgumentException) {
                    Timber.e("Broadcast Receiver already unregistered")
                }
                connectToDevice()
            }
        }
    }

    /**
     * The network request to release when configuration ends; connectToDevice sets it below Q, and
     * startSoftAp's first attempt sets it as well.
     */
    private var softApNetworkCallback: NetworkCallback? = null
    /**
     * Every SoftApClient created across retries, kept so onSoftApFailed can stop all their connect
     * threads.
     */
    private val softApClients = mutableListOf<SoftApClient>()
    /**
     * One 30 s budget for all attempts: only the first startSoftAp call starts it, success cancels
     * it, and on expiry it fails the whole soft AP step.
     */
    internal val softApCountdownTimer = object : CountDownTimer(SOFT_AP_TIMEOUT, 1000) {
        override fun onTick(millisUntilFinished: Long) {
        }

        override fun onFinish() {
            onSoftApFailed()
        }
    }

    /**
     * Holds at most one pending TUTK reconnect; goToNextFragment clears it.
     */
    private val tutkConnectionHandler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * Holds the fallback timer that finishes pairing even if the device never reports that it is
     * connected.
     */
    private val deviceConnectivityHandler by lazy { Handler(Looper.getMainLooper()) }

    fun onButtonClick() {
        // Failures before or during configuration restart from the scan. PAIRING_FAILED only
        // repeats the internet check, because configuration had already completed when it was set.
        // Other states ignore the press.
        when(softApState.value) {
            START, CONNECTING_TO_DEVICE_FAILED, WIFI_DISABLED, VPN_ENABLED, SOFT_AP_FAILED -> {
                scanWifi()
            }
            PAIRING_FAILED -> {
                checkInternetConnectivity()
            }
            else -> {}
        }
    }

    private fun scanWifi() {
        // Wi-Fi off gives WIFI_DISABLED and an active VPN gives VPN_ENABLED; only otherwise does a
        // scan start. The receiver is registered before startScan so that it is listening when the
        // result broadcast arrives.
        if (wifiManager.isWifiEnabled) {
            if (Utils.isVPNEnabled()) {
                setState(VPN_ENABLED)
            } else {
                setState(SCANNING_WIFI)
                IntentFilter().apply {
                    addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)
                    NorraZoApplication.getContext().registerReceiver(softApSsidBroadcastReceiver, this)
                }
                @Suppress("DEPRECATION")
                wifiManager.startScan()
            }
        } else {
            setState(WIFI_DISABLED)
        }
    }

    fun onSettingsButtonClick() {
        // Opens the system Wi-Fi or VPN settings, depending on which state stopped progress; other
        // states do nothing.
        when (softApState.value) {
            CONNECTING_TO_DEVICE_FAILED, WIFI_DISABLED, SOFT_AP_FAILED, PAIRING_FAILED -> context?.startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
            VPN_ENABLED -> context?.startActivity(Intent("android.net.vpn.SETTINGS"))
            else -> {}
        }
    }

    fun onManualConnectButtonClick() {
        when (softApState.value) {
            // Starts configuration directly, with no network request and a null saved callback, so
            // it runs over whatever network the phone is already on, such as one the user joined
            // by hand.
            CONNECTING_TO_DEVICE_FAILED, SOFT_AP_FAILED -> startSoftAp()
            else -> {}
        }
    }

    internal fun connectToDevice() {
        // Repeats the Wi-Fi and VPN checks because the state may have changed since the scan
        // started.
        if (wifiManager.isWifiEnabled) {
            if (Utils.isVPNEnabled()) {
                setState(VPN_ENABLED)
                return
            }
            setState(CONNECTING_TO_DEVICE)
            // From Android Q the system joins the device network through a WifiNetworkSpecifier
            // request, which ends in onAvailable or, after WIFI_CONNECTION_TIMEOUT ms, in
            // onUnavailable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val networkSpecifier = WifiNetworkSpecifier.Builder().setSsid(ssid).build()
                val request = NetworkRequest.Builder().addTransportType(NetworkCapabilities.TRANSPORT_WIFI).setNetworkSpecifier(networkSpecifier).build()
                connectivityManager.requestNetwork(request, networkCallback, WIFI_CONNECTION_TIMEOUT)
            } else {
                val context = this.context
                // Without a context nothing happens and the state stays CONNECTING_TO_DEVICE.
                if (context != null) {
                    @Suppress("DEPRECATION")
                    if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        @Suppress("DEPRECATION")
                        wifiNetworkId = wifiManager.connectionInfo.networkId

                        // Builds an open network with no key management; WifiConfiguration expects
                        // the SSID wrapped in double quotes, which encapsulateInQuotes adds.
                        val wiFiConfig = WifiConfiguration()
                        wiFiConfig.SSID = encapsulateInQuotes(ssid)
                        wiFiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE)
                        @Suppress("DEPRECATION")
                        deviceNetworkId = wifiManager.addNetwork(wiFiConfig)
                        @Suppress("DEPRECATION")
                        for (existingConfig in wifiManager.configuredNetworks) {
                            if (!existingConfig.SSID.isNullOrBlank() && existingConfig.SSID == wiFiConfig.SSID) {
                                deviceNetworkId = existingConfig.networkId
                                wifiManager.disconnect()
                                wifiManager.enableNetwork(deviceNetworkId, true)
                                wifiManager.reconnect()
                                break
                            }
                        }

                        // Below Q this receiver detects the completed join, because the callback's
                        // onAvailable starts configuration only on Q and later.
                        IntentFilter().apply {
                            addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION)
                            NorraZoApplication.getContext().applicationContext.registerReceiver(wifiConnectBroadcastReceiver, this)
                        }

                        // Releases any earlier request before saving the new callback, so
                        // softApNetworkCallback tracks one request at a time; onAvailable on this
                        // request binds the process to the Wi-Fi network.
                        NetworkRequest.Builder().apply {
                            addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                            unregisterNetworkCallback(softApNetworkCallback)
                            val callback = networkCallback
                            softApNetworkCallback = callback
                            connectivityManager.requestNetwork(build(), callback)
                        }

                        // Clears any earlier timeout before arming a new one. If the receiver has
                        // not matched the SSID within 30000 ms, everything set up above is torn
                        // down and the step fails.
                        wifiConnectTimeoutHandler.removeCallbacksAndMessages(null)
                        wifiConnectTimeoutHandler.postDelayed({
                            unregisterWifiBroadcastReceiver()
                            unregisterNetworkCallback(softApNetworkCallback)
                            @Suppress("DEPRECATION")
                            wifiManager.removeNetwork(deviceNetworkId)
                            setState(CONNECTING_TO_DEVICE_FAILED)
                        }, WIFI_CONNECTION_TIMEOUT.toLong())
                    } else {
                        setState(CONNECTING_TO_DEVICE_FAILED)
                    }
                }
            }
        } else {
            setState(WIFI_DISABLED)
        }
    }

    // a new callback is created on every access
    private val networkCallback: NetworkCallback
        get() = object : NetworkCallback() {

            val wifiManager = NorraZoApplication.getContext().applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager

            // Reported when a Q request times out. The callback releases itself, but it fails the
            // state only on Q and later, because below Q the handler timeout does that.
            override fun onUnavailable() {
                super.onUnavailable()
                Timber.i("Wifi unavailable")
                unregisterNetworkCallback(this)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    setState(CONNECTING_TO_DEVICE_FAILED)
                }
            }

            override fun onAvailable(network: Network) {
                super.onAvailable(network)
                Timber.i("Wifi available $network")
                // Binding routes the app's sockets over the device network so SoftApClient can
                // reach the device; unregisterNetworkCallback undoes the binding.
                connectivityManager.bindProcessToNetwork(network)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    startSoftAp(networkCallback = this)
                }
            }
        }

    /**
     * Unbinds the process before releasing the request, which returns traffic to the default
     * network. A null argument does nothing, and a callback that is already released only logs.
     */
    internal fun unregisterNetworkCallback(networkCallback: NetworkCallback?) {
        if (networkCallback != null) {
            try {
                connectivityManager.bindProcessToNetwork(null)
                connectivityManager.unregisterNetworkCallback(networkCallback)
            } catch (e: IllegalArgumentException) {
                Timber.e("Network callback already unregistered")
            }
        }
    }

    /**
     * The timeout and the receiver may both call this, so an unregistered receiver only logs.
     */
    internal fun unregisterWifiBroadcastReceiver() {
        try {
            NorraZoApplication.getContext().unregisterReceiver(wifiConnectBroadcastReceiver)
        } catch (e: IllegalArgumentException) {
            Timber.e("Broadcast Receiver already unregistered")
        }
    }

    /**
     * count is the attempt number. Only attempt 0 saves the callback and starts the timer, so
     * every retry shares the first attempt's 30 s budget.
     */
    private fun startSoftAp(count: Int = 0, networkCallback: NetworkCallback? = null) {
        setState(SOFT_AP_IN_PROGRESS)
        if (count == 0) {
            softApNetworkCallback = networkCallback
            softApCountdownTimer.start()
        }
        // Runs on a new thread because it sleeps and SoftApClient works in blocking steps. Each
        // attempt first waits 5000 ms, so about six attempts fit in the 30 s budget when each
        // fails quickly.
        thread {
            // wait before connecting to the device
            Thread.sleep(5000)

            // The device's set-up access point; the system setting "soft_ap_address" (host:port) can point it elsewhere.
            val (host, port) = (SystemSharedPreferenceProvider().getString("soft_ap_address", null) ?: "192.168.1.1:2018").split(":")
            val softApClient = SoftApClient(host, port.toInt(), object : SoftApClient.ISoftApClientStatusListener {
                // Success stops the timer and releases the device network so that the internet
                // check uses the normal connection.
                override fun onCompleted(uuid: String) {
                    softApCountdownTimer.cancel()
                    unregisterNetworkCallback(networkCallback)
                    checkInternetConnectivity()
                }

                // Retries only while still in progress, so a failure that arrives after the timer
                // has set SOFT_AP_FAILED starts no new attempt.
                override fun onFailed(reason: String) {
                    if (softApState.value == SOFT_AP_IN_PROGRESS) {
                        startSoftAp(count + 1, networkCallback)
                    }
                }
            })
            softApClients.add(softApClient)
            // Sends the home network's SSID and password from the view model to the device.
            softApClient.setWifiConfig(pairViewModel.wifiSSID, pairViewModel.wifiPassword)
            softApClient.startConnectThread()
            softApClient.startConfig()
        }
    }

    /**
     * Stops every client the retries created and releases the network request; below Q it also
     * removes the device network added there.
     */
    internal fun onSoftApFailed() {
        softApClients.forEach { it.stopConnectThread() }
        softApClients.clear()
        unregisterNetworkCallback(softApNetworkCallback)
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            @Suppress("DEPRECATION")
            wifiManager.removeNetwork(deviceNetworkId)
        }
        setState(SOFT_AP_FAILED)
    }

    /**
     * Publishes SOFT_AP_SUCCESS, then polls on a new thread per attempt. count 0 through 5 allows
     * up to six checks 3 s apart, about 15 s of waiting, before PAIRING_FAILED.
     */
    private fun checkInternetConnectivity(count: Int = 0) {
        setState(SOFT_AP_SUCCESS)
        thread {
            if (Utils.isInternetAvailable()) {
                when (pairViewModel.deviceType) {
                    // These DVR types skip association here; instead the activity returns to the
                    // choice of connection type.
                    DeviceTypes.LS_DVR, DeviceTypes.LONGSE_DVR -> (activity as PairActivity?)?.goBackToSelectConnectionType()
                    else -> startDeviceAssociation()
                }
            } else if (count < 5) {
                // wait 3 seconds before trying again
                Thread.sleep(3000)
                checkInternetConnectivity(count + 1)
            } else {
                setState(PAIRING_FAILED)
            }
        }
    }

    private fun startDeviceAssociation() {
        // The request uses the MAC address with "_00" appended and an empty OTA version and AES
        // key; the device name also goes into devicename, but only for new devices.
        setState(PAIRING_IN_PROGRESS)

        val macAddress = pairViewModel.macAddress + "_00"
        val p2pId = pairViewModel.p2PId
        val deviceType = pairViewModel.deviceType
        val otaVersion = ""
        val aesKey = ""
        val timeZone = Utils.getTimeZoneString(Utils.getTimezoneWithDaylightSavingsOffset())
        val model = pairViewModel.deviceName
        val retailer = pairViewModel.retailer

        PostDeviceAssociationRequestBody(macAddress, p2pId, deviceType, otaVersion, aesKey, timeZone, model, retailer).let {
            if (pairViewModel.isNewDevice) {
                it.devicename = pairViewModel.deviceName
            }
            // Attaches the notification listener and the TUTK status observer before posting the
            // request, so both completion signals are in place before the server call.
            NotificationLocaleHandler.register(this)
            activity?.runOnUiThread {
                // LiveData.observe must run on the main thread, hence runOnUiThread; without a
                // lifecycle owner nothing is observed.
                lifecycleOwner?.let { lifecycleOwner ->
                    pairViewModel.tutkConnectionStatus.observe(lifecycleOwner) { status ->
                        onTUTKConnectionStatusChanged(status)
                    }
                }
            }
            Timber.i("Soft AP Post Device Association $it")
            getDeviceRetrofitService().postDeviceAssociation(it).enqueue(object : Callback<PostDeviceAssociationResponse> {
                override fun onFailure(call: Call<PostDeviceAssociationResponse>, t: Throwable) {
                    Timber.e("Soft AP Post Device Association failed $t")
                    setState(PAIRING_FAILED)
                    AnalyticsRepository.onPairFailed()
                }

                override fun onResponse(
                    call: Call<PostDeviceAssociationResponse>,
                    response: Response<PostDeviceAssociationResponse>
                ) {
                    Timber.e("Post Device Association success ${response.body()}")
                    // Only a body whose status is true counts as success; an error response or a
                    // missing body gives PAIRING_FAILED.
                    if (response.body()?.status == true) {
                        startDeviceConnectivityCheck()
                    } else {
                        setState(PAIRING_FAILED)
                    }
                }
            })
        }
    }

    /**
     * "connected" finishes with deviceConnected true. "offline" schedules one reconnect 3 s later
     * and replaces any pending one. Other statuses are ignored.
     */
    private fun onTUTKConnectionStatusChanged(status: String) {
        Timber.i("SoftAP Device TUTK connection status: $status")
        when (status) {
            "connected" -> goToNextFragment(true)
            "offline" -> {
                tutkConnectionHandler.removeCallbacksAndMessages(null)
                tutkConnectionHandler.postDelayed({
                    thread {
                        TUTKRepository.connect(pairViewModel.device)
                    }
                }, 3000)
            }
        }
    }

    override fun onReceivedNotification(data: NotificationData?) {
        // Firmware, OTA and offline notifications are ignored. Any other notification that matches
        // this device's P2P id, or its MAC address ignoring case, ends pairing as connected.
        when (data?.let { it.type }) {
            NotificationEnum.DeviceOnLatestFW.command,
            NotificationEnum.SingleOTATriggered.command,
            NotificationEnum.MultiOTATriggered.command,
            NotificationEnum.Offline.command -> {
                Timber.i("SoftAP Connection, ignore notification type ${data?.type}")
            }
            else -> {
                if (data?.info?.p2pId == pairViewModel.p2PId ||
                    data?.info?.macAddress.equals(pairViewModel.device.mACAddress, true)) {
                    goToNextFragment(true)
                }
            }
        }
    }


    private fun startDeviceConnectivityCheck() {
        // The fallback fires after SOFT_AP_TIMEOUT * 2 = 60000 ms and finishes with
        // deviceConnected false.
        setState(PAIRING_SUCCESS)
        // in case device not connected within 60 seconds, go to next fragment anyway
        deviceConnectivityHandler.postDelayed({
            goToNextFragment()
        }, SOFT_AP_TIMEOUT * 2)

        // these device types skip the TUTK connection
        when (pairViewModel.deviceType) {
            // For sensor types pairing ends only through a notification or the fallback timer.
            DeviceTypes.SENSOR_BUTTON, DeviceTypes.SENSOR_CONTACT, DeviceTypes.SENSOR_MOTION, DeviceTypes.SENSOR_FLOOD, DeviceTypes.SENSOR_VIBRATION, DeviceTypes.SENSOR_SIREN -> {}
            else -> {
                thread {
                    TUTKRepository.connect(pairViewModel.device)
                }
            }
        }
    }

    /**
     * The TUTK status, a notification or the fallback timer can each reach this. It clears both
     * handlers, stops listening and disconnects TUTK, so the other paths find nothing pending.
     */
    private fun goToNextFragment(deviceConnected: Boolean = false) {
        pairViewModel.deviceConnected = deviceConnected
        tutkConnectionHandler.removeCallbacksAndMessages(null)
        deviceConnectivityHandler.removeCallbacksAndMessages(null)
        NotificationLocaleHandler.unregister(this)
        TUTKRepository.disconnect(pairViewModel.device)
        setState(FINISH)
    }

    /**
     * Can be called from background threads because the LiveData write is posted to the UI thread;
     * when there is no activity the update is dropped.
     */
    internal fun setState(softAPState: SoftAPStates) {
        activity?.runOnUiThread {
            Timber.i("SoftAPState: $softAPState")
            this.softApState.value = softAPState
        }
    }

    /**
     * Wraps the text in double quotes, e.g. abc becomes "abc" with the quote marks included.
     */
    private fun encapsulateInQuotes(string: String) = "\"$string\""

    /**
     * WIFI_CONNECTION_TIMEOUT is an Int of milliseconds because requestNetwork takes an int
     * timeout; the pre-Q handler converts it to Long.
     */
    companion object {
        //time to wait before popping up prompting the user to connect manually
        private const val WIFI_CONNECTION_TIMEOUT = 30000

        /**
         * Serves as the soft AP countdown and, doubled, as the fallback delay after association.
         */
        private const val SOFT_AP_TIMEOUT = 30000L
    }
}
