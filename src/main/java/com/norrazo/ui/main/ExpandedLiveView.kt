/*
 * Drives an expanded live-video screen inside the hosting Activity, holding lazily resolved
 * references to its player, zoom, pan-tilt, light, siren, talk and voice-prompt views plus the
 * camera state behind them. Views are looked up by id on first access, so the Activity's layout
 * must already hold them, and the init block touches two of them at construction. Several
 * CountDownTimers and main-looper Handlers sequence delayed work, most visibly starting two-way
 * talk over a socket-backed AudioTalkRepository and flagging a pan-tilt scan for 40 seconds. Touch
 * handling is wired only when the view is not the fast live variant.
 */
package com.norrazo.ui.main

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.os.Vibrator
import android.util.DisplayMetrics
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.compose.ui.platform.ComposeView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.github.ybq.android.spinkit.SpinKitView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.otaliastudios.zoom.ZoomLayout
import com.norrazo.R
import com.norrazo.capability.CapabilityRepository
import com.norrazo.network.models.tutk.MediaConfig
import com.norrazo.oldraysharp.models.FloodLightCtrlData
import com.norrazo.oldraysharp.models.PreviewCtrlData
import com.norrazo.ui.main.devices.PanTiltPresetAdapter
import com.norrazo.ui.main.devices.VoicePromptAdapter
import com.norrazo.ui.main.live.OldLiveFragment
import com.norrazo.ui.main.subscriptions.profmon.AlarmViewModel
import com.norrazo.utilities.Utils
import com.norrazo.widgets.audio.AudioTalkRepository
import java.net.Socket
import java.text.SimpleDateFormat
import java.util.Locale

