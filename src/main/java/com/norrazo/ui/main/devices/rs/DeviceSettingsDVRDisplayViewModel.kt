/*
 * Loads and saves one DVR channel's display settings: name and timestamp overlay switches, mirror
 * and flip, mic and speaker volume, colour sliders, colour night vision and privacy zones. The
 * device type picks one of two paths. RS DVRs go through RaySharpApiRepository and LS DVRs through
 * TUTKRetrofitServiceHelper. setDevice must be called first, and getDisplaySettings then records
 * selectedChannelNumber, which the later loads and saves read. Results land in private
 * MutableLiveData fields exposed as read-only LiveData, and the save methods read the user's edits
 * back out of those same fields. Colour values are 0–255 on the device and 0–100 in sliders,
 * converted by convertToPercentage and convertToEightBit.
 */
package com.norrazo.ui.main.devices.rs

import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import com.norrazo.R
import com.norrazo.network.ApiState
import com.norrazo.network.models.devices.Device
import com.norrazo.network.models.rs.RSChannelConfigColor
import com.norrazo.network.models.rs.RSChannelConfigColorChannel
import com.norrazo.network.models.rs.RSChannelConfigColorChannelInfo
import com.norrazo.network.models.rs.RSChannelConfigColorResponseBody
import com.norrazo.network.models.rs.RSChannelConfigOSDChannel
import com.norrazo.network.models.rs.RSChannelConfigOSDResponseBody
import com.norrazo.network.models.rs.RSChannelConfigPrivacyZoneRangeChannel
import com.norrazo.network.models.rs.RSChannelConfigPrivacyZoneRequest
import com.norrazo.network.models.rs.RSChannelConfigPrivacyZoneRequestBody
import com.norrazo.network.models.rs.RSChannelConfigPrivacyZoneRequestChannel
import com.norrazo.network.models.rs.RSChannelConfigPrivacyZoneRequestChannelInfo
import com.norrazo.network.models.rs.RSChannelConfigPrivacyZoneRequestZoneInfo
import com.norrazo.network.models.rs.RSChannelConfigPrivacyZoneRequestZoneInfoRect
import com.norrazo.network.models.tutk.ChannelColorConfig
import com.norrazo.network.models.tutk.ChannelInfoResponse
import com.norrazo.network.models.tutk.XMChannelImageAdjustmentRequest
import com.norrazo.network.services.TUTKRetrofitServiceHelper
import com.norrazo.raysharp.RaySharpApi
import com.norrazo.raysharp.RaySharpApiRepository
import com.norrazo.ui.compose.composable.PrivacyZoneData
import com.norrazo.ui.compose.composable.SliderControl
import com.norrazo.ui.compose.composable.SwitchControl
import com.norrazo.utilities.DeviceTypes
import com.norrazo.utilities.Utils
import com.norrazo.utilities.isNotNull
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber
import kotlin.math.roundToInt

class DeviceSettingsDVRDisplayViewModel : ViewModel() {

    /**
     * value is the integer sent as "Colour Night Vision" on LS devices, and 1 is the value that
     * selects COLOR. resource is the string shown for the option.
     */
    enum class ColorNightVisionOption(val resource: Int, val value: Int) {
        COLOR(R.string.colour, 1),
        BLACK_AND_WHITE(R.string.black_and_white, 0)
    }

    // MARK: - Data fields
    private val apiStateData by lazy { MutableLiveData<ApiState>() }
    /**
     * Holds a millisecond timestamp posted after a successful LS colour save, so each post is a
     * new value and observers refresh the preview every time.
     */
    private val imageRefreshData by lazy { MutableLiveData<Long>() }
    /**
     * These six controls are reset to null at the start of getDisplaySettings, so null means "not
     * loaded yet" for the newly selected channel.
     */
    private val showNameSwitchControlData by lazy { MutableLiveData<SwitchControl>() }
    private val showTimestampSwitchControlData by lazy { MutableLiveData<SwitchControl>() }
    private val mirrorSwitchControlData by lazy { MutableLiveData<SwitchControl>() }
    private val flipSwitchControlData by lazy { MutableLiveData<SwitchControl>() }
    private val micVolumeSliderControlData by lazy { MutableLiveData<SliderControl>() }
    private val speakerVolumeSliderControlData by lazy { MutableLiveData<SliderControl>() }
    private val showImageAdjustmentData by lazy { MutableLiveData<Boolean>() }
    private val showPrivacyZoneData by lazy { MutableLiveData<Boolean>() }
    /**
     * Stays false until a colour configuration has been read on either path, and it is set false
     * again on every channel change.
     */
    private val showImageAdjustmentOptionData by lazy { MutableLiveData<Boolean>() }
    private val showClipSettingsData by lazy { MutableLiveData<Boolean>() }
    private val showClipSettingsOptionData by lazy { MutableLiveData<Boolean>() }
    /**
     * True means COLOR; nightVisionMode maps it to the enum for the UI.
     */
    private val colorNightVisionModeData by lazy { MutableLiveData<Boolean>() }
    private val showColorNightVisionDropDownData by lazy { MutableLiveData<Boolean>() }
    /**
     * Caches the last snapshot so getSnapshot only fetches when asked to refresh or when nothing
     * has arrived yet.
     */
    private val snapshotData by lazy { MutableLiveData<Bitmap?>() }
    /**
     * Only the LS path fills sharpness; the RS colour load and reset leave it untouched.
     */
    private val sharpnessSliderControlData by lazy { MutableLiveData<SliderControl>() }
    private val brightnessSliderControlData by lazy { MutableLiveData<SliderControl>() }
    private val contrastSliderControlData by lazy { MutableLiveData<SliderControl>() }
    private val hueSliderControlData by lazy { MutableLiveData<SliderControl>() }
    private val saturationSliderControlData by lazy { MutableLiveData<SliderControl>() }
    /**
     * Exactly four zones, each four float LiveData in the preview view's coordinates, all starting
     * at 0. Index i is sent as zoneNo i + 1 and is scaled with the i-th zone range from
     * privacyZoneRange. A zone saved with its starting 0 height and width is sent disabled.
     */
    val privacyZones: List<PrivacyZoneData> = listOf(
        PrivacyZoneData(MutableLiveData(0f), MutableLiveData(0f), MutableLiveData(0f), MutableLiveData(0f)),
        PrivacyZoneData(MutableLiveData(0f), MutableLiveData(0f), MutableLiveData(0f), MutableLiveData(0f)),
        PrivacyZoneData(MutableLiveData(0f), MutableLiveData(0f), MutableLiveData(0f), MutableLiveData(0f)),
        PrivacyZoneData(MutableLiveData(0f), MutableLiveData(0f), MutableLiveData(0f), MutableLiveData(0f))
    )
    private val fetchPrivacyZoneApiStateData by lazy { MutableLiveData<ApiState>() }
    private val supportsPrivacyZoneData by lazy { MutableLiveData<Boolean>() }
    private val fetchPrivacyZoneHandler by lazy { Handler(Looper.getMainLooper()) }
    /**
     * Millisecond timestamp posted after an LS colour reset succeeds, because that reset edits the
     * existing slider objects in place rather than posting new ones.
     */
    private val resetUi = MutableLiveData<Long>()

