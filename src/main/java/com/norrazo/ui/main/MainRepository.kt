/*
 * Holds the app's shared state in one singleton of LiveData: the device details and a copied
 * device list, per-device settings and battery maps, user params, timezone, name, and UI flags for
 * bars, tabs and edit mode. Stored details reach setupDeviceDetails through
 * forceLoadDeviceDetailsFromDisk, and setDeviceDetails reorders them by the saved order before
 * publishing. Local edits change the device object held inside deviceDetails, then saveAndPublish
 * writes the details to disk and publishes them again. It also keeps a weak reference to the main
 * activity for orientation locks, and a background shutdown timer that disconnects the devices and
 * calls a registered listener.
 */
package com.norrazo.ui.main

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.os.CountDownTimer
import android.os.Messenger
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.norrazo.network.deviceRetrofitService
import com.norrazo.network.models.CloudGeneralResponse
import com.norrazo.network.models.devices.Channel
import com.norrazo.network.models.devices.Device
import com.norrazo.network.models.devices.DeviceDetails
import com.norrazo.network.models.devices.DeviceSettings
import com.norrazo.network.models.devices.SystemConfig
import com.norrazo.network.models.devices.UpdateAllDevicesRequest
import com.norrazo.network.models.tutk.MediaConfig
import com.norrazo.network.models.users.UserParams
import com.norrazo.network.models.users.UserParamsRequestBody
import com.norrazo.network.models.users.UserProfile
import com.norrazo.network.userRetrofitService
import com.norrazo.raysharp.RaySharpApiRepository
import com.norrazo.repositories.ModesRepository
import com.norrazo.tutk.TUTKRepository
import com.norrazo.utilities.DeviceTypes
import com.norrazo.utilities.ReadOnce
import com.norrazo.utilities.SharedPreferenceUtils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.lang.ref.WeakReference
import java.util.Locale
import timber.log.Timber

/**
 * The account's devices, user params and profile as the main screen and every other part read them:
 * fetched from the cloud (device/details, user/params, user/profile) and kept on disk through
 * SharedPreferenceUtils so a signed-in start shows the last known devices at once.
 */
object MainRepository {
    /**
     * Background grace periods for restartShutdownTimer: 30 seconds by default, 15 minutes after
     * setLongShutdownTimer.
     */
    private const val SHORT_SHUTDOWN_INTERVAL = 30_000L
    private const val LONG_SHUTDOWN_INTERVAL = 900_000L

    private val mutableDeviceDetails = MutableLiveData<DeviceDetails?>()
    val deviceDetails: LiveData<DeviceDetails?> = mutableDeviceDetails

    /**
     * Read from the current details on each access, so it is empty, never null, before any details
     * arrive; the JvmName avoids a clash with getDeviceList below.
     */
    @get:JvmName("deviceList")
    val deviceList: List<Device> get() = mutableDeviceDetails.value?.deviceList ?: emptyList()
    fun getDeviceList(): List<Device> = deviceList

    /**
     * Holds copies, not the objects inside deviceDetails; an edit shows here only after those
     * objects change and the details are published again.
     */
    private val mutableDeviceList = MutableLiveData<List<Device>>()
    @get:JvmName("deviceListLiveData")
    val deviceListLiveData: LiveData<List<Device>> = mutableDeviceList
    fun getDeviceListLiveData(): LiveData<List<Device>> = deviceListLiveData

    /**
     * Null until details are first set, then true or false, so observers can tell not-yet-known
     * from no devices.
     */
    private val userHaveDevicesPaired = MutableLiveData<Boolean?>(null)
    fun userHaveDevicesPaired(): LiveData<Boolean?> = userHaveDevicesPaired

    val userParams = MutableLiveData<UserParams?>()
    fun userParams(): LiveData<UserParams?> = userParams
    val timezone = MutableLiveData<String?>()

    /**
     * Starts from the stored name; setName uses postValue, so it may be called off the main
     * thread.
     */
    private val mutableName = MutableLiveData(SharedPreferenceUtils.getName())
    val name: LiveData<String> = mutableName