class ExpandedLiveView(
    val activity: Activity,
    private val liveFragment: OldLiveFragment?,
    private val isFastLiveView: Boolean
) {
    /**
     * Lazy, so the cast to OldMainActivity only runs on first use; a different Activity type
     * throws ClassCastException at that point rather than at construction.
     */
    private val alarmViewModel by lazy { ViewModelProvider(activity as OldMainActivity).get(AlarmViewModel::class.java) }

    val resources: Resources = activity.resources

    /**
     * Each view below is resolved by id on first access and cached; if the id is absent from the
     * inflated layout, findViewById returns null.
     */
    private val container by lazy {
        activity.findViewById<ConstraintLayout>(R.id.expanded_live_view_container)
    }
    private val zoomLayout by lazy {
        activity.findViewById<ZoomLayout>(R.id.expanded_live_view_zoom_container)
    }
    private val playerContainer by lazy {
        activity.findViewById<FrameLayout>(R.id.expanded_live_view_player_container)
    }
    private val progress by lazy {
        activity.findViewById<SpinKitView>(R.id.expanded_live_view_progress)
    }
    private val progressTitle by lazy {
        activity.findViewById<TextView>(R.id.expanded_live_view_progress_title)
    }
    private val capabilitiesSpinner by lazy {
        activity.findViewById<SpinKitView>(R.id.expanded_live_view_capabilities_spinner)
    }
    private val capabilitiesTitle by lazy {
        activity.findViewById<TextView>(R.id.expanded_live_view_capabilities_title)
    }
    private val expandTranslucentBackground by lazy {
        activity.findViewById<View>(R.id.expanded_live_view_dim)
    }
    private val zoomHintContainer by lazy {
        activity.findViewById<ConstraintLayout>(R.id.expanded_live_view_zoom_hint_container)
    }
    private val zoomHint by lazy {
        activity.findViewById<View>(R.id.expanded_live_view_zoom_hint)
    }
    private val zoomHintBase by lazy {
        activity.findViewById<View>(R.id.expanded_live_view_zoom_hint_container_base)
    }
    private val expandButton by lazy {
        activity.findViewById<ImageView>(R.id.expanded_live_view_expand)
    }
    private val settingsButton by lazy {
        activity.findViewById<ImageView>(R.id.expanded_live_view_settings)
    }
    private val recordButton by lazy {
        activity.findViewById<ImageView>(R.id.expanded_live_view_record)
    }
    private val snapshotButton by lazy {
        activity.findViewById<ImageView>(R.id.expanded_live_view_snapshot)
    }
    private val lightButton by lazy {
        activity.findViewById<ImageView>(R.id.expanded_live_view_light)
    }
    private val sirenButton by lazy {
        activity.findViewById<ImageView>(R.id.expanded_live_view_siren)
    }
    private val enforcerButton by lazy {
        activity.findViewById<ImageView>(R.id.expanded_live_view_enforcer)
    }

    private val recordButtonPortrait by lazy {
        activity.findViewById<ImageView>(R.id.expanded_live_view_record2)
    }
    private val snapshotButtonPortrait by lazy {
        activity.findViewById<ImageView>(R.id.expanded_live_view_snapshot2)
    }
    private val talkButton by lazy {
        activity.findViewById<ImageView>(R.id.expanded_live_view_talk)
    }
    private val panTiltButton by lazy {
        activity.findViewById<ImageView>(R.id.expanded_live_view_pan_tilt)
    }

    private val resolutionButton by lazy {
        activity.findViewById<TextView>(R.id.expanded_live_view_resolution)
    }
    private val ratioButton by lazy {
        activity.findViewById<TextView>(R.id.expanded_live_view_ratio)
    }
    private val trackerCamLayoutButton by lazy {
        activity.findViewById<TextView>(R.id.expanded_live_view_tracker_cam_layout)
    }
    private val editAmplitudeButton by lazy {
        activity.findViewById<FloatingActionButton>(R.id.expended_live_view_edit_audio_amplitude)
    }

    private val recording by lazy {
        activity.findViewById<View>(R.id.expanded_live_view_recording)
    }
    private val flash by lazy {
        activity.findViewById<View>(R.id.expanded_live_view_flash)
    }
    private val recordingCircle by lazy {
        activity.findViewById<ImageView>(R.id.expanded_live_view_talk_recording_circle)
    }
    private val recordingTitle by lazy {
        activity.findViewById<TextView>(R.id.expanded_live_view_talk_recording_title)
    }
    private val lightTitle by lazy {
        activity.findViewById<TextView>(R.id.expanded_live_view_light_control_title)
    }
    private val lightValue by lazy {
        activity.findViewById<TextView>(R.id.expanded_live_view_light_control_value)
    }
    private val lightControl by lazy {
        activity.findViewById<SeekBar>(R.id.expanded_live_view_light_control)
    }
    private val talkTitle by lazy {
        activity.findViewById<TextView>(R.id.expanded_live_view_talk_control_title)
    }
    private val talkControl by lazy {
        activity.findViewById<ImageView>(R.id.expanded_live_view_talk_control)
    }
    private val analogPanTiltControl by lazy {
        activity.findViewById<ComposeView>(R.id.expanded_live_view_analog_pan_tilt_control)
    }

    private val panTiltContainer by lazy {
        activity.findViewById<ConstraintLayout>(R.id.expanded_live_view_pan_tilt_container)
    }
    private val panTilt by lazy {
        activity.findViewById<View>(R.id.expanded_live_view_pan_tilt_view)
    }
    private val panTiltPrivacySetting by lazy {
        activity.findViewById<ImageView>(R.id.expanded_live_view_pan_tilt_privacy_settings)
    }
    private val panTiltPrivacyControl by lazy {
        activity.findViewById<ImageView>(R.id.expanded_live_view_pan_tilt_privacy_control)
    }
    private val panTiltPresetAddContainer by lazy {
        activity.findViewById<LinearLayout>(R.id.expanded_live_view_pan_tilt_location_mark_add_container)
    }
    private val panTiltScanArea by lazy {
        activity.findViewById<ImageView>(R.id.expanded_live_view_pan_tilt_privacy_scan)
    }
    private val panTiltPresets by lazy {
        activity.findViewById<RecyclerView>(R.id.expanded_live_view_pan_tilt_presets)
    }

    private val voicePrompt by lazy {
        activity.findViewById<ImageView>(R.id.expanded_live_view_voice_prompt)
    }

    private val voicePromptsContainer by lazy {
        activity.findViewById<RecyclerView>(R.id.expanded_live_view_voice_prompts_container)
    }

    /**
     * The view is fetched as a plain View and then cast, so the id must belong to an ImageView; a
     * missing view or another type makes the cast throw on first access, which the init block
     * triggers in special builds.
     */
    private val special by lazy {
        activity.findViewById<View>(R.id.expanded_live_view_special) as ImageView
    }

    /**
     * Public state defaulting to 1, readable and writable by callers.
     */
    var resolution = 1
    var trackerCamLayout = 1
    var mediaConfig = MediaConfig()
    /**
     * Per-key media settings, kept alongside the single current mediaConfig above.
     */
    var mediaConfigMap = mutableMapOf<String, MediaConfig>()
    private var controlItemsPortrait = mutableSetOf<String>()

    private val simpleDateFormat by lazy {
        SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
    }

    /**
     * String-keyed maps holding the latest preview and flood-light control data.
     */
    private var raySharpDataMap: MutableMap<String, PreviewCtrlData> = mutableMapOf()
    private var raySharpControlDataMap: MutableMap<String, FloodLightCtrlData> = mutableMapOf()

    private val vibrator by lazy {
        activity.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
    }

    /**
     * All three handlers post to the main looper, so delayed work they run may touch views
     * directly.
     */
    private val checkTUTKHandler by lazy {
        Handler(Looper.getMainLooper())
    }
    private val raySharpLightControlHandler by lazy {
        Handler(Looper.getMainLooper())
    }
    private val raySharpSirenControlHandler by lazy {
        Handler(Looper.getMainLooper())
    }

    /**
     * Each timer receives this instance and is created only when first used.
     */
    private val resolutionCountDownTimer by lazy { ResolutionCountDownTimer(this) }
    private val ipCamLightCountDownTimer by lazy { IpCamLightCountDownTimer(this) }
    private val ipCamEnforcerCountDownTimer by lazy { IpCamEnforcerCountDownTimer(this) }
    private val ipCamSirenCountDownTimer by lazy { IpCamSirenCountDownTimer(this) }
    /**
     * One-shot 1 s timer whose only effect is stopping the talk repository when it finishes; ticks
     * are ignored.
     */
    private val micCountDownTimer = object : CountDownTimer(1000, 1000) {
        override fun onTick(millisUntilFinished: Long) {

        }

        override fun onFinish() {
            audioTalkRepository?.stop()
        }
    }
    /**
     * Fires once after 500 ms; the 200 ms ticks do nothing. On finish it rebuilds the talk socket
     * when the socket is missing or unconnected or no repository exists, then cancels the pending
     * mic stop so it cannot end the session being started, unmutes, and starts at the current
     * amplitude. If the repository is still null, the safe calls make both steps no-ops.
     */
    private val socketConnectionCountDownTimer = object : CountDownTimer(500, 200) {
        override fun onTick(millisUntilFinished: Long) {
        }

        override fun onFinish() {
            if (socket == null || socket?.isConnected != true || audioTalkRepository == null) {
                createTalkSocket()
            }
            micCountDownTimer.cancel()
            audioTalkRepository?.setSilent(false)
            audioTalkRepository?.start(amplitude)
        }
    }
    /**
     * Created eagerly, unlike the lazy timers above.
     */
    private val voicePromptTimer = VoicePromptTimer(this)
    var playingVoicePromptId = -1
    private val voicePromptAdapter by lazy {
        VoicePromptAdapter(VoicePromptAdapterListener(this), true)
    }

    /**
     * The talk socket and repository are replaced together by createTalkSocket when the check
     * above fails.
     */
    private var socket: Socket? = null
    private var audioTalkRepository: AudioTalkRepository? = null
    /**
     * Passed unchanged to AudioTalkRepository.start; starts at 0.
     */
    private var amplitude = 0

    /**
     * Runs 40 s with 1 s ticks, setting isScanning and calling refreshPanTilt on roughly every
     * tick, then clearing the flag with one final refresh. A restart while running is not guarded
     * here.
     */
    private val panTiltScanAreaCountDownTimer = object : CountDownTimer(40000, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            isScanning = true
            refreshPanTilt()
        }

        override fun onFinish() {
            isScanning = false
            refreshPanTilt()
        }
    }
    private val panTiltRefreshCountDownTimer = PanTiltRefreshCountDownTimer(this)
    /**
     * Delegates to handlePanTiltTouch so the pan-tilt views share one listener instance.
     */
    private val panTiltTouchListener = View.OnTouchListener { view, event ->
        handlePanTiltTouch(view, event)
    }

    private var isScanning = false

    /**
     * Read once at construction: a repository version of -1 or below gives false, 0 or more gives
     * true, and later version changes are not reflected.
     */
    var isSupportCapability = CapabilityRepository.version > -1
    /**
     * Filled in init from the default display, so it holds real sizes only after construction
     * finishes.
     */
    private var displayMetrics = DisplayMetrics()
    private val panTiltPresetAdapter by lazy {
        PanTiltPresetAdapter(PanTiltPresetAdapterListener(this))
    }
    /**
     * Starts false; observers get the initial value when they subscribe.
     */
    val showAnalogPanTiltPresetUILiveData = MutableLiveData(false)

    init {
        activity.windowManager.defaultDisplay.getMetrics(displayMetrics)
        // Fast live views skip touch wiring entirely, so their controls get no listeners from this
        // class.
        if (isFastLiveView.not()) {
            setOnTouchListeners()
        }
        // Touching recording here forces its lookup, so the layout must already be inflated when
        // this class is constructed.
        recording.visibility = View.GONE
        if (Utils.isSpecialBuild()) {
            special.visibility = View.VISIBLE
        }
    }

    /**
     * Hands the event straight to the view's own onTouchEvent and returns its result, which tells
     * the framework whether the touch was consumed.
     */
    private fun handlePanTiltTouch(view: View, e: MotionEvent): Boolean {
        return view.onTouchEvent(e)
    }

}