    // MARK: - Other fields
    private var device: Device? = null
    /**
     * Full OSD response covering all channels. setDisplaySetting edits the selected channel's
     * entry inside it and sends the whole body back, so nothing is saved on RS until this has
     * loaded.
     */
    private var displaySettings: RSChannelConfigOSDResponseBody? = null
    private var channelConfigColor: RSChannelConfigColorResponseBody? = null
    /**
     * One-based channel number. The RS lookups accept 1 to 16 directly, and the LS requests
     * subtract 1 because those channels start at 0.
     */
    private var selectedChannelNumber: Int? = null
    /**
     * Size of the preview view, used in setPrivacyZones to turn zone coordinates into fractions.
     * It stays 0 until setViewsRect is called, so that call must come before saving zones.
     */
    internal var viewsHeight = 0.0f
    internal var viewsWidth = 0.0f
    /**
     * Set by fetchPrivacyZones. Its per-zone max values are the device-side scale for each
     * rectangle edge.
     */
    internal var privacyZoneRange: RSChannelConfigPrivacyZoneRangeChannel? = null
    /**
     * Replaced after each successful LS colour save, after the previous one is cancelled, and
     * cancelled again in onCleared.
     */
    var updatePreviewImageJob: Job? = null

    /**
     * Must be called before any load or save, because every path choice reads device?.type.
     */
    fun setDevice(device: Device?) {
        this.device = device
    }

    // MARK: - Custom getters/setter
    val apiState: LiveData<ApiState>
        get() = apiStateData

    val imageRefreshTrigger: LiveData<Long>
        get() = imageRefreshData

    val showNameSwitchControl: LiveData<SwitchControl>
        get() = showNameSwitchControlData

    val showTimestampSwitchControl: LiveData<SwitchControl>
        get() = showTimestampSwitchControlData

    val mirrorSwitchControl: LiveData<SwitchControl>
        get() = mirrorSwitchControlData

    val flipSwitchControl: LiveData<SwitchControl>
        get() = flipSwitchControlData

    val micVolumeSliderControl: LiveData<SliderControl>
        get() = micVolumeSliderControlData

    val speakerVolumeSliderControl: LiveData<SliderControl>
        get() = speakerVolumeSliderControlData

    val showImageAdjustmentOption: LiveData<Boolean>
        get() = showImageAdjustmentOptionData

    val showClipSettingsOption: LiveData<Boolean>
        get() = showClipSettingsOptionData

    val showImageAdjustment: LiveData<Boolean>
        get() = showImageAdjustmentData

    val showColorNightVisionDropDown: LiveData<Boolean>
        get() = showColorNightVisionDropDownData

    /**
     * Each read builds a new mapped LiveData, so the UI should observe the instance it got once
     * rather than re-reading the property.
     */
    val nightVisionMode: LiveData<ColorNightVisionOption>
        get() = colorNightVisionModeData.map {
            if (it) ColorNightVisionOption.COLOR else ColorNightVisionOption.BLACK_AND_WHITE
        }

    val showClipSettings: LiveData<Boolean>
        get() = showClipSettingsData

    val showPrivacyZone: LiveData<Boolean>
        get() = showPrivacyZoneData

    val sharpnessSliderControl: LiveData<SliderControl>
        get() = sharpnessSliderControlData

    val brightnessSliderControl: LiveData<SliderControl>
        get() = brightnessSliderControlData

    val contrastSliderControl: LiveData<SliderControl>
        get() = contrastSliderControlData

    val hueSliderControl: LiveData<SliderControl>
        get() = hueSliderControlData

