/*
 * Drives the expanded live-view control bar for one camera or recorder channel, including the
 * light, siren, enforcer, amplitude, push-to-talk and voice-prompt controls. Each set…UI method
 * checks a device capability, shows or hides its button, reads the initial on/off state and
 * attaches a click or touch listener. Each update…UI method redraws the icon from the matching
 * boolean. The device type decides the backend: RS_DVR goes through raySharpData and
 * RaySharpDualTalkManager, XM_DVR and FOURTIFY use per-channel TUTK commands, and other types use
 * the generic TUTK helper and the media config map. The lateinit fields must be assigned before
 * any set…UI method runs.
 */
package com.norrazo.ui.main

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.CountDownTimer
import android.transition.TransitionManager
import android.view.MotionEvent
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.norrazo.R
import com.norrazo.network.models.devices.Device
import com.norrazo.network.models.tutk.MediaConfig
import com.norrazo.network.services.TUTKRetrofitServiceHelper
import com.norrazo.oldraysharp.RaySharpDualTalkManager
import com.norrazo.oldraysharp.models.PreviewCtrlData
import com.norrazo.tutk.TUTKRepository
import com.norrazo.utilities.DeviceTypes
import com.norrazo.utilities.Utils
import com.norrazo.widgets.audio.AudioTalkRepository
import java.net.Socket

class ExpandedLiveView(private val activity: Activity) {

    // LiveView Data
    internal lateinit var device: Device
    internal var channel: Int = 0

    /**
     * Holds which control panel is currently expanded. The light path writes 1 and the
     * voice-prompt path writes 4, and 0 means none. Turning one control off clears this value only
     * if that control owns it.
     */
    private var activeControl: Int = 1 // 1 key for Light
    internal var isLightOn: Boolean = false
    internal var isSirenOn: Boolean = false
    internal var isEnforcerOn: Boolean = false
    /**
     * Becomes true on the talk control's ACTION_DOWN and false on ACTION_UP, so it reflects
     * whether the finger is still held down.
     */
    private var isTalkRecording: Boolean = false
    private var isVoicePromptOn = false
    /**
     * The talk amplitude setting, passed to audioTalkRepository.start. It cycles through 0 to 4 in
     * setAmplitudeUI.
     */
    private var amplitude = 0
    /**
     * Read and written only in the RS_DVR branches. For other device types, mediaConfig or the
     * channel config supplies the state instead.
     */
    private lateinit var raySharpData: PreviewCtrlData
    /**
     * Collects the keys of the capability controls that are shown, such as "siren", "enforcer" and
     * "talk". setUIByControlItems uses its size to choose the button layout.
     */
    private lateinit var controlItemsPortrait: MutableSet<String>
    /**
     * Cancelled when a talk press starts and restarted on release, but only on the generic-device
     * talk path.
     */
    private lateinit var micCountDownTimer: CountDownTimer
    private lateinit var mediaConfig: MediaConfig
    private var audioTalkRepository: AudioTalkRepository? = null
    /**
     * The talk connection reused across presses on the generic path. It is created again when it
     * is null or no longer connected.
     */
    private var socket: Socket? = null
    internal var dvrId: Int = 0

