/*
 * Holds the state of a device pairing flow for the screens that share this view model. Most
 * pairing data, such as device type, MAC address, P2P id, Wi-Fi and DVR credentials, session token
 * and flags, lives in the shared PairRepository object, and this class only forwards reads and
 * writes to it. Screen-only state lives in lazily created MutableLiveData fields that are exposed
 * as read-only LiveData. Most setters use postValue, so they can be called off the main thread and
 * deliver the value later, while the few that assign value must run on the main thread. The device
 * getter builds a Device from the MAC address, type and P2P id on first access and caches it in
 * the repository; deviceId and the xMSessionToken setter both go through it.
 */
package com.norrazo.ui.main.pair

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.norrazo.network.models.devices.Device
import com.norrazo.utilities.LiveDataUtilities.Companion.safeSet
import com.norrazo.utilities.SharedPreferenceUtils
import timber.log.Timber

class PairViewModel : ViewModel() {

    companion object {
        /**
         * Minimum gap in milliseconds between two calls that deferredFunction accepts.
         */
        private const val POSTING_SPEED = 300
    }

    enum class WifiViewType {
        AUTOMATIC,
        MANUAL
    }

    private val repository = PairRepository
    /**
     * Reads the repository flag, which changes only through the two methods below.
     */
    val reachedPointOfNoReturn
        get() = repository.reachedPointOfNoReturn

    fun setReachedPointOfNoReturn() {
        repository.reachedPointOfNoReturn = true
    }

    fun resetReachedPointOfNoReturn() {
        repository.reachedPointOfNoReturn = false
    }

    private val showLoading = MutableLiveData(false)

    val isOtaInProgress: LiveData<Boolean>
        get() = repository.otaInProgress
    fun setOtaInProgress(otaInProgress: Boolean) = repository.otaInProgress.safeSet(otaInProgress)

    var isManualPairing: Boolean
        get() = repository.isManualPairing
        set(manual) {
            repository.isManualPairing = manual
        }

    val tutkConnectionStatus: LiveData<String>
        get() = repository.tutkConnectionStatus

    fun setTutkConnectionStatus(status: String) {
        repository.setTutkConnectionStatus(status)
    }

    fun postTutkConnectionStatus(status: String) {
        repository.postTutkConnectionStatus(status)
    }

    var deviceType: Int
        get() = repository.type
        set(deviceType) {
            repository.type = deviceType
        }

    var macAddress: String
        get() = repository.macAddress
        set(macAddress) {
            repository.macAddress = macAddress
        }

    var p2PId: String?
        get() = repository.p2pId
        set(p2pId) {
            repository.p2pId = p2pId
            // Updates the cached device so it matches the new id. The null check avoids reading
            // device, whose getter would otherwise create and cache a Device as a side effect.
            if (repository.device != null) device.p2PId = p2pId
        }

    val wifiSSID: String
        get() = repository.wifiSsid

    val wifiPassword: String
        get() = repository.wifiPassword

    /**
     * Writes the SSID and password together, so the repository never holds one without the other
     * from this call.
     */
    fun setWifiCredentials(wifiSsid: String, wifiPassword: String) {
        repository.wifiSsid = wifiSsid
        repository.wifiPassword = wifiPassword
    }

    var deviceName: String?
        get() = repository.deviceName
        set(name) {
            repository.deviceName = name
        }

    var retailer: String?
        get() = repository.retailer
        set(retailer) {
            repository.retailer = retailer
        }

    val isNewDevice: Boolean
        get() = repository.isNewDevice

    fun setIsNewDevice() {
        repository.isNewDevice = true
    }

    val device: Device
        get() {
            if (repository.device == null) {
                // Insert a colon before every second character when the address has none
                val macAddress = if (macAddress.contains(":")) macAddress
                else macAddress.mapIndexed { index, char ->
                    return@mapIndexed if (index == 0) char
                    else if (index % 2 == 0) ":$char"
                    else char
                }.joinToString("")
                // The name keeps the colon form and deviceId drops the colons and appends "_00".
                // For example, "A1B2C3" becomes name "A1:B2:C3" and deviceId "A1B2C3_00". An
                // odd-length "A1B2C" gives "A1:B2:C".
                repository.device = Device(
                    type = deviceType,
                    deviceId = macAddress.replace(":", "") + "_00",
                    name = macAddress,
                    p2PId = p2PId,
                    isPairing = true
                )
            }
            // Runs on every read, so a device that was already cached, including one stored in the
            // repository by other code, is marked as pairing each time it is accessed.
            repository.device?.isPairing = true
            // Not null here, because the branch above assigns the device whenever it was missing.
            return repository.device!!
        }

