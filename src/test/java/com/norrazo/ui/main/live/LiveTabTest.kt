/*
 * Drives the main screen's live tab from a real launcher start against the stub cloud. signIn()
 * seeds four devices, stores a token, and launches through StartupActivity to MainActivity. It
 * waits for the startup checks and the device list, then clicks the live tab. The tests then read
 * the Compose semantics tree. nodes() forces layout first so bounds are current; tile() and
 * inTile() find a device's tile by its test tag; tap() sends raw touch events; and menu() finds a
 * pop-up window by its text. Because liveViews is a process-wide LiveData, reviveDroppedPost must
 * run before anything posts to it.
 */
package com.norrazo.ui.main.live

import com.norrazo.windows
import android.app.Activity
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.norrazo.BuildConfig
import com.norrazo.NorraZoApplication
import com.norrazo.PausedComposeFrames
import com.norrazo.R
import com.norrazo.Screens
import com.norrazo.click
import com.norrazo.composeNodes
import com.norrazo.composeTexts
import com.norrazo.pass
import com.norrazo.repositories.StartupRepository
import com.norrazo.repositories.StartupState
import com.norrazo.stubs.cloud.CloudServer
import com.norrazo.ui.main.MainActivity
import com.norrazo.ui.main.MainRepository
import com.norrazo.ui.StartupActivity
import com.norrazo.ui.main.live.settings.LiveSettingsActivity
import com.norrazo.utilities.DeviceTypes
import com.norrazo.utilities.SharedPreferenceUtils
import com.norrazo.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import java.util.UUID
import kotlin.random.Random

/**
 * The live tab of the main screen as the launcher opens it for a signed-in account: a floodlight camera,
 * two cameras (one the cloud reports offline) and a sensor the cloud reports offline.
 */
@RunWith(AndroidJUnit4::class)
class LiveTabTest {
    @get:Rule
    val frames = PausedComposeFrames()

    @get:Rule
    val screens = Screens()

    private val context = ApplicationProvider.getApplicationContext<NorraZoApplication>()
    // New ids in each test: the devices' connection states and live settings are kept by id for the whole run.
    private fun newId() = "%012x_00".format(Random.nextLong(1L shl 47))
    /**
     * JUnit makes a new instance for each test, so these ids are drawn again each time.
     */
    private val garage = newId()
    private val porch = newId()
    private val shed = newId()
    private lateinit var main: MainActivity

    @Before
    fun signIn() {
        // This must run before the sign-in below, whose device list posts new live views that a
        // stuck LiveData would ignore.
        LiveRepository.liveViews.reviveDroppedPost()
        SharedPreferenceUtils.setCloudMode(CloudServer.start().url)
        val account = CloudServer.seedAccount("live-tab-${UUID.randomUUID()}@example.com", "Secret123!")
        // The floodlight's record carries no P2P id: the app has no tunnel to try and keeps it connecting.
        CloudServer.seedDevice(account.email, garage, DeviceTypes.G2_FLOODLIGHT, "Garage")
        CloudServer.seedDevice(account.email, porch, 310, "Porch")
        CloudServer.seedDevice(account.email, shed, 310, "Shed")
        CloudServer.seedDevice(account.email, newId(), DeviceTypes.SENSOR_MOTION, "Shed door")
        // Both "Shed" and "Shed door" start with "Shed", so both are offline; Garage and Porch are
        // online.
        account.devices.forEach { it.settings["Online"] = if (it.name.startsWith("Shed")) 0 else 1 }
        // Only the two type-310 cameras get a P2P id, made from the id's first 12 characters in
        // upper case. For example, "000000001a2b_00" gives "P2P000000001A2BAAAAA".
        account.devices.filter { it.type == 310 }.forEach { it.settings["P2PId"] = "P2P${it.deviceId.take(12).uppercase()}AAAAA" }
        // As a sign-in leaves them.
        SharedPreferenceUtils.setAccessToken(CloudServer.state.issueTokens(account).first)
        SharedPreferenceUtils.setRememberMe(true)

        // The launcher's start: with a stored token StartupActivity opens the main screen.
        val launcher = context.packageManager.getLaunchIntentForPackage(BuildConfig.APPLICATION_ID)!!
        // openedBy takes the activity that StartupActivity started, the main screen.
        main = screens.openedBy(screens.open<StartupActivity>(launcher))
        // The start's checks load the packaged capabilities (light, siren, talk...) meanwhile.
        waitFor("the start's checks") { StartupRepository.startupState.value == StartupState.INITIALIZED }
        // Once the account's devices are in, the user opens the live tab (the screen opens on it only when the
        // first device list it sees has devices, which an earlier sign-out in the same process spoils).
        waitFor("the devices") { MainRepository.getDevice(garage) != null }
        // The live tab is found and clicked by its label text in the decor view.
        click(main.window.decorView, context.getString(R.string.title_menu_live))
    }

