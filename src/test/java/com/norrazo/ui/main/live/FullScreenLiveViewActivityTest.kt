package com.norrazo.ui.main.live

import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.firebase.provider.FirebaseInitProvider
import com.norrazo.NorraZoApplication
import com.norrazo.R
import com.norrazo.composeTexts
import com.norrazo.stubs.cloud.CloudServer
import com.norrazo.ui.main.MainRepository
import com.norrazo.utilities.SharedPreferenceUtils
import com.norrazo.waitFor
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
        waitFor("the device list") { loaded }
        LiveRepository.setupLiveViews()
        waitFor("the live view") { LiveRepository.liveViews.value?.any { it.id == "cam-f" } == true }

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
}
