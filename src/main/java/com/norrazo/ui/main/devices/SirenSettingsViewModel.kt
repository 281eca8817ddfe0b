/*
 * Holds the siren settings of one device and saves them to the cloud. Each control gets its range
 * or steps from CapabilityRepository for the device's type. Saving compares the control values
 * with the stored device. If something differs, it sends a config update with only the values that
 * are set; otherwise it plays a saving animation without a request. After a successful save, the
 * stored device takes the new values. initialize must run before any control is first read.
 */
package com.norrazo.ui.main.devices

import androidx.lifecycle.ViewModel
import com.norrazo.capability.CapabilityRepository
import com.norrazo.network.getDeviceRetrofitService
import com.norrazo.network.models.CloudGeneralResponse
import com.norrazo.network.models.devices.Device
import com.norrazo.ui.compose.composable.SaveControl
import com.norrazo.ui.compose.composable.SliderControl
import com.norrazo.ui.compose.composable.StepControl
import com.norrazo.ui.main.MainRepository
import com.norrazo.utilities.Utils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SirenSettingsViewModel: ViewModel() {

    private var device: Device? = null
    val saveControl: SaveControl by lazy { SaveControl() }
    /**
     * Built lazily from device?.type on first access, so reading this before initialize passes a
     * null type; the same holds for the other two controls.
     */
    val speakerVolume: SliderControl by lazy {
        SliderControl(Utils.getClosedFloatingPointRange(CapabilityRepository.getSpeakerVolume(device?.type)))
    }
    val sirenDuration: SliderControl by lazy {
        SliderControl(Utils.getClosedFloatingPointRange(CapabilityRepository.getSirenDurationRange(device?.type)))
    }
    val chimeType: StepControl by lazy {
        StepControl(CapabilityRepository.getChimeTypeSteps(device?.type))
    }

    fun initialize(device: Device){
        this.device = MainRepository.getDevice(device)
    }

    // A control without a value counts as unchanged from the device's current setting
    fun checkSettingsHaveChanged(): Boolean {
        // Elvis binds tighter than !=, so a set value is compared with the device's value. For
        // example, device volume 5 and slider 7 compare 5 with 7 and report a change, while an
        // unset slider compares 5 with 5. With no device, any set value counts as a change.
        return this.device?.speakerVolume != speakerVolume.value ?: this.device?.speakerVolume
                || this.device?.sirenDuration != sirenDuration.value ?: this.device?.sirenDuration
                || this.device?.chimeType != chimeType.value ?: this.device?.chimeType
    }

    fun saveSirenSettings(){
        saveControl.setSaveState(SaveState.SAVING_IN_PROGRESS)
        // Only controls with a value go into the request, so unset settings are left out rather
        // than sent as zero.
        val request = mutableMapOf<String, Int>()
        chimeType.value?.let { request["ChimeType"] = it }
        speakerVolume.value?.let { request["SpeakerVolume"] = it }
        sirenDuration.value?.let { request["SirenDuration"] = it }
        if (checkSettingsHaveChanged()){
            updateDeviceConfig(request)
        } else {
            // No request is sent here; the save state is left to SaveControl's animation.
            saveControl.showFakeSavingAnimation()
        }
    }

    private fun updateDeviceConfig(request: Map<String, Int>) {
        // The device id may be null if initialize was never called; it is passed through as is.
        getDeviceRetrofitService().updateDeviceConfig(request, device?.deviceId).enqueue(object: Callback<CloudGeneralResponse> {
            override fun onResponse(call: Call<CloudGeneralResponse>, response: Response<CloudGeneralResponse>) {
                // Only an explicit true status counts as success; a missing body or false status
                // is an error.
                if (response.body()?.status == true){
                    saveControl.setSaveState(SaveState.SAVED_SUCCESSFUL)
                    // Looks up the stored device again and writes the saved values into it, so
                    // later change checks compare against what the server accepted.
                    val currentDevice = MainRepository.getDevice(device)
                    currentDevice?.let {
                        it.sirenDuration = sirenDuration.value ?: it.sirenDuration
                        chimeType.value?.let { type -> it.chimeType = type }
                        speakerVolume.value?.let { volume -> it.speakerVolume = volume }
                        sirenDuration.value?.let {  duration -> it.sirenDuration = duration }
                    }
                } else {
                    saveControl.setSaveState(SaveState.SAVED_ERROR)
                }
            }
            override fun onFailure(call: Call<CloudGeneralResponse>, t: Throwable) {
                saveControl.setSaveState(SaveState.SAVED_ERROR)
            }
        })
    }
}
