/*
 * Tests IjkVideoView against local ports. A ServerSocket held open makes the rtsp address
 * reachable, and one already closed makes it unreachable. Listeners record the info and error
 * codes the view reports, and waitFor advances the looper until the view plays or fails.
 */
package com.norrazo.avplayer.widget

import androidx.test.core.app.ApplicationProvider
import com.norrazo.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tv.danmaku.ijk.media.player.IMediaPlayer
import java.net.ServerSocket

@RunWith(RobolectricTestRunner::class)
class IjkVideoViewTest {
    /** A live stream plays once opened, and a released view started again reopens its source (the restart path). */
    @Test
    fun playsAReachableStreamAndRestartsAfterRelease() {
        // Port 0 picks a free port. The socket only listens, and it is closed when the block ends.
        ServerSocket(0).use { device ->
            val view = IjkVideoView(ApplicationProvider.getApplicationContext())
            val infos = mutableListOf<Int>()
            view.setOnInfoListener { _, what, _ -> infos += what; true }
            view.setVideoPath("rtsp://admin:pw@localhost:${device.localPort}/CH1/av0_1")
            view.start()
            waitFor("the stream to play") { view.isPlaying }
            assertTrue(view.isPlaying)
            // Opening the stream reports rendering start exactly once.
            assertEquals(listOf(IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START), infos)

            view.stopPlayback()
            // After release the view has to reopen its stored path on start, and a second
            // rendering-start info shows that it did.
            view.release(true)
            view.start()
            waitFor("the stream to play") { view.isPlaying }
            assertTrue(view.isPlaying)
            assertEquals(2, infos.size)
        }
    }

    @Test
    fun anUnreachableStreamReportsAnError() {
        // The port is released at once, so nothing is listening there when the view connects.
        val port = ServerSocket(0).use { it.localPort }
        val view = IjkVideoView(ApplicationProvider.getApplicationContext())
        var error: Int? = null
        // The error code is taken from the extra argument, not from what.
        view.setOnErrorListener { _, _, extra -> error = extra; true }
        view.setVideoPath("rtsp://localhost:$port/CH1/av0_1")
        view.start()
        waitFor("the error") { error != null }
        assertEquals(IMediaPlayer.MEDIA_ERROR_IO, error)
        assertEquals(IjkVideoView.STATE_ERROR, view.currentState)
    }
}
