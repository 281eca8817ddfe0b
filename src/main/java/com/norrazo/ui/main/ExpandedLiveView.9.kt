/*
 * Drives the controls of the expanded live view: the voice-prompt list, two-way talk and pan-tilt
 * presets. Two-way talk runs in two steps. createTalkSocket connects a plain TCP socket to the
 * device's local audio-out port on a worker thread, then createTalkRepository wraps that socket in
 * an AudioTalkRepository. The repository's listener callbacks adjust the video player's volume
 * and, on error, tear down both the repository and the socket. The fields activeControl and the
 * is…On flags record which control panel is open, so each handler can close the previous control
 * before opening its own. The voice-prompt and preset fetches write their results back into the
 * cached device list in OldMainRepository before updating their adapters.
 */
package com.norrazo.ui.main

import android.app.Activity
import android.os.CountDownTimer
import android.transition.TransitionManager
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norrazo.R
import com.norrazo.network.models.devices.Device
import com.norrazo.network.models.devices.preset.PresetSettings
import com.norrazo.network.models.tutk.VoicePromptSettings
import com.norrazo.network.services.TUTKRetrofitServiceHelper
import com.norrazo.oldraysharp.RaySharpDualTalkManager
import com.norrazo.tutk.TUTKRepository
import com.norrazo.ui.main.devices.VoicePromptAdapter
import com.norrazo.utilities.DeviceTypes
import com.norrazo.widgets.audio.AudioTalkListener
import com.norrazo.widgets.audio.AudioTalkRepository
import java.net.ConnectException
import java.net.InetSocketAddress
import java.net.Socket
import java.net.SocketException
import java.util.Locale
import kotlin.Lazy
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

/**
 * The Lazy delegate means the VoicePromptAdapter is only built the first time voicePromptAdapter
 * is read.
 */
