/*
 * Hosts one SDK video session on a GL texture view and keeps the app's screens told its state.
 * setup closes any open session, records what to show and calls start. start asks
 * RaySharpRepository for a session id and reports LOADING or FAILED to LiveRepository or
 * PlaybackRepository; stop closes the session and clears previewId. pause, seekTo and currentTime
 * need an open previewId, while play opens one if none is open. Seeking and progress use the clip
 * start and end times that setup parses.
 */
package com.norrazo.raysharp

import android.content.Context
import android.opengl.GLES20
import android.util.AttributeSet
import android.view.View
import com.google.gson.Gson
import com.norrazo.raysharp.models.RaySharpDimensions
import com.norrazo.raysharp.models.RaySharpRecord
import com.norrazo.raysharp.widgets.GLTextureView
import com.norrazo.ui.main.live.LiveRepository
import com.norrazo.ui.main.playback.PlaybackRepository
import com.norrazo.ui.main.playback.PlayerState
import com.norrazo.utilities.SharedPreferenceUtils
import java.util.Date
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

/**
 * A recorder's video on a GL surface: the live preview of one channel (setup(liveView)) or the
 * remote playback of one clip (setup(url, true)), opened through RaySharpRepository's SDK calls.
 * previewId is the open session; a session the SDK refuses leaves it null and sets the player
 * state to FAILED, which the screens show as their error state.
 */
class OpenGLSurfaceView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    GLTextureView(context, attrs) {

    /**
     * Volatile so that a value written on one thread is seen by readers on other threads.
     */
    @Volatile
    var previewId: Long? = null
        private set
    private var liveView: LiveRepository.LiveView? = null
    private var isPlayback = false
    private var playbackUrl: String? = null
    private var playback: Pair<RaySharpRepository.RSPlayback, RaySharpRecord>? = null
    private var screenSizeCallback: ((Int, Int) -> Unit)? = null
    private var startTimeInMillis = 0L
    var endTimeInMillis = 0L
        private set
    /**
     * Example: a clip from 10:00:00 to 10:05:00 gives 300000 ms. It is 0 when the times could not
     * be parsed.
     */
    val duration: Long get() = endTimeInMillis - startTimeInMillis

    /** The playback position as the recorder reports it, or null while it reports none. */
    val currentTime: Long?
        get() = previewId?.let { id ->
            runCatching { RaySharpRepository.dateFormatter.parse(RaySharpRepository.getCurrentTime(id))?.time }.getOrNull()
        }

