/*
 * Runs a device pairing flow. It keeps form input and the current pairing step in LiveData, and
 * passes device-side work (connect, login, password setup, Wi-Fi setup) to a lazily created
 * pairing controller that is given this view model. The Retrofit cloud steps run in order: an
 * availability check, then association with delayed retries, then a subscription check that may
 * open the subscription screen or an upgrade dialog. initialize must run before start,
 * associateDevice or anything else that reads p2pId. Some setters use postValue and may be called
 * from any thread; the form setters assign value directly and must run on the main thread.
 */
package com.norrazo.ui.main.pair.rs

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.telephony.TelephonyManager
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.norrazo.R
import com.norrazo.network.getDeviceRetrofitService
import com.norrazo.network.getSubscriptionsRetrofitService
import com.norrazo.network.models.devices.GetDeviceAvailabilityResponse
import com.norrazo.network.models.devices.PostDeviceAssociationResponse
import com.norrazo.network.models.rs.RSChannelConfigWirelessCamera
import com.norrazo.network.models.subscriptions.SubscriptionsResponseBody
import com.norrazo.network.models.tutk.PostDeviceAssociationRequestBody
import com.norrazo.network.mokdels.rs.ScanNetworkConfig
import com.norrazo.raysharp.RaySharpPairingController
import com.norrazo.ui.main.AnalyticsRepository
import com.norrazo.ui.main.pair.xm.WifiViewModel
import com.norrazo.ui.main.subscriptions.SubscriptionManagementActivity
import com.norrazo.utilities.DeviceTypes
import com.norrazo.utilities.SubscriptionType
import com.norrazo.utilities.SubscriptionUtils
import com.norrazo.utilities.Utils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

class PairRaySharpViewModel : ViewModel(), WifiViewModel {
    /**
     * Starts false, and only setDevicePairingBlocked changes it, always to true. Once blocked, it
     * stays blocked for the life of this view model.
     */
    private var _devicePairingBlocked = MutableLiveData(false)
    val devicePairingBlocked: LiveData<Boolean>
        get() = _devicePairingBlocked
    fun setDevicePairingBlocked() {
        _devicePairingBlocked.postValue(true)
    }

    /**
     * Only checkAvailability sets this. associateDevice sends whatever it holds, which is null if
     * no availability check has run yet.
     */
    var deviceId: String? = null
        private set
    /**
     * lateinit, so reading it before initialize throws UninitializedPropertyAccessException.
     */
    private lateinit var p2pId: String

    /**
     * Built on first access and given this view model. lazy keeps one controller for the whole
     * life of the view model.
     */
    internal val controller by lazy {
        RaySharpPairingController(this)
    }

    private val _pairingState by lazy {
        MutableLiveData(RSPairingState.START)
    }

    private val _deviceName by lazy {
        MutableLiveData(DeviceTypes.getProdName(100))
    }

    private val _deviceImage by lazy {
        MutableLiveData(R.drawable.ic_prod_photo_dvr)
    }

    private val _username by lazy {
        // The login form starts with this username already filled in; the password fields start
        // empty.
        MutableLiveData("admin")
    }

    private val _password by lazy {
        MutableLiveData("")
    }

    private val _confirmPassword by lazy {
        MutableLiveData("")
    }

    /**
     * Main-looper handler used only for the association retry timer. Every response clears its
     * queue, so at most one retry is ever pending.
     */
    private val associateHandler by lazy { Handler(Looper.getMainLooper()) }

    private val _name by lazy {
        MutableLiveData("")
    }

    private val _retailer by lazy {
        MutableLiveData("")
    }

    private val _wifiSsid by lazy {
        MutableLiveData("")
    }

    private val _wifiPassword by lazy {
        MutableLiveData("")
    }

    private val _wifiConfirmPassword by lazy {
        MutableLiveData("")
    }

    private val _scanNetworkConfig by lazy {
        MutableLiveData<ScanNetworkConfig>()
    }

    private val _errorMessage by lazy {
        MutableLiveData<String>()
    }

    var channelConfig: RSChannelConfigWirelessCamera? = null

    /**
     * Must run before start and associateDevice, because both read p2pId.
     */
    fun initialize(p2pId: String) {
        this.p2pId = p2pId
    }

    fun start() {
        controller.start(p2pId)
    }

    /**
     * The password is read before the public key request, so edits made while that request runs
     * are not sent. The controller gets the password together with the returned key list.
     */
    fun firstLoginSetup() {
        val password = _password.value
        if (password != null) {
            controller.getPublicKey { keyList ->
                controller.setPassword(password, keyList)
            }
        }
    }

