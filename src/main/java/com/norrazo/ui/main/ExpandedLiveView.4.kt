/*
 * Manages an expanded live view of a camera feed: it moves a shared player view from its original
 * holder into this view's own player container, and later puts it back. updateExpandedLiveView
 * reacts to the tunnel info's stream URL by showing loading, wake status or a failure dialog, or
 * by attaching the player after a short delay. hideExpandedLiveView reverses the attachment, stops
 * talk sessions and timers, and resets the controls and stream settings. runShowExpandedLiveView
 * prepares the player for its return and slides the container out, and attachPlayerHandler links
 * the delayed attach to the cleanup.
 */
package com.norrazo.ui.main

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.net.Uri
import android.os.CountDownTimer
import android.os.Handler
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.norrazo.R
import com.norrazo.avplayer.widget.IjkVideoView
import com.norrazo.network.models.devices.Device
import com.norrazo.network.services.TUTKRetrofitServiceHelper
import com.norrazo.oldraysharp.OldRaySharpRepository
import com.norrazo.oldraysharp.widgets.OpenGLSurfaceView
import com.norrazo.tutk.TUTKRepository
import com.norrazo.utilities.DeviceTypes
import com.norrazo.utilities.Utils
import timber.log.Timber
import tv.danmaku.ijk.media.player.IMediaPlayer

/**
 * isFastLiveView fixes the mode for this instance's whole life: fast views follow any device
 * passed in and are never hidden or animated out here.
 */
class ExpandedLiveView(private val activity: Activity, private val isFastLiveView: Boolean) {

    /**
     * The stream settings resolution, ratio and trackerCamLayout are reset to 1, 0 and 1 in
     * hideExpandedLiveView, so each expansion starts from these values.
     */
    private var resolution: Int = 1
    private var ratio: Int = 0
    private var trackerCamLayout: Int = 1
    lateinit var device: Device
    var dvrId: Int = 0
    var channel: Int = 0

    private var isVideoRecording: Boolean = false

    private var isExpanded: Boolean = false  // control only in expanded live view mode

    private val controlItemsPortrait = mutableSetOf<String>()

    private var displayMetrics = DisplayMetrics()

    private var expandedLiveViewDisabled: Boolean = false

    private var liveViewPlayer: View? = null
    /**
     * This is the player's parent before it was moved into playerContainer; hideExpandedLiveView
     * re-adds the player to it at index 0.
     */
    private var viewHolderParent: ViewGroup? = null

    private var deviceStatusCountDownTimer: CountDownTimer? = null

    /**
     * This runnable is run on hide, and runShowExpandedLiveView clears it to null once the
     * slide-out has started.
     */
    private var cleanUpExpandedLiveViewRunnable: Runnable? = null

    /**
     * The handler is created on the thread that builds this object, and its delayed attaches run
     * there; they are cancelled on hide and before each new post.
     */
    private val attachPlayerHandler = Handler()

    /**
     * Returns the player to its normal state before the expanded view closes: it stops recording
     * and talk, then resets the player for each device type. A fast live view is skipped entirely.
     */
    private fun runShowExpandedLiveView(view: ExpandedLiveView, device: Device, dvrId: Int, channel: Int){
        if (view.isFastLiveView) return
        if (view.isVideoRecording) view.stopRecording(device, dvrId, channel)
        view.destroyTalkRepository()
        view.destroyTalkSocket()

        when(device.type){
            DeviceTypes.XM_DVR, DeviceTypes.FOURTIFY -> {
                // This cast assumes XM and Fourtify devices always use an IjkVideoView player; any
                // other view type throws here.
                val player = view.liveViewPlayer as IjkVideoView
                player.mute()
                player.setAspectRatioIndex(1)

                // A non-default resolution means the player was switched off its standard stream,
                // so it is pointed at a rebuilt local RTSP URL and restarted.
                if (view.resolution != 1){
                    // The helper gets channel minus one, while the URL uses channel itself; for
                    // example, channel 3 sends 2 to the helper and builds the path /CH3.
                    TUTKRetrofitServiceHelper.setXMSD(device, channel - 1)
                    val externalURL = "rtsp://" + Utils.getDVRCredentials(device) + "@localhost:" +
                            TUTKRepository.getTutkInfo(device)?.localRTSPPort + "/CH" + channel + "/av0_1"
                    player.setVideoURI(Uri.parse(externalURL))
                    view.restartPlayer(player, externalURL)
                }
                // The player is muted again once it is prepared, because the restart can bring the
                // sound back after the mute above.
                player.setOnPreparedListener { mediaPlayer -> muteOnPrepared(player, mediaPlayer) }
            }
            DeviceTypes.RS_DVR -> {
                val player = view.liveViewPlayer as OpenGLSurfaceView
                player.setDirtyRender()
                player.renderer.setType(0)
                // Asks for stream type 2 when the device reports support for all stream types, and
                // type 1 otherwise.
                view.updateRaySharpStream(if (OldRaySharpRepository.isSupportAllStreamType(device.p2PId)) 2 else 1, true)
            }
            else -> {
                val player = view.liveViewPlayer as IjkVideoView
                player.mute()
                // Tracker cams and G3 flood lights use aspect ratio index 3, and every other type
                // uses 1.
                player.setAspectRatioIndex(if (device.type == DeviceTypes.TRACKER_CAM || device.type == DeviceTypes.G3_FLOOD_LIGHT) 3 else 1)
            }
        }

        // Slides the container down by its own height over 300 ms, and hides it only when the
        // animation ends.
        view.container.animate().y(view.container.height.toFloat()).setDuration(300).withEndAction {
            hideContainerAfterAnimation(view)
        }.start()

        view.setCleanUpExpandedLiveViewRunnable(null)
    }

