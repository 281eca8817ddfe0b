package com.norrazo.ui.main.live

import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.firebase.provider.FirebaseInitProvider
import com.norrazo.NorraZoApplication
import com.norrazo.R
import com.norrazo.stubs.cloud.CloudServer
import com.norrazo.tutk.PairingListener
import com.norrazo.tutk.TUTKRepository
import com.norrazo.ui.StartupActivity
import com.norrazo.ui.main.MainActivity
import com.norrazo.ui.main.MainRepository
import com.norrazo.utilities.DeviceTypes
import com.norrazo.utilities.SharedPreferenceUtils
import com.norrazo.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import java.util.concurrent.CountDownLatch
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowMediaPlayer

/** The doorbell's ring: fast live view, answered by sliding, hands the push's extras to StartupActivity, which connects. */
@RunWith(AndroidJUnit4::class)
class FastLiveViewActivityTest {
    private val context = ApplicationProvider.getApplicationContext<NorraZoApplication>()

    @After
    fun unpause() = ShadowChoreographer.setPaused(false)

    @Test
    fun answeredRingConnectsToTheDoorbellAndOpensTheMainScreen() {
        // Frames run only as the test's clock advances: the start screen's animations never end.
        ShadowChoreographer.setPaused(true)
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "com.norrazo.firebaseinitprovider")
        SharedPreferenceUtils.setCloudMode(CloudServer.start().url)
        val account = CloudServer.seedAccount("ring-${System.nanoTime()}@example.com", "Secret123!")
        CloudServer.seedDevice(account.email, "A0B1C2D3E4F6_00", DeviceTypes.SKL_DOOR_BELL, "Front door")
        account.devices[0].settings["P2PId"] = "ABCD1234EFGH5678WXYZ"
        SharedPreferenceUtils.setAccessToken(CloudServer.state.issueTokens(account).first)
        var loaded = false
        MainRepository.fetchDeviceDetails { loaded = true }
        waitFor("the device list") { loaded }
        // The host plays the ring tone from res/raw.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo() }

        // As the push service builds the ring notification's full-screen intent.
        val ring = Bundle().apply {
            putString("deviceP2PId", "ABCD1234EFGH5678WXYZ")
            putString("channel", "A0B1C2D3E4F6_00")
            putString("devicename", "Front door")
            putInt("deviceType", DeviceTypes.SKL_DOOR_BELL)
            putInt("notificationId", 7464)
        }
        val fastLiveView = Robolectric.buildActivity(FastLiveViewActivity::class.java,
            Intent(context, FastLiveViewActivity::class.java).putExtra(StartupActivity.EXTRA_PUSH_NOTIFICATION_FAST_LIVE_VIEW_BUNDLE, ring))
            .setup().get()
        val slider = fastLiveView.findViewById<View>(R.id.fast_live_view_slider)
        assertEquals(View.VISIBLE, fastLiveView.findViewById<View>(R.id.fast_live_view_slider_parent_container).visibility)
        val time = SystemClock.uptimeMillis()
        // Released at the track's end: answered.
        slider.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
        slider.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_UP, 0f, 0f, 0))
        val answered = shadowOf(fastLiveView).nextStartedActivity
        assertEquals(StartupActivity::class.java.name, answered.component?.className)

        val refused = CountDownLatch(1)
        TUTKRepository.addPairingListener(object : PairingListener("A0B1C2D3E4F6_00") {
            override fun onFailure(throwable: Throwable?) = refused.countDown()
        })
        val startup = Robolectric.buildActivity(StartupActivity::class.java, answered).setup().get()
        val main = shadowOf(startup).nextStartedActivity
        assertEquals(MainActivity::class.java.name, main.component?.className)
        assertEquals("A0B1C2D3E4F6_00", main.getStringExtra("openFromNotificationDeviceId"))
        // StartupActivity starts the doorbell's tunnel; the TUTK licence check refuses it.
        waitFor("the refusal") { refused.count == 0L }
    }
}
