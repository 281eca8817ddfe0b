/*
 * An end-to-end ring of a doorbell through real app services against the stub cloud. ring() seeds
 * an account with one doorbell, stores the token and user id the way sign-in does, and loads the
 * device list. It then encrypts a Ring push and hands it to FCMMessagingService, which starts
 * PushNotificationService. The test runs that service and opens the posted notification's
 * full-screen intent as FastLiveViewActivity. Two pieces of global state are touched and must be
 * reset: the notifications switch and the push metadata list.
 */
package com.norrazo.ui.main.live

import android.app.KeyguardManager
import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.gson.Gson
import com.norrazo.NorraZoApplication
import com.norrazo.PausedComposeFrames
import com.norrazo.R
import com.norrazo.Screens
import com.norrazo.services.BasePushNotificationService
import com.norrazo.services.FCMMessagingService
import com.norrazo.services.PushNotificationService
import com.norrazo.stubs.cloud.CloudServer
import com.norrazo.tutk.PairingListener
import com.norrazo.tutk.TUTKRepository
import com.norrazo.ui.StartupActivity
import com.norrazo.ui.main.MainActivity
import com.norrazo.ui.main.MainRepository
import com.norrazo.ui.main.notifications.OldNotificationRepository
import com.norrazo.utilities.DeviceTypes
import com.norrazo.utilities.SharedPreferenceUtils
import com.norrazo.utilities.Utils
import com.norrazo.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import java.util.concurrent.CountDownLatch
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowKeyguardManager
import org.robolectric.shadows.ShadowMediaPlayer

/** The doorbell's ring: its push opens fast live view, answered by sliding, which hands the push's extras to StartupActivity, which connects. */
@RunWith(AndroidJUnit4::class)
class FastLiveViewActivityTest {
    // Frames run only as the test's clock advances: the start screen's animations never end.
    @get:Rule
    val frames = PausedComposeFrames()

    @get:Rule
    val screens = Screens()

    private val context = ApplicationProvider.getApplicationContext<NorraZoApplication>()

    @After
    fun tearDown() {
        // ring() turns this global switch on, so it is reset after each test and a later test does
        // not inherit it.
        OldNotificationRepository.notificationStatus = false
    }

