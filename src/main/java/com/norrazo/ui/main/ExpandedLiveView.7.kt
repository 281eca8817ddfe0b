/*
 * Decides which live-view controls a camera or recorder channel offers, and connects the
 * flood-light control to the device. The capability checks branch on device.type: RaySharp
 * recorders are read bit by bit from the device record found by dvrId, XM recorders from
 * per-channel data at index channel - 1, and other types through DeviceTypes lookups keyed by
 * getDeviceType(). setUI runs the per-control setup steps inside one delayed transition.
 * setLightUI reads the current light state from raySharpData, channel data or mediaConfig, then
 * sends on/off and intensity changes through the RaySharp data updates or
 * TUTKRetrofitServiceHelper. isLightOn, activeControl and mediaConfig are shared between these
 * paths, and the lateinit fields must be assigned before setUI runs.
 */
package com.norrazo.ui.main

import android.os.Build
import android.transition.TransitionManager
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import com.norrazo.capability.CapabilityRepository
import com.norrazo.network.models.devices.Device
import com.norrazo.network.models.tutk.MediaConfig
import com.norrazo.network.services.TUTKRetrofitServiceHelper
import com.norrazo.oldraysharp.OldRaySharpDevicesManager as RaySharpDevicesManager
import com.norrazo.oldraysharp.models.FloodLightCtrlData
import com.norrazo.oldraysharp.models.PreviewCtrlData
import com.norrazo.tutk.TUTKRepository
import com.norrazo.utilities.DeviceTypes
import com.norrazo.utilities.Utils
import timber.log.Timber

class ExpandedLiveView {

    lateinit var device: Device
    /**
     * Holds which control panel is open; -1 means none, and the light button treats 1 as its own
     * panel.
     */
    private var activeControl = -1
    var isLightOn = false
    /**
     * RaySharp lookups index chnStatusList with this value directly, while XM and FOURTIFY lookups
     * pass channel - 1, so channel 1 reads channel data index 0.
     */
    var channel = 0

    // RaySharp
    var dvrId: Int = -1
    /**
     * setLightUI reads and writes raySharpData (on/off mode and button code) and
     * raySharpControlData (intensity) only for RS_DVR; reading either lateinit field before it is
     * assigned throws.
     */
    private lateinit var raySharpControlData: FloodLightCtrlData
    private lateinit var raySharpData: PreviewCtrlData
    private lateinit var mediaConfig: MediaConfig
    /**
     * Per-device media settings keyed by deviceId; updateMediaConfigMap takes the entry for the
     * current device and edits it in place.
     */
    private lateinit var mediaConfigMap: Map<String, MediaConfig>
    /**
     * Names of the controls shown in portrait; setLightUI adds "light" at most once.
     */
    private lateinit var controlItemsPortrait: MutableSet<String>

    /**
     * When true, the light slider range comes from CapabilityRepository instead of the fixed 1 to
     * 100.
     */
    private var isSupportCapability = false

    /**
     * For RS_DVR, any IndexOutOfBoundsException or NullPointerException thrown while reading the
     * device record is logged, and the answer is false.
     */
    private fun hasSirenCapabilities(): Boolean {
        when {
            device.type == DeviceTypes.RS_DVR -> {
                val raySharpDevice = RaySharpDevicesManager.getInstance().getRaySharpDeviceByDvrID(dvrId)
                var isHasSiren = false

                try {
                    // Bits 40 to 43 of deviceType are taken as a 4-bit value. When it equals 4,
                    // the siren flag is bit 28 of pageControl2; otherwise it is bit 27 of the
                    // channel's abilities, so abilities with only bit 27 set gives (1 shl 27) shr
                    // 27 and 1 = 1.
                    if ((raySharpDevice.deviceType shr 40 and 0xfL) == 4L) {
                        if ((raySharpDevice.loginRsp.getPageControl2() shr 28 and 1) == 1) {
                            isHasSiren = true
                        }
                    } else {
                        // Siren ability bit of the channel
                        if ((raySharpDevice.chnStatusList.get(channel).chnInfo.abilities shr 27 and 1L) == 1L) {
                            isHasSiren = true
                        }
                    }
                } catch (indexOutOfBoundsException: IndexOutOfBoundsException) {
                    Timber.e(indexOutOfBoundsException)
                } catch (nullPointerException: NullPointerException) {
                    Timber.e(nullPointerException)
                }
                return isHasSiren
            }
            device.type == DeviceTypes.XM_DVR -> {
                val channelData = Utils.getChannelData(device, channel - 1)
                // A missing channel entry, missing info or null flag all give false; only the
                // value 1 counts.
                return channelData?.channelInfo?.hasSiren != null && channelData.channelInfo.hasSiren == 1
            }
            else -> {
                return DeviceTypes.hasSiren(getDeviceType())
            }
        }
    }

    private fun hasEnforcerCapabilities(): Boolean {
        return DeviceTypes.hasEnforcer(getDeviceType())
    }

