/*
 * Guides the user through putting a camera on the home Wi-Fi. It joins the camera's open hotspot,
 * sends the home network credentials over that link, waits for internet access, registers the
 * device with the cloud, and then waits for the camera to report in before moving to the next
 * pairing step. The button handler starts connectToDeviceWifi, whose network callback binds the
 * process to the hotspot and calls sendDataToDevice. A successful reply stores the P2P id and
 * starts checkInternet, which runs pairToCloud and a TUTKRepository connection. Several paths call
 * goToNextFragment, but it only advances once both deviceAssociatedToCloud and deviceConnected are
 * set. Many callbacks run off the main thread, so UI changes go through runOnUiThread and most
 * entry points return early when context is null.
 */
package com.norrazo.ui.main.pair.ip

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import android.net.wifi.WifiNetworkSpecifier
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.VibrationEffect
import android.os.Vibrator
import android.provider.Settings
import android.transition.TransitionManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import com.norrazo.R
import com.norrazo.NorraZoApplication
import com.norrazo.network.deviceRetrofitService
import com.norrazo.network.models.devices.PostDeviceAssociationResponse
import com.norrazo.network.models.tutk.PostDeviceAssociationRequestBody
import com.norrazo.notifications.NotificationData
import com.norrazo.notifications.NotificationListener
import com.norrazo.notifications.NotificationLocaleHandler
import com.norrazo.tutk.TUTKRepository
import com.norrazo.ui.main.ApptentiveRepository
import com.norrazo.ui.main.pair.PairActivity
import com.norrazo.ui.main.pair.PairViewModel
import com.norrazo.utilities.DeviceTypes
import com.norrazo.utilities.SoftApClient
import com.norrazo.utilities.Utils
import com.norrazo.widgets.RippleView

import java.util.Timer
import java.util.TimerTask

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import timber.log.Timber

class PairIPCameraConnectFragment : Fragment(), NotificationListener {
    companion object {
        /**
         * Timeout in milliseconds, passed to requestNetwork only on Q and later, so the system
         * gives up after 30 seconds.
         */
        const val CONNECT_TO_DEVICE_TIMEOUT = 30_000
        /**
         * Caps the pre-Q automatic retry loop. onFailed reschedules connectToDeviceWifi only while
         * connectToDeviceWifiCount is below 3, and each button tap resets the count to 0.
         */
        const val CONNECT_TO_DEVICE_WIFI_MAX_COUNT = 3
        /**
         * Wait in milliseconds before onFailed schedules the next pre-Q hotspot attempt.
         */
        const val CONNECT_TO_DEVICE_WIFI_RETRY_DELAY = 5000L
    }

    /**
     * Scoped to the host PairActivity, so it shares the MAC address, Wi-Fi credentials, P2P id and
     * device type with the other pairing screens. It is set in onAttach, so it is ready before
     * onViewCreated reads it.
     */
    internal lateinit var pairViewModel: PairViewModel

    /**
     * Makes sure onNext runs once, even though goToNextFragment is reached from the cloud
     * response, the status observer, notifications and the one-minute timer.
     */
    private var hasCalledOnNext = false
    /**
     * Set once the device has accepted the credentials. After that, the network callback and
     * onFailed ignore further events.
     */
    internal var sentDeviceData = false
    /**
     * Set only by a successful association response. Until then, goToNextFragment shows the cloud
     * retry button instead of advancing.
     */
    private var deviceAssociatedToCloud = false
    /**
     * Set when the camera reports in, through the "connected" status, a matching notification or
     * the one-minute timer.
     */
    internal var deviceConnected = false
    /**
     * True after checkInternet has given up. onStart then rechecks when the user comes back, for
     * example from Wi-Fi settings.
     */
    private var reachedConnectingToInternet = false
    /**
     * Counts hotspot attempts since the last tap. onStart also uses a non-zero value to tell that
     * an attempt is in progress and the ripples should resume.
     */
    private var connectToDeviceWifiCount = 0