    val saturationSliderControl: LiveData<SliderControl>
        get() = saturationSliderControlData

    /**
     * Reports LOADING, SUCCESS or ERROR for fetchPrivacyZones only; the other loads report through
     * apiState.
     */
    val fetchPrivacyStoneApiState: LiveData<ApiState>
        get() = fetchPrivacyZoneApiStateData
    // END MARK: - Data fields methods

    // MARK: - Public methods
    fun showImageAdjustmentView() {
        // These show/hide methods use postValue, so they can be called off the main thread and
        // take effect on a later main-thread pass.
        showImageAdjustmentData.postValue(true)
    }

    fun showClipSettingsView() {
        showClipSettingsData.postValue(true)
    }

    fun hideImageAdjustmentView() {
        showImageAdjustmentData.postValue(false)
    }

    fun showPrivacyZoneView() {
        showPrivacyZoneData.postValue(true)
    }

    fun hidePrivacyZoneView() {
        showPrivacyZoneData.postValue(false)
    }

    fun hideClipSettings() {
        showClipSettingsData.postValue(false)
    }

    /**
     * Skips reloading the channel already shown unless forced. With channel 3 selected, calling
     * with 3 returns at once, and calling with 3 and forced = true reloads. A null channel returns
     * unless forced, in which case selectedChannelNumber becomes null.
     */
    fun getDisplaySettings(channelNumber: Int?, forced: Boolean = false) {
        if (!forced && (channelNumber == null || (selectedChannelNumber?.let { it == channelNumber } == true))) return
        // Clearing the option and the controls before the new request keeps the previous channel's
        // values from showing. These direct .value writes require the main thread.
        showImageAdjustmentOptionData.value = false
        selectedChannelNumber = channelNumber
        showNameSwitchControlData.value = null
        showTimestampSwitchControlData.value = null
        mirrorSwitchControlData.value = null
        flipSwitchControlData.value = null
        micVolumeSliderControlData.value = null
        speakerVolumeSliderControlData.value = null

        // Exactly one branch runs. RS and LS devices load their own configuration, and any other
        // type just reports SUCCESS with the controls left null.
        val isXV = DeviceTypes.isRSDVR(device?.type)
        val isSwannDVR = DeviceTypes.isLSDVR(device?.type)
        if (isXV) {
            // Reads the current value of the repository LiveData once without observing it; a
            // missing LiveData or value counts as false.
            val isAuthenticationSupported =
                RaySharpApiRepository.getSupportAuthenticationLiveData(device)?.value ?: false
            if (isAuthenticationSupported) {
                // Post a Loading state while we wait for authentication to complete
                apiStateData.postValue(ApiState.LOADING)
            } else {
                // Not waiting for anything so post success
                apiStateData.postValue(ApiState.SUCCESS)
            }
            // getRaySharpConfiguration posts the same LOADING or SUCCESS decision again once its
            // ready check answers.
            getRaySharpConfiguration()
        } else if (isSwannDVR) {
            getSwannAPIConfiguration()
        } else {
            apiStateData.postValue(ApiState.SUCCESS)
        }
    }

    /**
     * LS path. It hides privacy zones, which only fetchPrivacyZones fills and only for RS devices,
     * then requests the info for all channels and picks the selected one in the callback.
     */
    private fun getSwannAPIConfiguration() {
        hidePrivacyZoneView()
        showImageAdjustmentOptionData.value = false
        // On Android, Retrofit delivers enqueue callbacks on the main thread, which is what lets
        // both callbacks below assign .value directly.
        TUTKRetrofitServiceHelper.getXMChannelInfo(device?.deviceId, TUTKRetrofitServiceHelper.getPortNumber(device?.deviceId)).enqueue(object : Callback<ChannelInfoResponse> {
            override fun onFailure(call: Call<ChannelInfoResponse>, t: Throwable) {
                apiStateData.postValue(ApiState.ERROR)
                // On failure the controls cleared by getDisplaySettings stay null and the image
                // adjustment option stays hidden.
                showImageAdjustmentOptionData.value = false
            }

            override fun onResponse(call: Call<ChannelInfoResponse>, response: Response<ChannelInfoResponse>) {
                // The selected channel is copied into a local first, so the null check and the
                // arithmetic below work on one stable value.
                val channelNumberInteger = selectedChannelNumber
                isNotNull(channelNumberInteger)
                apiStateData.postValue(ApiState.SUCCESS)
                // The device numbers channels from 0, so selected channel 3 matches the entry with
                // channel 2. With no match, everything below falls back: sliders at 50, volumes
                // unset and switches built from null.
                val channelData = response.body()?.channels?.firstOrNull { it.channel == channelNumberInteger - 1 }
                val channelConfig = channelData?.channelConfig
                val channelColorConfig = channelConfig?.color
                // The colour setters use postValue while the lines that follow use .value, so the
                // sliders reach observers after this callback returns.
                setupHueSlider(channelColorConfig)
                setupBrightnessSlider(channelColorConfig)
                setupSaturationSlider(channelColorConfig)
                setupContrastSlider(channelColorConfig)
                setupSharpnessSlider(channelColorConfig)
                // Only an explicit 1 shows the night vision choice; a missing value hides it.
                showColorNightVisionDropDownData.value = channelData?.channelInfo?.hasCNV == 1
                colorNightVisionModeData.value = channelConfig?.colorNightVision == 1
                showImageAdjustmentOptionData.value = true
                // Shown only when DeviceTypes.supportsDVRClipSettings returns true for this
                // device.
                showClipSettingsOptionData.value =
                    DeviceTypes.supportsDVRClipSettings(device)
                showNameSwitchControlData.value = SwitchControl(channelConfig?.showName)
                showTimestampSwitchControlData.value = SwitchControl(channelConfig?.showTimestamp)
                mirrorSwitchControlData.value = SwitchControl(channelConfig?.imageMirror)
                flipSwitchControlData.value = SwitchControl(channelConfig?.imageFlip)
                // Device type 82 has a minimum volume of 1
                val minValue = if (device?.type == DeviceTypes.LS_DVR) 1 else 0
                val maxValue = 100
                val rawMicVolume: Int? = channelConfig?.micVolume
                // Out-of-range readings are clamped. A reading of 0 on an LS_DVR becomes 1 and 150
                // becomes 100, while a missing reading stays null and leaves the slider unset.
                val micVolume: Int? = rawMicVolume?.coerceIn(minValue, maxValue)
                micVolumeSliderControlData.value = SliderControl(Utils.getClosedFloatingPointRange(Pair(minValue, maxValue))).apply { if (micVolume != null) set(micVolume) }
                val rawSpeakerVolume: Int? = channelConfig?.speakerVolume
                val speakerVolume: Int? = rawSpeakerVolume?.coerceIn(minValue, maxValue)
                speakerVolumeSliderControlData.value = SliderControl(Utils.getClosedFloatingPointRange(Pair(minValue, maxValue))).apply{ if (speakerVolume != null) set(speakerVolume) }
            }
        })
    }

