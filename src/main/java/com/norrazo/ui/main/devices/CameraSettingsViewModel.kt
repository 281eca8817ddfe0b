/*
 * Backs a camera settings screen by holding UI controls for a device's media settings, comparing
 * them with the stored MediaConfig and sending changes to the camera through the TUTK Retrofit
 * service. initialize must run before any control is first read, because each control is built
 * lazily from the device type's capabilities. saveCameraSettings merges the set control values
 * into the stored config, then either sends it or plays a fake save when nothing differs. A failed
 * send goes to onSetMediaConfigFailed, which may wait for the device to connect and retry at most
 * once with reconnectAttempted set. Progress is reported through saveControl's SaveState.
 */
package com.norrazo.ui.main.devices

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.norrazo.R
import com.norrazo.NorraZoApplication
import com.norrazo.capability.CapabilityRepository
import com.norrazo.network.models.devices.Device
import com.norrazo.network.models.tutk.MediaConfig
import com.norrazo.network.services.TUTKRetrofitServiceHelper
import com.norrazo.tutk.ConnectionState
import com.norrazo.tutk.TUTKListener
import com.norrazo.tutk.TUTKRepository
import com.norrazo.ui.compose.composable.SaveControl
import com.norrazo.ui.compose.composable.SliderControl
import com.norrazo.ui.compose.composable.StepControl
import com.norrazo.ui.compose.composable.SwitchControl
import com.norrazo.ui.main.MainRepository
import com.norrazo.utilities.ReadOnce
import com.norrazo.utilities.Utils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

class CameraSettingsViewModel : ViewModel() {

    private val errorMessage = MutableLiveData<ReadOnce<Int>>()
    /**
     * Set only by initialize and read by the lazy controls and both save paths, so it must be set
     * before any of them first runs.
     */
    private var device: Device? = null

    val saveControl: SaveControl by lazy { SaveControl() }

    /**
     * The steps are taken from the device type on first access and stay fixed after that, so a
     * null device at that moment fixes the steps returned for a null type.
     */
    val liveQuality: StepControl by lazy {
        StepControl(CapabilityRepository.getLiveQualitySteps(device?.type))
    }
    val videoEnvironmentMode: StepControl by lazy {
        StepControl(CapabilityRepository.getVideoEnvironmentModeSteps(device?.type))
    }
    val videoEnvironment: StepControl by lazy {
        StepControl(CapabilityRepository.getVideoEnvironmentSteps(device?.type))
    }
    val videoLayout: StepControl by lazy {
        StepControl(CapabilityRepository.getVideoLayoutSteps(device?.type))
    }
    val colorNightVision: SwitchControl by lazy {
        SwitchControl()
    }

    val imageMirror: SwitchControl by lazy {
        SwitchControl()
    }

    val imageFlip: SwitchControl by lazy {
        SwitchControl()
    }

    val microphoneVolume: SliderControl by lazy {
        SliderControl(
            valueRange = Utils.getClosedFloatingPointRange(CapabilityRepository.getMicrophoneVolume(device?.type))
        )
    }

    val speakerVolume: SliderControl by lazy {
        SliderControl(
            valueRange = Utils.getClosedFloatingPointRange(CapabilityRepository.getSpeakerVolume(device?.type))
        )
    }

    val chimeVolume: StepControl by lazy {
        StepControl(CapabilityRepository.getChimeVolumeSteps(device?.type))
    }

    fun errorMessage(): LiveData<ReadOnce<Int>> {
        return errorMessage
    }

    fun initialize(device: Device?) {
        this.device = device
    }

    /**
     * Returns false only when every control is either unset or equal to the stored value. Elvis
     * binds tighter than ==, so each test is stored == (control ?: stored). With a stored
     * micVolume of 5, an unset slider compares 5 == 5 and counts as unchanged, while a slider at 7
     * compares 5 == 7 and counts as changed. With no stored config, any set control counts as a
     * change.
     */
    fun checkSettingsHaveChanged(): Boolean {

        val deviceSettings = MainRepository.getDeviceSettingsMap(device)?.value

        val config = deviceSettings?.mediaConfig

        if ((config?.liveVideoQuality == liveQuality.value ?: config?.liveVideoQuality) &&
            (config?.videoEnvironmentMode == videoEnvironmentMode.value ?: config?.videoEnvironmentMode) &&
            (config?.videoEnvironment == videoEnvironment.value ?: config?.videoEnvironment) &&
            (config?.videoLayout == videoLayout.value ?: config?.videoLayout) &&
            (config?.imageMirror == imageMirror.value ?: config?.imageMirror) &&
            (config?.imageFlip == imageFlip.value ?: config?.imageFlip) &&
            (config?.micVolume == microphoneVolume.value ?: config?.micVolume) &&
            (config?.speakerVolume == speakerVolume.value ?: config?.speakerVolume) &&
            (config?.chimeVolume == chimeVolume.value ?: config?.chimeVolume) &&
            (config?.colorNightVision == colorNightVision.value ?: config?.colorNightVision)) {
            return false
        }

        return true
    }

