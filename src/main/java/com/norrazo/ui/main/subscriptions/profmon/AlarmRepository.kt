/*
 * Keeps the alarm status of a monitored subscription in one Kotlin object and publishes it through
 * read-only LiveData views over private mutable fields. Each network call goes through
 * getAlarmRetrofitService and is enqueued asynchronously. Its callback writes the results into
 * those fields or hands them to caller lambdas. fetchAlarmStatus refreshes the state, test mode
 * and id, then rebuilds the list of devices armed in the current mode, and a successful
 * cancelAlarm chains into fetchAlarmStatus. The device list is built only from modes already
 * cached in ModesRepository, so it reflects what that repository holds when it runs.
 */
package com.norrazo.ui.main.subscriptions.profmon

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.norrazo.capability.CapabilityRepository
import com.norrazo.network.getAlarmRetrofitService
import com.norrazo.network.models.CloudGeneralResponse
import com.norrazo.network.models.alarm.AlarmCodeValidateRequestBody
import com.norrazo.network.models.alarm.AlarmCodeValidateResponseBody
import com.norrazo.network.models.devices.Device
import com.norrazo.network.models.devices.Mode
import com.norrazo.network.models.devices.ModesDevice
import com.norrazo.network.models.subscriptions.GetAlarmResponseBody
import com.norrazo.repositories.ModesRepository
import com.norrazo.ui.main.MainRepository
import com.norrazo.ui.main.SubscriptionRepository
import com.norrazo.utilities.DeviceTypes

import java.util.ArrayList

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import timber.log.Timber

object AlarmRepository {

    const val ALARM_UNKNOWN = "Unknown"

    /**
     * Starts as UNSPECIFIED so observers receive a value before the first fetch, and
     * isAlarmNotActive has a known state to read.
     */
    private val mutableAlarmState = MutableLiveData(AlarmState.UNSPECIFIED)

    /**
     * Has no initial value, so testMode.value stays null until a response or a setTestMode success
     * writes it.
     */
    private val mutableTestMode = MutableLiveData<Boolean>()

    private val mutableAlarmId = MutableLiveData<String>()

    /**
     * Each entry holds the device, the name of its ModesDevice entry, and whether any monitoring
     * flag is on in the active mode.
     */
    private val mutableDevicesArmedInCurrentMode = MutableLiveData<List<Triple<Device, String?, Boolean>>>()

    private val mutableIsCancellingAlarm = MutableLiveData(false)

    /**
     * Created lazily on first access, starting hidden.
     */
    private val mutableShowTapToDispatchView by lazy { MutableLiveData(false) }

    val isCancellingAlarm: LiveData<Boolean>
        get() = mutableIsCancellingAlarm

    val alarmState: LiveData<AlarmState>
        get() = mutableAlarmState

    val testMode: LiveData<Boolean>
        get() = mutableTestMode

    val alarmId: LiveData<String>
        get() = mutableAlarmId

    val devicesArmedInCurrentMode: LiveData<List<Triple<Device, String?, Boolean>>>
        get() = mutableDevicesArmedInCurrentMode

    val showTapToDispatchView: LiveData<Boolean>
        get() = mutableShowTapToDispatchView


    /**
     * Returns alarmState at once; the value changes later, when the callback fires. With neither
     * monitoring nor a mobile subscription, no request is made, and UNSPECIFIED is posted, which
     * is delivered asynchronously.
     */
    fun fetchAlarmStatus(): LiveData<AlarmState> {
        if (SubscriptionRepository.isProfmonMonitoring || SubscriptionRepository.isMobile()) {
            getAlarmRetrofitService().getAlarm().enqueue(object : Callback<GetAlarmResponseBody> {

                override fun onResponse(call: Call<GetAlarmResponseBody>, response: Response<GetAlarmResponseBody>) {
                    Timber.i("AlarmLogs: Alarm Status %s", response.body())

                    val alarmStateBody = response.body()

                    // A null body, such as from a non-2xx reply, maps to UNSPECIFIED, test mode
                    // false and a null id.
                    mutableAlarmState.value = getAlarmState(alarmStateBody?.alarm?.state)
                    mutableTestMode.value = alarmStateBody?.alarm?.testMode ?: false
                    mutableAlarmId.value = alarmStateBody?.alarm?.id

                    // The armed-device list is rebuilt after every response, including ones with
                    // an empty body.
                    checkAnyProMonitoredDeviceInCurrentActiveMode()
                }

                override fun onFailure(call: Call<GetAlarmResponseBody>, t: Throwable) {
                    // Only the state is reset; test mode and id keep their previous values.
                    mutableAlarmState.value = AlarmState.UNSPECIFIED
                }
            })
        } else mutableAlarmState.postValue(AlarmState.UNSPECIFIED)

        return alarmState
    }