    /**
     * The doorbell [deviceId] named [name] of a signed-in account rings: its push, as Firebase hands it to the app, posts
     * the ring notification, whose full-screen intent the system opens. [info] is the push's device information.
     */
    private fun ring(deviceId: String, name: String, info: Map<String, String>): FastLiveViewActivity {
        SharedPreferenceUtils.setCloudMode(CloudServer.start().url)
        // nanoTime makes a new email on each call, so each ring seeds its own account in the
        // shared stub server.
        val account = CloudServer.seedAccount("ring-${System.nanoTime()}@example.com", "Secret123!")
        CloudServer.seedDevice(account.email, deviceId, DeviceTypes.SKL_DOOR_BELL, name)
        // A P2P id is copied onto the seeded device only when the push info carries one; the
        // back-door test passes none.
        info["P2PId"]?.let { account.devices[0].settings["P2PId"] = it }
        SharedPreferenceUtils.setAccessToken(CloudServer.state.issueTokens(account).first)
        SharedPreferenceUtils.setUserId(account.uid) // as sign-in keeps it from the profile: the push payload's key
        OldNotificationRepository.notificationStatus = true
        // Emptied so that metadata from an earlier push in the same process is not in the list
        // alongside this ring's.
        BasePushNotificationService.mNotificationMetaDataList.clear()
        // The app's earlier run has the account's devices.
        var loaded = false
        // fetchDeviceDetails reports completion through its callback; waitFor polls the flag until
        // the device list is in.
        MainRepository.fetchDeviceDetails { loaded = true }
        waitFor("the device list") { loaded }
        // The host plays the ring tone from res/raw.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo() }

        // The ring's push, encrypted with the user id; the push service posts its notification.
        val ring = mapOf("Type" to "Ring", "DeviceId" to deviceId, "DeviceType" to DeviceTypes.SKL_DOOR_BELL, "Time" to 1_700_000_000L, "Info" to info)
        // The same utility builds the encrypted "edata" extra that the messaging service expects,
        // by running with encrypt = true.
        val edata = Utils.decryptPushNotificationPayload(Gson().toJson(ring), encrypt = true)!!
        Robolectric.buildService(FCMMessagingService::class.java).create().get()
            .handleIntent(Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("edata", edata))
        // nextStartedService pops one started intent per call and returns null when there are none
        // left; the sequence keeps popping until the PushNotificationService intent. first()
        // throws if that service was never started.
        val started = generateSequence { shadowOf(context).nextStartedService }.first { it.component?.className == PushNotificationService::class.java.name }
        // The intent the messaging service started is replayed into a real service instance; flags
        // 0 and start id 1 stand for a first plain start.
        Robolectric.buildService(PushNotificationService::class.java, started).create().startCommand(0, 1)
        val notifications = shadowOf(context.getSystemService(NotificationManager::class.java))
        // Polls at most 50 times, about 20 ms apart, roughly one second in all, idling the main
        // looper between checks. If nothing is posted by then, first() below throws.
        repeat(50) { if (notifications.allNotifications.isEmpty()) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) } }
        // The system opens the ring notification's full-screen intent (the service also holds it up as its foreground notification).
        return screens.open<FastLiveViewActivity>(shadowOf(notifications.allNotifications.first().fullScreenIntent).savedIntent)
    }

    @Test
    fun answeredRingConnectsToTheDoorbellAndOpensTheMainScreen() {
        // This doorbell's info carries a P2P id, so StartupActivity has a tunnel to start for it.
        val fastLiveView = ring("A0B1C2D3E4F6_00", "Front door", mapOf("Name" to "Front door", "P2PId" to "ABCD1234EFGH5678WXYZ"))

        val slider = fastLiveView.findViewById<View>(R.id.fast_live_view_slider)
        assertEquals(View.VISIBLE, fastLiveView.findViewById<View>(R.id.fast_live_view_slider_parent_container).visibility)
        // The down and up events share a timestamp base and are 10 ms apart.
        val time = SystemClock.uptimeMillis()
        // Released at the track's end: answered.
        slider.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
        slider.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_UP, 0f, 0f, 0))

        // The listener is added before the startup screen is taken up, so the failure for this
        // device id is caught whenever the tunnel attempt reaches it.
        val refused = CountDownLatch(1)
        TUTKRepository.addPairingListener(object : PairingListener("A0B1C2D3E4F6_00") {
            override fun onFailure(throwable: Throwable?) = refused.countDown()
        })
        val startup = screens.openedBy<StartupActivity>(fastLiveView)
        // The intent StartupActivity launched next; it must name MainActivity and carry the
        // ringing device id.
        val main = shadowOf(startup).nextStartedActivity
        assertEquals(MainActivity::class.java.name, main.component?.className)
        assertEquals("A0B1C2D3E4F6_00", main.getStringExtra("openFromNotificationDeviceId"))
        // StartupActivity starts the doorbell's tunnel; the TUTK licence check refuses it.
        waitFor("the refusal") { refused.count == 0L }
    }

    @Test
    fun cancelledRingGivesBackTheLockScreen() {
        val fastLiveView = ring("A0B1C2D3E4F7_00", "Back door", mapOf("Name" to "Back door"))
        // While it rings, the lock screen is lifted.
        val lock = Shadow.extract<ShadowKeyguardManager.ShadowKeyguardLock>(context.getSystemService(KeyguardManager::class.java).newKeyguardLock("test"))
        assertFalse(lock.isEnabled)

        fastLiveView.findViewById<View>(R.id.fast_live_view_cancel).performClick()
        // Cancel both finishes the activity and re-enables the keyguard it had lifted.
        assertTrue(fastLiveView.isFinishing)
        assertTrue(lock.isEnabled)
    }
}