class ExpandedLiveView(
    val activity: Activity,
    private val micCountDownTimer: CountDownTimer,
    private val voicePromptAdapterDelegate: Lazy<VoicePromptAdapter>
) {

    /**
     * Names of the controls available in portrait layout; setVoicePromptUI adds VOICE_PROMPT here
     * only when the voice-prompt button is shown.
     */
    private var controlItemsPortrait = mutableSetOf<String>()

    /**
     * Holds the currently open control as one of the companion's TYPE_ values; TYPE_UNKNOWN (0)
     * means none is open.
     */
    private var activeControl = 0

    val voicePromptAdapter: VoicePromptAdapter get() = voicePromptAdapterDelegate.value

    /**
     * isTalkRecording decides in onInit whether the repository starts with silent packets or with
     * normal audio.
     */
    private var isTalkOn = false
    private var isTalkRecording = false
    private var isPanTiltOn = false
    private var isVoicePromptOn = false

    /**
     * Must be assigned before any method here runs, because every network call and the type checks
     * in onInit read it.
     */
    private lateinit var device: Device

    /**
     * Socket connected to the local audio-out port; createTalkSocket replaces it and
     * destroyTalkSocket closes it and sets it to null.
     */
    private var socket: Socket? = null
    private var audioTalkRepository: AudioTalkRepository? = null

    /**
     * Passed to AudioTalkRepository.start; when onInit runs while recording is already on, it
     * reuses whatever value the last silent start set.
     */
    private var amplitude = 0
    private var dvrId = 0
    private var channel = 0

    private var connectionFailDialog: AlertDialog? = null

    /**
     * The button is shown only when the device has the capability and the default locale's
     * language is English, for example "en" from en-GB. Any other language hides it and skips the
     * request. The request asks for prompts with language "EN", and the result can hide the button
     * again if the list comes back empty.
     */
    private fun setVoicePromptUI() {
        val isEnglish = Locale.getDefault().language == Locale("en").language
        if (hasVoicePromptCapability() && isEnglish) {
            voicePrompt.visibility = View.VISIBLE

            // The guard keeps VOICE_PROMPT from being added again when this method runs more than
            // once.
            if (!controlItemsPortrait.contains(VOICE_PROMPT))
                controlItemsPortrait.add(VOICE_PROMPT)

            updateVoicePromptUI(isVoicePromptOn)
            voicePrompt.setOnClickListener {
                // A second tap while voice prompt is the active control closes it; otherwise the
                // other open control is closed first.
                when {
                    activeControl == TYPE_VOICE_PROMPT -> {
                        updateVoicePromptUI(false)
                    }
                    else -> {
                        hideActiveControlUI()

                        updateVoicePromptUI(true)
                        // Opening voice prompt drops any two-way talk connection, so talk audio
                        // and prompts are not sent at the same time.
                        destroyTalkSocket()
                    }
                }

            }

            val params = mutableMapOf<String, String>().apply {
                this["language"] = "EN"
            }

            TUTKRetrofitServiceHelper.getVoicePrompt(device, params)
                .enqueue(object : Callback<VoicePromptSettings> {

                    override fun onResponse(
                        call: Call<VoicePromptSettings>,
                        response: Response<VoicePromptSettings>
                    ) {
                        if (response.isSuccessful) {

                            // A successful response with a null body or a null prompt list changes
                            // nothing: the button and container keep their current state.
                            val voicePrompts = response.body()?.voicePrompts
                            voicePrompts?.let {
                                // Store the new settings on the cached copy of this device
                                val details = OldMainRepository.deviceDetails.value?.copy()
                                details?.deviceList?.find { cached -> cached == device }
                                    ?.voicePromptSettings = response.body()
                                OldMainRepository.setDeviceDetails(details, true)
                                voicePromptAdapter.setList(it.toMutableList())

                                // The container opens only if voice prompt is currently toggled
                                // on; an empty list hides both the button and the container.
                                if (it.isNotEmpty()) {
                                    voicePrompt.visibility = View.VISIBLE
                                    if (isVoicePromptOn) {
                                        voicePromptsContainer.visibility = View.VISIBLE
                                    }
                                } else {
                                    voicePrompt.visibility = View.GONE
                                    voicePromptsContainer.visibility = View.GONE
                                }
                            }
                        }
                    }

                    override fun onFailure(call: Call<VoicePromptSettings>, throwable: Throwable) {
                        Timber.e(throwable, "getVoicePrompt")
                    }
                })

            // The adapter and layout manager are attached right away, before the asynchronous
            // response arrives, so setList can fill the list later.
            voicePromptsContainer.adapter = voicePromptAdapter
            voicePromptsContainer.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        } else {
            voicePrompt.visibility = View.GONE
        }
    }

    /**
     * Returns early when a connected, open socket already has a repository. It also returns
     * silently when TUTKRepository has no local audio-out port for the device. Otherwise the
     * connect runs on a new thread, because a blocking connect is not allowed on the main thread.
     */
    private fun createTalkSocket() {
        if (socket?.isConnected == true && socket?.isClosed == false && audioTalkRepository != null) {
            Timber.i("Audio talk socket already established")
            return
        }

        val portNumber = TUTKRepository.getTutkInfo(device)?.localAudioOutPort ?: return

        Thread {
            // Any old socket is closed before the new one replaces it, so only one connection to
            // the port stays open.
            destroyTalkSocket()
            socket = Socket()

            try {
                Timber.i("Audio talk connecting to socket... ${socket?.isConnected}")

                // The port is served on the loopback address, so the connection is made to this
                // same phone, not to the camera's address.
                socket?.connect(InetSocketAddress("127.0.0.1", portNumber))
                createTalkRepository()
            } catch (e: ConnectException) {
                Timber.e("Audio talk unable to connect socket")
                destroyTalkSocket()
            } catch (e: SocketException) {
                Timber.e("Audio talk socket closed")
                destroyTalkSocket()
            }
        }.start()
    }

    /**
     * Stops a RaySharp dual talk session only if one is running, using the stored dvrId and
     * channel.
     */
    private fun closeRaySharpDualTalk() {
        if (RaySharpDualTalkManager.getInstance().isDualTalking)
            RaySharpDualTalkManager.getInstance().stopDualtalk(dvrId, channel)
    }

    /**
     * Safe to call repeatedly: once the socket is null, a second call does nothing.
     */
    fun destroyTalkSocket() {
        if (socket != null) {
            Timber.i("Audio talk destroying socket")
            socket?.close()
            socket = null
        }
    }

    /**
     * Replaces any existing repository with one bound to the current socket. The player is
     * captured once here, so every callback below changes the volume of the player that was
     * present when talk started.
     */
    private fun createTalkRepository() {
        destroyTalkRepository()

        val player = ijkPlayer

        audioTalkRepository = AudioTalkRepository()
        audioTalkRepository?.init(socket, object : AudioTalkListener {
            override fun onFinished() {
                Timber.i("Audio talk recording finished")
                player?.setVolume(1f, 1f)
            }

            override fun onStop() {
                Timber.i("Audio talk onStop")
                player?.setVolume(1f, 1f)
            }

            override fun onInit() {
                Timber.i("Audio talk onInit")

                // For the five listed DVR and camera types onInit starts nothing, but the video
                // volume below is still lowered to 15%.
                when (device.type) {
                    DeviceTypes.RS_DVR, DeviceTypes.XM_DVR, DeviceTypes.FOURTIFY, DeviceTypes.TRACKER_CAM, DeviceTypes.G3_FLOOD_LIGHT -> {
                        // do nothing
                    }
                    else -> {
                        // Before recording starts, the repository is started in silent mode and
                        // the mic countdown timer begins. G3 battery cams start with amplitude 1
                        // and silent on. The three doorbell types use amplitude 0 and silent on.
                        // Every other type uses amplitude 0 with silent off.
                        if (!isTalkRecording) {
                            Timber.i("Audio talk initTalkRepository with silent packet")

                            when (device.type) {
                                DeviceTypes.G3_BATTERY_CAM -> {
                                    amplitude = 1
                                    audioTalkRepository?.setSilent(true)
                                }
                                DeviceTypes.SKL_DOOR_BELL, DeviceTypes.EVO_DOOR_BELL, DeviceTypes.SKL_DOOR_BELL_4K -> {
                                    amplitude = 0
                                    audioTalkRepository?.setSilent(true)
                                }
                                else -> {
                                    amplitude = 0
                                    audioTalkRepository?.setSilent(false)
                                }
                            }

                            audioTalkRepository?.start(amplitude)
                            micCountDownTimer.start()
                        } else {
                            // Already recording: the repository starts with silent off and the
                            // amplitude kept from the last silent start.
                            Timber.i("Audio talk initTalkRepository with normal packet")

                            audioTalkRepository?.setSilent(false)
                            audioTalkRepository?.start(amplitude)
                        }
                    }
                }

                // lower the video volume to 15% while talking
                player?.setVolume(0.15f, 0.15f)
            }

            override fun onLoudVoiceDetected() {
                Timber.i("Audio talk loud voice detected")

                // Bring down the video volume to 50%
                player?.setVolume(0.5f, 0.5f)
            }

            override fun onNormalVoiceDetected() {
                Timber.i("Audio talk normal voice detected")
                player?.setVolume(1f, 1f)
            }

            override fun onDataSent() {
                Timber.i("Audio talk data sent")
            }

            // Codes 1 to 7 only pick the log message; any other code logs nothing, but the volume
            // is still restored and talk is still torn down.
            override fun onError(errorCode: Int) {
                when (errorCode) {
                    1 ->
                        Timber.e("Audio talk error IO_ERROR")
                    2 ->
                        Timber.e("Audio talk error RECORDER_ERROR")
                    3 ->
                        Timber.e("Audio talk error FILE_NULL")
                    4 ->
                        Timber.e("Audio talk error NOT_SPECIFIED")
                    5 ->
                        Timber.e("Audio talk error INTERRUPTED")
                    6 ->
                        Timber.e("Audio talk error CHANNEL_CLOSED")
                    7 ->
                        Timber.e("Audio talk error SOCKET_BROKEN_PIPE")
                }

                player?.setVolume(1f, 1f)

                // The repository is destroyed before the socket, so it stops using the socket
                // before the socket is closed.
                destroyTalkRepository()
                destroyTalkSocket()

                // The error dialog appears only while cleanUpExpandedLiveViewRunnable is set. It
                // goes through runOnUiThread so the dialog is built on the main thread, whichever
                // thread reports the error.
                if (cleanUpExpandedLiveViewRunnable != null) {
                    activity.runOnUiThread { showTalkErrorDialog() }
                }
            }
        })
    }

    /**
     * Also called from onError; setting the field to null lets createTalkSocket's early-return
     * check fail so the next call reconnects.
     */
    fun destroyTalkRepository() {
        audioTalkRepository?.destroy()
        audioTalkRepository = null
    }

    private fun showTalkErrorDialog() {
        AlertDialog.Builder(activity, R.style.AlertDialogTheme)
            .setMessage(R.string.msg_two_audio_socket_failed)
            .setPositiveButton(R.string.common_ok, null)
            .show()
    }

    /**
     * The dialog is built once and reused. Because it cannot be cancelled, only its OK button
     * closes it, and that button also calls hideExpandedLiveView. It is shown only if the activity
     * still exists and the dialog is not already visible, so repeated failures never stack
     * dialogs.
     */
    private fun showConnectionFailDialog() {
        if (connectionFailDialog == null) {
            connectionFailDialog = AlertDialog.Builder(activity, R.style.AlertDialogTheme)
                .setMessage(R.string.msg_connect_failed)
                .setPositiveButton(
                    R.string.common_ok
                ) { _, _ ->
                    hideExpandedLiveView()
                }.setCancelable(false)
                .create()
        }

        if (!activity.isDestroyed && connectionFailDialog?.isShowing == false) {
            connectionFailDialog?.show()
        }
    }

    private fun hideConnectionFailDialog() {
        if (!activity.isDestroyed && connectionFailDialog?.isShowing == true) {
            connectionFailDialog?.dismiss()
        }
    }

    /**
     * TransitionManager animates the visibility changes that follow within container.
     */
    private fun updateTalkUI(talkOn: Boolean) {
        isTalkOn = talkOn

        TransitionManager.beginDelayedTransition(container)

        if (talkOn) {
            activeControl = TYPE_TALK

            talkButton.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_talk_on))
            talkTitle.visibility = View.VISIBLE
            talkControl.visibility = View.VISIBLE
        } else {
            // If deactivate talk
            activeControl =
                when {
                    // Turning talk off clears activeControl only if talk owned it. For example,
                    // with voice prompt active (4) it stays 4, while talk (2) becomes TYPE_UNKNOWN
                    // (0).
                    activeControl == TYPE_TALK -> {
                        TYPE_UNKNOWN
                    }
                    else -> {
                        activeControl
                    }
                }

            talkButton.setImageDrawable(
                ContextCompat.getDrawable(
                    activity,
                    R.drawable.ic_talk_off
                )
            )
            talkTitle.visibility = View.GONE
            talkControl.visibility = View.GONE
        }
    }

    /**
     * Fetches presets by deviceId and caches them on the matching device, like the voice-prompt
     * fetch. The adapter always gets the new list, but the visibility of the list and the add
     * container only changes while pan-tilt is open.
     */
    fun updatePresets() {
        OldMainRepository.getPresetSettings(device.deviceId).enqueue(object :
            Callback<PresetSettings> {
            override fun onResponse(call: Call<PresetSettings>, response: Response<PresetSettings>) {
                if (response.isSuccessful) {
                    val presets = response.body()?.presetList
                    presets?.let {
                        // Store the new settings on the cached copy of this device
                        val details = OldMainRepository.deviceDetails.value?.copy()
                        details?.deviceList?.find { cached -> cached == device }
                            ?.presetSettings = response.body()
                        OldMainRepository.setDeviceDetails(details, true)
                        panTiltPresetAdapter.setList(it.toMutableList())

                        if (isPanTiltOn) {
                            // An empty preset list shows the add container in place of the list.
                            if (it.isNotEmpty()) {
                                panTiltPresets.visibility = View.VISIBLE
                                panTiltPresetAddContainer.visibility = View.GONE
                            } else {
                                panTiltPresets.visibility = View.GONE
                                panTiltPresetAddContainer.visibility = View.VISIBLE
                            }
                        }
                    }
                }
            }

            // A failed preset request is ignored, leaving the adapter's previous list in place.
            override fun onFailure(call: Call<PresetSettings>, throwable: Throwable) {}
        })
    }

    /**
     * The TYPE_ constants are the values stored in activeControl, and VOICE_PROMPT is the key
     * stored in controlItemsPortrait.
     */
    companion object {
        private const val TYPE_UNKNOWN = 0
        private const val TYPE_TALK = 2
        private const val TYPE_VOICE_PROMPT = 4

        private const val VOICE_PROMPT = "voicePrompt"
    }
}