    val optimisticPanicLiveData = MutableLiveData<Boolean>()
    val imageCache = mutableMapOf<String, MutableLiveData<Bitmap?>>()
    var messenger: Messenger? = null

    private val deviceSettingsMap = mutableMapOf<String, MutableLiveData<DeviceSettings?>>()
    private val batteryLevelMap = BatteryLevelMapInitializer()
    private val bleDisconnectionAlertMap = BleDisconnectionAlertMapInitializer()
    val bleTestModeButtonTriggered = BleTestModeButtonTriggeredInitializer()
    var bleTestModeDeviceId: String? = null
        private set

    private val mutableShowTopAppBar = MutableLiveData(true)
    val showTopAppBar: LiveData<Boolean> = mutableShowTopAppBar
    private val mutableShowBottomNavigationBar = MutableLiveData(true)
    val showBottomNavigationBar: LiveData<Boolean> = mutableShowBottomNavigationBar

    private val pendingTabLiveData = MutableLiveData<ReadOnce<String>>()
    /**
     * Java callers write through pendingTabValue; a non-null value goes to setPendingTab and a
     * null write is ignored.
     */
    @get:JvmName("pendingTabValue")
    @set:JvmName("pendingTabValue")
    var pendingTab: String?
        get() = null
        set(value) { value?.let { setPendingTab(it) } }
    fun getPendingTab(): LiveData<ReadOnce<String>> = pendingTabLiveData
    /**
     * Posted with postValue, so it can be called from any thread and reaches observers later on
     * the main thread.
     */
    fun setPendingTab(screen: String) = pendingTabLiveData.postValue(ReadOnce(screen))

    private val editModes = MutableLiveData(false)
    fun editModes(): LiveData<Boolean> = editModes
    /**
     * These use setValue, so they must run on the main thread.
     */
    fun onEditModes() { editModes.value = true }
    fun onDismissEditModes() { editModes.value = false }

    private var onPlaybackTab = false
    fun setOnPlaybackTab(onPlaybackTab: Boolean) { this.onPlaybackTab = onPlaybackTab }
    fun isOnPlaybackTab() = onPlaybackTab

    private var dumpingPreviewFrames = false
    fun startDumpingPreviewFrames() { dumpingPreviewFrames = true }
    fun stopDumpingPreviewFrames() { dumpingPreviewFrames = false }

    /**
     * Weak so the singleton does not keep a finished activity alive; lockPortrait and
     * unlockOrientation do nothing once it is gone.
     */
    private var activity = WeakReference<Activity>(null)
    private var hasStoppedMainActivity = false
    fun hasStoppedMainActivity() = hasStoppedMainActivity

    /**
     * Full start of the main screen: devices from disk, then the cloud's devices and params. The profile is synced by
     * MainActivity's subscription check, which offers an unfinished monitoring set-up (a sync here would pre-empt it).
     */
    fun initialize(context: Context) {
        (context as? Activity)?.let { activity = WeakReference(it) }
        hasStoppedMainActivity = false
        // Disk details load only when none are in memory, and are not written back because save is
        // false.
        if (mutableDeviceDetails.value == null) forceLoadDeviceDetailsFromDisk(false)
        fetchDeviceDetails()
        getUserParams()
    }

    /** An abridged start (a stored token, or just signed in): the last known devices from disk, then a fetch. */
    fun fastInit(fromSignIn: Boolean = false) {
        // With fromSignIn true the disk copy is not read, so only the fetch fills the devices.
        if (!fromSignIn) forceLoadDeviceDetailsFromDisk(false)
        fetchDeviceDetails()
    }

    fun forceLoadDeviceDetailsFromDisk(save: Boolean) {
        // Nothing happens when nothing is stored; save=true writes the same details back to disk.
        SharedPreferenceUtils.getDeviceDetails()?.let { setupDeviceDetails(it, save) }
    }

    fun fetchDeviceDetails(
        failure: (error: Boolean) -> Unit = FetchDeviceDetailsErrorIgnored,
        retries: Int = 3,
        success: () -> Unit = FetchDeviceDetailsCompletedIgnored
    ) {
        // The retry count, failure and success handlers are all handed to the callback; retries
        // default to 3.
        deviceRetrofitService.getDeviceDetails().enqueue(FetchDeviceDetailsCallback(retries, failure, success))
    }