    /**
     * ENTRY and ACTIVE count as active, while EXIT, ARMED, OFF and UNSPECIFIED do not. A null
     * value counts as active, but getAlarmState never returns null and the field starts as
     * UNSPECIFIED.
     */
    fun isAlarmNotActive(): Boolean {
        return when (alarmState.value) {
            AlarmState.ACTIVE -> false
            AlarmState.OFF -> true
            AlarmState.ENTRY -> false
            AlarmState.EXIT -> true
            AlarmState.ARMED -> true
            AlarmState.UNSPECIFIED -> true
            null -> false
        }
    }

    /**
     * onValidated runs only when verified is exactly true. A null body, false, or a transport
     * failure all call onError.
     */
    fun validateAlarm(pin: String, onValidated: () -> Unit, onError: () -> Unit) {

        getAlarmRetrofitService().validateAlarm(AlarmCodeValidateRequestBody(pin)).enqueue(object : Callback<AlarmCodeValidateResponseBody> {

            override fun onResponse(call: Call<AlarmCodeValidateResponseBody>, response: Response<AlarmCodeValidateResponseBody>) {
                val responseBody = response.body()

                if (responseBody?.verified == true) {
                    onValidated()
                } else {
                    onError()
                }
            }

            override fun onFailure(call: Call<AlarmCodeValidateResponseBody>, t: Throwable) {
                onError()
            }
        })
    }

    fun cancelAlarm(pin: String?, onDone: () -> Unit, onError: () -> Unit) {
        // A null pin is still sent as the value of the AlarmCode key.
        val requestBody = mapOf("AlarmCode" to pin)

        // Set before the request is enqueued, so the UI can show progress until one of the two
        // callbacks clears it.
        mutableIsCancellingAlarm.value = true

        getAlarmRetrofitService().cancelAlarm(requestBody).enqueue(object : Callback<CloudGeneralResponse> {
            override fun onResponse(call: Call<CloudGeneralResponse>, response: Response<CloudGeneralResponse>) {
                val responseBody = response.body()

                if (responseBody?.status == true) {
                    // Success does not set a state locally; it re-reads it from the server, which
                    // also rebuilds the device list.
                    fetchAlarmStatus()
                } else {
                    onError()
                }
                // onDone runs on every answer, success or not, so onError and onDone both fire
                // when the status is not true. A network failure calls only onError, so the alarm's
                // controls stay for another try, and clears the cancelling flag.
                onDone()
                mutableIsCancellingAlarm.value = false
            }

            override fun onFailure(call: Call<CloudGeneralResponse>, t: Throwable) {
                mutableIsCancellingAlarm.value = false
                Timber.e(t)
                onError()
            }
        })
    }

    /**
     * A device or channel whose ModesDevice is not yet cached in ModesRepository is skipped rather
     * than listed as false. For a DVR, each channel with a cid and cached modes adds its own
     * entry, all referring to the parent device. For example, a DVR with three channels, two of
     * them cached, yields two entries. That happens only when the DVR's type is 80 or it supports
     * motion sensitivity modes.
     */
    fun checkAnyProMonitoredDeviceInCurrentActiveMode() {
        val list = ArrayList<Triple<Device, String?, Boolean>>()

        MainRepository.deviceList.forEach { device ->
            if (DeviceTypes.isDVR(device.type)) {
                device.channels?.forEach {
                    it.cid?.let {
                        ModesRepository.getDeviceMode(it).value?.let { deviceModes ->
                            val deviceModesToUse: Mode? = getModeDeviceInCurrentMode(deviceModes)

                            // Motion, contact and vibration read alarmMonitoring, while person
                            // reads videoMonitoring. With no active mode, deviceModesToUse is
                            // null, so every flag is false and the entry is still added with
                            // false.
                            val motionEnabled = deviceModesToUse?.motion?.platform?.alarmMonitoring == true
                            val videoMonitoringEnabled = deviceModesToUse?.person?.platform?.videoMonitoring == true
                            val contactTriggeredEnabled = deviceModesToUse?.contactOpened?.platform?.alarmMonitoring == true
                            val vibrationEnabled = deviceModesToUse?.vibrationDetected?.platform?.alarmMonitoring == true

                            if (device.type == 80 || CapabilityRepository.supportsMotionSensitivityModes(device)) {
                                val anyEnabled = motionEnabled ||
                                        videoMonitoringEnabled ||
                                        contactTriggeredEnabled ||
                                        vibrationEnabled
                                list.add(Triple(device, deviceModes.name, anyEnabled))
                            }
                        }
                    }
                }
            } else {
                device.deviceId?.let {
                    ModesRepository.getDeviceMode(it).value?.let { deviceModes ->
                        val deviceModesToUse: Mode? = getModeDeviceInCurrentMode(deviceModes)

                        val motionEnabled = deviceModesToUse?.motion?.platform?.alarmMonitoring == true
                        val videoMonitoringEnabled = deviceModesToUse?.person?.platform?.videoMonitoring == true
                        val contactTriggeredEnabled = deviceModesToUse?.contactOpened?.platform?.alarmMonitoring == true
                        val vibrationEnabled = deviceModesToUse?.vibrationDetected?.platform?.alarmMonitoring == true

                        val anyEnabled = motionEnabled ||
                                videoMonitoringEnabled ||
                                contactTriggeredEnabled ||
                                vibrationEnabled
                        list.add(Triple(device, deviceModes.name, anyEnabled))
                    }
                }
            }
        }

        // Replaces the whole list, so devices no longer found drop out; an empty device list
        // publishes an empty list.
        mutableDevicesArmedInCurrentMode.value = list
    }

