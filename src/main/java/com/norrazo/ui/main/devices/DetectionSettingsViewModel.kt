/*
 * Holds the detection settings a user edits for one device, compares them to the values loaded at
 * start, and writes changed settings back over the network. initialize copies the stored system
 * and media configs into an initial and a current instance, while the lazily built controls hold
 * the user's pending values. saveDetectionSettings folds each non-null control value into the
 * current configs. setConfig then sends only the configs that differ from the initial ones, system
 * before media, and on success replaces both instances with the server's reply. initialize must
 * run before any control is first read, since each control is built from the device type.
 */
package com.norrazo.ui.main.devices

import android.widget.Toast
import androidx.lifecycle.ViewModel
import com.norrazo.R
import com.norrazo.NorraZoApplication
import com.norrazo.capability.CapabilityRepository
import com.norrazo.network.models.devices.Device
import com.norrazo.network.models.devices.SystemConfig
import com.norrazo.network.models.tutk.MediaConfig
import com.norrazo.network.services.TUTKRetrofitServiceHelper
import com.norrazo.ui.compose.composable.SaveControl
import com.norrazo.ui.compose.composable.SliderControl
import com.norrazo.ui.compose.composable.StepControl
import com.norrazo.ui.compose.composable.SwitchControl
import com.norrazo.ui.main.MainRepository
import com.norrazo.utilities.Utils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

class DetectionSettingsViewModel : ViewModel() {

    /**
     * Set only by initialize and null until then; a control first read while it is null is built
     * with a null device type.
     */
    private var device: Device? = null
    /**
     * The initial instances are the baseline for change checks and are replaced only after a
     * successful save; the current instances are what save edits and sends.
     */
    internal var initialSystemConfiguration : SystemConfig? = SystemConfig()
    internal var currentSystemConfiguration : SystemConfig? = SystemConfig()
    /**
     * Same pairing for the media settings, kept apart because they go out in their own request.
     */
    internal var initialMediaConfiguration : MediaConfig? = MediaConfig()
    internal var currentMediaConfiguration : MediaConfig? = MediaConfig()
    val saveControl : SaveControl by lazy { SaveControl() }
    /**
     * The step list comes from CapabilityRepository for the device type and is read once on first
     * access, so a later initialize with another device does not rebuild the control.
     */
    val motionDetection : StepControl by lazy { StepControl(CapabilityRepository.getMotionSensitivitySteps(device?.type)) }
    /**
     * The capability range is turned into a closed floating range by Utils; this control's value
     * goes into the same pirSensitivity field as motionDetection.
     */
    val motionDetectionRange : SliderControl by lazy { SliderControl(Utils.getClosedFloatingPointRange(CapabilityRepository.getMotionDetectionRange(device?.type))) }
    val motionSleep : StepControl by lazy { StepControl(CapabilityRepository.getMotionSleepSteps(device?.type))  }
    val motionTracking: SwitchControl by lazy { SwitchControl() }
    val soundDetection : StepControl by lazy { StepControl(CapabilityRepository.getSoundSensitivitySteps(device?.type))  }
    val personDetection : StepControl by lazy { StepControl(CapabilityRepository.getPersonDetectionSteps(device?.type))  }
    val lightOnMotionDuration : StepControl by lazy { StepControl(CapabilityRepository.getLightDurationSteps(device?.type))  }
    val enforcerOnMotionDuration : StepControl by lazy { StepControl(CapabilityRepository.getEnforcerDurationSteps(device?.type))  }
    val sirenOnMotionDuration : StepControl by lazy { StepControl(CapabilityRepository.getSirenDurationSteps(device?.type))  }