    /**
     * Same fetch with the default failure handler and 3 retries, the block serving as the success
     * handler.
     */
    fun fetchDeviceDetails(onCompleted: () -> Unit) = fetchDeviceDetails(FetchDeviceDetailsErrorIgnored, 3, onCompleted)

    fun refreshDevices() = fetchDeviceDetails()

    /** Publishes the details (in the saved order) and the account's mode, keeps them on disk when asked, and updates each device's settings. */
    fun setupDeviceDetails(details: DeviceDetails?, save: Boolean) {
        // The details are written to disk before setDeviceDetails reorders them, so the stored
        // list keeps its incoming order and the saved order is applied again on each load.
        if (details != null && save) SharedPreferenceUtils.setDeviceDetails(details)
        details?.accountMode?.mode?.let { ModesRepository.setAccountMode(it) }
        details?.deviceList?.forEach { device ->
            val id = device.deviceId ?: return@forEach
            // Devices without an id get no settings or battery entry but still stay in the list.
            val settings = DeviceSettings(device.deviceInfo, device.systemConfig, device.mediaConfig)
            // getOrPut keeps an existing LiveData, so observers already holding it see the new
            // settings; setValue needs the main thread.
            deviceSettingsMap.getOrPut(id) { MutableLiveData() }.value = settings
            // A null battery level leaves any earlier value for that id in place.
            device.batteryLevel?.let { batteryLevelMap.getOrPut(id) { MutableLiveData() }.value = it }
        }
        setDeviceDetails(details)
    }

    /** Saved order first; devices the order doesn't name follow in the order the cloud gave. */
    fun setDeviceDetails(details: DeviceDetails?) {
        val order = SharedPreferenceUtils.getDeviceOrder() ?: emptyList()
        // For saved order [B, A] and cloud list [A, C, B] the result is [B, A, C]; ids in the
        // order with no device are skipped by mapNotNull, and a device repeating a saved id
        // appears only once.
        details?.deviceList?.let { list ->
            details.deviceList = order.mapNotNull { id -> list.find { it.deviceId == id } } + list.filter { it.deviceId !in order }
        }
        mutableDeviceDetails.value = details
        // Fresh instances each time: screens edit a device in place, then publish, and Compose readers skip what equals what they hold.
        mutableDeviceList.value = details?.deviceList?.map { it.copy() } ?: emptyList()
        // Null details give false rather than null, so after the first call the flag is never null
        // again.
        userHaveDevicesPaired.value = details?.deviceList?.isNotEmpty() == true
    }

    /**
     * With save the current details are written to disk and republished; otherwise the saved order
     * is only reapplied.
     */
    fun sortDeviceList(save: Boolean) = if (save) saveAndPublish() else setDeviceDetails(mutableDeviceDetails.value)

    fun getDevice(id: String?): Device? {
        if (id == null) return null
        // Matches either the cloud id or the p2PId, so callers may pass either; the first match in
        // the ordered list wins.
        return deviceList.find { it.deviceId == id || it.p2PId == id }
    }

    /**
     * Returns the instance held inside deviceDetails, which the setters below change in place.
     */
    fun getDevice(device: Device?): Device? = device?.let { d -> deviceList.find { it.deviceId == d.deviceId || it.p2PId == d.p2PId } }

    /** The device itself, or the recorder whose channel has this id. */
    fun getRootDevice(id: String?): Device? {
        if (id == null) return null
        // Channel ids are searched only when no device has this id or p2PId.
        return getDevice(id) ?: deviceList.find { device -> device.channels?.any { it.cid == id } == true }
    }

    fun getDeviceSettingsMap(id: String?): MutableLiveData<DeviceSettings?>? = id?.let { deviceSettingsMap[it] }
    fun getDeviceSettingsMap(device: Device?): MutableLiveData<DeviceSettings?>? = getDeviceSettingsMap(device?.deviceId)

