/*
 * Tests that sharing a playing cloud clip sends the copy saved on the phone. The tab plays the
 * seeded clip, the test waits until the view model holds a local .mp4 path, then taps Share. The
 * started chooser must wrap a video/mp4 send whose stream is a content URI from the app's
 * provider, and whose bytes are the clip's.
 */
package com.norrazo.ui.main.playback

import android.content.Intent
import android.net.Uri
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.norrazo.PausedComposeFrames
import com.norrazo.R
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** Sharing the playing cloud clip: the clip fetched for the player is saved to the phone and that copy goes to the share sheet. */
@RunWith(AndroidJUnit4::class)
class PlaybackShareTest {
    @get:Rule
    val frames = PausedComposeFrames()

    @Test
    fun sharedClipGoesToTheShareSheetAsItsSavedCopy() {
        val cloud = PlaybackAccount()
        // One clip today at 10:15.
        cloud.clip(0, "101500")
        PlaybackTab().use { tab ->
            tab.touch("10:15:00")
            // Share needs the saved file, so the test waits for a path ending in .mp4.
            tab.await("the clip's file") { tab.activity.playbackViewModel.getClipFilePath().value.orEmpty().endsWith(".mp4") }
            tab.click(tab.activity.getString(R.string.common_share))

            var chooser: Intent? = null
            // Polls the started activities until the chooser has been started, keeping it.
            tab.await("the share sheet") { shadowOf(tab.activity).nextStartedActivity?.also { chooser = it } != null }
            assertEquals(Intent.ACTION_CHOOSER, chooser!!.action)
            // The chooser wraps the send intent in EXTRA_INTENT.
            val send = chooser!!.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
            assertEquals("video/mp4", send.type)
            val clip = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
            // The stream is served by the app's content provider, not as a file path.
            assertEquals("com.norrazo.provider", clip.authority)
            // Reading the URI back yields the three bytes the clip's file holds.
            assertArrayEquals(byteArrayOf(1, 2, 3), tab.activity.contentResolver.openInputStream(clip)!!.readBytes())
        }
    }
}
