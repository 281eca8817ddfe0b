package com.norrazo.ui.main.playback

import androidx.appcompat.app.AppCompatActivity
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.firebase.provider.FirebaseInitProvider
import com.norrazo.network.models.clips.Clip
import com.norrazo.stubs.cloud.CloudServer
import com.norrazo.utilities.SharedPreferenceUtils
import com.norrazo.waitFor
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import java.io.File

/** Sharing the playing cloud clip: the clip fetched for the player is saved to the phone and that copy is shared. */
@RunWith(AndroidJUnit4::class)
class PlaybackShareTest {

    @Test
    fun sharedClipIsTheSavedCopyOfTheFetchedOne() {
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "com.norrazo.firebaseinitprovider")
        SharedPreferenceUtils.setCloudMode(CloudServer.start().url)
        val account = CloudServer.seedAccount("share@example.com", "Secret123!")
        val bytes = byteArrayOf(1, 2, 3, 4, 5)
        account.clips["s1"] = mapOf("id" to "s1", "date" to "2026-12-02", "url" to CloudServer.url + "files/s1", "data" to bytes)
        SharedPreferenceUtils.setAccessToken(CloudServer.state.issueTokens(account).first)
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val viewModel = PlaybackViewModel()

        viewModel.setSelectedClip(Clip("s1", "cloud", null, "cam-s", "20261202", "080000", null, null, null), 0, host)
        waitFor("the downloaded clip") { viewModel.getClipFilePath().value.orEmpty().endsWith(".mp4") }
        var shared: String? = null
        viewModel.share(host) { shared = it }
        waitFor("the share") { shared != null }
        assertEquals(false, shared == viewModel.getClipFilePath().value)
        assertArrayEquals(bytes, File(shared!!).readBytes())
    }
}