    /**
     * Device values are 0–255 and the slider is 0–100, so hue 128 becomes round(50.2) = 50. A
     * missing hue uses DEFAULT_PERCENTAGE. The four setters below repeat this for their own field.
     */
    private fun setupHueSlider(color: ChannelColorConfig?) {
        hueSliderControlData.postValue(SliderControl(0f.rangeTo(100f)).apply { Timber.i("Color object: $color"); set(color?.hue?.convertToPercentage() ?: DEFAULT_PERCENTAGE ) })
    }

    private fun setupBrightnessSlider(color: ChannelColorConfig?) {
        brightnessSliderControlData.postValue(SliderControl(0f.rangeTo(100f)).apply { set(color?.brightness?.convertToPercentage() ?: DEFAULT_PERCENTAGE ) })
    }

    private fun setupSharpnessSlider(color: ChannelColorConfig?) {
        sharpnessSliderControlData.postValue(SliderControl(0f.rangeTo(100f)).apply { set(color?.sharpness?.convertToPercentage() ?: DEFAULT_PERCENTAGE ) })
    }

    private fun setupContrastSlider(color: ChannelColorConfig?) {
        contrastSliderControlData.postValue(SliderControl(0f.rangeTo(100f)).apply { set(color?.contrast?.convertToPercentage() ?: DEFAULT_PERCENTAGE ) })
    }

    private fun setupSaturationSlider(color: ChannelColorConfig?) {
        saturationSliderControlData.postValue(SliderControl(0f.rangeTo(100f)).apply { set(color?.saturation?.convertToPercentage() ?: DEFAULT_PERCENTAGE ) })
    }

    /**
     * RS path. When the repository reports ready and an API exists, it starts the OSD and colour
     * requests independently, and each fills its own controls when it answers. When not ready it
     * posts SUCCESS and leaves the controls null, which the UI treats as not loaded.
     */
    private fun getRaySharpConfiguration() {
        RaySharpApiRepository.readyCheck(device) { ready ->
            if (ready) {
                val raySharpApi =
                    RaySharpApiRepository.getRaySharpApi(device)
                if (raySharpApi != null) {
                    getOsdSettings(raySharpApi)
                    getChannelConfigColor(raySharpApi)
                }

                // We're waiting for osd settings to be loaded to update these. Set to null to
                // indicate loading.
                showNameSwitchControlData.value = null
                showTimestampSwitchControlData.value = null

                // Same authentication check as getDisplaySettings, re-read now that the ready
                // check has answered.
                val isAuthenticationSupported =
                    (RaySharpApiRepository.getSupportAuthenticationLiveData(device)?.value
                        ?: false)
                if (isAuthenticationSupported) {
                    // Post a Loading state while we wait for authentication to complete
                    apiStateData.postValue(ApiState.LOADING)
                } else {
                    // Not waiting for anything so post success
                    apiStateData.postValue(ApiState.SUCCESS)
                }
            } else {
                apiStateData.postValue(ApiState.SUCCESS)
            }
        }
    }

    /**
     * A null body or a channel outside 1–16 gives both switches off and posts ERROR or SUCCESS
     * according to whether a body came back. The body is cached whole for setDisplaySetting.
     */
    private fun getOsdSettings(raySharpApi: RaySharpApi) {
        raySharpApi.getOsdSettings { responseBody ->
            val channelConfigOSDChannel = getChannelConfigOsd(responseBody, selectedChannelNumber)
            showNameSwitchControlData.value =
                SwitchControl().apply { set(channelConfigOSDChannel?.name?.show == true) }
            showTimestampSwitchControlData.value =
                SwitchControl().apply { set(channelConfigOSDChannel?.datetime?.show == true) }

            displaySettings = responseBody
            apiStateData.postValue(if (responseBody != null) ApiState.SUCCESS else ApiState.ERROR)
        }
    }