    /**
     * The password may be empty; only the username is checked. A successful login asks the
     * controller for device info. A failed login or a blank username posts LOGIN_FAILED.
     */
    fun login() {
        val username = _username.value ?: ""
        val password = _password.value ?: ""
        if (username.isNotBlank() && username.isNotBlank()) {
            controller.login(username, password) { isSuccess ->
                Timber.i("RSPairLogs: login $isSuccess")
                if (isSuccess) {
                    controller.getDeviceInfo()
                } else {
                    setState(RSPairingState.LOGIN_FAILED)
                }
            }
        } else {
            setState(RSPairingState.LOGIN_FAILED)
        }
    }

    val pairingState: LiveData<RSPairingState>
        get() = _pairingState
    /**
     * postValue lets network and controller callbacks on background threads call this. If several
     * states are posted before the main thread runs, observers see only the last one.
     */
    fun setState(state: RSPairingState) {
        _pairingState.postValue(state)
    }

    /**
     * Back steps from the retailer list to naming and from a failed login to the login form; the
     * other steps keep their place, and the failure screens' button is the way out.
     */
    fun back() {
        // This reads value, which does not yet include a state that was posted but not yet
        // applied.
        when (_pairingState.value) {
            RSPairingState.RETAIL -> setState(RSPairingState.NAME)
            RSPairingState.LOGIN_FAILED -> setState(RSPairingState.LOGIN)
            else -> {}
        }
    }

    val deviceName: LiveData<String>
        get() = _deviceName
    fun setDeviceName(deviceName: String) {
        _deviceName.postValue(deviceName)
    }

    val deviceImage: LiveData<Int>
        get() = _deviceImage
    fun setDeviceImage(deviceImage: Int) {
        _deviceImage.postValue(deviceImage)
    }

    val username: LiveData<String>
        get() = _username
    fun setUsername(username: String) {
        // Assigns value directly, so call it on the main thread. login and associateDevice read
        // this value at once.
        _username.value = username
    }

    val password: LiveData<String>
        get() = _password
    fun setPassword(password: String) {
        // Same main-thread rule as setUsername; firstLoginSetup, login and associateDevice read
        // this value.
        _password.value = password
    }

    val confirmPassword: LiveData<String>
        get() = _confirmPassword
    fun setConfirmPassword(confirmPassword: String) {
        _confirmPassword.postValue(confirmPassword)
    }

    /**
     * The id is stored before the request is sent, so associateDevice uses it even if this request
     * later fails.
     */
    fun checkAvailability(deviceId: String) {
        this.deviceId = deviceId
        getDeviceRetrofitService().getDeviceAvailability(
            deviceId = deviceId
        ).enqueue(object : Callback<GetDeviceAvailabilityResponse> {
            override fun onResponse(
                call: Call<GetDeviceAvailabilityResponse>,
                response: Response<GetDeviceAvailabilityResponse>
            ) {
                Timber.i("RSPairLogs: Device availability ${response.body()}")
                // Inside with, this is the isAvailable string and may be null. "Paired" or "Yes"
                // moves to naming. "No" moves to the already-paired failure and passes on the
                // server's reason. Anything else, including a null body from an HTTP error, moves
                // to ASSOCIATE_FAILED.
                with(response.body()?.isAvailable) {
                    when (this) {
                        "Paired", "Yes" -> {
                            setState(RSPairingState.NAME)
                        }

                        "No" -> {
                            setState(RSPairingState.ASSOCIATE_FAILED_ALREADY_PAIRED)
                            // The reason may be null, and posting null clears any earlier message
                            // for observers.
                            setErrorMessage(response.body()?.error?.reason)
                        }

                        else -> {
                            setState(RSPairingState.ASSOCIATE_FAILED)
                        }
                    }
                }
            }

            override fun onFailure(call: Call<GetDeviceAvailabilityResponse>, throwable: Throwable) {
                setState(RSPairingState.ASSOCIATE_FAILED)
            }
        })
    }