    @After
    fun tearDown() {
        // Runs what the test left queued (a live-views post), which Robolectric would drop.
        pass()
    }

    @Test
    fun tilesShowTheDevicesAndTheRefusedConnections() {
        val screen = main
        waitFor("the tiles") { listOf("Garage", "Porch", "Shed", "Shed door").all { it in composeTexts(screen.window.decorView) } }
        // A tile offers play when some node's content description contains "Play".
        val play = { node: SemanticsNode -> "Play" in node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() }
        val offline = { node: SemanticsNode -> context.getString(R.string.common_offline) in node.texts() }
        // The licence refusal ends both tunnels: each tile offers to play (connect) again.
        waitFor("the refusals") { screen.inTile("Porch", play) && screen.inTile("Shed", play) }
        // Only the cloud's Online flag separates these two cameras: Shed has 0 and shows offline,
        // Porch has 1 and does not.
        assertEquals(listOf(true, false), listOf(screen.inTile("Shed", offline), screen.inTile("Porch", offline)))
        // The motion sensor is named "Shed door", so it was seeded offline too.
        assertEquals(true, screen.inTile("Shed door", offline))
        // Still connecting: no play overlay.
        assertEquals(false, screen.inTile("Garage", play))
    }

    @Test
    fun tapOpensTheFullScreenLiveViewWithTheFloodlightsControls() {
        val screen = main
        // The tap waits for the Garage tile to exist in its connecting state, tagged "Device
        // Connecting: Garage".
        waitFor("the floodlight connecting") { screen.nodes().any { it.tag() == "Device Connecting: Garage" } }
        // The tap lands at the centre of the tile's bounds in root coordinates, the same space the
        // root view's touch events use.
        screen.tap(screen.tile("Garage")!!.center)
        val fullScreen = screens.openedBy<Activity>(screen)
        assertEquals(FullScreenLiveViewActivity::class.java, fullScreen.javaClass)
        // The intent's EXTRA_LIVE_VIEW_INDEX carries the device id, not a position.
        assertEquals(garage, fullScreen.intent.getStringExtra(LiveRepository.EXTRA_LIVE_VIEW_INDEX))
        val controls = listOf(R.string.live_control_talk, R.string.live_control_siren, R.string.live_control_light,
            R.string.setting_menu_screenshots_record, R.string.live_control_snapshot, R.string.live_control_voice)
            .map { context.getString(it) }
        val all = controls + context.getString(R.string.live_control_pan_tilt)
        // Filtering keeps only the known control labels, in screen order. Equality then demands
        // exactly these six in this order, and no pan/tilt label.
        waitFor("the controls") { composeTexts(fullScreen.window.decorView).filter { it in all } == controls }
    }

