/*
 * Lets the user pick which groups of settings to reset to defaults on a device, then sends that
 * choice as one reset request through RaySharpApiRepository. init must run first to store the
 * device. Checkbox toggles add options to a set exposed as LiveData, or remove them from it.
 * setLoadDefaults turns that set into boolean flags, adds a secondary authentication made from the
 * decrypted device password, and reports progress through the api state LiveData.
 */
package com.norrazo.ui.main.devices.rs.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.norrazo.network.ApiState
import com.norrazo.network.models.devices.Device
import com.norrazo.raysharp.RaySharpApiRepository
import com.norrazo.raysharp.models.RSMaintenanceReset
import com.norrazo.raysharp.models.RSMaintenanceResetRequestBody
import com.norrazo.utilities.Utils

class DeviceSettingsRSLoadDefaultViewModel : ViewModel() {
    /**
     * Null until init is called; both network methods pass it on as it is.
     */
    private var device: Device? = null

    private val selectedLoadDefault by lazy {
        MutableLiveData<Set<LoadDefaultOption>>()
    }

    /**
     * Starts as UNSPECIFIED, and setLoadDefaults moves it to LOADING and then to SUCCESS or ERROR.
     */
    private val apiState by lazy { MutableLiveData(ApiState.UNSPECIFIED) }

    fun getSelectedLoadDefault(): LiveData<Set<LoadDefaultOption>> = selectedLoadDefault

    fun getApiState(): LiveData<ApiState> = apiState

    fun init(device: Device) {
        this.device = device
    }

    fun selectLoadDefault(option: LoadDefaultOption) {
        val currentValues = selectedLoadDefault.value
        // If nothing was selected yet, this makes a one-element set; adding an option already
        // present leaves the set unchanged, e.g. {RECORD} plus RECORD stays {RECORD}.
        val newValues = currentValues?.plus(option) ?: setOf(option)
        selectedLoadDefault.value = newValues
    }

    fun onLoadDefaultChecked(option: LoadDefaultOption, checked: Boolean) =
        if (checked) selectLoadDefault(option) else deselectLoadDefault(option)

    fun deselectLoadDefault(option: LoadDefaultOption) {
        val currentValues = selectedLoadDefault.value
        // Removing an option before anything was selected yields an empty set rather than leaving
        // the value null.
        val newValues = currentValues?.minus(option) ?: emptySet()
        selectedLoadDefault.value = newValues
    }

    fun getLoadDefaultCapability() {
        // The API is fetched only when the ready check reports true; otherwise nothing happens.
        RaySharpApiRepository.readyCheck(device) {
            if (it) {
                val api = RaySharpApiRepository.getRaySharpApi(device)
                // The capability response is requested but not used
                api?.getLoadDefaultCapability { }
            }
        }
    }

    fun setLoadDefaults() {
        // Set before any check, so observers see LOADING even when the request fails at once.
        apiState.value = ApiState.LOADING
        // If the decrypted password or the API is null, the matching run block sets ERROR;
        // otherwise the result comes from the setLoadDefault callback.
        Utils.getDecryptedPassword(device?.devicePswd)?.let { password ->
            RaySharpApiRepository.getRaySharpApi(device)?.let { api ->
                api.getBaseSecondaryAuthentication(password) { auth ->
                    val selected = selectedLoadDefault.value

                    // Comparing with true turns a null selection into false, so with nothing
                    // selected every flag is false and the request is still sent; {DISPLAY, ALARM}
                    // gives only display and alarm true.
                    val containsDisplay = selected?.contains(LoadDefaultOption.DISPLAY) == true
                    val containsRecord = selected?.contains(LoadDefaultOption.RECORD) == true
                    val containsSystem = selected?.contains(LoadDefaultOption.SYSTEM) == true
                    val containsUnpairCamera =
                        selected?.contains(LoadDefaultOption.UNPAIR_CAMERA) == true
                    val containsDevice = selected?.contains(LoadDefaultOption.DEVICE) == true
                    val containsAlarm = selected?.contains(LoadDefaultOption.ALARM) == true
                    val containsAdvanced = selected?.contains(LoadDefaultOption.ADVANCED) == true
                    val containsNetwork = selected?.contains(LoadDefaultOption.NETWORK) == true

                    val loadDefaultOptions = RSMaintenanceReset(
                        advanced = containsAdvanced,
                        alarm = containsAlarm,
                        baseSecondaryAuthentication = auth,
                        display = containsDisplay,
                        device = containsDevice,
                        network = containsNetwork,
                        record = containsRecord,
                        system = containsSystem,
                        unpairCamera = containsUnpairCamera
                    )

                    api.setLoadDefault(
                        RSMaintenanceResetRequestBody(
                            data = loadDefaultOptions,
                            version = "1.0"
                        )
                    ) { success ->
                        if (success) {
                            apiState.value = ApiState.SUCCESS
                        } else {
                            apiState.value = ApiState.ERROR
                        }
                    }
                }
            } ?: run { apiState.value = ApiState.ERROR }
        } ?: run { apiState.value = ApiState.ERROR }
    }

    /**
     * Each constant is read as one boolean in setLoadDefaults; a new constant is ignored until it
     * is mapped there.
     */
    enum class LoadDefaultOption {
        RECORD, DISPLAY, DEVICE, UNPAIR_CAMERA, SYSTEM, NETWORK, ADVANCED, ALARM
    }
}
