/*
 * Wraps the expanded live preview in an activity's layout, with each view looked up by id on first
 * access and then cached. Two touch listeners let the user drag the preview downward, fading it as
 * it moves. Past a distance or zoom threshold they call hideExpandedLiveView; otherwise the
 * preview animates back into place. The delta-Y fields hold where the current drag began and are
 * shared across the events of one gesture. While the user zooms, a hint rectangle is sized and
 * placed to mirror the visible part of the zoomed content.
 */
package com.norrazo.ui.main

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.os.Vibrator
import android.transition.TransitionManager
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.compose.ui.platform.ComposeView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.github.ybq.android.spinkit.SpinKitView
import com.otaliastudios.zoom.ZoomLayout
import com.norrazo.R
import com.norrazo.ui.main.live.OldLiveFragment
import com.norrazo.ui.main.subscriptions.profmon.AlarmViewModel
import java.text.SimpleDateFormat
import java.util.Locale

class ExpandedLiveView @JvmOverloads constructor(
    val activity: Activity,
    val fragment: OldLiveFragment? = null,
    private val isLive: Boolean = false
) {
    private val alarmViewModel: AlarmViewModel by activity.viewModel()

    val resources: Resources = activity.resources

    /**
     * Each lazy view is resolved with findViewById only once, on first access, and the same
     * reference is returned afterwards for this activity's view hierarchy.
     */
    internal val container: ConstraintLayout by lazy {
        activity.findViewById(R.id.expanded_live_preview_container)
    }

    internal val zoomLayout: ZoomLayout by lazy {
        activity.findViewById(R.id.zoom_layout)
    }

    private val playerContainer: FrameLayout by lazy {
        activity.findViewById(R.id.expanded_live_player_container)
    }

    private val progress: SpinKitView by lazy {
        activity.findViewById(R.id.expanded_progress)
    }

    private val progressTitle: TextView by lazy {
        activity.findViewById(R.id.expanded_progress_title)
    }

    private val capabilitiesSpinner: SpinKitView by lazy {
        activity.findViewById(R.id.expanded_capabilities_progress_spinner)
    }

    private val capabilitiesTitle: TextView by lazy {
        activity.findViewById(R.id.expanded_capabilities_progress_title)
    }

    private val expandTranslucentBackground: View by lazy {
        activity.findViewById(R.id.expanded_background)
    }

    internal val zoomHintContainer: ConstraintLayout by lazy {
        activity.findViewById(R.id.live_view_target_cluster)
    }

    internal val zoomHint: View by lazy {
        activity.findViewById(R.id.live_view_target)
    }

    private val zoomHintBase: View by lazy {
        activity.findViewById(R.id.live_view_target_edges)
    }

    private val expandButton: ImageView by lazy {
        activity.findViewById(R.id.expand_button)
    }

    private val settingsButton: ImageView by lazy {
        activity.findViewById(R.id.settings_button)
    }

    private val recordButton: ImageView by lazy {
        activity.findViewById(R.id.expanded_record_button)
    }

    private val snapshotButton: ImageView by lazy {
        activity.findViewById(R.id.expanded_snapshot_button)
    }

    private val lightButton: ImageView by lazy {
        activity.findViewById(R.id.expanded_light_button)
    }

    private val sirenButton: ImageView by lazy {
        activity.findViewById(R.id.expanded_siren_button)
    }

    private val enforcerButton: ImageView by lazy {
        activity.findViewById(R.id.expanded_enforcer_button)
    }

    private val recordButtonPortrait: ImageView by lazy {
        activity.findViewById(R.id.expanded_record_button_portrait)
    }

    private val snapshotButtonPortrait: ImageView by lazy {
        activity.findViewById(R.id.expanded_snapshot_button_portrait)
    }

    private val talkButton: ImageView by lazy {
        activity.findViewById(R.id.expanded_talk_button)
    }

    private val panTiltButton: ImageView by lazy {
        activity.findViewById(R.id.expanded_pan_tilt_button)
    }

    private val resolutionButton: TextView by lazy {
        activity.findViewById(R.id.expanded_resolution_button)
    }

    private val ratioButton: TextView by lazy {
        activity.findViewById(R.id.expanded_ratio_button)
    }

    private val trackerCamLayoutButton: TextView by lazy {
        activity.findViewById(R.id.expanded_trackercam_layout_button)
    }

    private val editAmplitudeButton: ImageView by lazy {
        activity.findViewById(R.id.expanded_edit_amplitude_her_button)
    }

    private val recording: View by lazy {
        activity.findViewById(R.id.expanded_recording_tab)
    }

    private val flash: View by lazy {
        activity.findViewById(R.id.expanded_record_flash)
    }

    private val recordingCircle: ImageView by lazy {
        activity.findViewById(R.id.expanded_recording_icon)
    }

    private val recordingTitle: TextView by lazy {
        activity.findViewById(R.id.expanded_recording_title)
    }

    private val lightTitle: TextView by lazy {
        activity.findViewById(R.id.expanded_light_title)
    }

    private val lightValue: TextView by lazy {
        activity.findViewById(R.id.expanded_light_current_value)
    }

    private val lightControl: SeekBar by lazy {
        activity.findViewById(R.id.expanded_light_control_seek_bar)
    }

    private val talkTitle: TextView by lazy {
        activity.findViewById(R.id.expanded_talk_title)
    }

    private val talkControl: ImageView by lazy {
        activity.findViewById(R.id.expanded_talk_control)
    }

    private val analogPanTiltControl: ComposeView by lazy {
        activity.findViewById(R.id.expanded_pan_tilt_control_analog_compose)
    }

    private val panTiltContainer: ConstraintLayout by lazy {
        activity.findViewById(R.id.expanded_pan_tilt_tab)
    }

    private val panTilt: View by lazy {
        activity.findViewById(R.id.expanded_pan_tilt_control)
    }

    private val panTiltPrivacySetting: ImageView by lazy {
        activity.findViewById(R.id.expanded_pan_tilt_privacy_setting)
    }

    private val panTiltPrivacyControl: ImageView by lazy {
        activity.findViewById(R.id.expanded_pan_tilt_privacy_control)
    }

    internal val panTiltPresetAddContainer: LinearLayout by lazy {
        activity.findViewById(R.id.expanded_pan_tilt_presets_add_container)
    }

    private val panTiltScanArea: ImageView by lazy {
        activity.findViewById(R.id.expanded_pan_tilt_presets_scan)
    }

    private val panTiltPresets: RecyclerView by lazy {
        activity.findViewById(R.id.expanded_pan_tilt_presets_list)
    }

    private val voicePrompt: ImageView by lazy {
        activity.findViewById(R.id.expanded_voice_prompt_control)
    }

    private val voicePromptsContainer: RecyclerView by lazy {
        activity.findViewById(R.id.expanded_voice_prompts_container)
    }

    /**
     * Declared nullable, so callers must handle a layout that has no view with this id.
     */
    private val special: ImageView? by lazy {
        activity.findViewById(R.id.expanded_special_control)
    }

    var cleanUpExpandedLiveViewRunnable: Runnable? = null

    /**
     * Raw screen Y where a drag on the container started, recorded on ACTION_DOWN and compared on
     * every later move and on release.
     */
    private var expandedLiveViewDeltaY = 0f
    /**
     * Raw screen Y where a one-finger drag on the zoom layout started; 0f means no drag has been
     * recorded yet, and ACTION_UP resets it to that value.
     */
    private var expandedLiveViewPlayerDeltaY = 0f
    /**
     * Kept so the previous timer can be cancelled before a new one starts, which leaves at most
     * one running from this class.
     */
    private var zoomHintCountDownTimer: CountDownTimer? = null

    /**
     * The locale is read once, when the formatter is first created.
     */
    private val simpleDateFormat: SimpleDateFormat by lazy {
        SimpleDateFormat(Constants.DATE_PATTERN_09, Locale.getDefault())
    }

    private val vibrator: Vibrator by lazy {
        activity.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
    }

    /**
     * Bound to the main looper, so anything posted to these handlers runs on the UI thread.
     */
    private val checkTUTKHandler: Handler by lazy { Handler(Looper.getMainLooper()) }

    private val raySharpLightControlHandler: Handler by lazy { Handler(Looper.getMainLooper()) }

    private val raySharpSirenControlHandler: Handler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * A null token matches every callback and message, but only checkTUTKHandler is cleared; the
     * two RaySharp handlers keep anything already posted.
     */
    fun cancelHandlers() {
        checkTUTKHandler.removeCallbacksAndMessages(null)
    }

    private fun setOnTouchListeners() {
        container.setOnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    expandedLiveViewDeltaY = event.rawY
                }

                MotionEvent.ACTION_MOVE -> {
                    // Clamped at 0 so that dragging upward never lifts the preview above its
                    // resting position.
                    val dy = kotlin.math.max(0f, event.rawY - expandedLiveViewDeltaY)

                    // The view moves 1.5 times as far as the finger and fades with the distance;
                    // with a height of 1000 and dy 200, y becomes 300 and alpha 0.8.
                    container.y = dy * 1.5f
                    container.alpha = 1 - dy / container.height
                }

                MotionEvent.ACTION_UP -> {
                    // Compares unclamped finger travel with half the portrait_fling_distance
                    // dimension; if that dimension resolves to 400px, a 200px downward drag
                    // dismisses the preview.
                    if (event.rawY - expandedLiveViewDeltaY >= resources.getDimension(R.dimen.portrait_fling_distance) / 2) {
                        hideExpandedLiveView()
                    } else {
                        v.animate().y(0f).alpha(1f).setDuration(250L).start()
                    }
                }

                else -> {
                    // Actions other than down, move and up, such as cancel, are not consumed.
                    return@setOnTouchListener false
                }
            }
            // Consuming down, move and up keeps the rest of the gesture coming to this listener.
            true
        }

        // This listener always returns false, so ZoomLayout still does its own pinch and pan
        // handling; the code here only reacts to the current zoom and pan.
        zoomLayout.setOnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_MOVE -> {
                    // Zooming out below 0.9 fades the whole preview: alpha equals the zoom, so a
                    // zoom of 0.6 gives an alpha of 0.6.
                    if (zoomLayout.zoom < 0.9f) {
                        container.alpha = zoomLayout.zoom
                    } else if (zoomLayout.zoom <= 1.1f && event.pointerCount == 1) {
                        // The first move records the start point, and later moves translate and
                        // fade the container exactly like the container listener.
                        if (expandedLiveViewPlayerDeltaY == 0f) {
                            expandedLiveViewPlayerDeltaY = event.rawY
                        } else {
                            val dy = kotlin.math.max(0f, event.rawY - expandedLiveViewPlayerDeltaY)
                            container.y = dy * 1.5f
                            container.alpha = 1 - dy / container.height
                        }
                    } else {
                        // Above 1.1, or with more than one finger near 1.0, the preview is opaque
                        // and the hint is shown. The GONE check starts the transition only once,
                        // not on every move.
                        container.alpha = 1f
                        if (zoomHintContainer.visibility == View.GONE) {
                            TransitionManager.beginDelayedTransition(container)
                            zoomHintContainer.visibility = View.VISIBLE
                        }
                    }

                    // Runs for every move: the hint size is the container size divided by zoom, so
                    // a 300x200 container at zoom 2 gives a 150x100 hint.
                    zoomHint.layoutParams = ConstraintLayout.LayoutParams(
                        (zoomHintContainer.width / zoomLayout.zoom).toInt(),
                        (zoomHintContainer.height / zoomLayout.zoom).toInt()
                    )
                    // Pan is mapped to the hint container by proportion; a panY of -400 on an
                    // 800px zoom layout places the hint halfway down a 200px container, at 100.
                    zoomHint.y =
                        (kotlin.math.abs(zoomLayout.panY) / zoomLayout.height) * zoomHintContainer.height
                    zoomHint.x =
                        (kotlin.math.abs(zoomLayout.panX) / zoomLayout.width) * zoomHintContainer.width
                }

                MotionEvent.ACTION_UP -> {
                    val flingToHide: Boolean
                    val tooSmall: Boolean

                    // Each orientation uses its own rules for a dismissing fling and for a zoom
                    // too small to keep.
                    if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                        // In portrait the release point itself, not the distance travelled, is
                        // compared with portrait_fling_distance, and the zoom must be under 1.1.
                        flingToHide =
                            event.rawY >= resources.getDimension(R.dimen.portrait_fling_distance) && zoomLayout.zoom < 1.1f
                        tooSmall = zoomLayout.zoom < 0.4f
                        // Reset before the decision so the next gesture records a fresh start
                        // point.
                        expandedLiveViewPlayerDeltaY = 0f
                        if (flingToHide || tooSmall) {
                            hideExpandedLiveView()
                            // Returning true consumes the release and skips the snap-back
                            // animation and the hint timer.
                            return@setOnTouchListener true
                        }
                    } else if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        // In landscape the drag may go either way. Travel must reach
                        // landscape_fling_distance, the zoom must be in (0.9, 1.1], and a start
                        // point must exist; from 100 to 500 against 300, a zoom of 1.0 dismisses.
                        flingToHide = kotlin.math.abs(expandedLiveViewPlayerDeltaY - event.rawY)
                            .compareTo(resources.getDimension(R.dimen.landscape_fling_distance)) >= 0
                                && zoomLayout.zoom <= 1.1f
                                && zoomLayout.zoom > 0.9f
                                && expandedLiveViewPlayerDeltaY != 0f
                        // The landscape cutoff is 0.5, while portrait uses 0.4.
                        tooSmall = zoomLayout.zoom < 0.5f
                        expandedLiveViewPlayerDeltaY = 0f
                        if (flingToHide || tooSmall) {
                            hideExpandedLiveView()
                            return@setOnTouchListener true
                        }
                    }

                    // Reached when nothing dismissed the preview, and also for orientations that
                    // are neither portrait nor landscape.
                    container.animate()
                        .y(0f)
                        .alpha(1f)
                        .setDuration(250L)
                        .start()

                    zoomHintCountDownTimer?.cancel()
                    // start() returns the timer itself, so the field always refers to the instance
                    // now running.
                    zoomHintCountDownTimer = ZoomHintCountDownTimer(this).start()
                }

                else -> {
                    // do nothing
                }
            }
            // Returning false here keeps ZoomLayout receiving every event, including the ones this
            // listener used.
            false
        }
    }

}
