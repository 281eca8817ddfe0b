package com.norrazo.ui.compose.composable

import com.google.firebase.provider.FirebaseInitProvider
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.norrazo.R
import com.norrazo.composeTexts
import com.norrazo.stubs.cloud.AlarmHandler
import com.norrazo.stubs.cloud.CloudServer
import com.norrazo.stubs.cloud.CloudState
import com.norrazo.stubs.cloud.SubscriptionHandler
import com.norrazo.ui.main.SubscriptionRepository
import com.norrazo.ui.main.subscriptions.profmon.AlarmState
import com.norrazo.ui.main.subscriptions.profmon.AlarmViewModel
import com.norrazo.utilities.SharedPreferenceUtils
import com.norrazo.waitFor
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration
import java.util.UUID

/** The monitoring header over the modes and live screens shows the alarm state the cloud reports. */
@RunWith(AndroidJUnit4::class)
class AlarmHeaderTest {
    private lateinit var account: CloudState.Account

    @Before
    fun signInWithMonitoring() {
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "com.norrazo.firebaseinitprovider")
        SharedPreferenceUtils.setCloudMode(CloudServer.start().url)
        account = CloudServer.seedAccount("header-${UUID.randomUUID()}@example.com", "secret1!")
        SharedPreferenceUtils.setAccessToken(CloudServer.state.issueTokens(account).first)
        CloudServer.handlers.filterIsInstance<SubscriptionHandler>().single()
            .addSubscription(account.email, "com.norrazo.profmon.month")
        var fetched = false
        SubscriptionRepository.fetchCurrentActiveSubscription(refreshActiveSubscription = true,
            onFetchedUserHasActiveSubscription = { fetched = true })
        waitFor("the subscriptions") { fetched }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun anActiveAlarmIsShownAndATestModeNoted() {
        CloudServer.handlers.filterIsInstance<AlarmHandler>().single().alarms[account.email] =
            AlarmHandler.AlarmRecord(state = "Active", id = "alarm-1", testMode = true)
        val viewModel = AlarmViewModel()
        viewModel.fetchAlarmStatus()
        waitFor("the alarm state") { viewModel.getAlarmState().value == AlarmState.ACTIVE }
        val activity = showHeader()
        activity.setContent { AlarmHeader(viewModel) }
        idle()
        val texts = composeTexts(activity.window.decorView)
        assertTrue(texts.toString(), activity.getString(R.string.alarm_active) in texts)
        assertTrue(texts.toString(), activity.getString(R.string.alarm_active_message) in texts)
        assertTrue(texts.toString(), activity.getString(R.string.alarm_test_mode) in texts)
        // The pulsing red overlay covers the header: pure red shows over the card's own darker red.
        val root = activity.window.decorView
        val drawn = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888).also { root.draw(Canvas(it)) }
        val pixels = IntArray(drawn.width * drawn.height).also { drawn.getPixels(it, 0, drawn.width, 0, 0, drawn.width, drawn.height) }
        assertTrue(pixels.any { Color.red(it) > 225 && Color.green(it) < 35 && Color.blue(it) < 35 })
    }

    @Test
    fun withTheAlarmOffTheHeaderSaysDisarmed() {
        val viewModel = AlarmViewModel()
        viewModel.fetchAlarmStatus()
        waitFor("the alarm state") { viewModel.getAlarmState().value == AlarmState.OFF }
        val activity = showHeader()
        activity.setContent { AlarmHeader(viewModel) }
        idle()
        val texts = composeTexts(activity.window.decorView)
        assertTrue(texts.toString(), activity.getString(R.string.alarm_disarmed) in texts)
        assertTrue(texts.toString(), activity.getString(R.string.alarm_test_mode) !in texts)
    }

    /** The header pulses forever: frames are not run on their own, so the looper can go idle (an unpaused run loops). */
    private fun showHeader(): ComponentActivity {
        ShadowChoreographer.setPaused(true)
        return Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
    }

    /**
     * The app keeps the alarm's state process-wide (an active alarm blocks the drawer's profile): it is read again with no
     * alarm while the header's frames still run only with the clock, then they are unpaused.
     */
    @After
    fun alarmOffAndUnpause() {
        CloudServer.handlers.filterIsInstance<AlarmHandler>().single().alarms.remove(account.email)
        val viewModel = AlarmViewModel()
        viewModel.fetchAlarmStatus()
        waitFor("the alarm state") { viewModel.getAlarmState().value == AlarmState.OFF }
        ShadowChoreographer.setPaused(false)
    }

    /** A few frames, each run by moving the clock one frame on. */
    private fun idle() = repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)); Thread.sleep(20) }
}
