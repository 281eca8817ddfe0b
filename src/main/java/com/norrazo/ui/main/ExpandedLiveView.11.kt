/*
 * Drives the expanded live-view controls for a camera. It places the pan-tilt handle from reported
 * angles, switches the pan-tilt privacy, scan and preset widgets, and hides whichever control
 * panel is open. Device settings are read in two ways: a MediaConfig is fetched through Retrofit,
 * or live-preview and flood-light control data are read through RaySharpWrapper. Each result is
 * cached in a map and then triggers a redraw of either the light, siren and enforcer UI or the
 * whole UI. RaySharp calls run on AsyncTask's background executor, and runOnUiThread brings the
 * RaySharp redraw back to the main thread.
 */
package com.norrazo.ui.main

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.AsyncTask
import android.os.Build
import android.os.VibrationEffect
import android.transition.TransitionManager
import android.view.View
import androidx.core.content.ContextCompat
import com.norrazo.R
import com.norrazo.capability.CapabilityRepository
import com.norrazo.network.models.tutk.MediaConfig
import com.norrazo.network.services.TUTKRetrofitServiceHelper
import com.norrazo.oldraysharp.RaySharpWrapper
import com.norrazo.utilities.DeviceTypes
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

@SuppressLint("ClickableViewAccessibility")
class ExpandedLiveView {

    // Maps the camera's pan/tilt angles onto the position of the pan-tilt handle inside its container
    private fun setPanTilt(pan: Int, tilt: Int) {
        Timber.i("Device pan tilt ${device.name} $pan $tilt")
        // Maximum handle offsets are the container size minus the handle size, so the handle never
        // leaves its container; they are recomputed on each call because layout sizes can change.
        panTiltMaxX = (panTiltContainer.width - panTilt.width).toFloat()
        panTiltMaxY = (panTiltContainer.height - panTilt.height).toFloat()

        // The range is half the travel in degrees, so the handle spans from -panRange to
        // +panRange. The capability repository value is used only when supported and present,
        // otherwise the per-type default applies.
        val panRange: Int = when (device.type) {
            DeviceTypes.PT_CAM -> if(isSupportCapability) {
                CapabilityRepository
                        .getPTPanRange(device.type)?.second ?: 180
            } else {
                180
            }
            DeviceTypes.TRACKER_CAM, DeviceTypes.G3_FLOOD_LIGHT -> if(isSupportCapability) {
                CapabilityRepository
                        .getPTPanRange(device.type)?.second ?: 80
            } else {
                80
            }
            else -> 180
        }

        // These device types use an inverted tilt axis
        val tiltRange: Int = when (device.type) {
            DeviceTypes.PT_CAM -> {
                if(isSupportCapability) CapabilityRepository.getPTTiltRange(device.type)?.second ?: 90 else 90
            }
            DeviceTypes.TRACKER_CAM, DeviceTypes.G3_FLOOD_LIGHT -> {
                -(if(isSupportCapability) {
                    CapabilityRepository.getPTTiltRange(device.type)?.second ?: 30
                } else {
                    30
                })
            }
            else -> {
                90
            }
        }

        // Linear map of [-panRange, panRange] onto [0, panTiltMaxX]. With range 180 and max 200,
        // pan 0 gives 200-(180*200/360)=100, the centre, and pan 180 gives 200 at the right edge.
        panTilt.x = panTiltMaxX - ((panRange - pan) * panTiltMaxX / (panRange * 2))
        // With tiltRange -30 and max 100, tilt 30 gives 100-((-60)*100/(-60))=0 at the top, and
        // tilt -30 gives 100 at the bottom; with range 90 the direction is reversed.
        panTilt.y = panTiltMaxY - ((tiltRange - tilt) * panTiltMaxY / (tiltRange * 2))
    }

    /**
     * Both stay zero until setPanTilt first runs, and each call overwrites them.
     */
    private var panTiltMaxX = 0f
    private var panTiltMaxY = 0f