    private fun hasTalkCapabilities(): Boolean {
        return when {
            device.type == DeviceTypes.RS_DVR -> {
                val raySharpDevice = RaySharpDevicesManager.getInstance().getRaySharpDeviceByDvrID(dvrId)
                var isHasTalk = false

                try {
                    // With the 4-bit type value 4, talk depends only on talkMode being 1 or 3.
                    // Otherwise bit 28 of the channel's abilities must also be set, and a channel
                    // past the end of chnStatusList throws, is caught, and gives false.
                    if (if ((raySharpDevice.deviceType shr 40 and 0xfL) == 4L)
                            raySharpDevice.loginRsp.talkMode == 1 || raySharpDevice.loginRsp.talkMode == 3
                        else
                            (raySharpDevice.loginRsp.talkMode == 1 || raySharpDevice.loginRsp.talkMode == 3) && (raySharpDevice.chnStatusList.get(channel).chnInfo.abilities shr 28 and 1L) == 1L
                        ) {
                        isHasTalk = true
                    }
                } catch (indexOutOfBoundsException: IndexOutOfBoundsException) {
                    Timber.e(indexOutOfBoundsException)
                } catch (nullPointerException: NullPointerException) {
                    Timber.e(nullPointerException)
                }
                isHasTalk
            }
            else -> {
                DeviceTypes.hasTalk(getDeviceType())
            }
        }
    }

    private fun hasPanTiltCapabilities(): Boolean {
        return when {
            device.type == DeviceTypes.RS_DVR -> {
                val raySharpDevice = RaySharpDevicesManager.getInstance().getRaySharpDeviceByDvrID(dvrId)
                var isHasPanTilt = false

                try {
                    // Models whose name contains "dvr" in any letter case are excluded. A null
                    // model is not excluded, since the ?. call yields null rather than true. The
                    // remaining check is bit 10 of the channel's abilities.
                    if (!(device.model?.contains("dvr", true) == true)
                        && (raySharpDevice.chnStatusList.get(channel).chnInfo.abilities shr 10 and 1L) == 1L
                    ) {
                        isHasPanTilt = true
                    }
                } catch (indexOutOfBoundsException: IndexOutOfBoundsException) {
                    Timber.e(indexOutOfBoundsException)
                } catch (nullPointerException: NullPointerException) {
                    Timber.e(nullPointerException)
                }
                isHasPanTilt
            }
            else -> {
                DeviceTypes.hasPanTilt(getDeviceType())
            }
        }
    }

    private fun hasPresetCapability(): Boolean {
        return DeviceTypes.hasPreset(getDeviceType())
    }

    private fun hasVoicePromptCapability(): Boolean {
        return DeviceTypes.hasVoicePrompt(getDeviceType())
    }

    private fun setUI() {
        // The transition starts before any visibility change so the following steps animate
        // together; container must be a ViewGroup or the cast throws.
        TransitionManager.beginDelayedTransition(container as ViewGroup)
        hideCapabilitiesLoading()
        setLightUI()
        setSirenUI()
        setPanTiltUI()
        setTalkUI()
        setEnforcerUI()
        // Runs after the individual set*UI steps, by which time setLightUI has added "light" to
        // controlItemsPortrait when the light is available.
        setUIByControlItems()
        setVoicePromptUI()
    }