    /**
     * Reposts itself every second, so it forms an endless ripple loop that only
     * removeCallbacksAndMessages on rippleHandler ends. It is built in onViewCreated because it
     * needs the view.
     */
    private lateinit var rippleRunnable: Runnable
    /**
     * Non-null while the manual-connect dialog is showing, which stops checkInternet from stacking
     * a second one. Its buttons clear it.
     */
    private var requireManualConnectDialog: AlertDialog? = null

    /**
     * Handler() binds to the looper of the thread that first reads it. All three handlers are
     * first used on the main thread: this one from onViewCreated, the others inside runOnUiThread.
     */
    private val rippleHandler: Handler by lazy {
        Handler()
    }

    private val connectToDeviceWifiHandler: Handler by lazy {
        Handler()
    }

    /**
     * Holds at most one pending TUTK reconnect, so repeated "offline" updates collapse into one
     * attempt.
     */
    private val tutkConnectionHandler: Handler by lazy {
        Handler()
    }

    private val vibrator: Vibrator by lazy {
        activity?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
    }

    /**
     * Taken from the application context so it outlives the fragment. The network binding it
     * controls applies to the whole process.
     */
    private val connectivityManager: ConnectivityManager? by lazy {
        NorraZoApplication.context.applicationContext.getSystemService(
            Context.CONNECTIVITY_SERVICE
        ) as ConnectivityManager?
    }

    /**
     * True after the button starts an attempt. onStart resends the credentials if the fragment
     * restarts before they were accepted.
     */
    private var isConnectingToDevice = false
    /**
     * Saved-network id of the home Wi-Fi. It is found only on the pre-Q path and lets
     * checkInternet switch back to it.
     */
    private var currentNetworkId: Int? = null
    /**
     * Saved-network id of the camera hotspot, pre-Q only. A null value means the hotspot could not
     * be added or found.
     */
    private var deviceNetworkId: Int? = null
    /**
     * Failure dialog shown by showRetry. It is dismissed when the data is sent or before a new one
     * is shown.
     */
    private var dialog: AlertDialog? = null
    /**
     * Hotspot SSID, rebuilt from the MAC address on each attempt. It appears in the on-screen
     * message and in the failure dialog.
     */
    private var ssid: String = ""

    /**
     * A single lazy instance is used for every request, so unregisterNetworkCallback, which
     * matches by object identity, removes the same callback that was registered.
     */
    private val networkCallback by lazy {
        object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                super.onAvailable(network)
                // Skips the work once the credentials were sent, or when the fragment is detached,
                // because later network changes must not resend data.
                if (sentDeviceData || context == null) return
                Timber.i("test onAvailable $network")
                // Route this process's traffic through the device hotspot before talking to it
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    Timber.i("test a")
                    connectivityManager?.bindProcessToNetwork(network)
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Timber.i("test b")
                    connectivityManager?.bindProcessToNetwork(network)
                } else {
                    Timber.i("test c")
                    ConnectivityManager.setProcessDefaultNetwork(network)
                }
                // This callback can arrive off the main thread, which is why sendDataToDevice
                // posts its UI changes with runOnUiThread.
                sendDataToDevice()
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws if the host is not a PairActivity. Using the activity as owner is what
        // makes the view model shared across the pairing fragments.
        pairViewModel = ViewModelProvider(context as PairActivity).get(PairViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_pair_ip_camera_connect, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        rippleRunnable = Runnable {
            view.findViewById<RippleView>(R.id.pair_ip_camera_connect_ripple).newRipple()
            rippleHandler.postDelayed(rippleRunnable, 1000L)
        }

        val macAddress = pairViewModel.macAddress
        // Drops the first six characters of the MAC address. For example, "AABBCCDDEEFF" gives the
        // suffix "DDEEFF".
        ssid = "Swann-SWIFI-" + macAddress.substring(6)

        view.findViewById<TextView>(R.id.pair_ip_camera_connect_message)
            .text = getString(R.string.pair_connect_hotspot_message, ssid)

        // Unknown status values are ignored. "offline" shows progress and schedules a reconnect,
        // and "connected" marks the device connected and tries to advance.
        pairViewModel.tutkConnectionStatus.observe(viewLifecycleOwner, {
            TransitionManager.beginDelayedTransition(
                view?.findViewById(R.id.pair_ip_camera_connect_container)
            )
            when (it) {
                "connecting" -> {
                    showProgress()
                    view?.findViewById<TextView>(R.id.pair_ip_camera_connect_progress_text)
                        ?.setText(R.string.pair_connect_connectivity)
                }
                "offline" -> {
                    showProgress()
                    view?.findViewById<TextView>(R.id.pair_ip_camera_connect_progress_text)
                        ?.setText(R.string.pair_connect_connectivity)
                    activity?.runOnUiThread {
                        // Clears any pending attempt first, so only the latest "offline" update
                        // leads to a connect 3 seconds later. The connect itself runs on a fresh
                        // thread, off the main looper.
                        tutkConnectionHandler.removeCallbacksAndMessages(null)
                        tutkConnectionHandler.postDelayed({
                            Thread {
                                TUTKRepository.connect(pairViewModel.device)
                            }.start()
                        }, 3000L)
                    }
                }
                "connected" -> {
                    deviceConnected = true
                    // Also stored in the view model so later pairing screens see the connected
                    // state.
                    pairViewModel.deviceConnected = true
                    goToNextFragment()
                }
            }
        })

        // Puts the screen in its starting state, with the connect button visible and wired to
        // start the flow.
        setConnectToDeviceUI()
    }