    var dvrUsername: String
        get() = repository.dvrUsername
        set(username) {
            repository.dvrUsername = username
        }

    var dvrPassword: String
        get() = repository.dvrPassword
        set(password) {
            repository.dvrPassword = password
        }

    var xMSessionToken: String
        get() = repository.xmSessionToken
        set(sessionToken) {
            // The preference key is deviceId, which reads device and so creates the cached Device
            // if none exists yet. The getter returns only the repository copy and never reads
            // preferences.
            SharedPreferenceUtils.setXMSessionToken(deviceId, sessionToken)
            repository.xmSessionToken = sessionToken
        }

    var deviceConnected: Boolean
        get() = repository.deviceConnected
        set(deviceConnected) {
            repository.deviceConnected = deviceConnected
        }

    /**
     * Delegates straight to the repository. The context is passed along and is not kept here.
     */
    fun getRetailers(context: Context): LiveData<List<String>> {
        return repository.getRetailers(context)
    }

    /**
     * Fetched from the repository on every read rather than stored in this class.
     */
    val connectionStatus: LiveData<ConnectionStatus>
        get() = repository.getConnectionStatus()

    /**
     * Falls back to an empty string when the device has no id.
     */
    val deviceId: String
        get() = device.deviceId.orEmpty()

    /**
     * Lazy, so the LiveData is created on first access. It has no value until
     * setCameraPermissionGranted posts one.
     */
    private val _cameraPermissionGranted by lazy { MutableLiveData<Boolean>() }
    val cameraPermissionGranted: LiveData<Boolean>
        get() = _cameraPermissionGranted

    fun setCameraPermissionGranted(granted: Boolean) = _cameraPermissionGranted.postValue(granted)

    private val _wifiViewType by lazy { MutableLiveData<WifiViewType>() }
    val wifiViewType: LiveData<WifiViewType>
        get() = _wifiViewType

    fun setWifiViewType(viewType: WifiViewType) = _wifiViewType.postValue(viewType)

    private val _wifiSsids by lazy { MutableLiveData<List<String>>() }
    val wifiSsids: LiveData<List<String>>
        get() = _wifiSsids

    fun setWifiSsids(wifiSsids: List<String>) = _wifiSsids.postValue(wifiSsids)

    private val _selectedWifiSsid by lazy { MutableLiveData<String>() }
    val selectedWifiSsid: LiveData<String>
        get() = _selectedWifiSsid

    fun setSelectedWifiSsid(wifiSsid: String) = _selectedWifiSsid.postValue(wifiSsid)

    private val _wifiSsidPassword by lazy { MutableLiveData<String>() }
    val wifiSsidPassword: LiveData<String>
        get() = _wifiSsidPassword

    /**
     * Assigns value directly, so it must be called on the main thread. The new text is visible to
     * observers at once, unlike the postValue setters.
     */
    fun setWifiSsidPassword(wifiSsidPassword: String) {
        _wifiSsidPassword.value = wifiSsidPassword
    }

    private val _rememberWifiCredential by lazy { MutableLiveData(true) }
    val rememberWifiCredential: LiveData<Boolean>
        get() = _rememberWifiCredential

    fun setRememberWifiCredential(remember: Boolean) = _rememberWifiCredential.postValue(remember)

    private val _ssidLoading by lazy { MutableLiveData<Boolean>() }
    val ssidLoading: LiveData<Boolean>
        get() = _ssidLoading

    fun setSsidLoading(loading: Boolean) = _ssidLoading.postValue(loading)

    private val _wifiProgressText by lazy { MutableLiveData<String?>(null) }
    val wifiProgressText: LiveData<String?>
        get() = _wifiProgressText

    fun setWifiProgressText(text: String?) = _wifiProgressText.postValue(text)

    private val _stopScanning by lazy { MutableLiveData(false) }
    val stopScanning: LiveData<Boolean>
        get() = _stopScanning

    fun setStopScanning(stop: Boolean) = _stopScanning.postValue(stop)

    private val _otaProgressText by lazy { MutableLiveData("") }
    val otaProgressText: LiveData<String>
        get() = _otaProgressText

    fun setOtaProgressText(otaProgressText: String) = _otaProgressText.postValue(otaProgressText)