    /**
     * Saves from the current control values. RS devices get only the name and timestamp flags,
     * sent inside the cached OSD body. LS devices get a flat map that also carries mirror, flip
     * and both volumes. Neither path reports the outcome to the caller.
     */
    fun setDisplaySetting() {
        val channelNumber: Int? = selectedChannelNumber
        if (DeviceTypes.isRSDVR(device?.type)) {
            val raySharpApi: RaySharpApi? =
                RaySharpApiRepository.getRaySharpApi(device)


            if(raySharpApi != null) {
                channelNumber?.let { nonNullChannel ->
                    displaySettings?.let {
                        getChannelConfigOsd(it, nonNullChannel)?.apply {
                            // These write into the cached response object itself, so a switch with
                            // no value sets show to null in that cache.
                            name?.show = showNameSwitchControlData.value?.isOn()
                            datetime?.show = showTimestampSwitchControlData.value?.isOn()
                        }
                    }
                }
                // Sends the whole cached body, so the other channels go back with the values they
                // were loaded with.
                displaySettings?.let {
                    raySharpApi.setOsdConfig(it)
                }
            }
        }
        // A separate if rather than an else, so the RS and LS writes are each decided by their own
        // type check.
        if(DeviceTypes.isLSDVR(device?.type)) {
            // A map entry whose control is still null is sent with a null value. Selected channel
            // 1 is sent as "Channel" 0.
            val channelNumberInteger = selectedChannelNumber
            isNotNull(channelNumberInteger)
            // Swann DVR channels are numbered from 0, we're numbering them from channel 1, so subtract 1
            // from the selectedChannelNumber value.
            val channelSettings: Map<String, Int?> = listOf(
                "Channel" to channelNumberInteger - 1,
                "Show Name" to showNameSwitchControlData.value?.value,
                "Show Timestamp" to showTimestampSwitchControlData.value?.value,
                "Image Mirror" to mirrorSwitchControlData.value?.value,
                "Image Flip" to flipSwitchControlData.value?.value,
                "Mic Volume" to micVolumeSliderControlData.value?.value,
                "Speaker Volume" to speakerVolumeSliderControlData.value?.value,
                ).toMap()
            TUTKRetrofitServiceHelper.setChannelConfig(device?.deviceId, channelSettings, TUTKRetrofitServiceHelper.getPortNumber(device?.deviceId)) { }
        }
    }

    /**
     * Builds a new LiveData on each call, listing the options in declaration order: COLOR, then
     * BLACK_AND_WHITE.
     */
    fun colorNightVisionOptions(): LiveData<List<ColorNightVisionOption>> = MutableLiveData(ColorNightVisionOption.entries.toList())

    /**
     * Updates the local mode for every device type, but only LS devices are sent the change. The
     * map carries just the 0-based channel and mode.value, with 1 for COLOR and 0 for black and
     * white.
     */
    fun setNightVisionMode(mode: ColorNightVisionOption) {
        val channelNumber: Int? = selectedChannelNumber
        colorNightVisionModeData.value = (mode.value == 1)
        if(DeviceTypes.isLSDVR(device?.type)) {
            isNotNull(channelNumber)
            // Swann DVR channels are numbered from 0, we're numbering them from channel 1, so subtract 1
            // from the selectedChannelNumber value.
            val channelSettings: Map<String, Int?> = listOf<Pair<String, Int?>>(
                "Channel" to channelNumber - 1,
                "Colour Night Vision" to mode.value).toMap()
            TUTKRetrofitServiceHelper.setChannelConfig(device?.deviceId, channelSettings, TUTKRetrofitServiceHelper.getPortNumber(device?.deviceId)) { }
        }
    }

    /**
     * Channels 1 to 16 map to the fields of the same number. Any other number, null included, or a
     * missing body returns null.
     */
    private fun getChannelConfigOsd(
        responseBody: RSChannelConfigOSDResponseBody?,
        channelNumber: Int?
    ): RSChannelConfigOSDChannel? {
        val channelInfo = responseBody?.data?.channelInfo

        return when (channelNumber) {
            1 -> channelInfo?.ch1
            2 -> channelInfo?.ch2
            3 -> channelInfo?.ch3
            4 -> channelInfo?.ch4
            5 -> channelInfo?.ch5
            6 -> channelInfo?.ch6
            7 -> channelInfo?.ch7
            8 -> channelInfo?.ch8
            9 -> channelInfo?.ch9
            10 -> channelInfo?.ch10
            11 -> channelInfo?.ch11
            12 -> channelInfo?.ch12
            13 -> channelInfo?.ch13
            14 -> channelInfo?.ch14
            15 -> channelInfo?.ch15
            16 -> channelInfo?.ch16
            else -> null
        }
    }

    /**
     * Always returns the same LiveData. A fetch starts only when refresh is true or nothing is
     * cached, and only if the repository returns an API for the device. The bitmap arrives later
     * through postValue.
     */
    fun getSnapshot(refresh: Boolean = false): LiveData<Bitmap?> {
        if (refresh || snapshotData.value == null) {
            RaySharpApiRepository.getRaySharpApi(device)?.apply {
                getSnapshot(selectedChannelNumber) { bitmap ->
                    snapshotData.postValue(bitmap)
                }
            }
        }
        return snapshotData
    }