    private fun setPanTiltPrivacyMode(isPrivacyModeOn: Boolean) {
        if (isPrivacyModeOn) {
            // In privacy mode both listeners swallow every touch and only report a click, so the
            // handle cannot be dragged.
            panTiltContainer.setOnTouchListener { v, event ->
                v.performClick()
                true
            }

            panTilt.setOnTouchListener { v, event ->
                v.performClick()
                true
            }

            panTiltContainer.alpha = 0.5f
            panTilt.alpha = 0.5f

            panTiltPrivacyControl.setImageDrawable(ContextCompat.getDrawable(activity as Context,
                R.drawable.ic_pan_tilt_privacy_mode_on))
            panTiltScanArea.visibility = View.GONE
            panTiltPresets.visibility = View.GONE
            panTiltPresetAddContainer.visibility = View.GONE
        } else {
            // Leaving privacy mode restores the shared drag listener on both the container and the
            // handle.
            panTiltContainer.setOnTouchListener(panTiltTouchListener)
            panTilt.setOnTouchListener(panTiltTouchListener)

            panTiltContainer.alpha = 1f
            panTilt.alpha = 1f

            panTiltPrivacyControl.setImageDrawable(ContextCompat.getDrawable(activity as Context,
                R.drawable.ic_pan_tilt_privacy_mode))
            // Scan and preset widgets come back only when the pan-tilt panel (3) is open and the
            // device type supports extras. A null or empty preset list shows the add-preset prompt
            // instead of the list.
            if (activeControl == 3 && DeviceTypes.hasPanTiltExtras(device.type)) {
                panTiltScanArea.visibility = View.VISIBLE
                if (device.presetSettings?.presetList.isNullOrEmpty()) {
                    panTiltPresetAddContainer.visibility = View.VISIBLE
                    panTiltPresets.visibility = View.GONE
                } else {
                    panTiltPresetAddContainer.visibility = View.GONE
                    panTiltPresets.visibility = View.VISIBLE
                }
            }
        }
    }


    fun getPanTiltPresetAdapter() = panTiltPresetAdapter.value

    private fun setPanTiltExtras(isVisible: Boolean) {
        // Extras are shown only when requested and the device type supports them; otherwise every
        // extra widget is hidden.
        if (isVisible && DeviceTypes.hasPanTiltExtras(device.type)) {
            panTiltPrivacySetting.visibility = View.VISIBLE
            panTiltPrivacyControl.visibility = View.VISIBLE

            // Privacy mode hides scan and preset widgets but keeps the privacy toggle visible so
            // it can be turned off.
            if (device.panTiltPrivacyMode) {
                panTiltScanArea.visibility = View.GONE
                panTiltPresets.visibility = View.GONE
                panTiltPresetAddContainer.visibility = View.GONE
                panTiltPresets.visibility = View.GONE
            } else {
                panTiltScanArea.visibility = View.VISIBLE
                panTiltPresets.visibility =
                    if(hasPresetCapability()) View.VISIBLE else View.GONE
                // A missing or empty preset list shows the add-preset container, and this check
                // decides the final preset visibility.
                if (device.presetSettings?.presetList.isNullOrEmpty()) {
                    panTiltPresetAddContainer.visibility = View.VISIBLE
                    panTiltPresets.visibility = View.GONE
                } else {
                    panTiltPresetAddContainer.visibility = View.GONE
                    panTiltPresets.visibility = View.VISIBLE
                }
            }
        } else {
            panTiltPrivacySetting.visibility = View.GONE
            panTiltPrivacyControl.visibility = View.GONE
            panTiltScanArea.visibility = View.GONE
            panTiltPresets.visibility = View.GONE
            panTiltPresetAddContainer.visibility = View.GONE
        }
    }

    fun hideActiveControlUI() {
        // Starting the transition first animates every visibility change made below in the same
        // frame. activeControl itself is not reset here.
        TransitionManager.beginDelayedTransition(container)

        when (activeControl) {
            // light
            1 -> {
                lightTitle.visibility = View.GONE
                lightValue.visibility = View.GONE
                lightControl.visibility = View.GONE
            }
            // talk
            2 -> {
                talkButton.setImageDrawable(ContextCompat.getDrawable(activity as Context, R.drawable.ic_talk_off))
                talkTitle.visibility = View.GONE
                talkControl.visibility = View.GONE
            }
            // pan tilt
            3 -> {
                analogPanTiltControl.visibility = View.GONE
                panTiltContainer.visibility = View.GONE
                // Besides hiding the views, this clears the pan-tilt state and hides all pan-tilt
                // extras.
                updatePanTiltUI(false)
                setPanTiltExtras(false)
            }
            // voice prompts
            4 -> {
                voicePromptsContainer.visibility = View.GONE
                updateVoicePromptUI(false)
            }
        }
    }