    /**
     * Reads the device's stored settings from MainRepository and falls back to default
     * SystemConfig and MediaConfig instances when none exist. Example: soundDetection 0 with
     * sensitivity 4 gives a baseline sensitivity of 0, so a sound control reading 0 later counts
     * as unchanged.
     */
    fun initialize(device: Device?) {
        this.device = device

        // A disabled feature is stored with a zero sensitivity / duration

        initialSystemConfiguration = MainRepository.getDeviceSettingsMap(device)?.value?.systemConfig?.let { systemConfig ->
            systemConfig.copy(
                soundDetectionSensitivity = if (systemConfig.soundDetection == 0) 0 else systemConfig.soundDetectionSensitivity)
        }
            ?: SystemConfig()
        // The copy gives current its own instance, so the field writes in saveDetectionSettings
        // leave the baseline as it was.
        currentSystemConfiguration = initialSystemConfiguration?.copy()

        // Same rule for the siren: sirenOnMotion 0 forces the duration to 0, while light and
        // enforcer durations are kept as stored.
        initialMediaConfiguration = MainRepository.getDeviceSettingsMap(device)?.value?.mediaConfig?.let { mediaConfig ->
            mediaConfig.copy(
                sirenOnMotionDuration = if (mediaConfig.sirenOnMotion == 0) 0 else mediaConfig.sirenOnMotionDuration)
        }
            ?: MediaConfig()
        currentMediaConfiguration = initialMediaConfiguration?.copy()
    }

    /**
     * True when either config differs; the media check is skipped once the system check is already
     * true.
     */
    fun settingsHaveChanged() :Boolean {
        return systemConfigChanged(currentSystemConfiguration) ||
        mediaConfigChanged(currentMediaConfiguration)
    }

    /**
     * Each flag is true when the baseline equals the pending value, taken from the control when it
     * has one and otherwise from the passed config; the result is true as soon as any flag is
     * false.
     */
    private fun systemConfigChanged(configuration: SystemConfig?) : Boolean {
        // Both this and the next flag compare pirSensitivity, so a differing value in either
        // control marks the config as changed.
        val motionDetectionChanged = initialSystemConfiguration?.pirSensitivity == (motionDetection.value ?: configuration?.pirSensitivity)
        val motionRangeChanged =  initialSystemConfiguration?.pirSensitivity == (motionDetectionRange.value ?: configuration?.pirSensitivity)
        val motionSleepChanged =  initialSystemConfiguration?.pirSleepPeriod == (motionSleep.value ?: configuration?.pirSleepPeriod)
        // The order is reversed here: the config's on/off flag wins, and the control's
        // initialValue clamped to 0..1 is only a fallback, so an initialValue of 3 becomes 1.
        val soundDetectionChanged = initialSystemConfiguration?.soundDetection == (configuration?.soundDetection ?: soundDetection.initialValue?.coerceIn(0..1))
        val soundSensitivityChanged =  initialSystemConfiguration?.soundDetectionSensitivity == (soundDetection.value ?: configuration?.soundDetectionSensitivity)
        val motionTrackingChanged =  initialSystemConfiguration?.motionTracking == (motionTracking.value ?: configuration?.motionTracking)
        val personDetectionChanged =  initialSystemConfiguration?.humanDetectionSensitivity == (personDetection.value ?: configuration?.humanDetectionSensitivity)

        return !(motionDetectionChanged && motionRangeChanged && motionSleepChanged && soundDetectionChanged && soundSensitivityChanged && motionTrackingChanged && personDetectionChanged)
    }

    /**
     * Same rule as systemConfigChanged, applied to the light, enforcer and siren settings.
     */
    private fun mediaConfigChanged(mediaConfig: MediaConfig?) : Boolean {
        val durationChanged = initialMediaConfiguration?.lightOnMotionDuration == (lightOnMotionDuration.value ?: mediaConfig?.lightOnMotionDuration)
        val lightDurationChanged = initialMediaConfiguration?.enforcerOnMotionDuration == (enforcerOnMotionDuration.value ?: mediaConfig?.enforcerOnMotionDuration)
        // As for sound, the config's siren flag is preferred and the clamped initialValue is only
        // used when it is null.
        val sirenChanged = initialMediaConfiguration?.sirenOnMotion == (mediaConfig?.sirenOnMotion ?: sirenOnMotionDuration.initialValue?.coerceIn(0..1) )
        val sirenDurationChanged = initialMediaConfiguration?.sirenOnMotionDuration == (sirenOnMotionDuration.value ?: mediaConfig?.sirenOnMotionDuration)

        return !(durationChanged && lightDurationChanged && sirenChanged && sirenDurationChanged)
    }