    /**
     * count is the number of retries already made. A false status at counts 0, 1 and 2 each
     * schedules the next attempt 30 seconds later. A false status at count 3 gives up, so there
     * are at most four requests and 90 seconds of waiting.
     */
    fun associateDevice(count: Int = 0) {
        val username = _username.value ?: ""
        val password = _password.value ?: ""
        // Rebuilt on every attempt, so a retry sends the current username, name and retailer. Only
        // the password is passed through Utils.getEncryptedPassword before it is sent.
        val postDeviceAssociationRequestBody = PostDeviceAssociationRequestBody(
            deviceid = deviceId,
            devicep2p = p2pId,
            devicetype = 100,
            deviceusername = username,
            devicepassword = Utils.getEncryptedPassword(password),
            timezone = Utils.getTimeZoneString(Utils.getTimezoneWithDaylightSavingsOffset()),
            devicename = _name.value,
            retailer = _retailer.value
        )
        // Posted on every attempt, retries included, so the screen shows loading while a retry is
        // in flight.
        setState(RSPairingState.LOADING)
        Timber.i("RSPairLogs: Post Device Association $postDeviceAssociationRequestBody")
        getDeviceRetrofitService().postDeviceAssociation(postDeviceAssociationRequestBody)
            .enqueue(object : Callback<PostDeviceAssociationResponse> {
                override fun onResponse(
                    call: Call<PostDeviceAssociationResponse>,
                    response: Response<PostDeviceAssociationResponse>
                ) {
                    Timber.i("RSPairLogs: Post Device Association success ${response.body()}")
                    // Clears any pending retry before deciding, so a response can never leave two
                    // timers queued.
                    associateHandler.removeCallbacksAndMessages(null)
                    if (response.body()?.status == true) {
                        setState(RSPairingState.FINISH)
                        // The controller is closed only on success; the failure paths leave it
                        // open.
                        controller.close()
                    } else if (count < 3) {
                        // Retry the association after 30 seconds
                        associateHandler.postDelayed({
                            associateDevice(count + 1)
                        }, 30000)
                    } else {
                        setState(RSPairingState.ASSOCIATE_FAILED)
                        AnalyticsRepository.onPairFailed()
                    }
                }

                // A transport failure gives up at once, without the retries that a false status
                // gets.
                override fun onFailure(
                    call: Call<PostDeviceAssociationResponse>,
                    throwable: Throwable
                ) {
                    Timber.e("RSPairLogs: Post Device Association failed $throwable")
                    associateHandler.removeCallbacksAndMessages(null)
                    setState(RSPairingState.ASSOCIATE_FAILED)
                    AnalyticsRepository.onPairFailed()
                }
            })
    }

    val name: LiveData<String>
        get() = _name
    fun setName(name: String) {
        _name.value = name
    }

    val retailer: String?
        get() = _retailer.value
    fun setRetailer(retailer: String) {
        _retailer.value = retailer
    }

    /**
     * Every path calls finishActivity once. On the dialog path that happens only when a button is
     * pressed, and the dialog cannot be cancelled, so one button must be chosen. The callback runs
     * after the request completes, so context must still be usable then.
     */
    fun checkSubscription(context: Context, finishActivity: () -> Unit) {
        // Null when the telephony service is missing. networkCountryIso returns a lowercase code,
        // which is why it is compared with "us".
        val countryCode =
            (context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager?)?.networkCountryIso
        // No subscription check for Costco devices in the US
        if (retailer?.contains("Costco", true) == true && countryCode == "us") {
            finishActivity()
        } else {
            getSubscriptionsRetrofitService().getSubscriptions()
                .enqueue(object : Callback<SubscriptionsResponseBody> {
                    override fun onResponse(
                        call: Call<SubscriptionsResponseBody>,
                        response: Response<SubscriptionsResponseBody>
                    ) {
                        val subscriptions = response.body()
                        // A null body, including any non-2xx response, ends the flow without
                        // prompting.
                        if (subscriptions == null) {
                            finishActivity()
                        } else {
                            val activeSubscription =
                                SubscriptionUtils.getActiveSubscription(subscriptions.subscriptions)
                            if (activeSubscription == null) {
                                // With no active subscription, the subscription screen opens with
                                // the pairing flag, and pairing finishes straight after.
                                Intent(context, SubscriptionManagementActivity::class.java).apply {
                                    putExtra(
                                        "extra_from_pairing", true
                                    )
                                }.also {
                                    context.startActivity(it)
                                }
                                finishActivity()
                            } else {
                                val subscriptionType =
                                    SubscriptionUtils.getSubscriptionType(activeSubscription)
                                if (subscriptionType == SubscriptionType.EXTRA) {
                                    // AlertDialog needs an Activity context here. Only the EXTRA
                                    // type gets the upgrade prompt; every other type finishes at
                                    // once.
                                    AlertDialog.Builder(context, R.style.AlertDialogTheme).apply {
                                        setCancelable(false)
                                        setTitle(R.string.subscription_upgrade_complete_promotion_title)
                                        setMessage(R.string.subscription_upgrade_complete_promotion_description)
                                        setPositiveButton(R.string.common_upgrade) { _, _ ->
                                            Intent(
                                                context, SubscriptionManagementActivity::class.java
                                            ).apply {
                                                putExtra(
                                                    "extra_from_pairing",
                                                    true
                                                )
                                                // The extra upgrade flag is added only when the user
                                                // chooses Upgrade; Skip just finishes.
                                                putExtra(
                                                    "extra_upgrade",
                                                    true
                                                )
                                            }.also {
                                                context.startActivity(it)
                                            }
                                            finishActivity()
                                        }
                                        setNeutralButton(R.string.common_skip) { _, _ ->
                                            finishActivity()
                                        }
                                    }.show()
                                } else {
                                    finishActivity()
                                }
                            }
                        }
                    }

                    override fun onFailure(
                        call: Call<SubscriptionsResponseBody>, throwable: Throwable
                    ) {
                        finishActivity()
                    }
                })
        }
    }