    /**
     * Caches the full colour response and fills brightness, contrast, hue and saturation for the
     * selected channel. A missing value puts its slider at 0, not the 50 used on the LS path. It
     * then reveals the image adjustment option.
     */
    private fun getChannelConfigColor(raySharpApi: RaySharpApi) {
        raySharpApi.getChannelConfigColor { responseBody ->
            channelConfigColor = responseBody
            val channelColors =
                getChannelConfigColor(responseBody, selectedChannelNumber)

            brightnessSliderControlData.value =
                SliderControl(0f.rangeTo(100f)).apply {
                    set(channelColors?.bright?.convertToPercentage() ?: 0)
                }
            contrastSliderControlData.value =
                SliderControl(0f.rangeTo(100f)).apply {
                    set(channelColors?.contrast?.convertToPercentage() ?: 0)
                }
            hueSliderControlData.value =
                SliderControl(0f.rangeTo(100f)).apply {
                    set(channelColors?.hue?.convertToPercentage() ?: 0)
                }
            saturationSliderControlData.value =
                SliderControl(0f.rangeTo(100f)).apply {
                    set(channelColors?.saturation?.convertToPercentage() ?: 0)
                }

            showImageAdjustmentOptionData.value = true
        }
    }

    /**
     * Converts the slider percentages back to 0–255. A slider at 50 is sent as round(127.5) = 128.
     * RS devices receive a body carrying only the selected channel, with four fields. Every other
     * type goes to the LS request with five fields and the channel minus one.
     */
    fun setChannelConfigColor() {
        val channelNumber: Int? = selectedChannelNumber
        isNotNull(channelNumber)
        if (DeviceTypes.isRSDVR(device?.type)) {
            val raySharpApi = RaySharpApiRepository.getRaySharpApi(device)
            if (raySharpApi != null) {
                channelNumber?.let {
                    val rsChannelConfigColorChannel = RSChannelConfigColorChannel(
                        bright = brightnessSliderControlData.value?.value?.convertToEightBit(),
                        contrast = contrastSliderControlData.value?.value?.convertToEightBit(),
                        hue = hueSliderControlData.value?.value?.convertToEightBit(),
                        saturation = saturationSliderControlData.value?.value?.convertToEightBit()
                    )
                    raySharpApi.setChannelConfigColor(
                        createChannelConfigColorRequest(
                            rsChannelConfigColorChannel, it
                        )
                    )
                }
            }
        } else {
            // The ChannelColorConfig arguments are positional: hue, brightness, contrast,
            // saturation, sharpness.
            val colorConfig: XMChannelImageAdjustmentRequest = XMChannelImageAdjustmentRequest(channel = channelNumber - 1,
                channelColorConfig = ChannelColorConfig(
                    hueSliderControlData.value?.value?.convertToEightBit(),
                    brightnessSliderControlData.value?.value?.convertToEightBit(),
                    contrastSliderControlData.value?.value?.convertToEightBit(),
                    saturationSliderControlData.value?.value?.convertToEightBit(),
                    sharpnessSliderControlData.value?.value?.convertToEightBit()
                ))
            TUTKRetrofitServiceHelper.setXMColors(device?.deviceId, colorConfig, TUTKRetrofitServiceHelper.getPortNumber(device?.deviceId)) {
                Timber.i("Request to set the Color fields succeeded? " + it)
                if(it) {
                    // Restart the preview refresh so it reflects the new colours.
                    updatePreviewImageJob?.cancel()
                    // With Dispatchers.Unconfined the body starts immediately on the calling
                    // thread. The job only posts a fresh timestamp to imageRefreshTrigger.
                    updatePreviewImageJob = viewModelScope.launch(Dispatchers.Unconfined) {
                        imageRefreshData.postValue(System.currentTimeMillis())
                    }
                }
            }
        }
    }

    /**
     * Only the RS reset calls onDone. The LS reset signals completion through resetUiTrigger
     * instead.
     */
    fun resetChannelConfigColor(onDone: () -> (Unit)) {
        if (DeviceTypes.isRSDVR(device?.type))  {
            resetRaySharpConfigColor(onDone)
        } else {
            resetLSConfigColor()

        }
    }

    /**
     * Sends 50% for all five fields, which is 128 each on the device. On success it sets the
     * existing slider objects to 50 in place, skipping any not loaded yet, then posts resetUi so
     * the UI redraws.
     */
    private fun resetLSConfigColor() {
        val channelNumber: Int? = selectedChannelNumber
        isNotNull(channelNumber)
        val colorConfig: XMChannelImageAdjustmentRequest = XMChannelImageAdjustmentRequest(channel = channelNumber - 1,
            channelColorConfig = ChannelColorConfig(
                50.convertToEightBit(),
                50.convertToEightBit(),
                50.convertToEightBit(),
                50.convertToEightBit(),
                50.convertToEightBit()
            ))
        TUTKRetrofitServiceHelper.setXMColors(device?.deviceId, colorConfig, TUTKRetrofitServiceHelper.getPortNumber(device?.deviceId))  {
            Timber.i("Request to set the Color fields succeeded? " + it)
            if(it) {
                (listOf(contrastSliderControlData.value, brightnessSliderControlData.value,
                    hueSliderControlData.value, saturationSliderControlData.value, sharpnessSliderControlData.value)).forEach { sliderControl ->
                    sliderControl?.set(50)
                }
                resetUi.postValue(System.currentTimeMillis())
            }
        }
    }