    private val _completeInProgress by lazy { MutableLiveData(false) }
    val completeInProgress: LiveData<Boolean>
        get() = _completeInProgress

    fun setCompleteInProgress(complete: Boolean) = _completeInProgress.postValue(complete)

    private val _manualPairingId by lazy { MutableLiveData("") }
    val manualPairingId: LiveData<String>
        get() = _manualPairingId

    /**
     * Main-thread assignment, like the DVR input setters below. The default is an empty string,
     * not null.
     */
    fun setManualPairingId(manualPairingId: String) {
        _manualPairingId.value = manualPairingId
    }

    private val _manualPairingLoading by lazy { MutableLiveData(false) }
    val manualPairingLoading: LiveData<Boolean>
        get() = _manualPairingLoading

    fun setManualPairingLoading(loading: Boolean) {
        _manualPairingLoading.postValue(loading)
    }

    /**
     * Starts at construction time, so any call within the first 300 ms after the view model is
     * created is also ignored.
     */
    private var lastButtonPressed: Long = System.currentTimeMillis()

    // Ignores calls that arrive within POSTING_SPEED ms of the last accepted one
    fun deferredFunction(onClick: () -> Unit) {
        // The comparison is strict. With lastButtonPressed at 1000, a call at 1250 checks 1000 <
        // 950 and is dropped. A call at 1300 checks 1000 < 1000 and is also dropped. A call at
        // 1400 passes and sets lastButtonPressed to 1400.
        if (lastButtonPressed < System.currentTimeMillis() - POSTING_SPEED) {
            // The time is recorded before onClick runs, so a click handler that throws still
            // restarts the waiting window.
            lastButtonPressed = System.currentTimeMillis()
            onClick()
        }
    }

    /**
     * Prefilled with "admin", so the username field starts non-empty while both password fields
     * start empty.
     */
    private val _userInputDvrUsername by lazy { MutableLiveData("admin") }

    val userInputDvrUsername: LiveData<String>
        get() = _userInputDvrUsername

    fun setUserInputDvrUsername(userInputDvrUsername: String) {
        _userInputDvrUsername.value = userInputDvrUsername
    }

    private val _userInputDvrPassword by lazy { MutableLiveData("") }
    val userInputDvrPassword: LiveData<String>
        get() = _userInputDvrPassword

    fun setUserInputDvrPassword(userInputDvrPassword: String) {
        _userInputDvrPassword.value = userInputDvrPassword
    }

    private val _userInputDvrConfirmPassword by lazy { MutableLiveData("") }
    val userInputDvrConfirmPassword: LiveData<String>
        get() = _userInputDvrConfirmPassword

    fun setUserInputDvrConfirmPassword(userInputDvrConfirm: String) {
        _userInputDvrConfirmPassword.value = userInputDvrConfirm
    }

    private val _xmProgress by lazy {
        MutableLiveData(XmProgress.INITIAL_STATE)
    }
    val xmProgress: LiveData<XmProgress>
        get() = _xmProgress

    fun setXmProgress(xmProgress: XmProgress) {
        // Logs every requested state before it is posted. A state posted quickly after another may
        // never be seen by observers, because postValue keeps only the latest pending value.
        Timber.d("New Progress State is $xmProgress")
        _xmProgress.postValue(xmProgress)
    }

    private val _checkConnectionState by lazy {
        // Starts at INITIAL_STATE, so observers get that value on subscription before any check
        // has run.
        MutableLiveData(DVRCheckConnectionState.INITIAL_STATE)
    }
    val checkConnectionState: LiveData<DVRCheckConnectionState>
        get() = _checkConnectionState

    fun setCheckConnectionState(checkConnectionState: DVRCheckConnectionState) {
        _checkConnectionState.postValue(checkConnectionState)
    }

    /**
     * Null is a meaningful value here, separate from an empty list, and it is handled in the
     * setter below.
     */
    private val _listOfCompatibleRecorders by lazy { MutableLiveData<List<Recorder>?>() }
    val listOfCompatibleRecorders: LiveData<List<Recorder>?>
        get() = _listOfCompatibleRecorders

    fun setListOfCompatibleRecorders(compatibleRecorders: List<Recorder>?) {
        _listOfCompatibleRecorders.postValue(compatibleRecorders)
        // A null list also clears stopScanning to false. A non-null list, even an empty one,
        // leaves stopScanning unchanged.
        if (compatibleRecorders == null) setStopScanning(false)
    }
}