    /***************************************************************************
     * MARK: LightView Functionality ("Light")
     ***************************************************************************/
    internal fun updateLightUI() {
        // Starts an animated transition so the visibility and drawable changes below animate
        // together instead of jumping.
        TransitionManager.beginDelayedTransition(getContainer())
        if (isLightOn) {
            activeControl = 1
            getLightButton().setImageDrawable(
                ContextCompat.getDrawable(
                    activity as Context,
                    R.drawable.ic_light_on
                )
            )

            // Light on shows the intensity title, value and slider only for device types that
            // report light intensity. For other types it shows just the icon change.
            if (DeviceTypes.hasLightIntensity(getDeviceType())) {
                getLightTitle().visibility = View.VISIBLE
                getLightValue().visibility = View.VISIBLE
                getLightControl().visibility = View.VISIBLE
            } else {
                getLightTitle().visibility = View.GONE
                getLightValue().visibility = View.GONE
                getLightControl().visibility = View.GONE
            }
        } else {
            // Clears activeControl only if the light owned it. For example, if activeControl is 4
            // (voice prompt), turning the light off leaves it at 4, while a value of 1 becomes 0.
            activeControl = if (activeControl != 1) activeControl else 0
            getLightButton().setImageDrawable(
                ContextCompat.getDrawable(
                    activity as Context,
                    R.drawable.ic_light_off
                )
            )

            getLightTitle().visibility = View.GONE
            getLightValue().visibility = View.GONE
            getLightControl().visibility = View.GONE
        }

    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setSirenUI() {
        if (hasSirenCapabilities()) {
            getSirenButton().visibility = View.VISIBLE
            if (!controlItemsPortrait.contains("siren"))
                controlItemsPortrait.add("siren")
            // The initial siren state comes from a different source for each type: the RaySharp
            // alarm switch, the per-channel config, or the device-wide media config.
            isSirenOn = when (device.type) {
                DeviceTypes.RS_DVR -> raySharpData.audioAlarmSwitch == 1

                DeviceTypes.XM_DVR,
                DeviceTypes.FOURTIFY -> {
                    // Channel is one-based here and the channel data lookup is zero-based, so
                    // channel 1 is read as index 0. The XM commands below use the same shift.
                    val channelData = Utils.getChannelData(device, channel - 1)
                    // If the channel data or its config is null, the comparison is false, so the
                    // siren starts shown as off.
                    channelData?.channelConfig?.siren == 1
                }

                else -> {
                    mediaConfig.siren == 1
                }
            }
            updateSirenUI()

            // The branch is chosen from isSirenOn at click time, so the command sent is the
            // opposite of the state shown. The flag flips only after the command is issued.
            getSirenButton().setOnClickListener {
                if (isSirenOn) {
                    when (device.type) {
                        DeviceTypes.RS_DVR -> {
                            raySharpData.audioAlarmSwitch = 0
                            raySharpData.operBtn = 1
                            // Cancels the pending 17-second auto-off posted when the siren was
                            // turned on, so it cannot fire again after a manual off.
                            getRaySharpSirenControlHandler().removeCallbacksAndMessages(null)
                            updateRaySharpData()
                        }

                        DeviceTypes.XM_DVR,
                        DeviceTypes.FOURTIFY -> {
                            TUTKRetrofitServiceHelper.turnSirenOffXM(
                                device.deviceId,
                                channel - 1,
                                TUTKRepository.getCommandPort(device)
                            )
                        }

                        else -> {
                            TUTKRetrofitServiceHelper.turnSirenOff()
                            updateMediaConfigMap("siren", 0)
                        }
                    }
                } else {
                    when (device.type) {
                        DeviceTypes.RS_DVR -> {
                            raySharpData.audioAlarmSwitch = 1
                            raySharpData.operBtn = 1
                            // RS_DVR sirens are treated as switching off by themselves. After
                            // 17000 ms the callback resets the flag and icon without sending any
                            // command.
                            getRaySharpSirenControlHandler().postDelayed({
                                isSirenOn = false
                                updateSirenUI()
                                getRaySharpSirenControlHandler().removeCallbacksAndMessages(null)
                            }, 17000)
                            updateRaySharpData()
                        }

                        DeviceTypes.XM_DVR,
                        DeviceTypes.FOURTIFY -> {
                            TUTKRetrofitServiceHelper.turnSirenOnXM(
                                device.deviceId,
                                channel - 1,
                                TUTKRepository.getCommandPort(device)
                            )
                        }

                        DeviceTypes.SKL,
                        DeviceTypes.SKL_DOOR_BELL,
                        DeviceTypes.EVO_DOOR_BELL,
                        DeviceTypes.SKL_DOOR_BELL_4K,
                        DeviceTypes.SKL_4K,
                        DeviceTypes.CORE_CAM,
                        DeviceTypes.CORE_CAM_PRO -> {
                            // For this group of camera and doorbell types, any open talk socket is
                            // closed before the siren command is sent. The default branch below
                            // skips this step.
                            destroyTalkSocket()
                            TUTKRetrofitServiceHelper.turnSirenOn()
                            updateMediaConfigMap("siren", 1)
                        }

                        else -> {
                            TUTKRetrofitServiceHelper.turnSirenOn()
                            updateMediaConfigMap("siren", 1)
                        }
                    }
                }

                // This flip runs for every type, including XM_DVR and FOURTIFY, whose branches do
                // not update any stored config.
                isSirenOn = !isSirenOn
                updateSirenUI()
            }
        } else {
            getSirenButton().visibility = View.GONE
        }
    }

    internal fun updateSirenUI() {
        TransitionManager.beginDelayedTransition(getContainer())
        if (isSirenOn) {
            getSirenButton().setImageDrawable(
                ContextCompat.getDrawable(
                    activity as Context,
                    R.drawable.ic_siren_on
                )
            )

        } else {
            getSirenButton().setImageDrawable(
                ContextCompat.getDrawable(
                    activity as Context,
                    R.drawable.ic_siren_off
                )
            )
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setEnforcerUI() {
        if (hasEnforcerCapabilities()) {
            getEnforcerButton().visibility = View.VISIBLE
            if (!controlItemsPortrait.contains("enforcer"))
                controlItemsPortrait.add("enforcer")
            // For RS_DVR the enforcer state is read from the same audioAlarmSwitch field as the
            // siren state.
            isEnforcerOn = when (device.type) {
                DeviceTypes.RS_DVR -> raySharpData.audioAlarmSwitch == 1

                else -> {
                    mediaConfig.enforcer == 1
                }
            }
            updateEnforcerUI()

            getEnforcerButton().setOnClickListener {
                if (isEnforcerOn) {
                    when (device.type) {
                        // For RS_DVR, XM_DVR and FOURTIFY no command is sent in either direction.
                        // Only the local flag and the icon change.
                        DeviceTypes.RS_DVR -> {}

                        DeviceTypes.XM_DVR,
                        DeviceTypes.FOURTIFY -> {}

                        else -> {
                            TUTKRetrofitServiceHelper.turnEnforcerOff()
                            updateMediaConfigMap("enforcer", 0)
                        }
                    }
                } else {
                    when (device.type) {
                        DeviceTypes.RS_DVR -> {}

                        DeviceTypes.XM_DVR,
                        DeviceTypes.FOURTIFY -> {}

                        else -> {
                            TUTKRetrofitServiceHelper.turnEnforcerOn()
                            updateMediaConfigMap("enforcer", 1)
                        }
                    }
                }

                isEnforcerOn = !isEnforcerOn
                updateEnforcerUI()
            }
        } else {
            getEnforcerButton().visibility = View.GONE
        }
    }

    internal fun updateEnforcerUI() {
        TransitionManager.beginDelayedTransition(getContainer())
        if (isEnforcerOn) {
            getEnforcerButton().setImageDrawable(
                ContextCompat.getDrawable(
                    activity as Context,
                    R.drawable.ic_enforcer_on
                )
            )
        } else {
            getEnforcerButton().setImageDrawable(
                ContextCompat.getDrawable(
                    activity as Context,
                    R.drawable.ic_enforcer_off
                )
            )
        }
    }

    private fun setUIByControlItems(isPortrait: Boolean = true) {
        // Four or more control items move the snapshot and record buttons into the portrait
        // positions. Otherwise, and always in landscape, the standard buttons are used.
        if (isPortrait && controlItemsPortrait.size > 3) {
            getSnapshotButtonPortrait().visibility = View.VISIBLE
            getRecordButtonPortrait().visibility = View.VISIBLE
            getRecordButton().visibility = View.GONE
            getSnapshotButton().visibility = View.GONE
        } else {
            getSnapshotButtonPortrait().visibility = View.GONE
            getRecordButtonPortrait().visibility = View.GONE
            getRecordButton().visibility = View.VISIBLE
            getSnapshotButton().visibility = View.VISIBLE
        }
    }

    private fun setAmplitudeUI() {
        getEditAmplitudeButton().visibility = View.VISIBLE
        getEditAmplitudeButton().setOnClickListener {
            // Wraps after the fifth value: 0, 1, 2, 3, 4, then back to 0. Each tap shows the new
            // value in a toast.
            if (amplitude < 4)
                amplitude++
            else
                amplitude = 0
            Toast.makeText(
                getActivity(),
                "Current Amplitude Setting: ${amplitude}",
                Toast.LENGTH_LONG
            ).show()
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setTalkUI() {
        if (hasTalkCapabilities()) {
            getTalkButton().visibility = View.VISIBLE
            if (!controlItemsPortrait.contains("talk"))
                controlItemsPortrait.add("talk")

            // Only device types outside this list query the RECORD_AUDIO permission here.
            when (device.type) {
                DeviceTypes.RS_DVR,
                DeviceTypes.XM_DVR,
                DeviceTypes.FOURTIFY,
                DeviceTypes.TRACKER_CAM,
                DeviceTypes.G3_FLOOD_LIGHT -> {}
                else -> {
                    ContextCompat.checkSelfPermission(
                        activity as Context,
                        Manifest.permission.RECORD_AUDIO
                    )
                }
            }

            getTalkButton().setOnClickListener {
                onTalkButtonTapped()
            }
            // Implements push-to-talk. Pressing starts the audio path for the device type, and
            // releasing stops or parks it.
            getTalkControl().setOnTouchListener setOnTouchListener@{ _, event ->
                val action = event.action

                when (action) {
                    MotionEvent.ACTION_DOWN -> {
                        TransitionManager.beginDelayedTransition(getContainer())
                        isTalkRecording = true
                        // release to stop recording
                        getTalkControl().background = ContextCompat.getDrawable(
                            getActivity(),
                            R.drawable.push_to_talk_on_background
                        )
                        vibrate()
                        when (device.type) {
                            DeviceTypes.RS_DVR -> {
                                RaySharpDualTalkManager.getInstance()
                                    .holdOnToStartTalk(dvrId, channel)
                            }

                            DeviceTypes.XM_DVR,
                            DeviceTypes.FOURTIFY,
                            DeviceTypes.TRACKER_CAM,
                            DeviceTypes.G3_FLOOD_LIGHT -> {
                                createTalkSocket()
                                // Lowers live playback volume to 0.15 while talking. ACTION_UP
                                // restores it to 1.0.
                                getIJKPlayer()?.setVolume(0.15f, 0.15f)
                            }

                            else -> {
                                // Reuses the existing socket and repository across presses. A new
                                // socket is created only when one is missing or disconnected.
                                if (socket == null || !socket!!.isConnected() || audioTalkRepository == null)
                                    createTalkSocket()
                                // Stops any countdown left from the previous release before
                                // talking resumes.
                                micCountDownTimer.cancel()
                                audioTalkRepository?.setSilent(false)
                                audioTalkRepository?.start(amplitude)
                                getIJKPlayer()?.setVolume(0.15f, 0.15f)
                            }
                        }
                        // Consuming ACTION_DOWN makes the view keep sending the rest of the
                        // gesture, including ACTION_UP, to this listener.
                        return@setOnTouchListener true
                    }

                    MotionEvent.ACTION_UP -> {
                        TransitionManager.beginDelayedTransition(getContainer())
                        isTalkRecording = false
                        // push to record
                        getTalkControl().background = ContextCompat.getDrawable(
                            getActivity(),
                            R.drawable.push_to_talk_off_background
                        )
                        when (device.type) {
                            DeviceTypes.RS_DVR -> {
                                RaySharpDualTalkManager.getInstance()
                                    .touchToStopDualTalk(dvrId, channel)
                            }

                            DeviceTypes.XM_DVR,
                            DeviceTypes.FOURTIFY,
                            DeviceTypes.TRACKER_CAM,
                            DeviceTypes.G3_FLOOD_LIGHT -> {
                                // For this group the repository and socket are torn down on every
                                // release, so each press builds a fresh socket.
                                getIJKPlayer()?.setVolume(1.0f, 1.0f)
                                destroyTalkRepository()
                                destroyTalkSocket()
                            }

                            else -> {
                                // Generic devices keep the socket open after release and only
                                // start the countdown.
                                micCountDownTimer.start()
                                getIJKPlayer()?.setVolume(1.0f, 1.0f)
                            }
                        }
                    }

                    else -> {}
                }
                // Events other than ACTION_DOWN and ACTION_UP are consumed too, with no further
                // action.
                true
            }
        } else {
            getTalkButton().visibility = View.GONE
            getTalkControl().visibility = View.GONE
            getTalkTitle().visibility = View.GONE
        }
    }

    private fun updateVoicePromptUI(isVoicePromptOn: Boolean) {
        // The parameter shadows the field, so the field is written through this before the
        // branches below read the parameter.
        this.isVoicePromptOn = isVoicePromptOn
        TransitionManager.beginDelayedTransition(getContainer())
        if (isVoicePromptOn) {
            activeControl = 4
            getVoicePrompt().setImageDrawable(
                ContextCompat.getDrawable(
                    activity as Context,
                    R.drawable.ic_voice_prompt_on
                )
            )
            getVoicePromptsContainer().visibility = View.VISIBLE
        } else {
            // Mirrors the light logic with key 4: turning the prompt off resets activeControl to 0
            // only if the prompt panel was the active one.
            activeControl = if (activeControl != 4) activeControl else 0
            getVoicePrompt().setImageDrawable(
                ContextCompat.getDrawable(
                    activity as Context,
                    R.drawable.ic_voice_prompt_off
                )
            )

            getVoicePromptsContainer().visibility = View.GONE
        }
    }
}