    /**
     * The device performs the reset and answers with the resulting colours, which refill four
     * sliders with 0 for missing values. onDone runs only if an API exists and the response
     * callback fires.
     */
    private fun resetRaySharpConfigColor(onDone: () -> (Unit)) {
        RaySharpApiRepository.getRaySharpApi(device)?.apply {
            resetChannelConfigColor(selectedChannelNumber) { responseBody ->
                val channelColors = this@DeviceSettingsDVRDisplayViewModel
                    .getChannelConfigColor(responseBody, selectedChannelNumber)
                brightnessSliderControlData.value =
                    SliderControl(0f.rangeTo(100f)).apply {
                        set(channelColors?.bright?.convertToPercentage() ?: 0)
                    }
                contrastSliderControlData.value =
                    SliderControl(0f.rangeTo(100f)).apply {
                        set(channelColors?.contrast?.convertToPercentage() ?: 0)
                    }
                hueSliderControlData.value =
                    SliderControl(0f.rangeTo(100f)).apply {
                        set(channelColors?.hue?.convertToPercentage() ?: 0)
                    }
                saturationSliderControlData.value =
                    SliderControl(0f.rangeTo(100f)).apply {
                        set(channelColors?.saturation?.convertToPercentage() ?: 0)
                    }
                onDone()
            }
        }
    }

    /**
     * Same 1-to-16 mapping as getChannelConfigOsd. Any other number or a missing body gives null.
     */
    internal fun getChannelConfigColor(
        responseBody: RSChannelConfigColorResponseBody?,
        channelNumber: Int?
    ): RSChannelConfigColorChannel? {
        val channelInfo = responseBody?.data?.channelInfo

        return when (channelNumber) {
            1 -> channelInfo?.ch1
            2 -> channelInfo?.ch2
            3 -> channelInfo?.ch3
            4 -> channelInfo?.ch4
            5 -> channelInfo?.ch5
            6 -> channelInfo?.ch6
            7 -> channelInfo?.ch7
            8 -> channelInfo?.ch8
            9 -> channelInfo?.ch9
            10 -> channelInfo?.ch10
            11 -> channelInfo?.ch11
            12 -> channelInfo?.ch12
            13 -> channelInfo?.ch13
            14 -> channelInfo?.ch14
            15 -> channelInfo?.ch15
            16 -> channelInfo?.ch16
            else -> null
        }
    }

    /**
     * Builds a fresh request where only the selected channel's slot is assigned, and the other
     * slots keep the constructor's defaults. A channel outside 1–16 assigns no slot at all.
     */
    private fun createChannelConfigColorRequest(
        channelConfig: RSChannelConfigColorChannel,
        channelNumber: Int?
    ): RSChannelConfigColorResponseBody {
        val newChannelInfo = RSChannelConfigColorChannelInfo()

        when (channelNumber) {
            1 -> newChannelInfo.ch1 = channelConfig
            2 -> newChannelInfo.ch2 = channelConfig
            3 -> newChannelInfo.ch3 = channelConfig
            4 -> newChannelInfo.ch4 = channelConfig
            5 -> newChannelInfo.ch5 = channelConfig
            6 -> newChannelInfo.ch6 = channelConfig
            7 -> newChannelInfo.ch7 = channelConfig
            8 -> newChannelInfo.ch8 = channelConfig
            9 -> newChannelInfo.ch9 = channelConfig
            10 -> newChannelInfo.ch10 = channelConfig
            11 -> newChannelInfo.ch11 = channelConfig
            12 -> newChannelInfo.ch12 = channelConfig
            13 -> newChannelInfo.ch13 = channelConfig
            14 -> newChannelInfo.ch14 = channelConfig
            15 -> newChannelInfo.ch15 = channelConfig
            16 -> newChannelInfo.ch16 = channelConfig
        }

        return RSChannelConfigColorResponseBody(data = RSChannelConfigColor(newChannelInfo))
    }

    /**
     * 0–255 to 0–100 with rounding, so 200 becomes round(78.43) = 78. A round trip through
     * convertToEightBit gives 199, so a saved value can shift by one step.
     */
    internal fun Int?.convertToPercentage(): Int? {
        return if (this == null) {
            null
        } else {
            ((this / 255f) * 100).roundToInt()
        }
    }

    /**
     * 0–100 to 0–255 with rounding, so 78 becomes round(198.9) = 199 and 100 becomes 255.
     */
    private fun Int?.convertToEightBit(): Int? {
        return if (this == null) {
            null
        } else {
            ((this / 100f) * 255).roundToInt()
        }
    }

    /**
     * Stores the preview size used as the divisor when privacy zones are scaled on save.
     */
    fun setViewsRect(height: Float, width: Float) {
        viewsHeight = height
        viewsWidth = width
    }

    /**
     * Has no value until fetchPrivacyZones answers. It is true only when the device returned a
     * zone range for the channel.
     */
    fun isSupportPrivacyZone(): LiveData<Boolean> = supportsPrivacyZoneData