    override fun onStart() {
        super.onStart()
        // onStop removed the ripple callbacks, so an attempt that was already under way gets its
        // animation back here.
        if (connectToDeviceWifiCount > 0) {
            startRipples()

        }
        // Covers a restart after the hotspot attempt began but before the device accepted the
        // data. The send is retried directly, without a new network request.
        if (!sentDeviceData && isConnectingToDevice) {
            sendDataToDevice()
        }
        // checkInternet had given up, possibly while the user was in settings. The check restarts
        // from count 0 after 3 seconds.
        if (reachedConnectingToInternet) {
            Timer().schedule(object : TimerTask() {
                override fun run() {
                    checkInternet()

                }
            }, 3000)
        }
    }

    override fun onStop() {
        super.onStop()
        // Only the ripple animation stops while hidden. Network requests, retries and the TUTK
        // handler keep running.
        rippleHandler.removeCallbacksAndMessages(null)
    }

    override fun onDestroy() {
        // Unbinds the process from the hotspot and drops the network request, so app traffic does
        // not stay on the camera's network once the fragment is gone.
        releaseDeviceNetwork()
        NotificationLocaleHandler.unregister(this)
        super.onDestroy()
    }

    /**
     * Also called from showRetry, so after a failure the same click handler restarts the whole
     * hotspot flow.
     */
    private fun setConnectToDeviceUI() {
        if (context == null) return
        rippleHandler.removeCallbacksAndMessages(null)

        TransitionManager.beginDelayedTransition(
            view?.findViewById(R.id.pair_ip_camera_connect_container)
        )

        view?.findViewById<Button>(R.id.pair_ip_camera_connect_button)?.visibility = View.VISIBLE
        view?.findViewById<Button>(R.id.pair_ip_camera_connect_button)?.setOnClickListener {
            val wifiManager = it.context.getSystemService(Context.WIFI_SERVICE) as WifiManager
            val isWifiEnabled = wifiManager.isWifiEnabled
            if (isWifiEnabled) {
                pairViewModel.setReachedPointOfNoReturn()
                // Each tap gets a fresh budget of CONNECT_TO_DEVICE_WIFI_MAX_COUNT attempts.
                connectToDeviceWifiCount = 0
                startRipples()
                TransitionManager.beginDelayedTransition(
                    view?.findViewById(R.id.pair_ip_camera_connect_container)
                )
                view?.findViewById<Button>(R.id.pair_ip_camera_connect_button)?.visibility = View.GONE
                // Lets onStart know that an attempt is in progress and that the send may need
                // repeating.
                isConnectingToDevice = true
                connectToDeviceWifi()
            } else {
                // With Wi-Fi off, nothing is attempted. The dialog only offers the Wi-Fi settings
                // screen.
                AlertDialog.Builder(it.context, R.style.AlertDialogTheme).apply {
                    setTitle(R.string.pair_wifi_disabled_title)
                    setMessage(R.string.pair_wifi_disabled_message)
                    setNeutralButton(R.string.bt_settings) { _, _ ->
                        startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
                    }
                    setPositiveButton(R.string.common_confirm, null)
                    show()
                }
            }
        }
    }