    /**
     * The renderer only clears to opaque black. It draws on demand until start opens a session,
     * then switches to continuous rendering.
     */
    init {
        setEGLContextClientVersion(2)
        setRenderer(object : Renderer {
            override fun onSurfaceCreated(gl: GL10?, config: EGLConfig?) = GLES20.glClearColor(0f, 0f, 0f, 1f)
            override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) = GLES20.glViewport(0, 0, width, height)
            override fun onDrawFrame(gl: GL10?): Boolean {
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)
                return true
            }
            override fun onSurfaceDestroyed() {}
        })
        setRenderMode(RENDERMODE_WHEN_DIRTY)
    }

    /**
     * Calling stop first ends any earlier session before the new view takes over this player.
     */
    fun setup(liveView: LiveRepository.LiveView) {
        stop()
        this.liveView = liveView
        isPlayback = false
        // The live view keeps a link back to the player that shows it.
        liveView.player = this
        start()
    }

    /** Whether url is another clip than the one this view plays. */
    fun checkIfPlaybackChanges(url: String?) = url != playbackUrl

    fun setup(url: String?, isPlayback: Boolean) {
        stop()
        this.isPlayback = isPlayback
        playbackUrl = url
        // Any parse failure leaves playback null, so start gets no id and reports FAILED. Times
        // parsed before the failure stay set.
        playback = runCatching {
            val rsPlayback = Gson().fromJson(url, RaySharpRepository.RSPlayback::class.java)
            val record = Gson().fromJson(rsPlayback.data, RaySharpRecord::class.java)
            // A time with no " - " in it splits into one part, so start and end are equal and
            // duration is 0.
            val times = record.time.split(" - ")
            startTimeInMillis = RaySharpRepository.dateFormatter.parse(times.first())?.time ?: 0L
            endTimeInMillis = RaySharpRepository.dateFormatter.parse(times.last())?.time ?: 0L
            rsPlayback to record
        }.getOrNull()
        start()
    }

    fun setScreenSizeCallback(callback: (Int, Int) -> Unit) {
        screenSizeCallback = callback
        // If the view is already laid out, the callback gets the current size at once; otherwise
        // it waits for onSizeChanged.
        if (width > 0 && height > 0) callback(width, height)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        liveView?.rsDimensions = RaySharpDimensions(w, h)
        screenSizeCallback?.invoke(w, h)
    }

    /** Opens the session unless one is open; a refused one shows the failed state. */
    fun start() {
        // This guard keeps a repeated start from opening a second session on top of the first.
        if (previewId != null) return
        val id = if (isPlayback) {
            playback?.let { (rsPlayback, record) ->
                RaySharpRepository.startPlayback(rsPlayback, record, SharedPreferenceUtils.getPlaybackRSHD())
            }
        } else {
            liveView?.let { view ->
                RaySharpRepository.startStream(view, LiveRepository.selectedLiveViewId.value == view.id)
            }
        }
        // A negative id from the SDK counts as refused. For example, -1 becomes null, which gives
        // FAILED and leaves rendering on demand.
        previewId = id?.takeIf { it >= 0 }
        val state = if (previewId == null) PlayerState.FAILED else PlayerState.LOADING
        if (isPlayback) {
            PlaybackRepository.setPlayerState(state)
        } else {
            // The live view holds the session id too, so it always matches previewId.
            liveView?.sessionId = previewId
            LiveRepository.setPreviewState(liveView?.id, state)
        }
        if (previewId != null) setRenderMode(RENDERMODE_CONTINUOUSLY)
    }

    fun stop() {
        // previewId is cleared before the SDK stop call, so a start that runs meanwhile does not
        // reuse the closed id.
        val id = previewId ?: return
        previewId = null
        if (isPlayback) {
            RaySharpRepository.stopPlayback(id)
        } else {
            RaySharpRepository.stopStream(id)
            liveView?.sessionId = null
        }
        // Rendering goes back to on demand, and one last render clears the surface to black.
        setRenderMode(RENDERMODE_WHEN_DIRTY)
        requestRender()
    }

    /** Plays the clip at the chosen speed, opening it first if it is not open. */
    fun play() = previewId?.let { RaySharpRepository.startPlayback(it) } ?: start()

    fun pause() {
        previewId?.let { RaySharpRepository.pausePlayback(it) }
    }

    /** progress is the part of the clip to go to, from 0 to 1. */
    fun seekTo(progress: Float?) {
        val id = previewId ?: return
        progress ?: return
        // Example: with a duration of 300000 ms and progress 0.5, the target is the start time
        // plus 150000 ms, sent in dateFormatter's format.
        val time = Date(startTimeInMillis + (duration * progress).toLong())
        RaySharpRepository.seekByTime(id, RaySharpRepository.dateFormatter.format(time))
    }

    /** The part of the clip played at currentTime. */
    fun getProgress(currentTime: Long): Float =
        if (duration <= 0) 0f else (currentTime - startTimeInMillis).toFloat() / duration

    /**
     * A null previewId is passed through to the repository unchanged.
     */
    fun mute() = RaySharpRepository.mute(previewId)

    fun unmute() = RaySharpRepository.unmute(previewId)

    fun changeStreamType(streamType: RaySharpStreamType) {
        // The chosen type is posted to the live view's LiveData first, then sent to the SDK for
        // the open session.
        liveView?.streamType?.postValue(streamType)
        RaySharpRepository.changeStreamType(previewId, streamType)
    }

    /** The preview stops drawing while its window is hidden; this lets it draw again. */
    fun unblockPreview() = onResume()

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        // A hidden window pauses the GL view, and becoming visible resumes it.
        if (visibility == View.VISIBLE) unblockPreview() else onPause()
    }
}