    /**
     * Make an API request to fetch data for the current channel number's Privacy rectangles.
     */
    fun fetchPrivacyZones() {
        // Non-RS devices return here without touching either LiveData, so support keeps whatever
        // value it had before.
        if (!DeviceTypes.isRSDVR(device?.type)) {
            return
        }
        // A direct .value write, so this method must be called on the main thread.
        fetchPrivacyZoneApiStateData.value = ApiState.LOADING

        RaySharpApiRepository.readyCheck(device) { ready ->
            if (ready) {
                RaySharpApiRepository.getRaySharpApi(device)?.apply {
                    // The second success argument is ignored. A null range means the channel has
                    // no privacy zone support, yet the fetch still counts as SUCCESS.
                    getPrivacyZoneConfig(
                        selectedChannelNumber,
                        { rangeChannel, _ ->
                            privacyZoneRange = rangeChannel
                            supportsPrivacyZoneData.value = rangeChannel != null
                            fetchPrivacyZoneApiStateData.value = ApiState.SUCCESS
                        },
                        {
                            supportsPrivacyZoneData.value = false
                            fetchPrivacyZoneApiStateData.value = ApiState.ERROR
                        }
                    )
                }
            } else {
                // A device that is not ready is reported as a successful fetch with no support,
                // rather than as an error.
                supportsPrivacyZoneData.value = false
                fetchPrivacyZoneApiStateData.value = ApiState.SUCCESS
            }
        }
    }

    /**
     * Maps each view-space zone to device units as (value / view size) * range max, truncated.
     * With a view 400 wide, a zone width of 100 and a width max of 704, that gives 0.25 * 704 =
     * 176. Without a range the max is 1, so the result truncates to 0 and the zone is sent
     * disabled.
     */
    fun setPrivacyZones(onDone: (Boolean) -> Unit) {
        val newZoneInfo =
            privacyZones.mapIndexed { index: Int, data: PrivacyZoneData ->
                val rectItems =
                    privacyZoneRange?.items?.zoneInfo?.items?.getOrNull(index)?.rect?.items
                val height = data.height.value?.let {
                    ((it / viewsHeight) * (rectItems?.height?.max ?: 1)).toInt()
                }
                val width = data.width.value?.let {
                    ((it / viewsWidth) * (rectItems?.width?.max ?: 1)).toInt()
                }
                // Left is scaled by the left max over the view width, and top by the top max over
                // the view height.
                val x = data.x.value?.let {
                    ((it / viewsWidth) * (rectItems?.left?.max ?: 1)).toInt()
                }
                val y = data.y.value?.let {
                    ((it / viewsHeight) * (rectItems?.top?.max ?: 1)).toInt()
                }

                RSChannelConfigPrivacyZoneRequestZoneInfo(
                    rect = RSChannelConfigPrivacyZoneRequestZoneInfoRect(
                        height = height,
                        width = width,
                        left = x,
                        top = y
                    ),
                    zoneEnable = height != 0 && width != 0, // Disable any privacy zone whose height or width is 0
                    zoneNo = index + 1
                )
            }

        // The channel-level switch is always on; zones are turned off one by one through
        // zoneEnable instead.
        val newChannelConfig = RSChannelConfigPrivacyZoneRequestChannel(
            privacyZoneEnable = true,
            zoneInfo = newZoneInfo
        )

        val privacyZoneRequest =
            createChannelConfigPrivacyZoneRequest(newChannelConfig, selectedChannelNumber)
        // If no API is returned for the device, no request is made and onDone is never called.
        RaySharpApiRepository.getRaySharpApi(device)?.apply {
            setPrivacyZone(
                privacyZoneRequest,
                { onDone(true) },
                { onDone(false) }
            )
        }
    }

    /**
     * Same single-slot pattern as createChannelConfigColorRequest, with a fixed version string
     * added to the body.
     */
    private fun createChannelConfigPrivacyZoneRequest(
        newChannelConfig: RSChannelConfigPrivacyZoneRequestChannel,
        channelNumber: Int?
    ): RSChannelConfigPrivacyZoneRequestBody {
        val channelInfo = RSChannelConfigPrivacyZoneRequestChannelInfo()
        when (channelNumber) {
            1 -> channelInfo.ch1 = newChannelConfig
            2 -> channelInfo.ch2 = newChannelConfig
            3 -> channelInfo.ch3 = newChannelConfig
            4 -> channelInfo.ch4 = newChannelConfig
            5 -> channelInfo.ch5 = newChannelConfig
            6 -> channelInfo.ch6 = newChannelConfig
            7 -> channelInfo.ch7 = newChannelConfig
            8 -> channelInfo.ch8 = newChannelConfig
            9 -> channelInfo.ch9 = newChannelConfig
            10 -> channelInfo.ch10 = newChannelConfig
            11 -> channelInfo.ch11 = newChannelConfig
            12 -> channelInfo.ch12 = newChannelConfig
            13 -> channelInfo.ch13 = newChannelConfig
            14 -> channelInfo.ch14 = newChannelConfig
            15 -> channelInfo.ch15 = newChannelConfig
            16 -> channelInfo.ch16 = newChannelConfig
        }

        return RSChannelConfigPrivacyZoneRequestBody(
            data = RSChannelConfigPrivacyZoneRequest(
                channelInfo = channelInfo
            ),
            version = "1.0"
        )
    }

    /**
     * Exposes the timestamp posted after a successful LS colour reset.
     */
    fun resetUiTrigger(): LiveData<Long> {
        return resetUi
    }

    override fun onCleared() {
        super.onCleared()
        // Stops any pending preview refresh job when the ViewModel is destroyed.
        updatePreviewImageJob?.cancel()
    }

    companion object {
        /**
         * Slider position used by the LS colour setup when the device omits a value; the LS reset
         * also sends 50.
         */
        const val DEFAULT_PERCENTAGE: Int = 50
    }
}