    private fun connectToDeviceWifi() {
        if (context == null) return
        // Removes the previous request first, so at most one network callback is registered at a
        // time.
        unregisterNetworkCallback()
        connectToDeviceWifiCount++
        val macAddress = pairViewModel.macAddress
        ssid = "Swann-SWIFI-" + macAddress.substring(6)

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            // Older releases: add the open hotspot as a configured network and switch to it
            val wifiConfig: WifiConfiguration = WifiConfiguration().apply {
                // WifiConfiguration expects the SSID wrapped in double quotes. The lookups below
                // compare against the same quoted form.
                SSID = "\"$ssid\""
                // KeyMgmt.NONE marks the hotspot as an open network without a password.
                allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE)
            }

            val wifiManager = (NorraZoApplication.context.applicationContext.getSystemService(
                Context.WIFI_SERVICE
            ) as WifiManager).apply {
                addNetwork(wifiConfig)
            }

            // The home network and the hotspot are both found by quoted SSID among the saved
            // networks.
            val configuredNetworks = wifiManager.configuredNetworks
                currentNetworkId = configuredNetworks.firstOrNull {
                    it.SSID == "\"${pairViewModel.wifiSSID}\""
                }?.networkId
                deviceNetworkId = configuredNetworks.firstOrNull {
                    it.SSID != null && it.SSID == "\"$ssid\""
                }?.networkId

            // If the hotspot is not among the saved networks, there is nothing to switch to, so
            // the user gets the manual-connect failure dialog.
            if (deviceNetworkId == null) {
                showRetry()
                return
            }
            // Disconnect, then enable with disableOthers set to true, then reconnect. This forces
            // Wi-Fi off the current network and onto the hotspot.
            wifiManager.disconnect()
            wifiManager.enableNetwork(deviceNetworkId!!, true)
            wifiManager.reconnect()

