/*
 * Rearranges a live video view for portrait or landscape and starts video recording for a device.
 * Both layout methods first refresh the display metrics. They then size the zoom layout and player
 * container from the device's live-view layout kind, show or hide the expand controls, and rewire
 * the control views through one cloned ConstraintSet. About 100 ms after the new constraints are
 * applied, a posted task puts the player view back into its container if the container has no
 * child. setLandscapeLayout reads isExpanded to choose the icon, tint and settings button side.
 * startRecording routes the start request by device type and leaves a pending content-resolver
 * runnable.
 */
package com.norrazo.ui.main

import android.app.Activity
import android.content.res.Resources
import android.os.Handler
import android.transition.TransitionManager
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import com.norrazo.R
import com.norrazo.capability.LiveViewLayoutEnum
import com.norrazo.network.models.devices.Device
import com.norrazo.network.services.TUTKRetrofitServiceHelper
import com.norrazo.oldraysharp.RaySharpWrapper
import com.norrazo.tutk.TUTKRepository
import com.norrazo.utilities.DeviceTypes
import com.norrazo.utilities.PlaybackUtils
import com.norrazo.utilities.Utils
import java.io.File
import java.util.Date
import timber.log.Timber

/**
 * Both layout methods read the lateinit device before anything else, so device must be assigned
 * before either is called.
 */
