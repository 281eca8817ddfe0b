/*
 * Backs a screen that picks a device's timezone: it loads the current value and saves a new one
 * along a path chosen by device type. initialize must run before the lazy fields are first read,
 * because the timezone list, the first selection and the loading flag all read device when they
 * are created. RS_DVR devices are read and written through a RaySharpApi login session, and their
 * save also goes to the user account. Devices for which DeviceTypes.isXMDVR is true write to the
 * cloud device record, and all others send a SystemConfig over the TUTK service, with one retry
 * after a reconnect. Each save path reports its progress through saveControl.
 */
package com.norrazo.ui.main.devices

import android.os.Handler
import android.os.Looper

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.norrazo.network.getDeviceRetrofitService
import com.norrazo.network.getUserRetrofitService
import com.norrazo.network.models.CloudGeneralResponse
import com.norrazo.network.models.devices.Device
import com.norrazo.network.models.devices.SystemConfig
import com.norrazo.network.models.tutk.TUTKGeneralResponse
import com.norrazo.network.models.users.UserParamsRequestBody
import com.norrazo.network.services.TUTKRetrofitServiceHelper
import com.norrazo.raysharp.RaySharpApi
import com.norrazo.repositories.SchedulesRepository
import com.norrazo.tutk.ConnectionState
import com.norrazo.tutk.TUTKListener
import com.norrazo.tutk.TUTKRepository
import com.norrazo.ui.compose.composable.SaveControl
import com.norrazo.ui.main.MainRepository
import com.norrazo.utilities.DeviceTypes
import com.norrazo.utilities.TimezoneInfo
import com.norrazo.utilities.TimezoneUtils
import com.norrazo.utilities.Utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

import kotlin.math.abs

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import timber.log.Timber

class TimezoneViewModel : ViewModel() {

    /**
     * Set only by initialize; the lazy fields below capture whatever it holds when they are first
     * read.
     */
    private var device: Device? = null
    val saveControl: SaveControl by lazy { SaveControl() }
    /**
     * Read once when the view model is built, so a daylight-saving change while the screen is open
     * does not switch lists.
     */
    private val isInDaylightTime = TimeZone.getDefault().inDaylightTime(Date())

    /**
     * RS_DVR devices use their own list, matched later by timezoneName; other devices use the
     * daylight-saving list or the standard list, depending on the phone's state at construction.
     */
    private val timezones: Array<TimezoneInfo> by lazy {
        when {
            device?.type == DeviceTypes.RS_DVR -> TimezoneUtils.rSTimezoneList
            isInDaylightTime -> TimezoneUtils.dayLightSavingsTimezoneList
            else -> TimezoneUtils.timezoneList
        }
    }

    /**
     * Holds null for RS_DVR devices until getTimezone fills it after login. Other devices start on
     * the stored timezone, else the phone's offset, else a fixed list entry.
     */
    private val _selectedTimezone: MutableLiveData<TimezoneInfo> by lazy {
        MutableLiveData<TimezoneInfo>(
            when {
                device?.type == DeviceTypes.RS_DVR -> null
                else -> timezones.firstOrNull {
                    // Both sides are parsed to Int, so "+0530" and "0530" both read as 530 and
                    // count as a match.
                    when (device?.type) {
                        // These device types keep their timezone on the device record itself
                        90,
                        82,
                        84,
                        80,
                        -> it.timezone.toIntOrNull() ==
                            device?.timeZone?.toIntOrNull()
                        else -> it.timezone.toIntOrNull() ==
                            MainRepository.getDeviceSettingsMap(device)?.value?.systemConfig?.timezone?.toIntOrNull()
                    }
                } ?: let {
                    val phoneTimezone = getPhoneTimezone()
                    // Index 14 is a fixed fallback, so every list above needs at least 15 entries
                    // or this throws.
                    phoneTimezone ?: timezones[14]
                }
            },
        )
    }

    fun getSelectedTimezone(): LiveData<TimezoneInfo> {
        return _selectedTimezone
    }

    fun getTimezoneList(): List<TimezoneInfo> {
        // Returns a new List, so callers cannot change the backing array.
        return timezones.toList()
    }

    private val raySharpApi by lazy { RaySharpApi() }

    /**
     * Starts true for RS_DVR so the screen shows loading until the login and read finish.
     */
    private val _isLoading by lazy { MutableLiveData(device?.type == DeviceTypes.RS_DVR) }

    val isLoading: LiveData<Boolean>
        get() = _isLoading