            // This request has no SSID filter. It relies on the switch above having moved Wi-Fi
            // onto the hotspot when onAvailable fires.
            val request = NetworkRequest.Builder()
            request.addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            connectivityManager?.requestNetwork(
                request.build(),
                networkCallback
            )
        } else {
            // On Q and later, the specifier asks the system to connect to this exact SSID. The
            // system shows its own approval prompt, and the resulting network is available only to
            // this app.
            val specifier = WifiNetworkSpecifier.Builder()
                .setSsid(ssid)
                .build()

            val request = NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .setNetworkSpecifier(specifier)
                .build()

            connectivityManager?.requestNetwork(
                request,
                networkCallback,
                CONNECT_TO_DEVICE_TIMEOUT
            )
        }

    }

    /**
     * Called from onAvailable once the process is bound to the hotspot, and again from onStart if
     * a send is still outstanding.
     */
    internal fun sendDataToDevice() {
        if (context == null) return
        activity?.runOnUiThread {
            showProgress()
            view?.findViewById<TextView>(R.id.pair_ip_camera_connect_progress_text)
                ?.setText(R.string.pair_connect_connecting)
        }

        // The client talks to a fixed host and port on the hotspot. Its listener calls may run off
        // the main thread, so UI work is posted with runOnUiThread.
        val softApClient = SoftApClient("192.168.1.1", 2018, object : SoftApClient.ISoftApClientStatusListener {
            override fun onCompleted(data: String?) {
                Timber.i("test Soft AP completed $data")
                // Resets the attempt count, because a later failure should start a fresh retry
                // budget.
                connectToDeviceWifiCount = 0
                sentDeviceData = true
                dialog?.dismiss()
                // Drops the hotspot binding before the internet check and cloud call, so they use
                // the default network again.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    connectivityManager?.bindProcessToNetwork(null)
                } else {
                    ConnectivityManager.setProcessDefaultNetwork(null)
                }
                unregisterNetworkCallback()

                // The device reply ends with its P2P id after the last underscore
                val p2PId = data?.split("_")?.lastOrNull()
                if (p2PId == null) {
                    // Cleared first because onFailed returns early while sentDeviceData is true.
                    sentDeviceData = false
                    onFailed("P2PId missing")
                } else {
                    pairViewModel.p2PId = p2PId
                    // checkInternet starts its own thread, so this call returns immediately.
                    checkInternet()
                    activity?.runOnUiThread {
                        showDeviceDataSent()
                        showProgress()
                        view?.findViewById<TextView>(R.id.pair_ip_camera_connect_progress_text)
                            ?.setText(R.string.pair_connect_sending_data)
                    }
                }
            }

            override fun onFailed(reason: String?) {
                Timber.e("test Soft AP failed $reason")
                // A failure reported after a successful send is ignored, so it cannot undo a
                // finished exchange.
                if (sentDeviceData) return
                releaseDeviceNetwork()
                activity?.runOnUiThread {
                    // On Q and later, a failure goes straight to the retry dialog. Only older
                    // releases retry automatically.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        showRetry()
                    } else if (connectToDeviceWifiCount < CONNECT_TO_DEVICE_WIFI_MAX_COUNT) {
                        connectToDeviceWifiHandler.removeCallbacksAndMessages(
                            null
                        )
                        connectToDeviceWifiHandler.postDelayed({
                            connectToDeviceWifi()
                        }, CONNECT_TO_DEVICE_WIFI_RETRY_DELAY)
                    } else {
                        showRetry()
                    }
                }
            }
        })
        if (pairViewModel.deviceType == DeviceTypes.G3_BATTERY_CAM) {
            // Only the G3_BATTERY_CAM device type switches the client into the mode set by
            // setIsChicony.
            softApClient.setIsChicony()
        }

        // Credentials must be set before the connection thread starts and the configuration is
        // sent.
        softApClient.setWifiConfig(pairViewModel.wifiSSID, pairViewModel.wifiPassword)
        softApClient.startConnectThread()
        softApClient.startConfig()
    }

    /**
     * Polls on a background thread every 3 seconds. Example: calls with count 0, 1 and 2 fail and
     * reschedule; the call with count 3 fails and gives up, about 9 seconds after the first check.
     */
    internal fun checkInternet(count: Int = 0) {
        if (context == null) return
        Thread {
            if (Utils.isInternetAvailable()) {
                Timber.i("Checking internet connectivity: connected")
                // Cleared so onStart does not start another check after success.
                reachedConnectingToInternet = false
                // The cloud registration and the TUTK connection start together. goToNextFragment
                // needs both of their outcomes before it advances.
                pairToCloud()
                TUTKRepository.connect(pairViewModel.device)
                requireManualConnectDialog?.dismiss()
            } else {
                if (count < 3) {
                    Timer().schedule(object : TimerTask() {
                        override fun run() {
                            checkInternet(count + 1)
                        }
                    }, 3000L)
                } else {
                    Timber.i("Checking internet connectivity: disconnected")
                    reachedConnectingToInternet = true
                    // currentNetworkId is set only on the pre-Q path, so only there does the phone
                    // rejoin the home network. Otherwise Wi-Fi is just disconnected.
                    val wifiManager =
                        NorraZoApplication.context.applicationContext.getSystemService(
                            Context.WIFI_SERVICE
                        ) as WifiManager
                    wifiManager.disconnect()
                    currentNetworkId?.let {
                        wifiManager.enableNetwork(it, true)
                        wifiManager.reconnect()
                    }
                    // If the fragment is detached, it gives up without a dialog.
                    val ctx = context ?: return@Thread
                    // The dialog is built on this background thread but shown on the UI thread.
                    // The null check keeps only one dialog up at a time.
                    if (requireManualConnectDialog == null) {
                        val builder = AlertDialog.Builder(ctx, R.style.AlertDialogTheme).apply {
                            setTitle(R.string.pair_connect_pair)
                            setMessage(R.string.pair_connect_require_manual)
                            // Retry clears the reference so a new dialog can appear, then restarts
                            // polling from count 0 after 3 seconds.
                            setPositiveButton(R.string.common_retry) { _, _ ->
                                requireManualConnectDialog = null
                                Timer().schedule(object : TimerTask() {
                                    override fun run() {
                                        checkInternet()

                                    }
                                }, 3000)
                            }
                            setNeutralButton(R.string.bt_settings) { _, _ ->
                                startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
                                requireManualConnectDialog = null
                            }
                        }
                        activity?.runOnUiThread {
                            requireManualConnectDialog = builder.show()
                        }
                    }
                }
            }
        }.start()
    }

    private fun pairToCloud() {
        // Registers for push notifications so onReceivedNotification can catch the device
        // reporting in. goToNextFragment and onDestroy unregister.
        NotificationLocaleHandler.register(this)
        // The device id is the MAC address with "_00" appended, and the P2P id is the one parsed
        // from the device reply.
        val requestBody = PostDeviceAssociationRequestBody(
            deviceid = "${pairViewModel.macAddress}_00",
            devicep2p = pairViewModel.p2PId,
            devicetype = pairViewModel.deviceType,
            deviceusername = "",
            devicepassword = "",
            timezone = Utils.getTimeZoneString(Utils.getTimezoneWithDaylightSavingsOffset()),
            devicename = pairViewModel.deviceName,
            retailer = pairViewModel.retailer

        )
        if (pairViewModel.isNewDevice)
            requestBody.devicename = pairViewModel.deviceName
        Timber.i("Post Device Association $requestBody")
        deviceRetrofitService.postDeviceAssociation(requestBody)
            .enqueue(object : Callback<PostDeviceAssociationResponse> {
                // A failed request turns the main button into a retry for the cloud step only.
                override fun onFailure(call: Call<PostDeviceAssociationResponse>, t: Throwable) {
                    Timber.e(t)
                    showRetrySendToCloud()
                    ApptentiveRepository.onPairFailed()
                }

                override fun onResponse(
                    call: Call<PostDeviceAssociationResponse>,
                    response: Response<PostDeviceAssociationResponse>
                ) {
                    Timber.e("Post Device Association ${response.body()}")
                    val body = response.body()
                    // A missing body or a false status is treated like a failure and offers the
                    // cloud retry.
                    if (body != null && body.status) {
                        // Move on after a minute even if the device never reports back
                        Timer().schedule(object : TimerTask() {
                            override fun run() {
                                deviceConnected = true
                                pairViewModel.deviceConnected = false
                                goToNextFragment()
                            }
                        }, 60000L)
                        deviceAssociatedToCloud = true
                        // Advances right away only if the device has already reported in.
                        // Otherwise the status observer, a notification or the timer above
                        // completes it.
                        goToNextFragment()
                    } else
                        showRetrySendToCloud()
                }
            })

    }

    /**
     * hideProgress shows the button again. Its new handler repeats only pairToCloud and skips the
     * hotspot and credential steps.
     */
    private fun showRetrySendToCloud() {
        hideProgress()
        view?.findViewById<Button>(R.id.pair_ip_camera_connect_button)?.setText(R.string.pair_connect_pair)
        view?.findViewById<Button>(R.id.pair_ip_camera_connect_button)?.setOnClickListener {
            pairToCloud()
        }
    }

    /**
     * Resets the button to the full connect flow and shows a dialog naming the hotspot SSID, so
     * the user can join it from settings. The message and neutral button depend on the device
     * type.
     */
    private fun showRetry() {
        hideProgress()
        view?.findViewById<Button>(R.id.pair_ip_camera_connect_button)?.setText(R.string.common_retry)
        setConnectToDeviceUI()
        if (context == null) return
        dialog?.dismiss()
        AlertDialog.Builder(context!!, R.style.AlertDialogTheme).apply {
            setTitle(R.string.msg_connect_failed)
            if (pairViewModel.deviceType == DeviceTypes.G3_BATTERY_CAM) {
                setMessage(
                    getString(
                        R.string.soft_app_processing_error_hint_3,
                        ssid
                    )
                )
                setNeutralButton(R.string.common_retry, null)
            } else {
                setMessage(
                    getString(
                        R.string.soft_app_processing_error_hint_2,
                        ssid
                    )
                )
                setNeutralButton(R.string.common_ok, null)
            }
            setPositiveButton(R.string.bt_settings) { _, _ ->
                startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
            }
            dialog = show()
        }
        ApptentiveRepository.onPairFailed()
    }

    /**
     * Starts two ripple chains 250 ms apart, each reposting every second. stopRipples runs first
     * so repeated calls do not add more chains.
     */
    private fun startRipples() {
        stopRipples()
        rippleHandler.post(rippleRunnable)
        rippleHandler.postDelayed({
            rippleHandler.post(rippleRunnable)
        }, 250)
    }

    private fun stopRipples() {
        rippleHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Feedback that the device accepted the data: a short vibration, a blue tint on the image and
     * no more ripples. context!! throws if the fragment is detached, which the catch turns into a
     * log entry.
     */
    private fun showDeviceDataSent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator?.vibrate(VibrationEffect.createOneShot(50, 100))
        } else {
            @Suppress("DEPRECATION")
            vibrator?.vibrate(50)
        }

        try {
            view?.findViewById<ImageView>(R.id.pair_ip_camera_connect_image)?.backgroundTintList =
                ContextCompat.getColorStateList(context!!, R.color.main_blue)
            stopRipples()
        } catch (e: Exception) {
            Timber.e(e, "showDeviceDataSent")
        }
    }

    /**
     * Both flags must be true before advancing. Without the cloud association the user gets the
     * cloud retry; without the device report it simply waits for another caller.
     */
    internal fun goToNextFragment() {
        if (!deviceAssociatedToCloud) {
            showRetrySendToCloud()
            return
        }
        if (!deviceConnected) return
        if (!hasCalledOnNext) {
            hasCalledOnNext = true
            NotificationLocaleHandler.unregister(this)
            (activity as PairActivity?)?.onNext()
            // After moving on, the TUTK connection used to watch for the device is closed on a
            // background thread.
            Thread {
                TUTKRepository.disconnect(pairViewModel.device)
            }.start()
        }
    }

    /**
     * Both helpers post to the UI thread, so callbacks from any thread can call them. Progress
     * mode hides the button, and hideProgress reverses it.
     */
    private fun showProgress() {
        activity?.runOnUiThread {
            TransitionManager.beginDelayedTransition(
                view?.findViewById(R.id.pair_ip_camera_connect_container)
            )
            view?.findViewById<Button>(R.id.pair_ip_camera_connect_button)?.visibility = View.GONE
            view?.findViewById<ProgressBar>(R.id.pair_ip_camera_connect_progress)?.visibility =
                View.VISIBLE
            view?.findViewById<TextView>(R.id.pair_ip_camera_connect_progress_text)?.visibility =
                View.VISIBLE
        }
    }

    private fun hideProgress() {
        activity?.runOnUiThread {
            TransitionManager.beginDelayedTransition(
                view?.findViewById(R.id.pair_ip_camera_connect_container)
            )
            view?.findViewById<Button>(R.id.pair_ip_camera_connect_button)?.visibility =
                View.VISIBLE
            view?.findViewById<ProgressBar>(R.id.pair_ip_camera_connect_progress)?.visibility =
                View.GONE
            view?.findViewById<TextView>(R.id.pair_ip_camera_connect_progress_text)?.visibility =
                View.GONE
        }
    }

    override fun onReceivedNotification(data: NotificationData?) {
        // Only a notification carrying this device's P2P id counts as the camera reporting in.
        if (data?.info?.p2pId == pairViewModel.p2PId) {
            deviceConnected = true
            pairViewModel.deviceConnected = true
            goToNextFragment()
        }
    }

    /**
     * Used on a credential-send failure and in onDestroy. It clears the process binding and
     * removes the network request.
     */
    private fun releaseDeviceNetwork() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            connectivityManager?.bindProcessToNetwork(null)
        } else {
            ConnectivityManager.setProcessDefaultNetwork(null)
        }
        unregisterNetworkCallback()
    }

    fun unregisterNetworkCallback() {
        try {
            // Unregistering a callback that is not registered throws, which happens on the first
            // attempt. The catch makes this safe to call before every request.
            connectivityManager?.unregisterNetworkCallback(networkCallback)
        } catch (e: Exception) {
            Timber.e(e)
        }

    }
}
