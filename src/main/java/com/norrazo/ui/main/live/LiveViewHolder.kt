/*
 * Binds one recycled RecyclerView cell to a live view. The source is either a RaySharp DVR channel
 * drawn by an OpenGL surface on a shared frame handler, a camera or XM DVR channel streamed
 * through an IJK player fetched from TUTKRepository, or a sensor shown as a status card. Each bind
 * first removes players and cancels pending work left by the previous bind, then shows one of the
 * loading, loaded, offline or wake-status overlays. For IJK streams, checkPlayerIsPlaying posts
 * delayed checks on per-key handlers in checkPlayerMap and restarts the player until a retry
 * limit, then shows the offline overlay with tap-to-recover listeners. Player info and error
 * callbacks drive the same overlay methods.
 */
package com.norrazo.ui.main.live

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.transition.TransitionManager
import android.view.PixelCopy
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.view.ViewParent
import android.widget.ImageView
import android.widget.TableLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.github.ybq.android.spinkit.SpinKitView
import com.github.ybq.android.spinkit.style.FadingCircle
import com.github.ybq.android.spinkit.style.Pulse
import com.norrazo.R
import com.norrazo.avplayer.widget.IjkVideoView
import com.norrazo.interfaces.LiveViewListener
import com.norrazo.network.models.devices.Channel
import com.norrazo.network.models.devices.Device
import com.norrazo.network.services.TUTKRetrofitServiceHelper
import com.norrazo.notifications.NotificationData
import com.norrazo.notifications.NotificationLocaleHandler
import com.norrazo.oldraysharp.OldRaySharpRepository
import com.norrazo.oldraysharp.OldRaySharpDevicesManager as RaySharpDevicesManager
import com.norrazo.oldraysharp.widgets.OpenGLSurfaceView
import com.norrazo.tutk.TUTKRepository
import com.norrazo.ui.main.ApptentiveRepository
import com.norrazo.ui.main.OldMainActivity
import com.norrazo.ui.main.OldMainRepository
import com.norrazo.ui.main.devices.OldDeviceSettingsActivity
import com.norrazo.utilities.DeviceTypes
import com.norrazo.utilities.SensorEnums
import com.norrazo.utilities.SharedPreferenceUtils
import com.norrazo.utilities.Utils
import timber.log.Timber

/**
 * One holder serves all four bind paths, so every bind must reset the state the others may have
 * set. raysharpFrameUpdateHandler is supplied from outside and may be shared with other holders,
 * which is why only this holder's own runnable is ever removed from it. If liveViewListener is
 * null, full-screen and sensor-control taps do nothing.
 */