    fun initialize(device: Device?) {
        this.device = device
        // Only RS_DVR needs a session to read the current value; the other types read theirs from
        // MainRepository inside the lazy selection.
        if (device != null && device.type == DeviceTypes.RS_DVR) {
            _isLoading.postValue(true)
            loginRS(device) {
                if (it) {
                    getTimezone()
                } else {
                    _isLoading.postValue(false)
                }
            }
        }
    }

    /**
     * Compares the selection with the last saved value for this device type. It returns false when
     * nothing is saved, so an unsaved device never counts as changed.
     */
    fun checkTimezoneHasChanged(): Boolean {
        val currentTimezoneLastSaved = when (device?.type) {
            // For RS_DVR the saved value is the account timezone that setAccountTimezone stores.
            DeviceTypes.RS_DVR -> MainRepository.getTimezone().value
            // These device types keep their timezone on the device record itself
            DeviceTypes.XM_DVR, DeviceTypes.LS_DVR, DeviceTypes.LONGSE_DVR, DeviceTypes.FOURTIFY -> MainRepository.getDevice(device)?.timeZone
            else -> MainRepository.getDeviceSettingsMap(device)?.value?.systemConfig?.timezone
        }

        return if (currentTimezoneLastSaved != null) {
            // Compared as Int, so "+0100" and "100" count as the same value.
            _selectedTimezone.value?.timezone?.toIntOrNull() != currentTimezoneLastSaved.toIntOrNull()
        } else {
            false
        }
    }

    fun setSelectedTimezone(selectedTimezone: TimezoneInfo) {
        _selectedTimezone.value = selectedTimezone
    }

    fun clearSelectedTimezone() {
        _selectedTimezone.value = null
    }

    /**
     * Does nothing when no timezone is selected, and saveControl is left as it was.
     */
    fun saveTimezone() {
        _selectedTimezone.value?.timezone?.let { timezone ->
            saveControl.setSaveState(SaveState.SAVING_IN_PROGRESS)
            // Starts from a copy of the stored config, or a default SystemConfig when none is
            // stored, and changes only the timezone.
            val systemConfig = MainRepository.getDeviceSettingsMap(device)?.value?.systemConfig?.copy() ?: SystemConfig()
            systemConfig.timezone = timezone
            // For RS_DVR the device write (login, then setRSTimezone) and the account write both
            // run. Each sets saveControl, so whichever callback finishes last decides the state
            // shown.
            if (device?.type == DeviceTypes.RS_DVR) {
                device?.let { device ->
                    loginRS(device) {
                        if (it) {
                            setRSTimezone()
                        } else {
                            saveControl.setSaveState(SaveState.SAVED_ERROR)
                        }
                    }
                }
                return setAccountTimezone(timezone)
            }

            // A return of Unit here only ends the let block after the chosen request is queued.
            return if (DeviceTypes.isXMDVR(device?.type)) {
                setDeviceTimezone(MainRepository.getDevice(device), timezone)
            } else {
                setSystemConfig(MainRepository.getDevice(device), systemConfig)
            }
        }
    }

    /**
     * Writes the timezone to the cloud device record under the "TimeZone" key.
     */
    private fun setDeviceTimezone(device: Device?, timezone: String) {
        val request = mapOf("TimeZone" to timezone)
        getDeviceRetrofitService().updateDevice(request, device?.deviceId).enqueue(
            object : Callback<CloudGeneralResponse> {
                override fun onResponse(
                    call: Call<CloudGeneralResponse>,
                    response: Response<CloudGeneralResponse>,
                ) {
                    Timber.i("Set timezone response ${device?.name} ${response.body()}")
                    if (response.body()?.status == true) {
                        // Updates the cached device so checkTimezoneHasChanged sees the new value
                        // without a refetch.
                        MainRepository.getDevice(device)?.timeZone = timezone
                        saveControl.setSaveState(SaveState.SAVED_SUCCESSFUL)
                    } else {
                        saveControl.setSaveState(SaveState.SAVED_ERROR)
                    }
                }

                override fun onFailure(call: Call<CloudGeneralResponse>, t: Throwable) {
                    Timber.e("Set timezone failed ${device?.name} $t")
                    saveControl.setSaveState(SaveState.SAVED_ERROR)
                }
            },
        )
    }