class ExpandedLiveView(
    val activity: Activity,
    private val isFastLiveView: Boolean,
    private val resources: Resources,
){

    /**
     * Built at the end of startRecording but not run there. When it runs, it clears this field
     * itself. Device types that record only on the device return before reaching it, so the field
     * keeps its earlier value.
     */
    private var updateContentValuesRunnable: Runnable? = null
    /**
     * Only startRecording writes this field, and it sets it to true; nothing in this code sets it
     * back to false.
     */
    private var isVideoRecording = false

    /**
     * Accessing this before assignment throws UninitializedPropertyAccessException. startRecording
     * uses its own device parameter, which shadows this property.
     */
    lateinit var device: Device
    /**
     * Each layout method calls updateDisplayMetrics before reading widthPixels or heightPixels
     * from this field.
     */
    private lateinit var displayMetrics: DisplayMetrics
    /**
     * Set by showExpandedLiveView, toggled by the expand button and cleared by
     * hideExpandedLiveView; setLandscapeLayout picks the collapse or expand icon, the background
     * tint and the settings button side from it.
     */
    private var isExpanded = false

    /**
     * The delayed tasks in both layout methods detach this view from any other parent and add it
     * back to playerContainer.
     */
    private var liveViewPlayer: View? = null

    fun setPortraitLayout() {
        updateDisplayMetrics()
        Timber.d("checkAspectRatio: " + Utils.getLiveViewLayoutEnum(device.type))
        val liveViewLayoutEnum = Utils.getLiveViewLayoutEnum(device.type)
        // Square devices get a square view as wide as the screen; for example, a 1080 px wide
        // display gives 1080×1080. Other devices fill the width with a fixed view_holder_height.
        when (liveViewLayoutEnum) {
            LiveViewLayoutEnum.Square -> {
                zoomLayout.layoutParams =
                    ConstraintLayout.LayoutParams(
                        displayMetrics.widthPixels,
                        displayMetrics.widthPixels
                    )
                playerContainer.layoutParams =
                    FrameLayout.LayoutParams(
                        displayMetrics.widthPixels,
                        displayMetrics.widthPixels
                    )
            }
            else -> {
                zoomLayout.layoutParams =
                    ConstraintLayout.LayoutParams(
                        ConstraintLayout.LayoutParams.MATCH_PARENT,
                        resources.getDimensionPixelSize(R.dimen.view_holder_height)
                    )
                playerContainer.layoutParams =
                    FrameLayout.LayoutParams(
                        displayMetrics.widthPixels,
                        resources.getDimensionPixelSize(R.dimen.view_holder_height)
                    )
            }
        }
        // Portrait hides the expand button and its tinted backdrop, and landscape shows them.
        // setUIByControlItems gets true here and false in landscape.
        expandButton.visibility = View.GONE
        expandTranslucentBackground.visibility = View.GONE
        setUIByControlItems(true)
        // Cloning copies the container's current constraints, so only the anchors changed below
        // differ. Nothing takes effect until applyTo runs at the end.
        val set = ConstraintSet()
        set.clone(container)
        // Clearing START leaves only the END anchor, so the hint sits at the end edge. Landscape
        // clears END instead and anchors START after the talk control.
        set.clear(zoomHintContainer.id, ConstraintSet.START)
        set.connect(
            zoomHintContainer.id,
            ConstraintSet.END,
            zoomLayout.id,
            ConstraintSet.END,
            resources.getDimensionPixelSize(R.dimen.margin_medium)
        )
        // Moves the settings button from the parent bottom (its landscape spot) to just below the
        // zoom layout, end-aligned with it and spaced by margin_small.
        set.clear(settingsButton.id, ConstraintSet.BOTTOM)
        set.clear(settingsButton.id, ConstraintSet.START)
        set.connect(
            settingsButton.id,
            ConstraintSet.TOP,
            zoomLayout.id,
            ConstraintSet.BOTTOM,
            resources.getDimensionPixelSize(R.dimen.margin_small)
        )
        set.connect(
            settingsButton.id,
            ConstraintSet.END,
            zoomLayout.id,
            ConstraintSet.END
        )
        // Stacks the resolution button under the settings button; landscape pins it to the parent
        // top instead.
        set.connect(resolutionButton.id, ConstraintSet.TOP, settingsButton.id, ConstraintSet.BOTTOM)


        set.connect(lightTitle.id, ConstraintSet.TOP, zoomLayout.id, ConstraintSet.BOTTOM)


        // Tied between the zoom layout bottom and the parent bottom, and between the parent start
        // and the zoom layout end, so the talk control centres in the area below the video.
        set.connect(
            talkControl.id,
            ConstraintSet.TOP,
            zoomLayout.id,
            ConstraintSet.BOTTOM
        )
        set.connect(
            talkControl.id,
            ConstraintSet.BOTTOM,
            ConstraintSet.PARENT_ID,
            ConstraintSet.BOTTOM,
            0
        )
        set.connect(
            talkControl.id,
            ConstraintSet.START,
            ConstraintSet.PARENT_ID,
            ConstraintSet.START,
            0
        )
        set.connect(
            talkControl.id,
            ConstraintSet.END,
            zoomLayout.id,
            ConstraintSet.END
        )

        // The analog pan-tilt control hangs below the portrait record button and centres across
        // the full parent width.
        set.connect(
            analogPanTiltControl.id,
            ConstraintSet.TOP,
            recordButtonPortrait.id,
            ConstraintSet.BOTTOM
        )
        set.connect(
            analogPanTiltControl.id,
            ConstraintSet.BOTTOM,
            ConstraintSet.PARENT_ID,
            ConstraintSet.BOTTOM,
            0
        )
        set.connect(
            analogPanTiltControl.id,
            ConstraintSet.START,
            ConstraintSet.PARENT_ID,
            ConstraintSet.START,
            0
        )
        set.connect(
            analogPanTiltControl.id,
            ConstraintSet.END,
            ConstraintSet.PARENT_ID,
            ConstraintSet.END
        )

        // getDimension returns a float in pixels, and toInt truncates it. The same width also sets
        // the height, so the talk control is square. Portrait uses the xxlarge padding and big
        // button, and landscape uses medium sizes.
        val talkControlPadding = resources.getDimension(R.dimen.padding_xxlarge).toInt()
        val talkControlWidth = resources.getDimension(R.dimen.big_button).toInt()
        talkControl.setPadding(
            talkControlPadding,
            talkControlPadding,
            talkControlPadding,
            talkControlPadding
        )
        set.constrainWidth(talkControl.id, talkControlWidth)
        set.constrainHeight(talkControl.id, talkControlWidth)
        // Portrait lets the talk title wrap its text. Landscape sets 0, which ConstraintSet treats
        // as MATCH_CONSTRAINT.
        set.constrainHeight(talkTitle.id, ConstraintSet.WRAP_CONTENT)

        // Clears both vertical anchors before tying the bottom to the zoom layout bottom, so the
        // hint ends up in the bottom-end corner inset by margin_medium.
        set.clear(zoomHintContainer.id, ConstraintSet.BOTTOM)
        set.clear(zoomHintContainer.id, ConstraintSet.TOP)
        set.connect(
            zoomHintContainer.id,
            ConstraintSet.BOTTOM,
            zoomLayout.id,
            ConstraintSet.BOTTOM,
            resources.getDimensionPixelSize(R.dimen.margin_medium)
        )
        set.connect(
            zoomHintContainer.id,
            ConstraintSet.END,
            zoomLayout.id,
            ConstraintSet.END,
            resources.getDimensionPixelSize(R.dimen.margin_medium)
        )

        // The pan-tilt container fills the space between the video and the parent bottom; presets
        // hang below the privacy control.
        set.connect(
            panTiltContainer.id,
            ConstraintSet.TOP,
            zoomLayout.id,
            ConstraintSet.BOTTOM
        )
        set.connect(
            panTiltContainer.id,
            ConstraintSet.BOTTOM,
            ConstraintSet.PARENT_ID,
            ConstraintSet.BOTTOM
        )
        set.connect(
            panTiltPresets.id,
            ConstraintSet.BOTTOM,
            ConstraintSet.PARENT_ID,
            ConstraintSet.BOTTOM
        )
        set.connect(
            panTiltPresets.id,
            ConstraintSet.TOP,
            panTiltPrivacyControl.id,
            ConstraintSet.BOTTOM
        )
        set.connect(
            panTiltPresetAddContainer.id,
            ConstraintSet.BOTTOM,
            ConstraintSet.PARENT_ID,
            ConstraintSet.BOTTOM
        )
        set.connect(
            voicePromptsContainer.id,
            ConstraintSet.BOTTOM,
            ConstraintSet.PARENT_ID,
            ConstraintSet.BOTTOM
        )
        // Commits every constraint change above in a single pass over the container.
        set.applyTo(container)

        // Handler() binds to the calling thread's looper, so this runs on that thread 100 ms after
        // applyTo. Portrait always resets zoom to 1.0 here, without animation.
        Handler().postDelayed({
            zoomLayout.zoomTo(1.0f, false)

            // Re-attach the player only when the container has lost it
            if (playerContainer.childCount == 0) {
                (liveViewPlayer?.parent as? ViewGroup)?.removeView(liveViewPlayer)
                // The player is removed from its current parent first, because addView throws
                // IllegalStateException for a view that already has a parent.
                playerContainer.addView(liveViewPlayer)
            }
        }, 100)
    }

    /**
     * zoomOut defaults to false. Only when it is true is the zoom reset, and it happens right away
     * rather than in the delayed task.
     */
    fun setLandscapeLayout(zoomOut: Boolean = false) {
        updateDisplayMetrics()

        val liveViewLayoutEnum = Utils.getLiveViewLayoutEnum(device.type)

        when (liveViewLayoutEnum) {
            // Both branches make the zoom layout match its parent. Square devices get a player
            // sized height × height; for example, a 1080 px tall landscape screen gives 1080×1080.
            // Other devices get full width × height.
            LiveViewLayoutEnum.Square -> {
                zoomLayout.layoutParams =
                    ConstraintLayout.LayoutParams(
                        ConstraintLayout.LayoutParams.MATCH_PARENT,
                        ConstraintLayout.LayoutParams.MATCH_PARENT
                    )

                playerContainer.layoutParams =
                    FrameLayout.LayoutParams(
                        displayMetrics.heightPixels,
                        displayMetrics.heightPixels
                    )
            }
            else -> {
                zoomLayout.layoutParams =
                    ConstraintLayout.LayoutParams(
                        ConstraintLayout.LayoutParams.MATCH_PARENT,
                        ConstraintLayout.LayoutParams.MATCH_PARENT
                    )
                playerContainer.layoutParams =
                    FrameLayout.LayoutParams(
                        displayMetrics.widthPixels,
                        displayMetrics.heightPixels
                    )
            }
        }
        expandButton.visibility = View.VISIBLE
        expandTranslucentBackground.visibility = View.VISIBLE
        setUIByControlItems(false)
        val set = ConstraintSet()
        set.clone(container)
        // Drops the portrait END anchor. The hint's START is tied after the talk control further
        // down.
        set.clear(zoomHintContainer.id, ConstraintSet.END)

        // Replaces the portrait TOP anchor, so the settings button sits at the parent bottom and
        // the resolution button at the parent top.
        set.clear(settingsButton.id, ConstraintSet.TOP)
        set.connect(
            settingsButton.id,
            ConstraintSet.BOTTOM,
            ConstraintSet.PARENT_ID,
            ConstraintSet.BOTTOM
        )
        set.connect(resolutionButton.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)

        // Expanded mode uses the collapse icon and the translucent tint. It pins the settings
        // button to the parent end, inset by margin_small, and places the expand button just
        // before voicePrompt.
        if (isExpanded) {
            expandButton.setImageDrawable(
                ContextCompat.getDrawable(
                    activity,
                    R.drawable.ic_collapse_landscape
                )
            )
            expandTranslucentBackground.setBackgroundColor(
                ContextCompat.getColor(activity, R.color.translucent_expanded_live_view_background)
            )
            set.clear(settingsButton.id, ConstraintSet.START)
            set.connect(
                settingsButton.id,
                ConstraintSet.END,
                ConstraintSet.PARENT_ID,
                ConstraintSet.END,
                resources.getDimensionPixelSize(R.dimen.margin_small)
            )
            set.connect(expandButton.id, ConstraintSet.END, voicePrompt.id, ConstraintSet.START)

        } else {
            expandButton.setImageDrawable(
                ContextCompat.getDrawable(
                    activity,
                    R.drawable.ic_expand_landscape
                )
            )
            expandTranslucentBackground.setBackgroundColor(
                ContextCompat.getColor(activity, android.R.color.transparent)
            )
            // Collapsed mode ties the settings button's start to the parent's end with a 5000 px
            // margin, which places it beyond the visible right edge.
            set.clear(settingsButton.id, ConstraintSet.END)
            set.connect(
                settingsButton.id,
                ConstraintSet.START,
                ConstraintSet.PARENT_ID,
                ConstraintSet.END,
                5000
            )
            set.connect(expandButton.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
        }

        set.connect(lightTitle.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)

        // Landscape uses the medium padding and button size, smaller than portrait. The padding
        // doubles as the inset for the corner-anchored controls below.
        val talkControlPadding = resources.getDimension(R.dimen.padding_medium).toInt()
        val talkControlWidth = resources.getDimension(R.dimen.medium_button).toInt()
        // Bottom is aligned with the expand button and start with the parent, each inset by the
        // padding. Clearing END and TOP keeps the control from stretching, so it sits in the
        // bottom-start corner.
        set.connect(
            talkControl.id,
            ConstraintSet.BOTTOM,
            expandButton.id,
            ConstraintSet.BOTTOM,
            talkControlPadding
        )
        set.connect(
            talkControl.id,
            ConstraintSet.START,
            ConstraintSet.PARENT_ID,
            ConstraintSet.START,
            talkControlPadding
        )
        set.clear(talkControl.id, ConstraintSet.END)
        set.clear(talkControl.id, ConstraintSet.TOP)

        // Given the same anchors and clears as the talk control, so both controls take the same
        // bottom-start corner.
        set.connect(
            analogPanTiltControl.id,
            ConstraintSet.BOTTOM,
            expandButton.id,
            ConstraintSet.BOTTOM,
            talkControlPadding
        )
        set.connect(
            analogPanTiltControl.id,
            ConstraintSet.START,
            ConstraintSet.PARENT_ID,
            ConstraintSet.START,
            talkControlPadding
        )
        set.clear(analogPanTiltControl.id, ConstraintSet.END)
        set.clear(analogPanTiltControl.id, ConstraintSet.TOP)

        // Tying both top and bottom to zoomHintBase centres the hint vertically on it. Its start
        // sits margin_medium after the talk control.
        set.connect(
            zoomHintContainer.id,
            ConstraintSet.BOTTOM,
            zoomHintBase.id,
            ConstraintSet.BOTTOM,
            resources.getDimensionPixelSize(R.dimen.margin_medium)
        )
        set.connect(
            zoomHintContainer.id,
            ConstraintSet.START,
            talkControl.id,
            ConstraintSet.END,
            resources.getDimensionPixelSize(R.dimen.margin_medium)
        )
        set.connect(
            zoomHintContainer.id,
            ConstraintSet.TOP,
            zoomHintBase.id,
            ConstraintSet.TOP,
            resources.getDimensionPixelSize(R.dimen.margin_medium)
        )

        talkControl.setPadding(
            talkControlPadding,
            talkControlPadding,
            talkControlPadding,
            talkControlPadding
        )
        set.constrainWidth(talkControl.id, talkControlWidth)
        set.constrainHeight(talkControl.id, talkControlWidth)
        // 0 means MATCH_CONSTRAINT in ConstraintSet, so the title's height comes from its vertical
        // anchors rather than its text.
        set.constrainHeight(talkTitle.id, 0)

        // The pan-tilt container spans from the parent top to the presets. The presets, the
        // preset-add container and the voice prompts all end just above the expand button.
        set.connect(
            panTiltContainer.id,
            ConstraintSet.TOP,
            ConstraintSet.PARENT_ID,
            ConstraintSet.TOP
        )
        set.connect(
            panTiltContainer.id,
            ConstraintSet.BOTTOM,
            panTiltPresets.id,
            ConstraintSet.TOP
        )
        set.connect(
            panTiltPresets.id,
            ConstraintSet.BOTTOM,
            expandButton.id,
            ConstraintSet.TOP
        )
        set.connect(
            panTiltPresetAddContainer.id,
            ConstraintSet.BOTTOM,
            expandButton.id,
            ConstraintSet.TOP
        )

        set.connect(
            voicePromptsContainer.id,
            ConstraintSet.BOTTOM,
            expandButton.id,
            ConstraintSet.TOP
        )

        set.applyTo(container)

        if (zoomOut) {
            zoomLayout.zoomTo(1.0f, false)
        }

        // Unlike portrait, this delayed task only re-attaches the player and leaves the zoom level
        // unchanged.
        Handler().postDelayed({
            // Re-attach the player only when the container has lost it
            if (playerContainer.childCount == 0) {
                (liveViewPlayer?.parent as? ViewGroup)?.removeView(liveViewPlayer)
                playerContainer.addView(liveViewPlayer)
            }
        }, 100)
    }

    /**
     * The spinner and its title are always shown and hidden together.
     */
    private fun showCapabilitiesLoading() {
        capabilitiesSpinner.visibility = View.VISIBLE
        capabilitiesTitle.visibility = View.VISIBLE
    }

    private fun hideCapabilitiesLoading() {
        capabilitiesSpinner.visibility = View.GONE
        capabilitiesTitle.visibility = View.GONE
    }

    /**
     * All seven buttons are hidden before the transition starts, so only the ones made visible
     * afterwards animate in. The record and snapshot buttons stay GONE here.
     */
    private fun animateGeneralButtonsFadeIn() {
        settingsButton.visibility = View.GONE
        recordButton.visibility = View.GONE
        snapshotButton.visibility = View.GONE
        resolutionButton.visibility = View.GONE

        snapshotButtonPortrait.visibility = View.GONE
        recordButtonPortrait.visibility = View.GONE
        ratioButton.visibility = View.GONE

        // Captures the current state; the visibility changes made after this call animate on the
        // next layout pass.
        TransitionManager.beginDelayedTransition(container)

        // In fast live view the settings button is INVISIBLE rather than GONE, so it still takes
        // part in layout, for example as the portrait resolution button's anchor. Its width is cut
        // to 1 px.
        if (isFastLiveView) {
            settingsButton.visibility = View.INVISIBLE
            val layoutParams = settingsButton.layoutParams
            layoutParams.width = 1
            settingsButton.layoutParams = layoutParams
        } else {
            settingsButton.visibility = View.VISIBLE
        }

        resolutionButton.visibility = View.VISIBLE
        ratioButton.visibility = View.VISIBLE
    }

    /**
     * dvrId and channel default to 0. The device parameter shadows the device property.
     */
    private fun startRecording(device: Device, dvrId: Int = 0, channel: Int = 0) {
        isVideoRecording = true

        recordButton.setImageDrawable(
            ContextCompat.getDrawable(
                activity,
                R.drawable.ic_record_off
            )
        )

        recording.visibility = View.VISIBLE
        // Fades the recording indicator to full opacity over 500 ms, then calls showRecordingFrame
        // when the fade ends.
        recording.animate().alpha(1f).setDuration(500).withEndAction {
            showRecordingFrame()
        }
            .start()

        // The name comes from the device, the current time formatted by simpleDateFormat, and the
        // channel. It is built for every type, even though the first branch returns without using
        // it.
        val videoFileName =
            PlaybackUtils.getVideoFileName(
                device,
                simpleDateFormat.format(Date()), channel
            )
        val liveDirectory = Utils.getLiveDirectory(activity)
        val videoFile = File(liveDirectory, videoFileName)


        when (device.type) {
            // fleetId is channel minus one; for example, channel 1 sends 0, and the default
            // channel 0 sends -1. Only FOURTIFY passes a session token header. The early return
            // skips building updateContentValuesRunnable.
            DeviceTypes.FLOOD_LIGHT_4K, DeviceTypes.FOURTIFY -> {
                // These devices record on the device itself, so no local file is registered
                val sessionHeader = if (device.type == DeviceTypes.FOURTIFY) {
                    TUTKRetrofitServiceHelper.getXMSessionTokenHeader(device.deviceId)
                } else {
                    null
                }
                TUTKRetrofitServiceHelper.startRecording(commandPort = TUTKRepository.getCommandPort(device),
                    fleetId = channel - 1, sessionHeader = sessionHeader
                ).enqueue(StartDeviceRecordingCallback())
                return
            }

            DeviceTypes.RS_DVR -> {
                // RS_DVR records through RaySharpWrapper, straight to the local file path for the
                // given DVR and channel.
                RaySharpWrapper.getInstance().liveStartRecord(dvrId, channel, videoFile.absolutePath)
            }
            // These types start recording on the device and also record locally through iJKPlayer.
            // If iJKPlayer is null, the safe call skips the local part.
            DeviceTypes.INDOOR_2K, DeviceTypes.OUTDOOR_2K -> {
                TUTKRetrofitServiceHelper.startRecording(
                    TUTKRepository.getCommandPort(device)
                ).enqueue(StartDeviceAndLocalRecordingCallback())
                iJKPlayer?.startRecord(videoFile.absolutePath)
            }
            else -> {
                iJKPlayer?.startRecord(videoFile.absolutePath)
            }
        }
        // The runnable is created here but not posted or run. When it runs, it tells the content
        // resolver about the new file, then clears the field.
        updateContentValuesRunnable = Runnable {
            Utils.notifyContentResolver(
                activity,
                videoFileName, videoFile, liveDirectory, false
            )
            updateContentValuesRunnable = null
        }
    }
}