class LiveViewHolder(
    val view: View,
    private val raysharpFrameUpdateHandler: Handler,
    private val liveViewListener: LiveViewListener?
) : RecyclerView.ViewHolder(view) {
    /**
     * The IJK player attached by the latest camera or XM bind. restartPlayer and the delayed
     * checks act on whatever player is held when they run, not the one held when they were
     * scheduled.
     */
    private var ijkPlayer: IjkVideoView? = null
    /**
     * Counts consecutive player errors in onBind's error listener. The first video frame (info
     * code 3) resets it to 0. A rebind does not reset it, so errors seen on one device carry over
     * when the holder is recycled for another.
     */
    private var playerRetryCount = 0
    private var raySharpPlayer: OpenGLSurfaceView? = null
    /**
     * A runnable that reposts itself every 500 ms. It is removed from the shared handler at the
     * start of every bind before any replacement is created, otherwise two loops would redraw at
     * once.
     */
    private var raysharpRenderRunnable: Runnable? = null
    /**
     * The parent for both players. The IJK player is inserted at child index 0 and the RaySharp
     * surface at index 2, so their position among the overlay views depends on these indices.
     */
    private val container by lazy { view.findViewById<ConstraintLayout>(R.id.live_view_container) }
    private val previewImage by lazy { view.findViewById<ImageView>(R.id.live_view_preview) }
    private val hud by lazy { view.findViewById<TableLayout>(R.id.live_view_player_hud) }
    private val deviceName by lazy { view.findViewById<TextView>(R.id.live_view_device_name) }
    private val channelName by lazy { view.findViewById<TextView>(R.id.live_view_channel_name) }
    private val fullScreen by lazy { view.findViewById<View>(R.id.live_view_fullscreen) }
    private val spinner by lazy { view.findViewById<SpinKitView>(R.id.live_view_spinner) }
    private val spinnerTitle by lazy { view.findViewById<TextView>(R.id.live_view_spinner_title) }
    private val icon by lazy { view.findViewById<ImageView>(R.id.live_view_icon) }
    private val iconTitle by lazy { view.findViewById<TextView>(R.id.live_view_icon_title) }
    /**
     * A tap target over the cell. It gets a reconnect or restart listener when offline and is
     * cleared once video renders, so taps on a live stream do nothing.
     */
    private val blocker by lazy { view.findViewById<View>(R.id.live_view_blocker) }
    private val refresh by lazy { view.findViewById<ImageView>(R.id.live_view_refresh) }
    private val updateAvailable by lazy { view.findViewById<TextView>(R.id.live_view_update) }
    private val armed by lazy { view.findViewById<ImageView>(R.id.live_view_armed) }
    private val special by lazy { view.findViewById<ImageView>(R.id.live_view_special_build) }
    private val sensorContainer by lazy { view.findViewById<ConstraintLayout>(R.id.live_view_sensor_background) }
    private val sensorName by lazy { view.findViewById<TextView>(R.id.live_view_sensor_name) }
    private val sensorPulse by lazy { view.findViewById<SpinKitView>(R.id.live_view_sensor_pulse) }
    private val sensorIcon by lazy { view.findViewById<ImageView>(R.id.live_view_sensor_icon) }
    private val sensorStatus by lazy { view.findViewById<TextView>(R.id.live_view_sensor_icon_status) }
    private val sensorFullScreen by lazy { view.findViewById<View>(R.id.live_view_sensor_fullscreen) }
    private val sensorActivity by lazy { view.findViewById<TextView>(R.id.live_view_sensor_activity) }
    private val sensorExpand by lazy { view.findViewById<ImageView>(R.id.live_view_sensor_expand) }
    private val sensorNotificationStatus by lazy { view.findViewById<ImageView>(R.id.live_view_sensor_notification_status) }
    /**
     * Entries are cleared at the start of each bind but never removed from the map, so a holder
     * keeps one handler for every key it has ever shown.
     */
    private val checkPlayerMap = mutableMapOf<String, Handler?>() // deviceId or deviceId + channel number -> Handler

    /**
     * Binds a RaySharp DVR channel. It requires channel.deviceMetaData and channel.number to be
     * non-null, because both are read with !!. The loaded, offline and loading state is polled
     * from OldRaySharpRepository, both directly here and again in the render loop.
     */
    fun onBindRaySharpChannel(channel: Channel) {
        // A null or blank name falls back to the channel number, so a channel named "" with number
        // 3 shows "3".
        deviceName.text = if (channel.name.isNullOrBlank()) {
            channel.number.toString()
        } else {
            channel.name
        }
        // Reset
        channelName.text = null
        updateAvailable.setText(R.string.msg_update_required)
        // The badge is shown only when OldMainRepository reports an update for the DVR's deviceId.
        // It always opens an informational dialog rather than the settings screen.
        updateAvailable.visibility =
            if (OldMainRepository.isUpdateAvailable(
                    channel.deviceMetaData?.deviceId
                )
            ) VISIBLE else GONE
        updateAvailable.setOnClickListener {
            AlertDialog.Builder(it.context, R.style.AlertDialogTheme).run {
                setTitle(R.string.device_dvr_need_update_title)
                setMessage(R.string.device_dvr_need_update_message)
                setCancelable(false)
                setPositiveButton(R.string.common_ok, null)
                show()
            }
        }
        // Only online == 1 shows the armed icon. Any other value, including null, hides it.
        armed.visibility = if (channel.online == 1) VISIBLE else GONE

        // Detach any player left by the previous bind before building a new surface, so one cell
        // never holds two players.
        if (raySharpPlayer != null && container.indexOfChild(raySharpPlayer) != -1) {
            container.removeView(raySharpPlayer)
        }
        if (ijkPlayer != null && container.indexOfChild(ijkPlayer) != -1) {
            container.removeView(ijkPlayer)
        }
        // Cancel every pending play check from earlier binds. Otherwise a delayed check for an old
        // device could restart the player or show offline on this channel.
        checkPlayerMap.values.forEach { it?.removeCallbacksAndMessages(null) }

        val dvrId: Int =
            RaySharpDevicesManager.getInstance().getDvrId(channel.deviceMetaData!!.p2PId)
        // Channel numbers start at 1 and the DVR index starts at 0, so channel 1 maps to index 0.
        val index = channel.number!! - 1
        raySharpPlayer = OpenGLSurfaceView(view.context).apply {
            layoutParams = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.MATCH_PARENT
            )
        }
        raySharpPlayer?.setConSume(true)
        raySharpPlayer?.setRenderDevice(dvrId, index)
        raySharpPlayer?.setDirtyRender()
        raySharpPlayer?.onResume()
        // Drop the old render loop from the shared handler first, so that only one loop per holder
        // keeps posting.
        raysharpRenderRunnable?.let { raysharpFrameUpdateHandler.removeCallbacks(it) }
        // The runnable draws a frame, then schedules itself again before checking load state. The
        // loop therefore keeps running every 500 ms until the next bind removes it. Once the
        // channel reports loaded, each pass hides the spinner, icon and refresh views and shows
        // full screen.
        raysharpRenderRunnable = Runnable {
            raySharpPlayer?.DrawFrame()
            raysharpFrameUpdateHandler.postDelayed(raysharpRenderRunnable!!, 500)
            if (OldRaySharpRepository.isChannelLoaded(dvrId, index)) {
                spinner.visibility = GONE
                spinnerTitle.visibility = GONE
                icon.visibility = GONE
                iconTitle.visibility = GONE
                fullScreen.visibility = VISIBLE
                refresh.visibility = GONE
            }
        }
        // Run once right away so the first frame and load check don't wait 500 ms. This happens
        // before the surface is added to the container.
        raysharpRenderRunnable!!.run()

        // Insert the fresh surface at child index 2 of the container; the IJK path uses index 0
        // instead.
        container.addView(raySharpPlayer, 2)
        // dvrId and the zero-based index are captured for this bind, so the expanded view opens
        // the same channel that was bound.
        fullScreen.setOnClickListener { raySharpPlayer?.let { liveViewListener?.showExpandedLiveView(channel.deviceMetaData!!, it, dvrId, index) } }
        // Clear any reconnect or restart listener left by a previous offline bind.
        blocker.setOnClickListener(null)
        TransitionManager.beginDelayedTransition(container)
        // Offline is checked first, so a channel reported as both offline and loaded shows
        // offline.
        if (OldRaySharpRepository.isChannelOffline(dvrId, index)) {
            showOffline()
        } else if (OldRaySharpRepository.isChannelLoaded(dvrId, index)) {
            // The stored pair is (p2PId, zero-based index). Auto-expand happens only when both
            // match this channel, for example p2PId equal and second == 0 for channel 1.
            val expandByNotification = SharedPreferenceUtils.expandDVRByNotification
            val deviceMetaData = channel.deviceMetaData
            if (deviceMetaData != null && expandByNotification != null) {
                if (expandByNotification.first == deviceMetaData.p2PId
                    && expandByNotification.second == index
                ) {
                    fullScreen.callOnClick()
                }
            }
            // The loaded overlay is applied after any auto-expand click.
            showLoaded()
        } else {
            showLoading()
        }
    }

    /**
     * Binds a camera device. It either keeps a stream that is already attached, shows a wake,
     * loading or offline state, or attaches and starts the player for device.deviceId and begins a
     * play-check round.
     */
    fun onBind(
        device: Device
    ) {
        deviceName.text = device.name
        channelName.text = null
        updateAvailable.visibility = GONE
        armed.visibility = GONE
        updateAvailable.setText(R.string.msg_please_update)
        // The update action casts the view's context to OldMainActivity. It would throw
        // ClassCastException if this cell were hosted elsewhere.
        updateAvailable.setOnClickListener {
            val activity: OldMainActivity = it.context as OldMainActivity
            val intent = Intent(view.context, OldDeviceSettingsActivity::class.java)
            intent.putExtra(
                "OldDeviceSettingsActivity",
                device
            )
            activity.startActivity(intent)
            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        }

        // Remove players added if they are not for this device id
        if (raySharpPlayer != null && container.indexOfChild(raySharpPlayer) != -1) {
            container.removeView(raySharpPlayer)
        }
        raysharpRenderRunnable?.let { raysharpFrameUpdateHandler.removeCallbacks(it) }
        // When the attached player already shows this device's live URL and the device is awake,
        // return early. The running stream, its listeners and any pending checks are all kept,
        // because the return comes before the checkPlayerMap cancel below.
        if (ijkPlayer != null && container.indexOfChild(ijkPlayer) != -1) {
            val tutkInfo = device.tutkInfo
            if (tutkInfo != null
                && tutkInfo.rtspUrl != null
                && device.tutkInfo?.rtspUrl != "offline"
                && device.tutkInfo?.rtspUrl.toString() == ijkPlayer?.videoUri.toString()
                && device.wakeStatus == "OnlineAwake"
            ) {
                Timber.i("Live View has already been established for ${device.name}")
                return
            } else {
                Timber.i("Removing Live View for ${device.name}")
                container.removeView(ijkPlayer)
            }
        }
        // Every other path cancels all pending checks before scheduling new ones.
        checkPlayerMap.values.forEach { it?.removeCallbacksAndMessages(null) }

        // Refresh restarts the current player and starts a fresh check round from retry 0.
        refresh.setOnClickListener {
            restartPlayer()
            checkPlayerIsPlaying(device)
        }

        // Full screen only opens when a player has been assigned, even if it isn't playing yet.
        fullScreen.setOnClickListener {
            if (ijkPlayer != null) {
                liveViewListener?.showExpandedLiveView(device)
            }
        }

        // For battery-powered devices, the waking, asleep and way-to-sleep states show the wake
        // overlay and stop before any player setup. Any other wakeStatus, including awake or null,
        // continues to the stream path.
        if (DeviceTypes.isBatteryPowered(device.type)) {
            when (device.wakeStatus) {
                "OnlineWaking" -> {
                    showWakeStatus(R.string.wake_status_waking)
                    return
                }
                "OnlineAsleep" -> {
                    showWakeStatus(R.string.wake_status_asleep)
                    return
                }
                "OnlineWayToSleep" -> {
                    showWakeStatus(R.string.wake_status_way_to_sleep)
                    return
                }
            }
        }

        // Display a cached thumbnail preview of last live view
        try {
            // The thumbnail is read from the cache that getPreviewImage's player-snapshot branch
            // writes under the same deviceId. Failures are swallowed so a missing image never
            // stops the bind.
            device.deviceId?.let { deviceId ->
                Utils.getPreviewThumbnail(
                    view.context,
                    deviceId
                )?.let { this.previewImage.setImageBitmap(it) }
            }
        } catch (ignored: Exception) {
        }
        // rtspUrl has three meanings here. Null means no URL yet, so the loading overlay shows and
        // no check is scheduled. "offline" is the offline marker and gets tap-to-reconnect. Any
        // other value is used as the stream path.
        val rtspUrl = device.tutkInfo?.rtspUrl
        when {
            rtspUrl == null -> {
                showLoading()
            }
            rtspUrl == "offline" -> {
                showOffline()
                setReconnectOnClickListeners(device)
            }
            else -> {
                updateAvailable.visibility =
                    if (OldMainRepository.isUpdateAvailable(device.deviceId)) VISIBLE else GONE
                // A missing pirSensitivity counts as 0, so the armed icon shows only for values
                // above 0.
                val sensitivity = device.systemConfig?.pirSensitivity ?: 0
                armed.visibility = if (sensitivity > 0) VISIBLE else GONE

                // Players are fetched from TUTKRepository by deviceId, so the same player object
                // can move between holders. A null result falls through to the run block at the
                // end.
                ijkPlayer = TUTKRepository.getIJKPlayer(device.deviceId)
                ijkPlayer?.apply {
                    // Listeners are replaced on every bind so their closures refer to the device
                    // that is bound now.
                    setOnPreparedListener {
                        Timber.i("Player onPrepared ${device.name}")
                        mute()
                    }
                    setOnCompletionListener {
                        Timber.e("Player onComplete restarting player ${device.name}")
                        restartPlayer()
                        checkPlayerIsPlaying(device)
                    }
                    // Errors restart the player while playerRetryCount is below 3. Counts 0, 1 and
                    // 2 give three restarts, and the fourth consecutive error shows offline with
                    // reconnect listeners.
                    setOnErrorListener { _, what, extra ->
                        Timber.e("Player error ${device.name} $what $extra")
                        if (playerRetryCount < 3) {
                            playerRetryCount++
                            restartPlayer()
                            checkPlayerIsPlaying(device)
                        } else {
                            showOffline()
                            setReconnectOnClickListeners(device)
                        }
                        false
                    }

                    // Only code 3, logged as video rendering start, changes the UI. Code 10002,
                    // logged as audio rendering start, mutes again. Every other code is only
                    // logged, and the listener always returns true.
                    setOnInfoListener { _, what, extra ->
                        Timber.d("PlayStateListener OnInfo: %S", what)
                        when (what) {
                            10002 -> {
                                Timber.v("MEDIA_INFO_AUDIO_RENDERING_START: ${device.name}")
                                mute()
                            }

                            800 -> Timber.v("MEDIA_INFO_BAD_INTERLEAVING: ${device.name}")
                            702 -> Timber.v("MEDIA_INFO_BUFFERING_END: ${device.name}")
                            701 -> Timber.v("MEDIA_INFO_BUFFERING_START: ${device.name}")
                            802 -> Timber.v("MEDIA_INFO_METADATA_UPDATE: ${device.name}")
                            703 -> Timber.v("MEDIA_INFO_NETWORK_BANDWIDTH: ${device.name}")
                            801 -> Timber.v("MEDIA_INFO_NOT_SEEKABLE: ${device.name}")
                            705 -> Timber.v("MEDIA_INFO_STATE_STOP: ${device.name}")
                            902 -> Timber.v("MEDIA_INFO_SUBTITLE_TIMED_OUT: ${device.name}")
                            901 -> Timber.v("MEDIA_INFO_UNSUPPORTED_SUBTITLE: ${device.name}")
                            // On the first frame: show loaded and refresh, clear the blocker
                            // listener, reset the error counter, auto-expand if a notification
                            // targeted this p2PId, record the view, and capture a preview for the
                            // thumbnail cache.
                            3 -> {
                                Timber.i("MEDIA_INFO_VIDEO_RENDERING_START: ${device.name}")
                                showLoaded()
                                refresh.visibility = VISIBLE
                                blocker.setOnClickListener(null)
                                playerRetryCount = 0

                                if (SharedPreferenceUtils.expandViewByNotification == device.p2PId) {
                                    fullScreen.callOnClick()
                                }
                                ApptentiveRepository.onLiveViewViewed(device.p2PId)
                                getPreviewImage(device)
                            }

                            10001 -> Timber.v("MEDIA_INFO_VIDEO_ROTATION_CHANGED: ${device.name}")
                            700 -> Timber.v("MEDIA_INFO_VIDEO_TRACK_LAGGING: ${device.name}")
                            else -> Timber.v("MediaPlayer Undefined: ${device.name}, $what, $extra")
                        }
                        true
                    }

                    // The dewarp value is picked by device type: 1 for the first group, 2 for the
                    // doorbell group, and -1 for everything else. It is passed straight to
                    // setDewarp.
                    when (device.type) {
                        DeviceTypes.G3_BATTERY_CAM, DeviceTypes.SKL_4K -> 1
                        DeviceTypes.SKL_DOOR_BELL, DeviceTypes.EVO_DOOR_BELL, DeviceTypes.SKL_DOOR_BELL_4K -> 2
                        else -> -1
                    }.also {
                        setDewarp(it)
                    }

                    // The aspect-ratio index is 3 for the tracker cam and G3 floodlight, and 1 for
                    // all other types.
                    when (device.type) {
                        DeviceTypes.TRACKER_CAM, DeviceTypes.G3_FLOOD_LIGHT -> 3
                        else -> 1
                    }.also {
                        setAspectRatioIndex(it)
                    }

                    // A player still playing from an earlier bind is moved into this cell as it
                    // is, without restarting the stream.
                    if (ijkPlayer!!.isPlaying) {
                        showLoaded()
                        refresh.visibility = VISIBLE

                        // A view can have only one parent, and addView throws if the child is
                        // still attached elsewhere. The player is therefore detached first from
                        // wherever it is, which may be another holder's container.
                        val parent: ViewParent? = ijkPlayer!!.parent
                        if (ijkPlayer != null && parent != null) {
                            val playerParent = parent as ViewGroup
                            if (playerParent.indexOfChild(ijkPlayer) != -1) {
                                playerParent.removeView(ijkPlayer)
                            }
                        }
                        // Child index 0 is drawn first under the container's default drawing
                        // order, which puts the video beneath the other children.
                        container.addView(ijkPlayer, 0)
                        // Posted through this device's checkPlayerMap handler, so a rebind can
                        // cancel this delayed check.
                        device.deviceId?.let { id ->
                            checkPlayerMap.getOrPut(id) { Handler() }?.postDelayed({
                                checkPlayerIsPlaying(device)
                            }, 1000)
                        }
                    } else {
                        // A player that is not playing is given its HUD view, a handler whose
                        // callback consumes every message, the device URL and full-size layout
                        // params, and is then started.
                        showLoading()
                        setHudView(hud)
                        setHandler(Handler { true })
                        setVideoPath(device.tutkInfo?.rtspUrl)
                        mute()
                        layoutParams = ConstraintLayout.LayoutParams(
                            ConstraintLayout.LayoutParams.MATCH_PARENT,
                            ConstraintLayout.LayoutParams.MATCH_PARENT
                        )

                        val parent: ViewParent? = ijkPlayer!!.parent
                        if (ijkPlayer != null && parent != null) {
                            val playerParent = parent as ViewGroup
                            if (playerParent.indexOfChild(ijkPlayer) != -1) {
                                playerParent.removeView(ijkPlayer)
                            }
                        }
                        // start() is called before the player is added to this container, then a
                        // check round begins at retry 0.
                        start()
                        container.addView(ijkPlayer, 0)
                        checkPlayerIsPlaying(device)
                    }
                } ?: run {
                    // With no player available, the check round eventually shows offline once its
                    // retries run out. Each retry only calls restartPlayer, which does nothing
                    // beyond showing loading while ijkPlayer is null.
                    showLoading()
                    checkPlayerIsPlaying(device)
                }
            }
        }
    }

    /**
     * Binds an XM DVR channel. Each channel has its own player and checks, keyed by deviceId plus
     * channel number. Without deviceMetaData it returns before touching any view, so the cell
     * keeps whatever the previous bind showed.
     */
    fun onBindXMChannel(channel: Channel) {
        val meta = channel.deviceMetaData ?: return
        deviceName.text = if (channel.name.isNullOrBlank()) {
            channel.number.toString()
        } else {
            channel.name
        }
        // Reset
        channelName.text = null
        updateAvailable.setText(R.string.msg_update_required)
        updateAvailable.visibility = GONE
        // Unlike the RaySharp path, the update action here opens device settings for the DVR's
        // metadata. The badge starts hidden and is shown only in the "connected" branch.
        updateAvailable.setOnClickListener {
            val activity: OldMainActivity = it.context as OldMainActivity
            val intent = Intent(view.context, OldDeviceSettingsActivity::class.java)
            intent.putExtra(
                "OldDeviceSettingsActivity",
                meta
            )
            activity.startActivity(intent)
            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        }
        // Human detection
        val channelInfo = meta.channelInfo
        val channels = channelInfo?.channels
        armed.visibility = if (channelInfo != null && channels != null &&
            channels.find { c -> c.channel == channel.number?.minus(1) }?.channelConfig?.humanDetection
            == 1
        ) {
            VISIBLE
        } else {
            GONE
        }
        // Remove players added if they are not for this device id
        if (raySharpPlayer != null && container.indexOfChild(raySharpPlayer) != -1) {
            container.removeView(raySharpPlayer)
        }
        raysharpRenderRunnable?.let { raysharpFrameUpdateHandler.removeCallbacks(it) }
        // The same early return as onBind, except that wakeStatus is not checked. The comparison
        // uses meta.tutkInfo.rtspUrl against the attached player's videoUri.
        if (ijkPlayer != null && container.indexOfChild(ijkPlayer) != -1) {
            val tutkInfo = meta.tutkInfo
            if (tutkInfo != null
                && tutkInfo.rtspUrl != null
                && meta.tutkInfo?.rtspUrl != "offline"
                && meta.tutkInfo?.rtspUrl.toString() == ijkPlayer?.videoUri.toString()
            ) {
                // No need re-attach if player is already on container
                return
            } else {
                container.removeView(ijkPlayer)
            }
        }
        checkPlayerMap.values.forEach { it?.removeCallbacksAndMessages(null) }

        refresh.setOnClickListener {
            restartPlayer()
            checkPlayerIsPlaying(channel)
        }

        fullScreen.setOnClickListener {
            if (ijkPlayer != null) {
                channel.number?.let { it -> liveViewListener?.showExpandedLiveView(meta, null, 0, it) }
            }
        }

        // Only null, "offline" and "connected" are handled. Any other value leaves the cell with
        // just the resets above and no overlay change.
        val rtspUrl = meta.tutkInfo?.rtspUrl
        when {
            rtspUrl == null -> {
                showLoading()
            }
            rtspUrl == "offline" -> {
                showOffline()
                setReconnectOnClickListeners(meta)
            }
            rtspUrl == "connected" -> {
                updateAvailable.visibility =
                    if (OldMainRepository.isUpdateAvailable(meta.deviceId)) VISIBLE else GONE

                // The key is the two values joined as a string, so deviceId "abc" with channel
                // number 2 gives "abc2". The same form is used by checkPlayerIsPlaying(channel).
                checkPlayerMap[meta.deviceId + channel.number]?.removeCallbacksAndMessages(
                    null
                )

                ijkPlayer =
                    TUTKRepository.getIJKPlayer(meta.deviceId + channel.number)
                // A channel player that is still playing is moved here and then re-checked, rather
                // than restarted.
                if (ijkPlayer != null && ijkPlayer!!.isPlaying) {
                    showLoaded()
                    refresh.visibility = VISIBLE

                    val parent: ViewParent? = ijkPlayer!!.parent
                    if (ijkPlayer != null && parent != null) {
                        val playerParent = parent as ViewGroup
                        if (playerParent.indexOfChild(ijkPlayer) != -1) {
                            playerParent.removeView(ijkPlayer)
                        }
                    }
                    container.addView(ijkPlayer, 0)
                    checkPlayerIsPlaying(channel)
                } else {
                    showLoading()
                    ijkPlayer?.apply {
                        setHudView(hud)
                        setHandler(Handler { true })
                        // The stream address points at localhost on the DVR's localRTSPPort, with
                        // the channel number in the path and the DVR credentials embedded. The log
                        // line below writes the same address with the credentials masked.
                        setVideoPath(
                            "rtsp://${Utils.getDVRCredentials(meta)}@localhost:${meta.tutkInfo?.localRTSPPort}/CH${channel.number}/av0_1"
                        )
                        Timber.i("checkXM ${meta.name} test live rtsp://***@localhost:${meta.tutkInfo?.localRTSPPort}/CH${channel.number}/av0_1")
                        mute()
                        setAspectRatioIndex(1)
                        setOnPreparedListener {
                            Timber.i("Player onPrepared ${meta.name}")
                            mute()
                        }
                        // Completion marks the channel as not locally online, restarts the player
                        // and begins a new check round.
                        setOnCompletionListener {
                            Timber.e("Player onComplete restarting player ${meta.name}")
                            channel.localOnline = false
                            restartPlayer()
                            checkPlayerIsPlaying(channel)
                        }
                        // This path has no error counter, unlike onBind. The first error shows
                        // offline with restart listeners, collapses any expanded view for this
                        // channel and reports the failure.
                        setOnErrorListener { _, what, extra ->
                            Timber.e("Player error ${meta.name} ${channel.number} $what $extra")
                            channel.localOnline = false
                            showOffline()
                            setRestartPlayerStreamOnClickListeners(channel)
                            (view.context as OldMainActivity).hideExpandedLiveView(meta, channel)
                            ApptentiveRepository.onLiveViewFailed()
                            false
                        }

                        setOnInfoListener { _, what, extra ->
                            when (what) {
                                10002 -> Timber.v("MEDIA_INFO_AUDIO_RENDERING_START: ${meta.name}")
                                800 -> Timber.v("MEDIA_INFO_BAD_INTERLEAVING: ${meta.name}")
                                702 -> Timber.v("MEDIA_INFO_BUFFERING_END: ${meta.name}")
                                701 -> Timber.v("MEDIA_INFO_BUFFERING_START: ${meta.name}")
                                802 -> Timber.v("MEDIA_INFO_METADATA_UPDATE: ${meta.name}")
                                703 -> Timber.v("MEDIA_INFO_NETWORK_BANDWIDTH: ${meta.name}")
                                801 -> Timber.v("MEDIA_INFO_NOT_SEEKABLE: ${meta.name}")
                                705 -> Timber.v("MEDIA_INFO_STATE_STOP: ${meta.name}")
                                902 -> Timber.v("MEDIA_INFO_SUBTITLE_TIMED_OUT: ${meta.name}")
                                901 -> Timber.v("MEDIA_INFO_UNSUPPORTED_SUBTITLE: ${meta.name}")
                                3 -> {
                                    Timber.i("MEDIA_INFO_VIDEO_RENDERING_START: ${meta.name}")
                                    // localOnline is true only after a frame renders, and
                                    // completion or error set it back to false.
                                    channel.localOnline = true
                                    showLoaded()
                                    refresh.visibility = VISIBLE
                                    blocker.setOnClickListener(null)

                                    // Auto-expand compares the notification target with the
                                    // channel's cid, not with the device p2PId as onBind does.
                                    if (SharedPreferenceUtils.expandViewByNotification == channel.cid) {
                                        fullScreen.callOnClick()
                                    }
                                    ApptentiveRepository.onLiveViewViewed(meta.p2PId)
                                    getPreviewImage(meta, channel)
                                }
                                10001 -> Timber.v("MEDIA_INFO_VIDEO_ROTATION_CHANGED: ${meta.name}")
                                700 -> Timber.v("MEDIA_INFO_VIDEO_TRACK_LAGGING: ${meta.name}")
                                else -> Timber.v("MediaPlayer Undefined: ${meta.name}, $what, $extra")
                            }
                            true
                        }
                        layoutParams = ConstraintLayout.LayoutParams(
                            ConstraintLayout.LayoutParams.MATCH_PARENT,
                            ConstraintLayout.LayoutParams.MATCH_PARENT
                        )

                        val parent: ViewParent? = ijkPlayer!!.parent
                        if (ijkPlayer != null && parent != null) {
                            val playerParent = parent as ViewGroup
                            if (playerParent.indexOfChild(ijkPlayer) != -1) {
                                playerParent.removeView(ijkPlayer)
                            }
                        }
                        start()
                        container.addView(ijkPlayer, 0)
                        checkPlayerIsPlaying(channel)
                    }
                }
            }
        }
    }

    /**
     * Binds a sensor card. It works out a status and the time since the last trigger from the
     * device's latest notification, then sets the icon and passes both to setSensorStatusUI, which
     * sizes the card for list or grid.
     */
    fun onBindSensors(
        device: Device,
        isList: Boolean
    ) {
        sensorName.text = device.name
        // Contact, flood, vibration and siren types get their own artwork. Every other type,
        // including null, shows the motion-sensor image.
        when (device.type) {
            DeviceTypes.SENSOR_CONTACT -> {
                sensorIcon.setImageDrawable(
                    ContextCompat.getDrawable(
                        view.context,
                        R.drawable.ic_prod_photo_swifi_window_door_contact_sensor
                    )
                )
            }
            DeviceTypes.SENSOR_FLOOD -> {
                sensorIcon.setImageDrawable(
                    ContextCompat.getDrawable(
                        view.context,
                        R.drawable.ic_prod_photo_swifi_leak_sensor
                    )
                )
            }
            DeviceTypes.SENSOR_VIBRATION -> {
                sensorIcon.setImageDrawable(
                    ContextCompat.getDrawable(
                        view.context,
                        R.drawable.ic_prod_photo_swifi_vibration_sensor
                    )
                )
            }
            DeviceTypes.SENSOR_SIREN -> {
                sensorIcon.setImageDrawable(
                    ContextCompat.getDrawable(
                        view.context,
                        R.drawable.ic_prod_photo_swifi_indoor_siren
                    )
                )
            }
            else -> {
                sensorIcon.setImageDrawable(
                    ContextCompat.getDrawable(
                        view.context,
                        R.drawable.ic_prod_photo_swifi_motion_sensor
                    )
                )
            }
        }

        // This local shadows the sensorStatus TextView field. Inside setSensorStatusUI the name
        // refers to the field again.
        var sensorStatus: SensorEnums = SensorEnums.ONLINE_ARMED
        var timeOfLastTrigger: Long = 0

        val notification = device.notificationInfo
        // The notification time is multiplied by 1000, which treats it as seconds and gives
        // milliseconds. The result is null when there is no notification, data or time.
        var time =
            if (notification?.data?.time?.let { notification.data?.time!! } != null) notification?.data?.time!! * 1000L else null
        if (time == null) {
            sensorStatus = SensorEnums.ONLINE_ARMED
        } else {
            // Contact and flood sensors count as triggered whenever a notification time exists,
            // however old it is. The other types use the five-minute window below. For example, a
            // notification 120 s old gives 120000 ms, which is within 300000, so the sensor is
            // triggered with timeOfLastTrigger 120000.
            when (device.type) {
                DeviceTypes.SENSOR_CONTACT,
                DeviceTypes.SENSOR_FLOOD -> {
                    sensorStatus = SensorEnums.HOT_TRIGGERED
                    timeOfLastTrigger = System.currentTimeMillis() - time
                }
                else -> {
                    // Treated as triggered only within five minutes of the last notification
                    sensorStatus = if ((System.currentTimeMillis() - time) > 300000) {
                        SensorEnums.ONLINE_ARMED
                    } else {
                        SensorEnums.HOT_TRIGGERED
                    }

                    if (sensorStatus != SensorEnums.ONLINE_ARMED) {
                        timeOfLastTrigger = System.currentTimeMillis() - time
                    }
                }
            }
        }

        // Offline overrides any trigger status, but timeOfLastTrigger is kept, so a last-activity
        // line can still appear on an offline card.
        if (device.online != 1) {
            sensorStatus = SensorEnums.OFFLINE
        }

        // Only sirens open the control view. Taps on other sensor types are ignored.
        sensorFullScreen.setOnClickListener {
            Timber.d("checkActivities - 4")
            if (device.type == DeviceTypes.SENSOR_SIREN) {
                liveViewListener?.showSensorControlView(device)
            }
        }

        sensorNotificationStatus.setOnClickListener {
        }

        setSensorStatusUI(
            status = sensorStatus,
            isListView = isList,
            deviceType = device.type,
            timeOfLastTrigger = timeOfLastTrigger,
            notificationData = device.notificationInfo?.data
        )
    }

    /**
     * The same listener on the icon, its title and the blocker makes any tap on the offline
     * overlay reconnect. It shows loading at once but starts no check round; the next bind after
     * reconnection drives the stream.
     */
    private fun setReconnectOnClickListeners(device: Device) {
        val reconnectListener = View.OnClickListener {
            showLoading()
            TUTKRepository.reconnect(device, true)
        }
        icon.setOnClickListener(reconnectListener)
        iconTitle.setOnClickListener(reconnectListener)
        blocker.setOnClickListener(reconnectListener)
    }

    /**
     * The channel counterpart restarts the existing player and re-enters the 5-retry check loop,
     * instead of reconnecting the device.
     */
    private fun setRestartPlayerStreamOnClickListeners(channel: Channel) {
        val reconnectListener = View.OnClickListener {
            Timber.i("Restarting player ${channel.deviceMetaData?.name} ${channel.number}")
            restartPlayer()
            checkPlayerIsPlaying(channel)
        }
        icon.setOnClickListener(reconnectListener)
        iconTitle.setOnClickListener(reconnectListener)
        blocker.setOnClickListener(reconnectListener)
    }

    /**
     * showLoaded leaves refresh untouched, so each caller that wants refresh sets it separately.
     */
    private fun showLoaded() {
        TransitionManager.beginDelayedTransition(container)
        spinner.visibility = GONE
        spinnerTitle.visibility = GONE
        icon.visibility = GONE
        iconTitle.visibility = GONE
        fullScreen.visibility = VISIBLE
    }

    /**
     * Hides every control except the spinner and uses the fading-circle style, which sets it apart
     * from the pulse style of the wake overlay.
     */
    private fun showLoading() {
        TransitionManager.beginDelayedTransition(container)
        spinner.visibility = VISIBLE
        spinnerTitle.visibility = GONE
        icon.visibility = GONE
        iconTitle.visibility = GONE
        fullScreen.visibility = GONE
        refresh.visibility = GONE
        spinner.setIndeterminateDrawable(FadingCircle())
    }

    /**
     * Also hides the update badge and armed icon. The bind paths set both again on each bind, so a
     * recycled cell doesn't keep offline's hidden state.
     */
    private fun showOffline() {
        TransitionManager.beginDelayedTransition(container)
        spinner.visibility = GONE
        spinnerTitle.visibility = GONE
        icon.visibility = VISIBLE
        iconTitle.visibility = VISIBLE
        fullScreen.visibility = GONE
        refresh.visibility = GONE
        updateAvailable.visibility = GONE
        icon.setImageDrawable(ContextCompat.getDrawable(view.context, R.drawable.ic_sync))
        iconTitle.text = view.context.getText(R.string.live_view_device_offline)
        armed.visibility = GONE
    }

    /**
     * title is a string resource id. The spinner switches to the pulse style and shows the title,
     * which is how the wake states differ from plain loading.
     */
    private fun showWakeStatus(title: Int) {
        TransitionManager.beginDelayedTransition(container)
        spinner.visibility = VISIBLE
        spinnerTitle.visibility = VISIBLE
        icon.visibility = GONE
        iconTitle.visibility = GONE
        fullScreen.visibility = GONE
        refresh.visibility = GONE
        updateAvailable.visibility = GONE
        spinner.setIndeterminateDrawable(Pulse())
        spinnerTitle.setText(title)
    }

    /**
     * Each call cancels pending checks for this device and, unless the stream is known to be gone,
     * posts one delayed check. When the check finds the player playing, the chain stops. Otherwise
     * it restarts the player and calls itself with retry + 1. For a CORE_CAM (3 retries, 10 s),
     * checks run at about 10, 20 and 30 s, and the call with retry 3 shows offline at about 30 s.
     * For unlisted types (2 retries, 30 s), offline comes at about 60 s.
     */
    private fun checkPlayerIsPlaying(device: Device, retry: Int = 0) {
        // A sleepy device that is not awake returns before the handler is cleared, so any check
        // already posted for it stays pending.
        if (DeviceTypes.isSleepyDevice(device.type)) {
            if (device.wakeStatus != "OnlineAwake") {
                return
            }
        }

        val maxRetry = when (device.type) {
            DeviceTypes.SKL, DeviceTypes.SKL_DOOR_BELL, DeviceTypes.EVO_DOOR_BELL, DeviceTypes.SKL_DOOR_BELL_4K, DeviceTypes.SKL_4K -> {
                5
            }
            DeviceTypes.G1_BATTERY_CAM, DeviceTypes.G3_BATTERY_CAM -> {
                3
            }
            DeviceTypes.CORE_CAM, DeviceTypes.CORE_CAM_PRO -> {
                3
            }
            else -> {
                2
            }
        }
        val waitTime = when (device.type) {
            DeviceTypes.CORE_CAM, DeviceTypes.CORE_CAM_PRO -> {
                10000L
            }
            DeviceTypes.SKL, DeviceTypes.SKL_DOOR_BELL, DeviceTypes.EVO_DOOR_BELL, DeviceTypes.SKL_DOOR_BELL_4K, DeviceTypes.SKL_4K -> {
                8000L
            }
            DeviceTypes.G1_BATTERY_CAM, DeviceTypes.G3_BATTERY_CAM -> {
                5000L
            }
            else -> 30000L
        }

        val deviceId = device.deviceId
        if (deviceId == null) {
            return
        } else {
            Timber.i("Checking player is playing ${device.name} isPlaying: ${ijkPlayer?.isPlaying}")
            if (checkPlayerMap[deviceId] == null) {
                checkPlayerMap[deviceId] = Handler()
            } else {
                checkPlayerMap[deviceId]?.removeCallbacksAndMessages(null)
            }

            // Battery devices are re-read from OldMainRepository because the bound copy may be
            // stale. A missing latest device counts as not awake.
            val stillSleepingOrPendingAwake = if (DeviceTypes.isBatteryPowered(device.type)) {
                val latestDevice = OldMainRepository.getDevice(device)
                latestDevice?.wakeStatus != "OnlineAwake"
            } else {
                false
            }

            // With no URL, the offline marker, or a device not yet awake, the method shows offline
            // with reconnect and collapses any expanded view, and no further check is posted.
            if (device.tutkInfo?.rtspUrl == null || device.tutkInfo?.rtspUrl == "offline" || stillSleepingOrPendingAwake) {
                showOffline()
                setReconnectOnClickListeners(device)
                (view.context as OldMainActivity).hideExpandedLiveView(device)
                return
            }
            if (retry < maxRetry) {
                checkPlayerMap[deviceId]?.postDelayed({
                    if (ijkPlayer?.isPlaying == true) {
                        showLoaded()
                        refresh.visibility = VISIBLE
                    } else {
                        Timber.i("Player is not playing after $retry retries, restarting player ${device.name}")
                        // A NullPointerException from the restart is logged and the retry still
                        // proceeds, so the chain continues toward the offline fallback.
                        try {
                            restartPlayer()
                        } catch (e: NullPointerException) {
                            Timber.e(e)
                        }
                        checkPlayerIsPlaying(device, retry + 1)
                    }
                }, waitTime)
            } else {
                Timber.e("Player is not playing after $retry retries ${device.name}")
                showOffline()
                setReconnectOnClickListeners(device)
                (view.context as OldMainActivity).hideExpandedLiveView(device)
            }
        }
    }

    /**
     * The channel version uses the deviceId-plus-number key, has no wake checks, and uses a fixed
     * 5 retries 10 s apart. A channel that never plays gets checks at about 10 to 50 s and shows
     * offline at about 50 s.
     */
    private fun checkPlayerIsPlaying(channel: Channel, retry: Int = 0) {
        val meta = channel.deviceMetaData ?: return
        val deviceId = meta.deviceId
        if (deviceId == null) {
            return
        } else {
            val tag = deviceId + channel.number
            Timber.i("Checking player is playing ${meta.name} ${channel.number} isPlaying: ${ijkPlayer?.isPlaying}")
            if (checkPlayerMap[tag] == null) {
                checkPlayerMap[tag] = Handler()
            } else {
                checkPlayerMap[tag]?.removeCallbacksAndMessages(null)
            }

            if (meta.tutkInfo?.rtspUrl == null
                || meta.tutkInfo?.rtspUrl == "offline"
            ) {
                showOffline()
                setRestartPlayerStreamOnClickListeners(channel)
                (view.context as OldMainActivity).hideExpandedLiveView(meta, channel)
                return
            }

            if (retry < 5) {
                checkPlayerMap[tag]?.postDelayed({
                    if (ijkPlayer?.isPlaying == true) {
                        showLoaded()
                        refresh.visibility = VISIBLE

                    } else {
                        Timber.i("Player is not playing after $retry retries, restarting player ${meta.name} ${channel.number}")
                        try {
                            restartPlayer()
                        } catch (e: NullPointerException) {
                            Timber.e(e)
                        }
                        checkPlayerIsPlaying(channel, retry + 1)
                    }
                }, 10000)
            } else {
                Timber.e("Player is not playing after $retry retries ${meta.name} ${channel.number}")
                showOffline()
                setRestartPlayerStreamOnClickListeners(channel)
                (view.context as OldMainActivity).hideExpandedLiveView(meta, channel)
            }
        }
    }

    /**
     * Maps a sensor status to colors, a pulse animation and a status text. The localised
     * notification title replaces the default text for the triggered, disarmed and offline states,
     * but the armed state always uses its fixed string. The last-activity line is bucketed by age
     * in milliseconds.
     */
    private fun setSensorStatusUI(
        status: SensorEnums,
        isListView: Boolean,
        deviceType: Int?,
        timeOfLastTrigger: Long,
        notificationData: NotificationData? = null
    ) {
        var statusText: String? = null
        var statusColor: Int
        var statusBackgroundColor: ColorStateList?
        var statusTextColor: Int
        var animating = false
        val context: Context = view.context

        // If we have a notification, we show the title
        val localisedNotificationData =
            NotificationLocaleHandler.getLocalisedNotification(view.context, notificationData)

        Timber.d("checkSensor - setSensorStatusUI: $status : $isListView : $localisedNotificationData")

        when (status) {
            SensorEnums.HOT_TRIGGERED -> {
                statusColor = ContextCompat.getColor(context, R.color.alert_red)
                statusBackgroundColor =
                    ContextCompat.getColorStateList(view.context, R.color.alert_red_background)
                statusTextColor = ContextCompat.getColor(context, R.color.alert_red_text)
                statusText =
                    localisedNotificationData?.title ?: context.getString(R.string.notification_activity_detected)
                animating = true
            }
            SensorEnums.ONLINE_ARMED -> {
                statusColor = ContextCompat.getColor(context, R.color.passive_blue)
                statusBackgroundColor =
                    ContextCompat.getColorStateList(view.context, R.color.passive_blue_background)
                statusTextColor = ContextCompat.getColor(context, R.color.passive_blue_text)
                statusText = context.getString(R.string.sensor_status_online_armed)
                animating = true
            }
            SensorEnums.ONLINE_DISARMED -> {
                statusColor = ContextCompat.getColor(context, R.color.disarmed)
                statusBackgroundColor =
                    ContextCompat.getColorStateList(view.context, R.color.disarmed_background)
                statusTextColor = ContextCompat.getColor(context, R.color.disarmed_text)
                statusText = localisedNotificationData?.title ?: context.getString(R.string.sensor_status_online_disarmed)
            }
            SensorEnums.OFFLINE -> {
                statusColor = ContextCompat.getColor(context, R.color.offline)
                statusBackgroundColor =
                    ContextCompat.getColorStateList(view.context, R.color.offline_background)
                statusTextColor = ContextCompat.getColor(context, R.color.offline_text)
                statusText = localisedNotificationData?.title ?: context.getString(R.string.sensor_status_offline)
            }
        }

        // The pulse is visible only for the triggered and armed states, and its color follows the
        // status color.
        sensorContainer.backgroundTintList = statusBackgroundColor
        sensorPulse.visibility = if (animating) VISIBLE else GONE
        sensorPulse.setColor(statusColor)

        sensorStatus.setTextColor(statusTextColor!!)
        sensorStatus.text = statusText

        // List view uses the larger icon size and padding and the long activity strings. Grid
        // view, below, uses the small size and the short strings.
        if (isListView) {
            sensorIcon.layoutParams.height =
                view.context.resources.getDimensionPixelSize(R.dimen.live_sensor_icon_height)
            sensorIcon.layoutParams.width =
                view.context.resources.getDimensionPixelSize(R.dimen.live_sensor_icon_height)
            sensorIcon.setPadding(
                view.context.resources.getDimensionPixelSize(R.dimen.padding_large),
                view.context.resources.getDimensionPixelSize(R.dimen.padding_large),
                view.context.resources.getDimensionPixelSize(R.dimen.padding_large),
                view.context.resources.getDimensionPixelSize(R.dimen.padding_large)
            )

            // Buckets work like this. 0 hides the line. 1 to 59999 ms shows a seconds string with
            // no number. Below one hour shows whole minutes, so 150000 gives 2. Below one day
            // shows whole hours. Anything else shows days, so 90000000 gives 1. A negative value,
            // such as a notification time in the future, also lands in the days branch.
            if (timeOfLastTrigger == 0L) {
                sensorActivity.visibility = GONE
            } else if (timeOfLastTrigger in (1 until 60000)) {
                sensorActivity.visibility = VISIBLE
                sensorActivity.text =
                    view.context.getString(R.string.live_view_sensor_last_activity_seconds)
            } else if (timeOfLastTrigger in (60000 until 3600000)) {
                sensorActivity.visibility = VISIBLE
                sensorActivity.text =
                    view.context.getString(R.string.live_view_sensor_last_activity_mins, (timeOfLastTrigger/60000))
            } else if (timeOfLastTrigger in (3600000 until 86400000)) {
                sensorActivity.visibility = VISIBLE
                sensorActivity.text =
                    view.context.getString(R.string.live_view_sensor_last_activity_hours, (timeOfLastTrigger/3600000))
            } else {
                sensorActivity.visibility = VISIBLE
                sensorActivity.text =
                    view.context.getString(R.string.live_view_sensor_last_activity_days, (timeOfLastTrigger/86400000))
            }
        } else {
            sensorIcon.layoutParams.height =
                view.context.resources.getDimensionPixelSize(R.dimen.live_sensor_icon_height_small)
            sensorIcon.layoutParams.width =
                view.context.resources.getDimensionPixelSize(R.dimen.live_sensor_icon_height_small)
            sensorIcon.setPadding(
                view.context.resources.getDimensionPixelSize(R.dimen.padding_small),
                view.context.resources.getDimensionPixelSize(R.dimen.padding_small),
                view.context.resources.getDimensionPixelSize(R.dimen.padding_small),
                view.context.resources.getDimensionPixelSize(R.dimen.padding_small)
            )

            // The same buckets and integer division as the list branch, using the _short strings.
            if (timeOfLastTrigger == 0L) {
                sensorActivity.visibility = GONE
            } else if (timeOfLastTrigger in (1 until 60000)) {
                sensorActivity.visibility = VISIBLE
                sensorActivity.text =
                    view.context.getString(R.string.live_view_sensor_last_activity_seconds_short)
            } else if (timeOfLastTrigger in (60000 until 3600000)) {
                sensorActivity.visibility = VISIBLE
                sensorActivity.text =
                    view.context.getString(R.string.live_view_sensor_last_activity_mins_short, (timeOfLastTrigger/60000))
            } else if (timeOfLastTrigger in (3600000 until 86400000)) {
                sensorActivity.visibility = VISIBLE
                sensorActivity.text =
                    view.context.getString(R.string.live_view_sensor_last_activity_hours_short, (timeOfLastTrigger/3600000))
            } else {
                sensorActivity.visibility = VISIBLE
                sensorActivity.text =
                    view.context.getString(R.string.live_view_sensor_last_activity_days_short, (timeOfLastTrigger/86400000))
            }
        }
    }

    /**
     * Only ever shows the marker. No bind hides it, so a recycled holder keeps it once it has been
     * set.
     */
    fun setSpecialBuild() {
        special.visibility = VISIBLE
    }



    /**
     * Refreshes preview images after video starts. XM DVR types get no preview. Fortify types
     * request a snapshot after 3 s through ChannelPreviewCallback. The listed camera types request
     * one at once through PreviewCallback. All other types save the player's own snapshot after 3
     * s as the thumbnail that onBind loads.
     */
    private fun getPreviewImage(device: Device? = null, channel: Channel? = null) {
        when {
            device?.type == DeviceTypes.XM_DVR ||
                    device?.type == DeviceTypes.XM_DVR_CHANNEL -> {
                return
            }
            device?.type == DeviceTypes.FOURTIFY ||
                    device?.type == DeviceTypes.FORTIFY_CHANNEL -> {
                // Posted on the main looper 3 s after the first frame. Exceptions, including one
                // from device!! when device is null, are logged rather than thrown.
                Handler(Looper.getMainLooper()).postDelayed({
                    try {
                        TUTKRetrofitServiceHelper.getSnapShot(
                            device!!.tutkInfo?.localCommandPort,
                            channel?.number?.minus(1),
                            device.deviceId
                        ).enqueue(
                            ChannelPreviewCallback(
                                channel,
                                this
                            )
                        )
                    } catch (e: Exception) {
                        Timber.e(e)
                    }
                }, 3000)
            }
            device?.type == DeviceTypes.FLOOD_LIGHT_4K ||
                    device?.type == DeviceTypes.INDOOR_2K ||
                    device?.type == DeviceTypes.OUTDOOR_2K ||
                    device?.type == DeviceTypes.CORE_CAM ||
                    device?.type == DeviceTypes.CORE_CAM_PRO -> {
                // device is non-null here because its type matched. The channel index is passed
                // zero-based, so channel 1 becomes 0, and it is null when there is no channel.
                TUTKRetrofitServiceHelper.getSnapShot(
                    device.tutkInfo?.localCommandPort,
                    channel?.number?.minus(1),
                    device.deviceId
                ).enqueue(PreviewCallback(device, this))
            }
            else -> {
                Handler(Looper.getMainLooper()).postDelayed({
                    try {
                        // The snapshot comes from whichever player the holder holds when the delay
                        // ends. If it or the deviceId is null, nothing is saved.
                        ijkPlayer?.snapShot?.let {
                            device?.deviceId?.let { it1 ->
                                Utils.savePreviewThumbnail(
                                    view.context,
                                    it1,
                                    it
                                )
                            }
                        }
                    } catch (e: Exception) {
                        Timber.e(e)
                    }
                }, 3000)
            }
        }
    }

    private fun getBitmapFromView(
        view: View,
        activity: Activity,
        callback: (Bitmap) -> Unit
    ) {
        activity.window?.let { window ->
            val bitmap =
                Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            val locationOfViewInWindow = IntArray(2)
            view.getLocationInWindow(locationOfViewInWindow)
            try {
                PixelCopy.request(
                    window,
                    Rect(
                        locationOfViewInWindow[0],
                        locationOfViewInWindow[1],
                        locationOfViewInWindow[0] + view.width,
                        locationOfViewInWindow[1] + view.height
                    ), bitmap,
                    { copyResult ->
                        if (copyResult == PixelCopy.SUCCESS) {
                            callback(bitmap)
                        }
                    },
                    Handler()
                )
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Restarts the held player on the same source. The URI is read before stopPlayback and release
     * so it can be set again afterwards. With no player, only the loading overlay changes.
     */
    private fun restartPlayer() {
        showLoading()
        val videoUri = ijkPlayer?.videoUri
        ijkPlayer?.stopPlayback()
        ijkPlayer?.release(true)
        ijkPlayer?.setVideoURI(videoUri)
        ijkPlayer?.start()
        // Muting after start keeps restarted streams silent, the same as the mute applied on bind
        // and on prepare.
        ijkPlayer?.mute();
    }
}