    fun setDeviceSystemConfig(device: Device?, systemConfig: SystemConfig?) {
        // Edits the held device without republishing the details, while the settings LiveData gets
        // a new copy so its observers are notified.
        getDevice(device)?.systemConfig = systemConfig
        // A missing settings value starts from an empty DeviceSettings; an id with no settings
        // entry is not given one.
        getDeviceSettingsMap(device)?.let { it.value = (it.value ?: DeviceSettings()).copy(systemConfig = systemConfig) }
    }

    fun setDeviceMediaConfig(device: Device?, mediaConfig: MediaConfig?) {
        getDevice(device)?.mediaConfig = mediaConfig
        getDeviceSettingsMap(device)?.let { it.value = (it.value ?: DeviceSettings()).copy(mediaConfig = mediaConfig) }
    }

    fun setXMTimezone(device: Device?, timezone: String?) {
        // Edits the held SystemConfig in place; no new value is set on the LiveData.
        getDeviceSettingsMap(device)?.value?.systemConfig?.timezone = timezone
    }

    fun setXMDateFormat(device: Device?, dateFormat: String?) {
        getDeviceSettingsMap(device)?.value?.systemConfig?.dateFormat = dateFormat
    }

    fun setDeviceName(name: String?, deviceId: String?) {
        // Renames the held instance, then saves and republishes, so deviceListLiveData gets fresh
        // copies carrying the new name.
        getDevice(deviceId)?.name = name
        saveAndPublish()
    }

    fun setChannelName(name: String?, deviceId: String?, channelNumber: Int?) {
        getDevice(deviceId)?.channels?.find { it.number == channelNumber }?.name = name
        saveAndPublish()
    }

    fun setStorageStatus(deviceId: String?, inserted: Boolean) {
        val settings = getDeviceSettingsMap(getDevice(deviceId)) ?: return
        // Stores 1 when inserted and 0 otherwise, then posts the same settings object again
        // because it was changed in place.
        settings.value?.deviceInfo?.clipStorageState = if (inserted) 1 else 0
        settings.postValue(settings.value)
    }

    fun removeChannel(context: Context, device: Device?, channel: Channel?) {
        // Every channel with that number is dropped; a null channel removes those whose number is
        // null.
        getDevice(device)?.let { it.channels = it.channels?.filter { c -> c.number != channel?.number } }
        saveAndPublish()
        // After the local change is saved, a new fetch of the details is enqueued.
        fetchDeviceDetails()
    }

    private fun saveAndPublish() {
        // Saves before setDeviceDetails reorders, and both act on the same current details object.
        mutableDeviceDetails.value?.let { SharedPreferenceUtils.setDeviceDetails(it) }
        setDeviceDetails(mutableDeviceDetails.value)
    }

    fun hasBLEDevice() = deviceList.any { DeviceTypes.isBLE(it.type) }
    /**
     * False for an empty list, which all() alone would report as true.
     */
    fun onlyHaveBleDevices() = deviceList.isNotEmpty() && deviceList.all { DeviceTypes.isBLE(it.type) }

    /** BLE devices as the BLE service reads them: "mac,deviceId,name" per device. */
    fun getBLEDevices(devices: List<Device> = deviceList): Array<String> =
        devices.filter { DeviceTypes.isBLE(it.type) }.map { "${it.mACAddress},${it.deviceId},${it.name}" }.toTypedArray()

    @get:JvmName("rSDeviceList")
    val rSDeviceList: List<Device> get() = deviceList.filter { DeviceTypes.isRSDVR(it.type) }
    fun getRSDeviceList(): List<Device> = rSDeviceList
    fun haveRSDVR() = rSDeviceList.isNotEmpty()
    fun haveXMDVR() = deviceList.any { DeviceTypes.isXMDVR(it.type) }
    fun getDropboxDevices(): List<Device> = deviceList.filter { it.type == DeviceTypes.RS_DVR || it.type == DeviceTypes.XM_DVR }

    /**
     * Null when the map holds no entry for the id, or for a null id.
     */
    fun getBatteryLevel(deviceId: String?): MutableLiveData<Int>? = deviceId?.let { batteryLevelMap[it] }