    /**
     * reconnectAttempted limits retries to one: the first failure goes to onSetSystemConfigFailed,
     * which retries with true, and a second failure ends in SAVED_ERROR.
     */
    private fun setSystemConfig(
        device: Device?,
        systemConfig: SystemConfig,
        reconnectAttempted: Boolean = false,
    ) {
        val request = TUTKRetrofitServiceHelper.setSystemConfig(device, systemConfig)
        request.enqueue(
            object : Callback<SystemConfig> {
                override fun onResponse(call: Call<SystemConfig>, response: Response<SystemConfig>) {
                    Timber.i("TUTKLogs ${device?.name}: Set System Config Response ${response.body()}")
                    // Only a body with result "success" counts; a null body or any other result is
                    // handled as a failure.
                    if (response.body()?.result == "success") {
                        saveControl.setSaveState(SaveState.SAVED_SUCCESSFUL)
                        // Stores the config the device returned, not the one sent.
                        MainRepository.setDeviceSystemConfig(device, response.body())
                    } else {
                        when {
                            reconnectAttempted -> {
                                saveControl.setSaveState(SaveState.SAVED_ERROR)
                            }
                            else -> {
                                onSetSystemConfigFailed(device, systemConfig)
                            }
                        }
                    }
                }

                override fun onFailure(call: Call<SystemConfig>, t: Throwable) {
                    Timber.e("TUTKLogs ${device?.name}: Set System Config FAILED $t")
                    when {
                        reconnectAttempted -> {
                            saveControl.setSaveState(SaveState.SAVED_ERROR)
                        }
                        else -> {
                            onSetSystemConfigFailed(device, systemConfig)
                        }
                    }
                }
            },
        )
    }

    /**
     * Saves the timezone on the user account rather than on a device.
     */
    private fun setAccountTimezone(timezone: String) {
        val request = getUserRetrofitService().setUserParams(UserParamsRequestBody(timezone))
        request.enqueue(
            object : Callback<CloudGeneralResponse> {
                override fun onResponse(
                    call: Call<CloudGeneralResponse>,
                    response: Response<CloudGeneralResponse>,
                ) {
                    Timber.i("Set timezone response ${device?.name} ${response.body()}")
                    if (response.body()?.status == true) {
                        saveControl.setSaveState(SaveState.SAVED_SUCCESSFUL)
                        // Stores the account timezone that checkTimezoneHasChanged reads for
                        // RS_DVR, then refetches schedules.
                        MainRepository.setTimezone(timezone)
                        SchedulesRepository.fetchSchedules()
                    } else {
                        saveControl.setSaveState(SaveState.SAVED_ERROR)
                    }
                }

                override fun onFailure(call: Call<CloudGeneralResponse>, t: Throwable) {
                    Timber.e("Set timezone failed ${device?.name} $t")
                    saveControl.setSaveState(SaveState.SAVED_ERROR)
                }
            },
        )
    }

    private fun setXMTimezone(device: Device?, timezone: String) {
        val request = TUTKRetrofitServiceHelper.setXMTimezone(device?.deviceId, TUTKRepository.getCommandPort(device), timezone)
        request.enqueue(object : Callback<TUTKGeneralResponse> {
            override fun onResponse(
                call: Call<TUTKGeneralResponse>,
                response: Response<TUTKGeneralResponse>,
            ) {
                if (response.body()?.result == "success") {
                    saveControl.setSaveState(SaveState.SAVED_SUCCESSFUL)
                    MainRepository.setXMTimezone(device, timezone)
                } else {
                    saveControl.setSaveState(SaveState.SAVED_ERROR)
                }
            }

            override fun onFailure(call: Call<TUTKGeneralResponse>, t: Throwable) {
                Timber.e("TUTKLogs ${device?.name}: Set System Config FAILED $t")
                saveControl.setSaveState(SaveState.SAVED_ERROR)
            }
        })
    }

    private fun onSetSystemConfigFailed(device: Device?, systemConfig: SystemConfig) {
        Timber.e("TUTKLogs ${device?.name}: ${TUTKRepository.getDeviceConnectionState(device?.deviceId)?.value}")
        // While the device is waking, connecting or disconnected, the save waits for the next
        // connection and retries then. If the device is already connected, the failure is final.
        // Any other state cannot be retried here, so the save ends in an error.
        when (val state = TUTKRepository.getDeviceConnectionState(device?.deviceId)?.value) {
            ConnectionState.Waking, ConnectionState.Connecting, ConnectionState.Disconnected -> {
                saveControl.setSaveState(SaveState.RECONNECTING)
                // Bound to the main looper, so the timeout runs on the main thread.
                val handler = Handler(Looper.getMainLooper())
                // Retries once the device reports a connection again
                val tutkListener: TUTKListener =
                    object : TUTKListener {
                        override fun onConnectionOk(connectedDevice: Device) {
                            // The listener hears every device's connection, so other devices are
                            // ignored.
                            if (connectedDevice.deviceId != device?.deviceId) return
                            // The listener is removed and the timeout cancelled on the first
                            // matching connection, so the retry runs at most once.
                            setSystemConfig(connectedDevice, systemConfig, reconnectAttempted = true)
                            TUTKRepository.removeListener(this)
                            handler.removeCallbacksAndMessages(null)
                        }
                    }
                TUTKRepository.registerListener(tutkListener)
                // If no connection arrives within 30 seconds, the listener is only removed;
                // saveControl turns RECONNECTING into an error after the same 30 seconds.
                handler.postDelayed(
                    {
                        TUTKRepository.removeListener(tutkListener)
                    },
                    30000L,
                )
                // Only Disconnected asks for a reconnect; for Waking and Connecting the listener
                // just waits for the next connection.
                if (state == ConnectionState.Disconnected) {
                    device?.let { TUTKRepository.reconnect(it) }
                }
            }
            ConnectionState.Connected -> {
                saveControl.setSaveState(SaveState.SAVED_ERROR)
            }
            else -> saveControl.setSaveState(SaveState.SAVED_ERROR)
        }
    }

