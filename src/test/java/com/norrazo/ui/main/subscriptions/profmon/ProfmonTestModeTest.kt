/*
 * Drives the monitoring settings screen's test mode end to end against the cloud server's
 * handlers. Before each test a fresh account is signed in with a monitoring subscription. After
 * each test that subscription is cleared and the plan is read again. The test reaches the settings
 * screen from the main screen's modes tab by tapping the alarm header with raw touch events. It
 * finds the switch by the row of the card's title and toggles it through a confirm dialog. Each
 * toggle is checked both in the alarm handler's record and in the switch's toggle state, and a bad
 * token then exercises the refusal path.
 */
package com.norrazo.ui.main.subscriptions.profmon

import com.norrazo.signedInAccount
import com.norrazo.tapInAnyWindow
import android.app.Activity
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.state.ToggleableState
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.norrazo.NorraZoApplication
import com.norrazo.PausedComposeFrames
import com.norrazo.R
import com.norrazo.Screens
import com.norrazo.click
import com.norrazo.composeNodes
import com.norrazo.composeRoots
import com.norrazo.layOut
import com.norrazo.repositories.ModesRepository
import com.norrazo.stubs.cloud.AlarmHandler
import com.norrazo.stubs.cloud.CloudServer
import com.norrazo.stubs.cloud.CloudState
import com.norrazo.stubs.cloud.SubscriptionHandler
import com.norrazo.ui.main.MainActivity
import com.norrazo.utilities.SharedPreferenceUtils
import com.norrazo.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowToast
import java.util.UUID

/** The monitoring settings screen's test mode, opened from the modes tab's alarm header: its dialog's confirm button turns it on and off in the cloud. */
@RunWith(AndroidJUnit4::class)
class ProfmonTestModeTest {
    // The screens' spinners and pulses run forever: frames run only as the clock is moved.
    @get:Rule
    val frames = PausedComposeFrames()

    @get:Rule
    val screens = Screens()

    private val context = ApplicationProvider.getApplicationContext<NorraZoApplication>()
    private lateinit var account: CloudState.Account
    /**
     * Looked up on every read; `single` throws unless exactly one alarm handler is registered with
     * the cloud server.
     */
    private val alarms get() = CloudServer.handlers.filterIsInstance<AlarmHandler>().single()
    private val subscriptions get() = CloudServer.handlers.filterIsInstance<SubscriptionHandler>().single()

    @Before
    fun signInWithMonitoring() {
        // A random address per run keeps each test's account apart in the cloud state, which the
        // handlers share across tests.
        account = signedInAccount("testmode-${UUID.randomUUID()}@example.com", "secret1!")
        subscriptions.addSubscription(account.email, "com.norrazo.profmon.month")
        refreshPlan()
        ModesRepository.setActiveMode(null)
    }

    @After
    fun tearDown() {
        // The app keeps the account's plan process-wide: read it again now that the account has none.
        SharedPreferenceUtils.setAccessToken(CloudServer.state.issueTokens(account).first)
        subscriptions.of(account).clear()
        refreshPlan()
        // Anything still queued on the modes refresh handler is dropped so that it cannot run
        // during the next test.
        ModesRepository.refreshHandler.removeCallbacksAndMessages(null)
    }

    /** Taps the modes tab's alarm header, which takes taps as pointer gestures rather than as a click action. */
    private fun tapAlarmHeader(main: MainActivity) {
        // Either title counts, since the header reads as disarmed or as armed depending on the
        // alarm's state.
        val titles = listOf(R.string.alarm_disarmed, R.string.alarm_armed).map(context::getString)
        // Searches every compose root of the window and pairs the root with its first node whose
        // text matches a title; null while none does.
        fun title() = composeRoots(main.window.decorView).firstNotNullOfOrNull { root ->
            composeNodes(root as View).firstOrNull { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text in titles } }?.let { root to it }
        }
        // The window is laid out on each poll, because frames are paused and the header may not be
        // composed yet.
        waitFor("the alarm header") { layOut(main.window.decorView); title() != null }
        val (root, node) = title()!!
        // The tap lands on the node's center in its root's coordinates, so the events go to that
        // same root view.
        val at = node.boundsInRoot.center
        val time = SystemClock.uptimeMillis()
        // A down and an up with the same timestamp make a zero-length tap, and each event is
        // recycled once dispatched.
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { action ->
            val event = MotionEvent.obtain(time, time, action, at.x, at.y, 0)
            (root as View).dispatchTouchEvent(event)
            event.recycle()
        }
    }

    private fun Activity.nodes(): List<SemanticsNode> {
        layOut(window.decorView)
        return composeNodes(window.decorView)
    }

    /** The switch in the row of the "Test Mode" card's title, once shown. */
    private fun Activity.testModeSwitch(): SemanticsNode {
        fun find(): SemanticsNode? {
            // The title's vertical center picks the row. The switch is the first toggleable node
            // whose top-to-bottom span contains that center, so a switch elsewhere on the screen
            // is not taken.
            val row = nodes().firstOrNull { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == "Test Mode" } }?.boundsInRoot
                ?: return null
            return nodes().firstOrNull { n -> SemanticsProperties.ToggleableState in n.config && row.center.y in n.boundsInRoot.top..n.boundsInRoot.bottom }
        }
        waitFor("the test mode switch") { find() != null }
        return find()!!
    }

    /** Taps the test mode switch, then [confirm] in the warning dialog it opens. */
    private fun Activity.toggleTestMode(confirm: String) {
        // The click action is invoked directly; it opens the warning dialog, and the state changes
        // only after confirming.
        testModeSwitch().config[SemanticsActions.OnClick].action!!.invoke()
        tapInAnyWindow(confirm)
    }

    /**
     * Reads what the switch shows, so that it can be compared with the cloud's record.
     */
    private fun Activity.testModeShown() = testModeSwitch().config[SemanticsProperties.ToggleableState] == ToggleableState.On

    @Test
    fun confirmingTurnsTestModeOnThenOff() {
        val main = screens.main()
        click(main.window.decorView, context.getString(R.string.title_menu_modes))
        tapAlarmHeader(main)
        val settings = screens.openedBy<SubscriptionsProfmonSettingsActivity>(main)

        settings.toggleTestMode("Turn On")
        // `?.` because the alarm record may not exist until the first toggle reaches the cloud;
        // the later checks use `getValue`.
        waitFor("test mode on") { alarms.alarms[account.email]?.testMode == true && settings.testModeShown() }
        settings.toggleTestMode("Turn Off")
        waitFor("test mode off") { alarms.alarms.getValue(account.email).testMode == false && !settings.testModeShown() }

        // Refused by the cloud: the toast tells so and the mode stays.
        SharedPreferenceUtils.setAccessToken("not-a-token")
        // Earlier toasts are cleared, so the wait below passes only on the refusal's toast.
        ShadowToast.reset()
        settings.toggleTestMode("Turn On")
        waitFor("the refusal") { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(context.getString(R.string.general_error), ShadowToast.getTextOfLatestToast())
        assertEquals(false, alarms.alarms.getValue(account.email).testMode)
        assertEquals(false, settings.testModeShown())
    }
}