    val wifiSsid: LiveData<String>
        get() = _wifiSsid
    override fun setWifiSsid(ssid: String) {
        // Posted, so setNetworkConfig may not yet see a value set just before it runs.
        _wifiSsid.postValue(ssid)
    }

    val wifiPassword: LiveData<String>
        get() = _wifiPassword
    override fun setWifiPassword(password: String) {
        _wifiPassword.postValue(password)
    }

    val wifiConfirmPassword: LiveData<String>
        get() = _wifiConfirmPassword
    override fun setWifiConfirmPassword(password: String) {
        _wifiConfirmPassword.postValue(password)
    }

    /**
     * Logs in, then reads the model the controller now reports. For the two listed models it
     * fetches the network config: on success it scans for networks, otherwise it falls back to
     * device info. Any other model goes straight to device info. A failed login posts
     * LOGIN_FAILED.
     */
    fun checkWifiNetworkConfig() {
        val username = _username.value ?: ""
        val password = _password.value ?: ""
        if (username.isNotBlank() && username.isNotBlank()) {
            controller.login(username, password) { isSuccess ->
                Timber.i("RSPairLogs: login $isSuccess ${getModel()}")
                if (isSuccess) {
                    val model = getModel()
                    if (model == "NVW-650" || model == "NVW-800") {
                        controller.getNetworkConfig { isSuccess ->
                            if (isSuccess) {
                                controller.scanNetwork()
                            } else {
                                controller.getDeviceInfo()
                            }
                        }
                    } else {
                        controller.getDeviceInfo()
                    }
                } else {
                    setState(RSPairingState.LOGIN_FAILED)
                }
            }
        } else {
            setState(RSPairingState.LOGIN_FAILED)
        }
    }

    /**
     * Logs in again on every call. It then fetches a public key and sends the stored SSID and
     * password with it, so both must have been set beforehand.
     */
    override fun setNetworkConfig() {
        val username = _username.value ?: ""
        val password = _password.value ?: ""
        if (username.isNotBlank() && username.isNotBlank()) {
            controller.login(username, password) { isSuccess ->
                Timber.i("RSPairLogs: login $isSuccess")
                if (isSuccess) {
                    controller.getPublicKey { keyList ->
                        controller.setNetworkConfig(keyList, _wifiSsid.value!!, _wifiPassword.value!!)
                    }
                } else {
                    setState(RSPairingState.LOGIN_FAILED)
                }
            }
        } else {
            setState(RSPairingState.LOGIN_FAILED)
        }
    }

    val scanNetworkConfig: LiveData<ScanNetworkConfig>
        get() = _scanNetworkConfig
    /**
     * A null result is ignored, so the last scan stays visible.
     */
    fun setScanNetworkConfig(scanNetworkConfig: ScanNetworkConfig?) {
        if (scanNetworkConfig != null) {
            _scanNetworkConfig.postValue(scanNetworkConfig)
        }
    }

    fun refreshScanNetwork() {
        // Repeats the scan with the flag false, where checkWifiNetworkConfig uses the controller's
        // default argument.
        controller.scanNetwork(false)
    }

    /**
     * Returns whatever model the controller holds. If called first, it also creates the
     * controller.
     */
    fun getModel() = controller.model

    val errorMessage: LiveData<String>
        get() = _errorMessage
    /**
     * Posted, so it can be set from the availability callback thread.
     */
    fun setErrorMessage(errorMessage: String?) {
        _errorMessage.postValue(errorMessage)
    }
}