    /**
     * Leaves the selection unchanged when the phone's offset has no entry in the list.
     */
    fun syncTimezoneWithPhone() {
        getPhoneTimezone()?.let { phoneTimezone ->
            _selectedTimezone.value = phoneTimezone
        }
    }

    fun isTimezoneSyncedWithPhone(): Boolean {
        // Also true when nothing is selected and the phone's offset has no entry, since both sides
        // are null.
        return _selectedTimezone.value == getPhoneTimezone()
    }

    // Builds the phone's UTC offset as "+HHMM" and looks it up in the timezone list
    private fun getPhoneTimezone(): TimezoneInfo? {
        var phoneTimezone = ""
        // In daylight time, "Z" formats with the formatter's default zone, the phone's zone, so
        // the result includes the daylight shift; the GMT calendar only supplies the current
        // instant.
        if (TimeZone.getDefault().inDaylightTime(Date())) {
            val calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"), Locale.getDefault())
            phoneTimezone = SimpleDateFormat("Z").format(calendar.time)
        } else {
            // rawOffset excludes daylight saving. It is given in milliseconds, and 60000 turns it
            // into minutes.
            val timezoneOffset = TimeZone.getDefault().rawOffset / 60000
            // Example: an offset of 19800000 ms is 330 minutes, so hour 5 and minute 30 give
            // "+0530". An offset of -330 minutes gives hour -5 and minute 30, so "-0530".
            val hour = timezoneOffset / 60
            val minute = abs(timezoneOffset % 60)

            var hourStr = if (abs(hour) < 10) "0${abs(hour)}" else abs(hour).toString()
            hourStr = if (hour >= 0) "+$hourStr" else "-$hourStr"
            // Turns a zero minute into "00", so an offset of 60 minutes gives "+0100".
            val minuteStr = if (minute.toString().length == 1 && minute.toString() == "0") "${minute}0" else minute.toString()
            phoneTimezone = "$hourStr$minuteStr"
        }

        // The match is an exact string match against the list entries, unlike the Int match used
        // elsewhere.
        timezones.firstOrNull { it.timezone == phoneTimezone }?.let { timezone ->
            return timezone
        }

        return null
    }

    /**
     * Opens the session with p2PId, then logs in with the decrypted password and passes on the
     * login result. If start fails, onDone gets false without any login attempt.
     */
    private fun loginRS(
        device: Device,
        onDone: (Boolean) -> Unit,
    ) {
        raySharpApi.start(
            device.p2PId,
            {
                raySharpApi.login(
                    device.deviceUser,
                    Utils.getDecryptedPassword(device.devicePswd),
                ) { onDone(it) }
            },
            { onDone(false) },
        )
    }

    /**
     * Matches the name the device reports against rSTimezoneList. An unknown or null name leaves
     * the selection as it was, and loading ends either way.
     */
    private fun getTimezone() {
        raySharpApi.getTimezone {
            if (it != null) {
                val timezoneList = TimezoneUtils.rSTimezoneList
                timezoneList.find { tz -> tz.timezoneName == it }?.let { tzInfo ->
                    setSelectedTimezone(tzInfo)
                }
            }
            _isLoading.value = false
        }
    }

    private fun setRSTimezone() {
        // RS devices are set by timezoneName, not by the offset string the other paths send.
        _selectedTimezone.value?.timezoneName?.let { timezone ->
            raySharpApi.setTimezone(timezone) {
                if (it) {
                    saveControl.setSaveState(SaveState.SAVED_SUCCESSFUL)
                } else {
                    saveControl.setSaveState(SaveState.SAVED_ERROR)
                }
            }
        }
    }

    /**
     * Closes the RaySharpApi session. Nothing in this class calls it, so whoever owns the view
     * model must.
     */
    fun close() {
        raySharpApi.close()
    }
}