    /**
     * The mode enum is fully qualified because the imported Mode is the network model type. A null
     * or unlisted active mode yields null.
     */
    private fun getModeDeviceInCurrentMode(deviceModes: ModesDevice): Mode? = when (ModesRepository.activeMode.value) {
        com.norrazo.repositories.Mode.HOME -> deviceModes.home
        com.norrazo.repositories.Mode.NIGHT -> deviceModes.night
        com.norrazo.repositories.Mode.AWAY -> deviceModes.away
        else -> null
    }

    /**
     * Unlike fetchAlarmStatus, this always sends the request, writes no LiveData, and does not
     * rebuild the device list; the caller gets the mapped state or UNSPECIFIED on failure.
     */
    fun checkAlarmStatus(onDone: (AlarmState) -> Unit) {
        getAlarmRetrofitService().getAlarm().enqueue(object : Callback<GetAlarmResponseBody> {

            override fun onResponse(call: Call<GetAlarmResponseBody>, response: Response<GetAlarmResponseBody>) {
                Timber.i("AlarmLogs: Alarm Status %s", response.body())

                val alarmStateBody = response.body()

                onDone(getAlarmState(alarmStateBody?.alarm?.state))
            }

            override fun onFailure(call: Call<GetAlarmResponseBody>, t: Throwable) {
                onDone(AlarmState.UNSPECIFIED)
            }
        })
    }

    /**
     * Matching is exact and case-sensitive, so "off", an unknown string or null all give
     * UNSPECIFIED.
     */
    fun getAlarmState(alarmState: String?): AlarmState {
        return when (alarmState) {
            "Off" -> AlarmState.OFF
            "Exit" -> AlarmState.EXIT
            "Armed" -> AlarmState.ARMED
            "Entry" -> AlarmState.ENTRY
            "Active" -> AlarmState.ACTIVE
            else -> AlarmState.UNSPECIFIED
        }
    }

    /**
     * onError comes before onSuccess in the parameters. The test-mode LiveData changes only after
     * the server confirms with status true, so a failed request leaves the old value in place.
     */
    fun setTestMode(testModeToSet: Boolean, onError: () -> Unit, onSuccess: () -> Unit) {
        val requestBody = mapOf("TestMode" to testModeToSet)

        getAlarmRetrofitService().setTestMode(requestBody).enqueue(object : Callback<CloudGeneralResponse> {

            override fun onResponse(call: Call<CloudGeneralResponse>, response: Response<CloudGeneralResponse>) {
                val responseBody = response.body()

                if (responseBody?.status == true) {
                    mutableTestMode.value = testModeToSet
                    onSuccess()
                } else {
                    onError()
                }
            }

            override fun onFailure(call: Call<CloudGeneralResponse>, t: Throwable) {
                onError()
            }
        })
    }

    fun showTapToDispatchView() {
        // Uses value, not postValue, so this must be called on the main thread.
        mutableShowTapToDispatchView.value = true
    }

    fun hideTapToDispatchView() {
        mutableShowTapToDispatchView.value = false
    }
}
