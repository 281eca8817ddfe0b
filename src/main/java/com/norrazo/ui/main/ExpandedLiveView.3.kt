/*
 * Shows one device's live stream full screen: it moves the device's existing player view out of
 * its list row into the expanded container, restores saved stream and aspect-ratio choices, loads
 * the device's capabilities and wires the control buttons. The code takes one of three paths:
 * RS_DVR devices, which use an OpenGL surface; XM_DVR and FOURTIFY devices, which keep one IJK
 * player per channel; and all other devices, which use one IJK player per device. Capability data
 * is cached in maps keyed by device, so showing the same device again can skip the loading state.
 * A self-restarting countdown timer keeps refreshing device status until the view is collapsed.
 */
package com.norrazo.ui.main

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.net.Uri
import android.os.AsyncTask
import android.os.CountDownTimer
import android.os.Handler
import android.transition.TransitionManager
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.norrazo.R
import com.norrazo.avplayer.widget.IjkVideoView
import com.norrazo.network.models.devices.Device
import com.norrazo.network.models.tutk.MediaConfig
import com.norrazo.network.services.TUTKRetrofitServiceHelper
import com.norrazo.oldraysharp.OldRaySharpRepository
import com.norrazo.oldraysharp.models.FloodLightCtrlData
import com.norrazo.oldraysharp.models.PreviewCtrlData
import com.norrazo.oldraysharp.widgets.OpenGLSurfaceView
import com.norrazo.tutk.TUTKRepository
import com.norrazo.ui.main.devices.OldDeviceSettingsActivity
import com.norrazo.ui.main.subscriptions.profmon.AlarmViewModel
import com.norrazo.utilities.DeviceTypes
import com.norrazo.utilities.SharedPreferenceUtils
import com.norrazo.utilities.Utils
import timber.log.Timber

/**
 * Used as both the total time and the tick interval, so each timer run is one 10 second wait that
 * ends in onFinish.
 */
const val MAX_REFRESH_INTERVAL = 10 * 1000L //10s

/**
 * Suppresses lint's static-field-leak warning for this class, which holds an Activity.
 */
@SuppressLint("StaticFieldLeak")
class ExpandedLiveView
/**
 * Private, so instances can only be created from code inside ExpandedLiveView.
 */
