/*
 * Loads and edits two settings of a RaySharp device for the system display screen: whether a logo
 * watermark is shown and which date format the device uses. getSystemSettings waits for the
 * repository's ready check and then issues both reads. Each reply is cached in a field, turned
 * into a control and published through LiveData, while apiState moves from LOADING to SUCCESS, or
 * to ERROR when the device is not ready. setShowLogo and setDateTimeFormat change the cached
 * replies in place and send them back, so they depend on the matching read having filled its
 * cache. setDevice must be called first, because every call looks up the API by the stored device.
 */
package com.norrazo.ui.main.devices.rs.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.norrazo.network.ApiState
import com.norrazo.network.models.devices.Device
import com.norrazo.network.models.rs.Data
import com.norrazo.network.models.rs.RSDateTime
import com.norrazo.network.models.rs.RSDateTimeResponseBody
import com.norrazo.network.models.rs.RSSystemConfigGeneralResponseBody
import com.norrazo.raysharp.RaySharpApi
import com.norrazo.raysharp.RaySharpApiRepository
import com.norrazo.ui.compose.composable.StepControl
import com.norrazo.ui.compose.composable.StepData
import com.norrazo.ui.compose.composable.SwitchControl
import com.norrazo.ui.main.devices.systemdisplay.SystemDisplayViewModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class DeviceSettingsRSSystemViewModel : SystemDisplayViewModel() {

    private var device: Device? = null

    private var systemConfigGeneral: RSSystemConfigGeneralResponseBody? = null

    private var dateTime: RSDateTimeResponseBody? = null

    private val apiStateLiveData: MutableLiveData<ApiState> by lazy {
        MutableLiveData(ApiState.UNSPECIFIED)
    }

    override fun setDevice(device: Device?) {
        this.device = device
    }

    override val apiState: LiveData<ApiState>
        get() = apiStateLiveData

    private val showLogoSwitchControlLiveData: MutableLiveData<SwitchControl> by lazy {
        MutableLiveData()
    }

    override val showLogoSwitchControl: LiveData<SwitchControl>
        get() = showLogoSwitchControlLiveData

    private val showDateTimeStepControlLiveData: MutableLiveData<StepControl> by lazy {
        MutableLiveData()
    }

    val dateTimeStepControl: LiveData<StepControl>
        get() = showDateTimeStepControlLiveData


    override fun getSystemSettings() {
        // Both replies stay cached, so once both have arrived, later calls return without reading
        // again and the screen keeps the values already published.
        if (dateTime == null || systemConfigGeneral == null) {
            showLogoSwitchControlLiveData.value = null
            apiStateLiveData.postValue(ApiState.LOADING)
            RaySharpApiRepository.readyCheck(device) { ready ->
                if (ready) {
                    RaySharpApiRepository.getRaySharpApi(device)?.let { raySharpApi ->
                        getSystemConfigGeneral(raySharpApi)
                        // The two reads run independently, and each callback posts SUCCESS on its
                        // own, so apiState turns SUCCESS after the first reply rather than after
                        // both.
                        getDateTime(raySharpApi)
                    }
                } else {
                    apiStateLiveData.postValue(ApiState.ERROR)
                }
            }
        }
    }

    private fun getDateTime(raySharpApi: RaySharpApi) {
        raySharpApi.getDateFormat { data ->
            dateTime = data
            val stepControl = StepControl(
                listOf(
                    StepData(0, "DD/MM/YYYY"),
                    StepData(1, "MM/DD/YYYY"),
                    StepData(2, "YYYY-MM-DD")
                )
            )
            // Matches the device's format string to a step index; for example "MM/DD/YYYY" selects
            // step 1, while a null or unknown string sets no step.
            when (data?.data?.dateFormat) {
                "DD/MM/YYYY" -> {
                    stepControl.setStep(0)
                }

                "MM/DD/YYYY" -> {
                    stepControl.setStep(1)
                }

                "YYYY-MM-DD" -> {
                    stepControl.setStep(2)
                }
            }
            showDateTimeStepControlLiveData.value = stepControl
            apiStateLiveData.postValue(ApiState.SUCCESS)

        }
    }

    private fun getSystemConfigGeneral(raySharpApi: RaySharpApi) {
        raySharpApi.getSystemConfigGeneral { data ->
            systemConfigGeneral = data
            // A missing reply or a missing waterMark field leaves the switch off, because only an
            // explicit true turns it on.
            showLogoSwitchControlLiveData.value = SwitchControl().apply {
                set(data?.data?.waterMark == true)
            }
            apiStateLiveData.postValue(ApiState.SUCCESS)
        }
    }

    fun setDateTimeFormat() {
        RaySharpApiRepository.getRaySharpApi(device)?.let { raySharpApi ->
            val format = when (showDateTimeStepControlLiveData.value?.value) {
                1 -> {
                    "MM/dd/yyyy"
                }
                2 -> {
                    "yyyy-MM-dd"
                }
                else -> {
                    "dd/MM/yyyy"
                }
            }
            // The stored format is the step's display label, while date is the current time
            // formatted with the lowercase pattern in the default locale. Both are written into
            // the cached reply, and nothing is sent if that reply was never loaded.
            dateTime?.data?.dateFormat = showDateTimeStepControlLiveData.value?.displayText
            // The pattern uses "yyyy", which in SimpleDateFormat is the calendar year.
            dateTime?.data?.date = SimpleDateFormat(format, Locale.getDefault()).format(Date())
            dateTime?.let {
                raySharpApi.setDateFormat(it)
            }
        }
    }

    override fun setShowLogo(show: Boolean) {
        RaySharpApiRepository.getRaySharpApi(device)?.let { raySharpApi ->
            systemConfigGeneral?.data?.waterMark = show
            raySharpApi.setSystemConfigGeneral(systemConfigGeneral)
        }
    }
}