    private fun setLightUI() {
        if (hasLightCapabilities()) {
            lightButton.visibility = View.VISIBLE
            if (!controlItemsPortrait.contains("light")) {
                controlItemsPortrait.add("light")
            }

            // set seek bar intensity
            val lightMax = if (isSupportCapability) {
                // Uses the upper bound of the range keyed by device.type, and falls back to 100
                // when no range is found.
                CapabilityRepository.getLightIntensity(device.type)?.second ?: 100
            } else {
                100
            }

            lightControl.max = lightMax

            // Init UI
            when (device.type) {
                DeviceTypes.RS_DVR -> {
                    // floodLightMode 1 means on; the slider and label show floodLightValue as a
                    // percentage.
                    isLightOn = raySharpData.floodLightMode == 1

                    lightControl.progress = raySharpControlData.floodLightValue
                    lightValue.text = "${raySharpControlData.floodLightValue}%"
                }
                DeviceTypes.XM_DVR, DeviceTypes.FOURTIFY -> {
                    val channelData = Utils.getChannelData(device, channel - 1)
                    // Null channel data leaves the light off and the slider at 0.
                    isLightOn = channelData?.channelConfig?.light == 1
                    lightControl.progress = channelData?.channelConfig?.lightIntensity ?: 0
                    lightValue.text = "${channelData?.channelConfig?.lightIntensity ?: 0}%"
                }
                else -> {
                    isLightOn = mediaConfig.light == 1
                    lightControl.progress = mediaConfig.lightIntensity ?: 0
                    lightValue.text = "${mediaConfig.lightIntensity ?: 0}%"
                }
            }

            updateLightUI()

            // Setup Listeners
            lightButton.setOnClickListener {
                // When the light is on but another panel is open (activeControl is not 1), the
                // first tap only closes that panel and refreshes the light UI, without sending
                // anything.
                if (isLightOn) {
                    if (activeControl != 1) {
                        hideActiveControlUI()
                        updateLightUI()
                        return@setOnClickListener
                    }
                    when (device.type) {
                        DeviceTypes.RS_DVR -> {
                            raySharpData.floodLightMode = 0
                            raySharpData.operBtn = 2
                            // Cancels the pending automatic-off callback queued when the light was
                            // turned on.
                            raySharpLightControlHandler.removeCallbacksAndMessages(null)

                            updateRaySharpData()
                        }
                        DeviceTypes.XM_DVR, DeviceTypes.FOURTIFY -> {
                            TUTKRetrofitServiceHelper.turnLightOffXM(device.deviceId, channel - 1, TUTKRepository.getCommandPort(device))
                        }
                        else -> {
                            TUTKRetrofitServiceHelper.turnLightOff()
                            // Only this branch mirrors the new state into the cached media config;
                            // the XM and FOURTIFY branch does not.
                            updateMediaConfigMap("light", 0)
                        }
                    }
                } else {
                    when (device.type) {
                        DeviceTypes.RS_DVR -> {
                            raySharpData.floodLightMode = 1
                            raySharpData.operBtn = 2

                            // After 62000 ms the UI reverts to off by itself without sending a
                            // command, and the callback also clears any other queued work on the
                            // handler.
                            raySharpLightControlHandler.postDelayed({
                                isLightOn = false
                                updateLightUI()
                                raySharpLightControlHandler.removeCallbacksAndMessages(null)
                            }, 62000)

                            updateRaySharpData()
                        }
                        DeviceTypes.XM_DVR, DeviceTypes.FOURTIFY -> {
                            TUTKRetrofitServiceHelper.turnLightOnXM(device.deviceId, channel - 1, TUTKRepository.getCommandPort(device))
                        }
                        else -> {
                            TUTKRetrofitServiceHelper.turnLightOn()
                            updateMediaConfigMap("light", 1)
                        }
                    }
                }

                hideActiveControlUI()
                // The state flips locally as soon as the command is issued, not after a reply, so
                // isLightOn reflects the request.
                isLightOn = !isLightOn
                updateLightUI()
            }

            // Applied after the initial progress was set, and keyed by getDeviceType() rather than
            // device.type. SeekBar.min exists only from API 26, so on older versions the minimum
            // stays 0 and the clamps below keep sent and shown values at least 1.
            if (isSupportCapability) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    lightControl.min = CapabilityRepository.getLightIntensity(getDeviceType())?.first ?: 1
                }
                lightControl.max = CapabilityRepository.getLightIntensity(getDeviceType())?.second ?: 100
            }

            lightControl.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onStartTrackingTouch(seekBar: SeekBar?) {
                }

                override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                    // Reads the bar's current progress rather than the progress argument, and
                    // shows at least 1, so 0 displays as 1%.
                    val minProgress = if (lightControl.progress > 1) lightControl.progress else 1
                    lightValue.text = "${minProgress}%"

                }

                override fun onStopTrackingTouch(seekBar: SeekBar?) {
                    // get the minimum of seek bar to avoid 0
                    val lightProgress = if (lightControl.progress > 1) lightControl.progress else 1

                    when (device.type) {
                        DeviceTypes.RS_DVR -> {
                            // For RaySharp, setting an intensity also sets floodLightSwitch to 1
                            // before sending. Other types send only the clamped value, so
                            // releasing the bar at 0 sends 1.
                            raySharpControlData.floodLightValue = lightProgress
                            raySharpControlData.floodLightSwitch = 1

                            updateRaySharpControlData()
                        }
                        else -> {
                            TUTKRetrofitServiceHelper.setLightIntensity(lightProgress)
                        }
                    }
                }

            })

        } else {
            // Without light capability, the button, title, value and slider are all hidden and no
            // listeners are attached.
            lightButton.visibility = View.GONE
            lightTitle.visibility = View.GONE
            lightValue.visibility = View.GONE
            lightControl.visibility = View.GONE
        }
    }

    /**
     * Does nothing for a null parameter or when the map has no entry for the device. Otherwise
     * mediaConfig is replaced by that entry, even if the parameter matches none of the three
     * names.
     */
    private fun updateMediaConfigMap(parameter: String?, value: Int) {
        if (parameter == null) return
        if (mediaConfigMap.containsKey(device.deviceId)) {
            mediaConfig = mediaConfigMap[device.deviceId]!!
            when (parameter) {
                "light" -> mediaConfig.light = value
                "enforcer" -> mediaConfig.enforcer = value
                "siren" -> mediaConfig.siren = value
            }
        }
    }


}