private constructor(
    val activity: Activity,
    private val alarmViewModel: AlarmViewModel,
    private val isFastLiveView: Boolean = false
) {

    // Kept in a field so the timer can re-arm itself from onFinish.
    private var deviceStatusCountDownTimer: CountDownTimer? = null

    // Both RaySharp maps are keyed by getRaySharpDataId(), and the cached data is reused only when
    // both maps hold that id.
    private var raySharpDataMap: MutableMap<String, PreviewCtrlData> = mutableMapOf()
    private var raySharpControlDataMap: MutableMap<String, FloodLightCtrlData> = mutableMapOf()

    // Keyed by device.deviceId; mediaConfig holds the entry for the device being shown.
    private var mediaConfigMap: MutableMap<String, MediaConfig> = mutableMapOf()
    private var mediaConfig: MediaConfig? = null

    // Non-null only after a show has finished; its presence makes the next showExpandedLiveView
    // call clean up instead of showing.
    private var cleanUpExpandedLiveViewRunnable: Runnable? = null

    // Fetches the media config once right away, then every MAX_REFRESH_INTERVAL for as long as the
    // view stays expanded.
    private fun startDeviceStatusCountDownTimer() {
        getMediaConfig(true)

        deviceStatusCountDownTimer = object : CountDownTimer(MAX_REFRESH_INTERVAL, MAX_REFRESH_INTERVAL) {
            override fun onTick(millisUntilFinished: Long) {
                // not used
            }

            override fun onFinish() {
                // isExpanded is checked only when a run finishes, so the loop can end up to 10 s
                // after the view collapses.
                if (isExpanded) {
                    // Type 100 (RaySharp) is not refreshed here; 90 and 80 are channel based DVRs
                    if (device.type != DeviceTypes.RS_DVR) {
                        if (device.type == DeviceTypes.XM_DVR || device.type == DeviceTypes.FOURTIFY) {
                            getChannelInfo(true)
                        } else {
                            getMediaConfig(true)
                        }
                    }
                    // Re-arms the same timer object, which makes the polling loop.
                    this.start()
                } else {
                    this.cancel()
                }
            }
        }.start()
    }


    val resources: Resources = activity.resources


    fun showExpandedLiveView(device: Device, _liveViewPlayer: View?, dvrId: Int, channel: Int) {

        // Clears the notification-driven expand requests so they are not acted on again.
        SharedPreferenceUtils.clearExpandViewByNotification()
        SharedPreferenceUtils.clearExpandDVRByNotification()
        this.device = device
        this.dvrId = dvrId
        this.channel = channel

        // Works as a toggle: a second call, or a call made while expanding is blocked, runs the
        // stored cleanup and returns before any layout changes.
        if (cleanUpExpandedLiveViewRunnable != null || expandedLiveViewDisabled) {
            cleanUpExpandedLiveViewRunnable?.run()
            return
        }

        // If the caller passes no view, the player is looked up in TUTKRepository; when none
        // exists the call stops without changing anything.
        var playerOrControlView = _liveViewPlayer
        if (playerOrControlView == null) {
            // Types 90 and 80 keep one player per channel
            playerOrControlView = if (device.type == DeviceTypes.XM_DVR ||
                device.type == DeviceTypes.FOURTIFY
            ) {
                Timber.i("test dvr and channel id ${device.getDeviceId()}$channel")
                // The per-channel key joins getDeviceId() with the channel number.
                TUTKRepository.getIJKPlayer(device.getDeviceId() + channel)
            } else {
                TUTKRepository.getIJKPlayer(device.getDeviceId())
            }
            playerOrControlView ?: return
        }

        liveViewPlayer = playerOrControlView

        // The old parent is remembered so the player can be given back to its row during cleanup.
        viewHolderParent = liveViewPlayer?.parent as? ViewGroup

        val params: ConstraintLayout.LayoutParams =
            ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.MATCH_PARENT
            )
        // Makes the container fill its parent at the origin before the orientation-specific layout
        // is applied.
        container.layoutParams = params
        container.x = 0f
        container.y = 0f
        container.visibility = View.VISIBLE

        // Any orientation other than portrait or landscape leaves the previous layout in place.
        if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            setPortraitLayout()
        } else if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setLandscapeLayout()
        }

        expandedLiveViewDisabled = true
        // A view can have only one parent, so it must be removed from the row before addView, or
        // Android throws IllegalStateException.
        viewHolderParent?.removeView(liveViewPlayer)
        playerContainer.addView(liveViewPlayer)

        Utils.animateFadeIn(playerContainer, 500)
        animateGeneralButtonsFadeIn()

        talkControl.background = ContextCompat.getDrawable(activity, R.drawable.push_to_talk_off_background)

        // Type 100 is a RaySharp device
        if (device.type == DeviceTypes.RS_DVR) {
            // The stored stream type becomes the current resolution, which the resolution button
            // later cycles.
            resolution = SharedPreferenceUtils.getRsLiveViewStreamType(device.deviceId)
        } else if (device.type == DeviceTypes.XM_DVR ||
            device.type == DeviceTypes.FOURTIFY
        ) {
            resolution = SharedPreferenceUtils.getXMLiveViewStreamType(device.deviceId)
            // The RTSP source is rebuilt only when the resolution is not 1. For example,
            // resolution 2 on channel 3 gives ".../CH3/av0_0", and any other value gives "av0_1".
            if (resolution != 1) {
                getIJKPlayer()?.let { ijkPlayer ->
                    ijkPlayer.setAspectRatioIndex(ratio)
                    // The channel is passed zero-based here, while the URI uses the one-based
                    // channel.
                    TUTKRetrofitServiceHelper.setXMHD(device, (channel - 1))

                    val deviceSubType = if (resolution == 2) "0" else "1"
                    val uri: String =
                        "rtsp://${Utils.getDVRCredentials(device)}@localhost:${TUTKRepository
                            .getTutkInfo(device)?.localRTSPPort}/CH$channel/av0_$deviceSubType"
                    ijkPlayer.setVideoURI(Uri.parse(uri))
                    restartPlayer(ijkPlayer, uri)
                }
            }
        }

        updateResolutionUI()

        // The stored ratio key includes the channel only for RS_DVR devices.
        val ratioFromStorage =
            if (device.type == DeviceTypes.RS_DVR) {
                SharedPreferenceUtils.getVideoRatio(device.getDeviceId() + channel)
            } else {
                SharedPreferenceUtils.getVideoRatio(device.getDeviceId())
            }
        ratio = ratioFromStorage

        // A negative value means no ratio was stored, so a per-type default is used: 3 for
        // TRACKER_CAM and G3_FLOOD_LIGHT, 1 for everything else.
        if (ratio < 0) {
            ratio = if (device.type == DeviceTypes.TRACKER_CAM
                            || device.type == DeviceTypes.G3_FLOOD_LIGHT) {
                3
            } else {
                1
            }
        }

        updateRatioUI()

        Timber.d("Audio talk - showExpandedLiveView: $this")
        if (device.type != DeviceTypes.RS_DVR) {
            if (device.type == DeviceTypes.XM_DVR ||
                device.type == DeviceTypes.FOURTIFY
            ) {
                progress.visibility = View.GONE
                (liveViewPlayer as IjkVideoView).also { ijkPlayer ->
                    if (Utils.isSpecialBuild()) {
                        ijkPlayer.setVolume(0.0F, 0.0F)
                    } else {
                        ijkPlayer.setVolume(1.0F, 1.0F)
                        // The volume is set again once the player is prepared.
                        ijkPlayer.setOnPreparedListener { ijkPlayer.setVolume(1.0F, 1.0F) }
                    }
                    // Full-size layout params are applied 200 ms later, after the view has been
                    // reparented.
                    Handler().postDelayed({
                        ijkPlayer.layoutParams = FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                        )
                    }, 200L)

                    // The command port is set before any capability request goes out.
                    TUTKRetrofitServiceHelper.setPortNumber(TUTKRepository.getCommandPort(device))
                    // Channel capabilities are fetched only when the device has none yet; until
                    // they arrive, a loading state is shown.
                    if (device.channelInfo == null) {
                        showCapabilitiesLoading()
                        getChannelInfo()
                    } else {
                        setUI()
                    }
                }
            } else {
                (liveViewPlayer as IjkVideoView).also { ijkPlayer ->
                    if (Utils.isSpecialBuild()) {
                        ijkPlayer.setVolume(0.0F, 0.0F)
                    } else {
                        ijkPlayer.setVolume(1.0F, 1.0F)
                    }
                    Handler().postDelayed({
                        ijkPlayer.layoutParams = FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                        )
                    }, 200L)

                    TUTKRetrofitServiceHelper.setPortNumber(TUTKRepository.getCommandPort(device))

                    // A cached config skips the network fetch; otherwise controls show loading
                    // until getMediaConfig finishes.
                    if (mediaConfigMap.containsKey(device.deviceId)) {
                        mediaConfig = mediaConfigMap[device.deviceId]!!
                        setUI()
                    } else {
                        showCapabilitiesLoading()
                        getMediaConfig()
                    }

                    checkTUTKConnection(ijkPlayer)

                    // A pending light request is cleared before it is acted on so it fires once;
                    // cancelling before starting makes the auto-off timer count from now.
                    if (SharedPreferenceUtils.getTurnOnLightDevice() != null &&
                            DeviceTypes.hasLight(device.type)) {
                        SharedPreferenceUtils.clearTurnOnLightDevice()
                        TUTKRetrofitServiceHelper.turnLightOn()
                        hideActiveControlUI()
                        isLightOn = true
                        updateLightUI()
                        ipCamLightCountDownTimer.cancel()
                        ipCamLightCountDownTimer.start()
                    }

                    // Works the same way as the light request, but for the siren.
                    if (SharedPreferenceUtils.getTurnOnSirenDevice() != null &&
                            DeviceTypes.hasSiren(device.type)) {
                        SharedPreferenceUtils.clearTurnOnSirenDevice()
                        TUTKRetrofitServiceHelper.turnSirenOn()
                        hideActiveControlUI()
                        isSirenOn = true
                        updateSirenUI()
                        ipCamSirenCountDownTimer.cancel()
                        ipCamSirenCountDownTimer.start()
                    }

                    // Works the same way as the light request, but for the enforcer.
                    if (SharedPreferenceUtils.getTurnOnEnforcerDevice() != null &&
                            DeviceTypes.hasEnforcer(device.type)) {
                        SharedPreferenceUtils.clearTurnOnEnforcerDevice()
                        TUTKRetrofitServiceHelper.turnEnforcerOn()
                        hideActiveControlUI()
                        isEnforcerOn = true
                        updateEnforcerUI()
                        ipCamEnforcerCountDownTimer.cancel()
                        ipCamEnforcerCountDownTimer.start()
                    }

                    // Types 310, 311 and 312 start talking automatically
                    if (device.type == DeviceTypes.SKL_DOOR_BELL ||
                            device.type == DeviceTypes.EVO_DOOR_BELL ||
                            device.type == DeviceTypes.SKL_DOOR_BELL_4K) {
                        // In fast live view, talk is not started automatically.
                        if (!isFastLiveView) {
                            Handler().postDelayed( { onTalkButtonTapped() }, 500)
                        }
                    }
                }
            }
        } else {

            progress.visibility = View.GONE
            (liveViewPlayer as OpenGLSurfaceView).also { openGLSurfaceView ->
                openGLSurfaceView.setContinuousRender()

                if (Utils.isSpecialBuild()) {
                    // The second argument is true only for special builds.
                    updateRaySharpStream(resolution, true)
                } else {
                    updateRaySharpStream(resolution, false)
                }

                // Capabilities are loaded from the network every time, on a background thread
                // through AsyncTask; the cached pair only lets the controls appear before that
                // finishes.
                if (raySharpDataMap.containsKey(getRaySharpDataId()) && raySharpControlDataMap
                        .containsKey(getRaySharpDataId())
                ) {
                    raySharpData = raySharpDataMap[getRaySharpDataId()]!!
                    raySharpControlData = raySharpControlDataMap[getRaySharpDataId()]!!
                    setUI()
                } else {
                    showCapabilitiesLoading()
                }

                AsyncTask.execute({
                    getRSChannelInfo()
                })

                Handler().postDelayed({
                    openGLSurfaceView.layoutParams = FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                }, 200L)
            }
        }

        // The timer's first check comes 10 s later, after isExpanded has been set to true at the
        // end of this method.
        startDeviceStatusCountDownTimer()

        // Each tap switches to the landscape layout, flips isExpanded and animates the container
        // change.
        expandButton.setOnClickListener {
            setLandscapeLayout()

            isExpanded = !isExpanded
            TransitionManager.beginDelayedTransition(container)
        }

        settingsButton.setOnClickListener {
            // Device settings open only while no alarm is active; otherwise the alarm's message is
            // shown.
            if (alarmViewModel.isAlarmNotActive()) {
                val intent = Intent(activity, OldDeviceSettingsActivity::class.java)
                intent.putExtra("OldDeviceSettingsActivity", device)
                activity.startActivity(intent)
                activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
            } else {
                Toast.makeText(activity, alarmViewModel.getAlarmDisabledMessage(),
                        Toast.LENGTH_LONG).show()
            }
        }

        recordButton.setOnClickListener {
            // Recording toggles on isVideoRecording, so one button both starts and stops it.
            if (isVideoRecording) {
                stopRecording(device, dvrId, channel)
            } else {
                startRecording(device, dvrId, channel)
                ApptentiveRepository.onVideoRecordStarted()
            }
        }
        // The portrait buttons forward to the landscape buttons through performClick, so each
        // action has one handler.
        recordButtonPortrait.setOnClickListener { recordButton.performClick() }

        snapshotButton.setOnClickListener { takeSnapshot(device, dvrId, channel) }
        snapshotButtonPortrait.setOnClickListener { snapshotButton.performClick() }

        resolutionButton.setOnClickListener {
            // When all stream types are supported, RS_DVR steps down and wraps (2→1→0→2);
            // otherwise it toggles between 1 and 0. XM_DVR and FOURTIFY toggle between 2 and 1.
            // Other types keep their value.
            if (device.type == DeviceTypes.RS_DVR) {
                if (OldRaySharpRepository.isSupportAllStreamType(device.p2PId)) {
                    resolution = if (resolution == 0) 2 else resolution - 1
                } else {
                    resolution = if (resolution == 1) 0 else 1
                }
            } else if (device.type == DeviceTypes.XM_DVR ||
                device.type == DeviceTypes.FOURTIFY
            ) {
                resolution = if (resolution == 2) {
                    1
                } else {
                    2
                }
            }
            updateResolutionUI()
            // Restarting on every tap makes the timer run from the last tap.
            resolutionCountDownTimer.cancel()
            resolutionCountDownTimer.start()
        }

        ratioButton.setOnClickListener {
            // The ratio wraps after its maximum. For example, a non-RS_DVR device at ratio 7 goes
            // to 0, and an RS_DVR at 3 goes to 0.
            val maxRatio = if (device.type != DeviceTypes.RS_DVR) {
                7
            } else {
                3
            }
            ratio = if (ratio == maxRatio) {
                0
            } else {
                ratio + 1
            }
            updateRatioUI()
        }

        // The runnable captures the arguments of this call, so cleanup undoes this exact device
        // and channel.
        cleanUpExpandedLiveViewRunnable = Runnable {
            cleanUpExpandedLiveView(device, dvrId, channel)
        }

        isExpanded = true
    }

}