    /**
     * Marks the save as running and copies control values into the current configs. Change checks
     * run only after that, so they see the pending values.
     */
    fun saveDetectionSettings() {
        saveControl.setSaveState(SaveState.SAVING_IN_PROGRESS)

        // A control with a null value leaves its config field untouched.
        motionDetection.value?.let {
            currentSystemConfiguration?.pirSensitivity = it
        }
        // Runs after motionDetection, so when both controls have values this one ends up in
        // pirSensitivity.
        motionDetectionRange.value?.let {
            currentSystemConfiguration?.pirSensitivity = it
        }
        motionSleep.value?.let {
            currentSystemConfiguration?.pirSleepPeriod = it
        }
        motionTracking.value?.let {
            currentSystemConfiguration?.motionTracking = it
        }
        soundDetection.value?.let {
            // The on/off flag follows the value: 0 turns the feature off, while 3 sets the flag to
            // 1 and the sensitivity to 3.
            currentSystemConfiguration?.soundDetection = if (it == 0) 0 else 1
            currentSystemConfiguration?.soundDetectionSensitivity = it
        }
        personDetection.value?.let {
            currentSystemConfiguration?.humanDetection= if (it == 0) 0 else 1
            currentSystemConfiguration?.humanDetectionSensitivity= it
        }
        lightOnMotionDuration.value?.let {
            // Same rule for light, enforcer and siren: a zero duration switches the action off.
            currentMediaConfiguration?.lightOnMotion= if (it == 0) 0 else 1
            currentMediaConfiguration?.lightOnMotionDuration= it
        }
        enforcerOnMotionDuration.value?.let {
            currentMediaConfiguration?.enforcerOnMotion= if (it == 0) 0 else 1
            currentMediaConfiguration?.enforcerOnMotionDuration= it
        }
        sirenOnMotionDuration.value?.let {
            currentMediaConfiguration?.sirenOnMotion = if (it == 0) 0 else 1
            currentMediaConfiguration?.sirenOnMotionDuration = it
        }

        // A config that still matches its baseline is passed as null, so setConfig skips that
        // request.
        setConfig(MainRepository.getDevice(device), if (systemConfigChanged(currentSystemConfiguration)) {currentSystemConfiguration} else {null}, if (mediaConfigChanged(currentMediaConfiguration)) {currentMediaConfiguration} else {null})
    }