    fun setBLEDisconnectionAlert(deviceId: String?, alert: Int) {
        deviceId ?: return
        // Reuses the id's LiveData so current observers keep receiving; setValue needs the main
        // thread.
        bleDisconnectionAlertMap.getOrPut(deviceId) { MutableLiveData() }.value = alert
    }

    fun removeBLEDisconnectAlert(deviceId: String?) { bleDisconnectionAlertMap.remove(deviceId) }
    fun setBleTestModeDeviceId(deviceId: String?) { bleTestModeDeviceId = deviceId }
    /**
     * Posted, so the BLE service may call it off the main thread.
     */
    fun setBLETestModeButtonTrigger(triggered: Boolean) = bleTestModeButtonTriggered.postValue(triggered)

    fun checkDeviceIsOnline(device: Device?, onCompleted: (isDeviceOnline: Boolean) -> Unit) {
        // A null device sends a null id; the outcome reaches onCompleted through the callback.
        deviceRetrofitService.getDeviceInfo(device?.deviceId).enqueue(CheckDeviceIsOnlineCallback(device, onCompleted))
    }

    /** Applies the cloud's account mode; the block gets the fresh device list. */
    fun checkDeviceMode(onDevices: (List<Device>) -> Unit) {
        // Delegation forwards onFailure to the mode callback, while onResponse is overridden to
        // run it first and then pass the device list on.
        val applyMode = CheckDeviceModeCallback()
        deviceRetrofitService.getDeviceDetails().enqueue(object : Callback<DeviceDetails> by applyMode {
            override fun onResponse(call: Call<DeviceDetails>, response: Response<DeviceDetails>) {
                applyMode.onResponse(call, response)
                // The block runs only when the body's status is true; a failed request or a false
                // status never calls it.
                if (response.body()?.status == true) onDevices(response.body()?.deviceList ?: emptyList())
            }
        })
    }

    fun turnOnAllSirens() {
        // The panic flag changes before the request is sent, so observers see it at once rather
        // than after the reply.
        optimisticPanicLiveData.value = true
        deviceRetrofitService.updateAllDevices(UpdateAllDevicesRequest(siren = 1)).enqueue(TurnOnSirensCallback())
    }

    fun turnOffAllSirens() {
        optimisticPanicLiveData.value = false
        deviceRetrofitService.updateAllDevices(UpdateAllDevicesRequest(siren = 0)).enqueue(TurnOffSirensCallback())
    }

    /**
     * By default it fetches only when no timezone is known; it always returns the LiveData at once
     * and the value arrives later.
     */
    fun getTimezone(isFetch: Boolean = timezone.value == null, retries: Int = 0): LiveData<String?> {
        if (isFetch) userRetrofitService.getUserParams().enqueue(GetTimezoneCallback(retries, isFetch))
        return timezone
    }

    fun setTimezone(timezone: String?) { this.timezone.value = timezone }

    fun getRSTimezone(device: Device?) {
        device ?: return
        GetRsTimezoneOnSuccess(RaySharpApiRepository.getRaySharpApi(device), device)(true)
    }

    fun checkTimezoneMismatch(recorderTimezone: String?) {
        // An unknown account timezone skips the comparison; a mismatch is only logged.
        if (timezone.value != null && recorderTimezone != timezone.value) {
            Timber.i("RSLogs: recorder timezone $recorderTimezone differs from the account's ${timezone.value}")
        }
    }

    fun getUserParams(reload: Boolean = true, retries: Int = 0, onDone: () -> Unit = GetUserParamsNoOpComplete) {
        userRetrofitService.getUserParams().enqueue(GetUserParamsCallback(reload, onDone, retries))
    }

    /** Gives the account the phone's locale when it has none, then reads the params again. */
    fun setDefaultLocale(onComplete: () -> Unit) {
        // Sends the phone's locale as a BCP 47 tag such as en-US, then re-reads the params with
        // reload false; on failure onComplete runs without a re-read.
        userRetrofitService.setUserParams(UserParamsRequestBody(locale = Locale.getDefault().toLanguageTag()))
            .enqueue(object : Callback<CloudGeneralResponse> {
                override fun onResponse(call: Call<CloudGeneralResponse>, response: Response<CloudGeneralResponse>) = getUserParams(false, 0, onComplete)
                override fun onFailure(call: Call<CloudGeneralResponse>, t: Throwable) = onComplete()
            })
    }