    fun saveCameraSettings() {

        // This is entered before any branch, so both the network request and the fake animation
        // start from SAVING_IN_PROGRESS.
        saveControl.setSaveState(SaveState.SAVING_IN_PROGRESS)

        val deviceSettings = MainRepository.getDeviceSettingsMap(device)?.value

        // Starts from the stored config when there is one and from a default MediaConfig
        // otherwise, so fields whose control has no value keep what was there.
        val config = deviceSettings?.mediaConfig?.copy()
            ?: MediaConfig()

        // Like the other fields, this is assigned only when set, so an unset quality control
        // keeps the copied value.
        liveQuality.value?.let { config.liveVideoQuality = it }
        videoEnvironmentMode.value?.let { config.videoEnvironmentMode = it }
        videoEnvironment.value?.let { config.videoEnvironment = it }
        videoLayout.value?.let { config.videoLayout = it }
        imageMirror.value?.let { config.imageMirror = it }
        imageFlip.value?.let { config.imageFlip = it }
        microphoneVolume.value?.let { config.micVolume = it }
        speakerVolume.value?.let { config.speakerVolume = it }
        chimeVolume.value?.let { config.chimeVolume = it }
        colorNightVision.value?.let { config.colorNightVision = it }

        // The controls are compared against the stored config again, not against the merged
        // config, and when nothing differs no request is sent.
        if (checkSettingsHaveChanged()) {
            // The device is resolved through MainRepository.getDevice before sending, rather than
            // passing the field directly.
            setMediaConfig(
                MainRepository.getDevice(device),
                config
            )
        } else {
            saveControl.showFakeSavingAnimation()
        }
    }

    /**
     * reconnectAttempted marks the single retry; when it is true, any failure ends in SAVED_ERROR
     * instead of starting another retry.
     */
    private fun setMediaConfig(device: Device?, mediaConfig: MediaConfig, reconnectAttempted: Boolean = false) {
        val call = TUTKRetrofitServiceHelper.setMediaConfig(
            device,
            mediaConfig
        )
        call.enqueue(object : Callback<MediaConfig> {
            override fun onResponse(
                call: Call<MediaConfig>,
                response: Response<MediaConfig>) {
                Timber.i("TUTKLogs ${device?.name}: Set Media Config Response ${response.body()}")
                // Only a body whose result is the string success counts as saved. A null body,
                // which Retrofit returns for non-2xx responses, or any other result takes the
                // failure branch.
                if (response.body()?.result == "success") {
                    saveControl.setSaveState(SaveState.SAVED_SUCCESSFUL)
                    // The stored config is updated from the camera's response body, not from the
                    // config that was sent.
                    MainRepository.setDeviceMediaConfig(
                        device,
                        response.body()
                    )
                }
                else {
                    Toast.makeText(
                        NorraZoApplication.context,
                        R.string.msg_update_settings_fail_1,
                        Toast.LENGTH_LONG
                    ).show()
                    if (reconnectAttempted)
                        saveControl.setSaveState(SaveState.SAVED_ERROR)
                    else
                        (::onSetMediaConfigFailed)(device,mediaConfig)
                }
            }

            // Transport failures show the same toast and follow the same retry-or-error path as a
            // rejected response.
            override fun onFailure(call: Call<MediaConfig>, t: Throwable) {
                Timber.e("TUTKLogs ${device?.name}: Set Media Config FAILED $t")
                Toast.makeText(
                    NorraZoApplication.context,
                    R.string.msg_update_settings_fail_1, Toast.LENGTH_LONG
                ).show()
                if (reconnectAttempted)
                    saveControl.setSaveState(SaveState.SAVED_ERROR)
                else
                    (::onSetMediaConfigFailed)(device,mediaConfig)
            }
        })
    }

    // Setting the media config failed on the current connection.
    // If the device is still coming up, wait for it to connect (reconnecting it if disconnected) and retry once.
    private fun onSetMediaConfigFailed(device: Device?, mediaConfig: MediaConfig) {
        Timber.e("TUTKLogs ${device?.name}: ${TUTKRepository.getDeviceConnectionState(device?.deviceId)?.value}")
        when (val state = TUTKRepository.getDeviceConnectionState(device?.deviceId)?.value) {
            ConnectionState.Waking,
            ConnectionState.Connecting,
            ConnectionState.Disconnected -> {
                saveControl.setSaveState(SaveState.RECONNECTING)
                val handler = Handler(Looper.getMainLooper())
                val failedDevice = device
                val listener = object : TUTKListener {
                    // Connections reported for other devices are ignored; the retry only goes to
                    // the device whose save failed.
                    override fun onConnectionOk(device: Device) {
                        if (device.deviceId != failedDevice?.deviceId) return
                        setMediaConfig(device,mediaConfig,true)
                        // Removing the listener right after the retry stops later connection
                        // events from sending the config again. Clearing the handler cancels the
                        // pending 30 s removal.
                        TUTKRepository.removeListener(this)
                        handler.removeCallbacksAndMessages(null)
                    }
                }
                TUTKRepository.registerListener(listener)
                // If no connection arrives within 30000 ms the listener is dropped; saveControl
                // turns RECONNECTING into SAVED_ERROR after the same 30 s.
                handler.postDelayed(
                    {
                        TUTKRepository.removeListener(listener)
                    }, 30000
                )
                // Only a disconnected device is asked to reconnect; in Waking and Connecting the
                // listener just waits for the connection already under way.
                if (state == ConnectionState.Disconnected && device != null)
                    TUTKRepository.reconnect(device)
            }
            // A failure on a connection already reported as Connected is not retried.
            ConnectionState.Connected -> saveControl.setSaveState(SaveState.SAVED_ERROR)
            // These states cannot be retried here, so the save ends in SAVED_ERROR.
            ConnectionState.Online,
            ConnectionState.Offline,
            null -> saveControl.setSaveState(SaveState.SAVED_ERROR)
        }
    }
}
