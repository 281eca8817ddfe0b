package com.norrazo.ui.main.playback.players

import android.content.Intent
import android.view.View
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.norrazo.NorraZoApplication
import com.norrazo.R
import com.norrazo.Screens
import com.norrazo.network.models.clips.Clip
import com.norrazo.stubs.cloud.CloudServer
import com.norrazo.utilities.SharedPreferenceUtils
import com.norrazo.waitFor
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import java.io.File

/** Playing a recorded cloud clip: the player screen fetches the clip's details and file from the cloud. */
@RunWith(AndroidJUnit4::class)
class PlaybackPlayerTest {
    @get:Rule
    val screens = Screens()

    private val context = ApplicationProvider.getApplicationContext<NorraZoApplication>()
    /**
     * The expected file contents: the download test compares the saved file against exactly these
     * bytes and this length.
     */
    private val clipBytes = byteArrayOf(0, 0, 0, 0x18, 0x66, 0x74, 0x79, 0x70)

    @Before
    fun signIn() {
        SharedPreferenceUtils.setCloudMode(CloudServer.start().url)
        val account = CloudServer.seedAccount("viewer@example.com", "Secret123!")
        // Only "c1" is seeded, so any other id, such as "gone" below, finds no clip in the cloud.
        account.clips["c1"] = mapOf(
            "id" to "c1", "date" to "2026-12-01", "dateTime" to "20261201_101500",
            "url" to CloudServer.url + "files/c1", "data" to clipBytes,
        )
        SharedPreferenceUtils.setAccessToken(CloudServer.state.issueTokens(account).first)
    }

    // No tap reaches this player with a cloud clip (the playback tab plays those in place; only PlaybackFragment's pages,
    // which nothing shows, would open it): the intent is built as those pages build it, the clip under the player's simple name.
    private fun open(clipId: String) = screens.open<PlaybackExoPlayerActivity>(
        Intent(context, PlaybackExoPlayerActivity::class.java).putExtra(
            "PlaybackExoPlayerActivity",
            Clip(clipId, "cloud", null, "dev1", "20261201", "101500", null, null, null),
        ),
    )

    @Test
    fun cloudClipIsDownloadedForThePlayer() {
        // The expected name joins the Clip's device, date and time fields with no separators and
        // adds ".mp4".
        val saved = File(context.filesDir, "dev120261201101500.mp4")
        // The file is deleted first so that one left by an earlier run cannot satisfy the wait.
        saved.delete()
        open("c1")
        // The wait needs both the file and its full length, so a partly written file is not read
        // too early.
        waitFor("the clip's file") { saved.exists() && saved.length() == clipBytes.size.toLong() }
        assertArrayEquals(clipBytes, saved.readBytes())
    }

    /** A clip the cloud no longer has: the error and retry show, and retry asks again. */
    @Test
    fun missingCloudClipShowsRetry() {
        val activity = open("gone")
        val error = activity.findViewById<View>(R.id.playback_player_error)
        val retry = activity.findViewById<View>(R.id.playback_player_retry)
        waitFor("the retry button") { retry.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, error.visibility)
        // Clicking retry hides the button straight away. It shows again only after the repeated
        // request fails, which the second wait checks.
        retry.performClick()
        assertEquals(View.GONE, retry.visibility)
        waitFor("the retry button") { retry.visibility == View.VISIBLE }
    }
}