    private fun muteOnPrepared(player: IjkVideoView, mediaPlayer: IMediaPlayer?) {
        player.mute()
    }

    /**
     * Resets the alpha to 1 and clears the disabled flag so the next expansion starts out fully
     * visible and enabled.
     */
    private fun hideContainerAfterAnimation(view: ExpandedLiveView){
        view.container.visibility = View.GONE
        view.container.alpha = 1f
        view.expandedLiveViewDisabled = false
    }

    /**
     * A fast view adopts targetDevice. An expanded view continues only if its current device is
     * not RS_DVR and has the same session id as targetDevice; two missing tunnel infos also
     * compare equal. In every other case the method returns without changing anything.
     */
    fun updateExpandedLiveView(targetDevice: Device){
        // if we are in live fast view mode, just show the livePlayer
        if (isFastLiveView) device = targetDevice
        // if we are in expanded live view mode
        else if (isExpanded && device.type != DeviceTypes.RS_DVR &&
            TUTKRepository.getTutkInfo(targetDevice)?.sessionId == TUTKRepository.getTutkInfo(device)?.sessionId) {} // In case the app loss connection with a device that is diff from where we have expanded live view open
        else return

        Timber.d("checkRecover updateExpandedLiveView: ${device.name}: ${device.wakeStatus} - ${TUTKRepository.getTutkInfo(device)}")
        // The stream URL drives the UI: null means it is still connecting, "offline" means it has
        // disconnected, and any other value means the stream is ready.
        when (TUTKRepository.getTutkInfo(device)?.rtspUrl) {
            // no rtsp url yet, show a progress bar while connecting
            null -> showLoading()
            "offline" -> { // if disconnect
                if (isVideoRecording) stopRecording(device)
                // A battery device that is offline may only be asleep, so its wake status is shown
                // instead of a failure; "OnlineAwake" waits for the stream to arrive.
                if (DeviceTypes.isBatteryPowered(device.type)) when (device.wakeStatus) {
                    "OnlineWayToSleep" -> showWakeStatus(R.string.wake_status_way_to_sleep)
                    "OnlineAsleep" -> showWakeStatus(R.string.wake_status_asleep)
                    "OnlineWaking" -> showWakeStatus(R.string.wake_status_waking)
                    "OnlineAwake" -> showLoading()
                    else -> showConnectionFailDialog()
                } else showConnectionFailDialog()
            }
            else -> {
                // after one second, move the player from its holder into the expanded view
                attachPlayerHandler.removeCallbacksAndMessages(null)
                attachPlayerHandler.postDelayed( { attachPlayerAfterDelay(this) }, 1000)
            }
        }
    }

    /**
     * Does nothing more if the player is already inside playerContainer, so repeated updates do
     * not detach and re-add it.
     */
    private fun attachPlayerAfterDelay(view: ExpandedLiveView){
        view.showLoaded()
        val parentView = view.liveViewPlayer?.parent
        if (parentView == view.playerContainer) return
        // The previous parent is remembered only if it is a ViewGroup; otherwise hide has nowhere
        // to put the player back.
        view.viewHolderParent = if (parentView is ViewGroup) parentView else null
        view.viewHolderParent?.removeView(view.liveViewPlayer)
        view.playerContainer.addView(view.liveViewPlayer)
    }