    /**
     * Branches on which configs are non-null. When both are sent, the media request starts only
     * after the system request succeeds. A system failure ends the chain with a toast and the
     * error state, and media is never sent.
     */
    private fun setConfig(device: Device?, systemConfig: SystemConfig?, mediaConfig: MediaConfig?, reconnectAttempted: Boolean = false) {
        if (systemConfig != null && mediaConfig != null) {
            // On success the repository copy and both local instances take the server's reply, so
            // the next change check compares against what was saved.
            setSystemConfig(device, systemConfig, onError = {
                Toast.makeText(NorraZoApplication.context, R.string.msg_update_settings_fail_1, Toast.LENGTH_LONG).show()
                saveControl.setSaveState(SaveState.SAVED_ERROR)
            }, onSuccess = { savedSystemConfig ->
                MainRepository.setDeviceSystemConfig(device, savedSystemConfig)
                initialSystemConfiguration = savedSystemConfig?.copy()
                currentSystemConfiguration = savedSystemConfig?.copy()
                setMediaConfig(device, mediaConfig, onError = {
                    Toast.makeText(NorraZoApplication.context, R.string.msg_update_settings_fail_1, Toast.LENGTH_LONG).show()
                    saveControl.setSaveState(SaveState.SAVED_ERROR)
                }, onSuccess = { savedMediaConfig ->
                    MainRepository.setDeviceMediaConfig(device, savedMediaConfig)
                    initialMediaConfiguration = savedMediaConfig?.copy()
                    currentMediaConfiguration = savedMediaConfig?.copy()
                    saveControl.setSaveState(SaveState.SAVED_SUCCESSFUL)
                })
            })
        } else if (systemConfig != null && mediaConfig == null) {
            // Only the system config differs, so one request decides the final save state.
            setSystemConfig(device, systemConfig, onError = {
                Toast.makeText(NorraZoApplication.context, R.string.msg_update_settings_fail_1, Toast.LENGTH_LONG).show()
                saveControl.setSaveState(SaveState.SAVED_ERROR)
            }, onSuccess = { savedSystemConfig ->
                MainRepository.setDeviceSystemConfig(device, savedSystemConfig)
                initialSystemConfiguration = savedSystemConfig?.copy()
                currentSystemConfiguration = savedSystemConfig?.copy()
                saveControl.setSaveState(SaveState.SAVED_SUCCESSFUL)
            })
        } else if (systemConfig == null && mediaConfig != null) {
            // Only the media config differs, so one request decides the final save state.
            setMediaConfig(device, mediaConfig, onError = {
                Toast.makeText(NorraZoApplication.context, R.string.msg_update_settings_fail_1, Toast.LENGTH_LONG).show()
                saveControl.setSaveState(SaveState.SAVED_ERROR)
            }, onSuccess = { savedMediaConfig ->
                MainRepository.setDeviceMediaConfig(device, savedMediaConfig)
                initialMediaConfiguration = savedMediaConfig?.copy()
                currentMediaConfiguration = savedMediaConfig?.copy()
                saveControl.setSaveState(SaveState.SAVED_SUCCESSFUL)
            })
        } else {
            // No system or media settings to change, so only show the fake saving animation
            saveControl.showFakeSavingAnimation()
        }
    }


    /**
     * Sends the config asynchronously. Success requires a body whose result equals "success", so a
     * response without a body or with another result goes to onError, the same as a transport
     * failure.
     */
    private fun setSystemConfig(device: Device?, systemConfig: SystemConfig?, onError: () -> Unit = {}, onSuccess: (SystemConfig?) -> Unit = {}) {
        TUTKRetrofitServiceHelper.setSystemConfig(device, systemConfig).enqueue(object : Callback<SystemConfig?> {
            override fun onResponse(call: Call<SystemConfig?>, response: Response<SystemConfig?>) {
                Timber.i("TUTKLogs ${device?.name}: Set System Config Response ${response.body()}")
                if (response.body()?.result == "success") {
                    onSuccess(response.body())
                } else {
                    onError()
                }
            }
            // Reached when the request could not complete or its response could not be read.
            override fun onFailure(call: Call<SystemConfig?>, t: Throwable) {
                Timber.e("TUTKLogs ${device?.name}: Set System Config FAILED $t")
                onError()
            }
        })
    }

    /**
     * Works like setSystemConfig but for the media config; it is internal rather than private, so
     * other code in the module can call it.
     */
    internal fun setMediaConfig(device: Device?, mediaConfig: MediaConfig?, onError: () -> Unit = {}, onSuccess: (MediaConfig?) -> Unit = {}) {
        TUTKRetrofitServiceHelper.setMediaConfig(device, mediaConfig).enqueue(object : Callback<MediaConfig?> {
            override fun onResponse(call: Call<MediaConfig?>, response: Response<MediaConfig?>) {
                Timber.i("TUTKLogs ${device?.name}: Set Media Config Response ${response.body()}")
                if (response.body()?.result == "success") {
                    onSuccess(response.body())
                } else {
                    onError()
                }
            }
            override fun onFailure(call: Call<MediaConfig?>, t: Throwable) {
                Timber.e("TUTKLogs ${device?.name}: Set Media Config FAILED $t")
                onError()
            }
        })
    }
}