    fun setName(name: String) { mutableName.postValue(name) }

    /** Fetches the profile at most once a day; the block runs when its professional monitoring setup is incomplete. */
    fun syncUserProfile(onMissingUserProfileSettings: () -> Unit = SyncUserProfileNoOp) {
        // 86,400,000 ms is 24 hours from the stored last-sync time, so a sync 23 hours ago returns
        // without a request.
        if (System.currentTimeMillis() - SharedPreferenceUtils.getLastSyncUserProfile() < 86_400_000L) return
        userRetrofitService.getUserProfile().enqueue(UserProfileCallback(onMissingUserProfileSettings))
    }

    fun forceSyncUserProfile(onDone: () -> Unit) {
        @Suppress("UNCHECKED_CAST")
        (userRetrofitService.getUserProfile() as Call<UserProfile?>).enqueue(ForceSyncUserProfileCallback(onDone))
    }

    /**
     * All three are required: an alarm code and phone that are not blank, and at least one
     * address.
     */
    fun isUserProfileProfmonSettingsValid(profile: UserProfile?): Boolean =
        profile != null && !profile.alarmCode.isNullOrBlank() && !profile.phone.isNullOrBlank() && !profile.addresses.isNullOrEmpty()

    fun setFullscreenMode(setToFullscreen: Boolean) {
        // Both bars hide together for fullscreen and show together when leaving it.
        mutableShowTopAppBar.value = !setToFullscreen
        mutableShowBottomNavigationBar.value = !setToFullscreen
    }
    fun showTopAppBar() { mutableShowTopAppBar.value = true }
    fun hideTopAppBar() { mutableShowTopAppBar.value = false }
    fun showBottomNavigationBar() { mutableShowBottomNavigationBar.value = true }
    fun hideBottomNavigationBar() { mutableShowBottomNavigationBar.value = false }

    fun lockPortrait() { activity.get()?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT }
    fun unlockOrientation() { activity.get()?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED }

    private var pauseNetworkCallback = false
    /** The next network change (pairing joins a device's own Wi-Fi) does not reconnect the devices. */
    fun pauseNetworkCallbackOnReconnect() { pauseNetworkCallback = true }
    /**
     * Returns the flag and clears it, so one pause covers exactly one network change.
     */
    fun consumeNetworkCallbackPause() = pauseNetworkCallback.also { pauseNetworkCallback = false }

    private var onShutdown: (() -> Unit)? = null
    private var longShutdownInterval = false
    private var shutdownTimer: CountDownTimer? = null

    fun registerShutdownListener(onShutdown: () -> Unit) {
        this.onShutdown = onShutdown
        // A new listener also goes back to the short interval.
        longShutdownInterval = false
    }

    /** Leaving for another app (shop, manual, pairing) lets the app stay in the background 15 minutes. */
    fun setLongShutdownTimer() { longShutdownInterval = true }

    /** In the background the devices are disconnected and the main screen closed after the interval. */
    fun restartShutdownTimer() {
        // Cancelling first keeps a single timer; each call restarts the full interval, so 30
        // seconds count from the last call.
        shutdownTimer?.cancel()
        val interval = if (longShutdownInterval) LONG_SHUTDOWN_INTERVAL else SHORT_SHUTDOWN_INTERVAL
        shutdownTimer = object : CountDownTimer(interval, 1000) {
            override fun onTick(millisUntilFinished: Long) = Unit
            override fun onFinish() {
                TUTKRepository.disconnectAll()
                // Marked stopped only when a listener exists to close the screen; initialize
                // clears the mark again.
                hasStoppedMainActivity = onShutdown != null
                onShutdown?.invoke()
            }
        }.start()
    }

    fun cancelShutdownTimer() {
        shutdownTimer?.cancel()
        shutdownTimer = null
        // Also returns to the short interval, so the long one covers a single trip away.
        longShutdownInterval = false
    }
}
