package com.norrazo.ui.main.live

import android.content.Intent
import android.os.Looper
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import android.view.View
import android.view.ViewGroup
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.firebase.provider.FirebaseInitProvider
import com.norrazo.NorraZoApplication
import com.norrazo.R
import com.norrazo.stubs.cloud.CloudServer
import com.norrazo.ui.main.MainRepository
import com.norrazo.utilities.SharedPreferenceUtils
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** A camera's live view opened full screen, as the live grid opens it. */
@RunWith(AndroidJUnit4::class)
class FullScreenLiveViewActivityTest {
    private val context = ApplicationProvider.getApplicationContext<NorraZoApplication>()

    @Test
    fun cameraWithoutTalkSirenLightOrPanTiltShowsOnlyTheCommonControls() {
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "com.norrazo.firebaseinitprovider")
        SharedPreferenceUtils.setCloudMode(CloudServer.start().url)
        val account = CloudServer.seedAccount("full@example.com", "Secret123!")
        CloudServer.seedDevice(account.email, "cam-f", 310, "Porch")
        SharedPreferenceUtils.setAccessToken(CloudServer.state.issueTokens(account).first)
        var loaded = false
        MainRepository.fetchDeviceDetails { loaded = true }
        idleUntil { loaded }
        LiveRepository.setupLiveViews()
        idleUntil { LiveRepository.liveViews.value?.any { it.id == "cam-f" } == true }

        // As MainActivity.setFullScreenView builds it.
        val intent = Intent(context, FullScreenLiveViewActivity::class.java).putExtra(LiveRepository.EXTRA_LIVE_VIEW_INDEX, "cam-f")
        val activity = Robolectric.buildActivity(FullScreenLiveViewActivity::class.java, intent).setup().get()
        repeat(10) { shadowOf(Looper.getMainLooper()).idle() }
        val expected = listOf(R.string.setting_menu_screenshots_record, R.string.live_control_snapshot, R.string.live_control_voice)
            .map { activity.getString(it) }
        val all = listOf(R.string.live_control_talk, R.string.live_control_siren, R.string.live_control_light,
            R.string.live_control_pan_tilt).map { activity.getString(it) } + expected
        assertEquals(expected, composeTexts(activity.window.decorView).filter { it in all })
    }

    private fun idleUntil(condition: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(25)
        }
        error("condition not met")
    }

    private fun composeTexts(view: View): List<String> {
        val out = mutableListOf<String>()
        if (view is RootForTest) view.semanticsOwner.getAllSemanticsNodes(mergingEnabled = false).forEach { node ->
            node.config.getOrNull(SemanticsProperties.Text)?.forEach { out += it.text }
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) out += composeTexts(view.getChildAt(i))
        return out
    }
}