    private fun showLoading(){
        progress.visibility = View.VISIBLE
        progressTitle.visibility = View.VISIBLE
    }

    private fun showLoaded(){
        progress.visibility = View.GONE
        progressTitle.visibility = View.GONE
        hideConnectionFailDialog()
    }

    private fun showWakeStatus(status: Int){
        progress.visibility = View.VISIBLE
        progressTitle.visibility = View.VISIBLE
        progressTitle.setText(status)
    }

    /**
     * Returns true only if this view was actually hidden. With hideOtherLiveViews set, the view
     * whose id matches is kept; without it, only the matching view is hidden. The id can be the
     * plain device id or the id with the channel appended, for example "abc" with channel 2 gives
     * "abc2". A null id with hideOtherLiveViews false hides this view.
     */
    fun hideExpandedLiveView(deviceId: String? = null, hideOtherLiveViews: Boolean = false): Boolean{
        // fast live view is never hidden here
        if (isFastLiveView) return false
        // when hiding other live views, keep the one matching deviceId
        if(hideOtherLiveViews && ::device.isInitialized &&
            ((deviceId != null && deviceId == device.deviceId) || deviceId == "${device.deviceId}$channel")) return false
        // otherwise only hide the one matching deviceId
        else if (!hideOtherLiveViews && ::device.isInitialized && deviceId != null &&
            deviceId != device.deviceId && deviceId != "${device.deviceId}$channel") return false

        liveViewPlayer?.let { player ->
            Utils.animateFadeIn(player, 500)
        }
        // This runs before isExpanded is cleared below, so the activity refresh happens only when
        // the view really was expanded.
        if (isExpanded) (activity as? OldMainActivity)?.forceUpdateLiveFragmentConfigurationChanged()

        destroyTalkRepository()
        destroyTalkSocket()
        closeRaySharpDualTalk()

        isExpanded = false

        // Runs any cleanup that was registered while the view was expanded, before the controls
        // are reset.
        cleanUpExpandedLiveViewRunnable?.run()

        controlItemsPortrait.clear()

        // Cancelling the pending attach stops a delayed post from pulling the player back in after
        // it has been hidden.
        deviceStatusCountDownTimer?.cancel()
        attachPlayerHandler.removeCallbacksAndMessages(null)

        zoomHintContainer.visibility = View.GONE
        lightButton.visibility = View.GONE
        sirenButton.visibility = View.GONE
        talkButton.visibility = View.GONE
        panTiltButton.visibility = View.GONE
        enforcerButton.visibility = View.GONE
        voicePrompt.visibility = View.GONE
        updateVoicePromptUI(false)
        updatePanTiltUI(false)
        voicePromptsContainer.adapter = null
        lightTitle.visibility = View.GONE
        lightValue.visibility = View.GONE
        lightControl.visibility = View.GONE
        editAmplitudeButton.visibility = View.GONE
        updateTalkUI(false)
        analogPanTiltControl.visibility = View.GONE
        panTiltContainer.visibility = View.GONE
        setPanTiltExtras(false)

        // Reset value to default
        resolution = 1
        ratio = 0
        trackerCamLayout = 1

        // The player is detached from its current parent first, because a view with a parent
        // cannot be added to viewHolderParent.
        val playerParent = liveViewPlayer?.parent
        if (playerParent is ViewGroup) {
            playerParent.removeView(liveViewPlayer)
        }

        // if live view used to display in other holder put back to there
        viewHolderParent?.addView(liveViewPlayer, 0)
        return true
    }

    /**
     * Builds the RaySharp data key by joining dvrId and channel with a single space, for example
     * "4 2".
     */
    private fun getRaySharpDataId(): String {
        return "$dvrId $channel"
    }

    /**
     * Creates a new DisplayMetrics object and fills it from the default display.
     */
    private fun updateDisplayMetrics(){
        displayMetrics = DisplayMetrics()
        activity.windowManager.defaultDisplay.getMetrics(displayMetrics)
    }

    /**
     * Returns false right after asking for storage permission. The caller must try again after the
     * user answers, since this check does not wait for the result.
     */
    private fun haveFilePermission(): Boolean {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, arrayOf(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE), 10)
            return false
        }
        return true
    }

    /**
     * Works like the storage check but for the microphone: it returns false while the permission
     * request is still pending.
     */
    private fun haveMicPermission(): Boolean {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.RECORD_AUDIO), 11)
            return false
        }
        return true
    }

}