    private fun vibrate() {
        // API 26 and above take a 50 ms one-shot at amplitude 80 (on the 1-255 scale); older
        // versions only accept a duration.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(50, 80))
        } else {
            vibrator.vibrate(50)
        }
    }

    private fun updateRaySharpStream(streamType: Int, isMute: Boolean) {
        // Both RaySharp calls run off the main thread in this order: the stream type is changed
        // first, then mute is applied (-1 mutes, 0 unmutes).
        AsyncTask.execute {
            RaySharpWrapper.getInstance().changeStreamType(dvrId, channel, streamType)
            RaySharpWrapper.getInstance().liveMute(dvrId, channel, if (isMute) -1 else 0)
        }
    }

    private fun updateRaySharpData() {
        // Pushes the cached live-preview control data back to the device; it must have been loaded
        // by getRSChannelInfo first.
        AsyncTask.execute { RaySharpWrapper.getInstance().setLivePreviewCtrl(dvrId, raySharpData) }
    }

    private fun updateRaySharpControlData() {
        AsyncTask.execute { RaySharpWrapper.getInstance().setFloodLightCtrl(dvrId, raySharpControlData) }
    }

    /**
     * updateConfig is nullable: only true redraws the light, siren and enforcer parts, while false
     * or null redraws the whole UI.
     */
    private fun getMediaConfig(updateConfig: Boolean? = false) {
        TUTKRetrofitServiceHelper.getMediaConfig()
                .enqueue(object : Callback<MediaConfig> {
                        // On failure only the loading indicator is hidden; the cached config and
                        // UI are left as they were.
                        override fun onFailure(call: Call<MediaConfig>, t: Throwable) {
                            Timber.e( "checkPolling - Get media config failed ${device.name} $t")
                            TransitionManager.beginDelayedTransition(container)
                            hideCapabilitiesLoading()
                        }

                        override fun onResponse(call: Call<MediaConfig>, response: Response<MediaConfig>) {
                            Timber.i("checkPolling - Get media config response ${device.name} ${response.body()}")
                            // A null body leaves mediaConfig unchanged, but the UI below is still
                            // redrawn with the previous config.
                            response.body()?.let {
                                mediaConfig = it
                                // The config is cached per device only when the device has an id.
                                device.deviceId?.let { it1 ->
                                    mediaConfigMap.put(it1, it)
                                }
                            }
                            if(updateConfig == true){
                                setLightUI()
                                setSirenUI()
                                setEnforcerUI()
                            }else {
                                setUI()
                            }
                        }
                })
    }

    private fun getRSChannelInfo(updateConfig: Boolean? = false) {
        try {
            // Init must come before the matching get calls, which read the structures that init
            // prepared for this dvrId and channel.
            RaySharpWrapper.getInstance().initLivePreviewCtrl(dvrId, channel)
            RaySharpWrapper.getInstance().initFloodLightCtrl(dvrId, channel)
            raySharpData = RaySharpWrapper.getInstance().getLivePreviewCtrl(dvrId)
            raySharpControlData = RaySharpWrapper.getInstance().getFloodLightCtrl(dvrId)
            // Both results are cached under raySharpDataId so they can be reused later.
            raySharpDataMap.put(raySharpDataId, raySharpData)
            raySharpControlDataMap.put(raySharpDataId, raySharpControlData)
            (activity as Activity).runOnUiThread {
                // A null or hidden container skips the redraw, because null never equals VISIBLE.
                if (container?.visibility == View.VISIBLE) {
                    if(updateConfig == true){
                        setLightUI()
                        setSirenUI()
                        setEnforcerUI()
                    }else {
                        setUI()
                    }
                }
            }
        } catch (e: NullPointerException) {
            Timber.e(e)
        }
    }
}