    @Test
    fun hidingACameraInLiveSettingsRemovesItsTile() {
        val screen = main
        waitFor("the tiles") { screen.tile("Porch") != null && screen.tile("Garage") != null }
        // The top bar's last button (an icon without a label): the live tab's menu.
        val icons = screen.nodes(merged = true).filter {
            // Candidates are clickable nodes with no text, no content description and a non-empty
            // area.
            SemanticsActions.OnClick in it.config && it.texts().isEmpty() && SemanticsProperties.ContentDescription !in it.config && !it.boundsInRoot.isEmpty
        }
        // Among the candidates in the topmost row, the rightmost one is taken. Its click action is
        // invoked directly rather than through touch.
        icons.filter { it.boundsInRoot.top == icons.minOf { n -> n.boundsInRoot.top } }.maxBy { it.boundsInRoot.right }
            .config[SemanticsActions.OnClick].action!!.invoke()
        val settingsLabel = context.getString(R.string.title_settings)
        waitFor("the menu") { screen.menu(settingsLabel) != null }
        click(screen.menu(settingsLabel)!!, settingsLabel)
        val settings = screens.openedBy<LiveSettingsActivity>(screen)
        val list = settings.findViewById<RecyclerView>(R.id.live_settings_recycler_view)
        // Only rows the RecyclerView has laid out as children are searched, so the poll below
        // waits until Porch's row is bound.
        fun row() = (0 until list.childCount).map { list.getChildAt(it) }
            .firstOrNull { it.findViewById<TextView>(R.id.live_settings_name).text == "Porch" }
        waitFor("the camera's row") { row() != null }
        // The row's first checkbox is the control this test uses to hide Porch.
        row()!!.findViewById<CheckBox>(R.id.live_settings_first_checkbox).performClick()
        settings.onBackPressed()
        // As Android hands the result back to the main screen.
        shadowOf(screen).receiveResult(settings.intent, shadowOf(settings).resultCode, shadowOf(settings).resultIntent)
        waitFor("the tile gone") { screen.tile("Porch") == null }
        // Hiding Porch must leave the other tiles in place.
        assertEquals(true, screen.tile("Garage") != null)
    }

    /**
     * Robolectric empties the main looper after each test, dropping a LiveData post still queued there; the
     * LiveData then takes no later post (the live views, posted as the device list changes): run the dropped one.
     */
    private fun LiveData<*>.reviveDroppedPost() {
        fun field(name: String) = LiveData::class.java.getDeclaredField(name).apply { isAccessible = true }
        // LiveData holds the NOT_SET sentinel in mPendingData when no post is waiting. Any other
        // value means a post whose runnable never ran. Running it delivers the value and resets
        // mPendingData, so later postValue calls schedule again.
        if (field("mPendingData").get(this) !== field("NOT_SET").get(null)) (field("mPostValueRunnable").get(this) as Runnable).run()
    }

    /** The screen's Compose nodes, laid out as drawn (Robolectric draws no frame, where Compose lays out). */
    private fun Activity.nodes(merged: Boolean = false): List<SemanticsNode> {
        (window.decorView.composeRoot() as RootForTest).measureAndLayoutForTest()
        // measureAndLayoutForTest has just run, so boundsInRoot reflects the current layout.
        return composeNodes(window.decorView, merged)
    }

    private fun SemanticsNode.tag() = config.getOrNull(SemanticsProperties.TestTag)

    private fun SemanticsNode.texts() = config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }

    /** The bounds of the live tile of the device named [name], if shown. */
    private fun Activity.tile(name: String): Rect? = nodes().firstOrNull { it.tag() == name }?.boundsInRoot

    /** Whether a node that [matches] is drawn in the tile of [name]. */
    private fun Activity.inTile(name: String, matches: (SemanticsNode) -> Boolean) =
        nodes().any { node -> matches(node) && generateSequence(node) { it.parent }.any { it.tag() == name } }

    /**
     * A depth-first search returns the first view in the hierarchy that is a Compose root, or null
     * if there is none.
     */
    private fun View.composeRoot(): View? = if (this is RootForTest) this
        else (this as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { group.getChildAt(it).composeRoot() } }

    /** A finger's tap at [point] of the screen's Compose content. */
    private fun Activity.tap(point: Offset) {
        val root = window.decorView.composeRoot()!!
        val time = SystemClock.uptimeMillis()
        // Both events hit the same point 50 ms apart, far below a long press, so Compose sees a
        // plain tap.
        root.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, point.x, point.y, 0))
        root.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, point.x, point.y, 0))
        pass(50)
    }

    /** The root of the app's pop-up window (a menu) that shows [text]. */
    private fun Activity.menu(text: String): View? = windows().firstOrNull { it !== window.decorView && text in composeTexts(it) }
}
