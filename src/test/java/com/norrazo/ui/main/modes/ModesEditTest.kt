/*
 * Runs the mode editor end to end through Compose semantics nodes rather than touch events. Each
 * test signs in a fresh account and seeds a device whose Home mode has a Motion entry in the
 * ModesHandler. It then opens the main screen, taps the modes tab and the edit icon, and picks the
 * device in the editor. The helpers build on one another: nodes lays out and collects the tree,
 * node waits for a labelled node that carries an action, switchOf finds a row's switch by its
 * position, and openEditor chains the taps. Assertions read the JSON the ModesHandler stores after
 * each save. tearDown drops pending repository refreshes so they cannot fire into a later test.
 */
package com.norrazo.ui.main.modes

import com.norrazo.signedInAccount
import android.app.Activity
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.SemanticsPropertyKey
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.state.ToggleableState
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.gson.JsonParser
import com.norrazo.PausedComposeFrames
import com.norrazo.R
import com.norrazo.Screens
import com.norrazo.composeNodes
import com.norrazo.layOut
import com.norrazo.repositories.ModesRepository
import com.norrazo.stubs.cloud.CloudServer
import com.norrazo.stubs.cloud.CloudState
import com.norrazo.stubs.cloud.ModesHandler
import com.norrazo.ui.main.MainActivity
import com.norrazo.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import java.util.UUID

/** Editing what a device does in a mode: the modes tab's edit icon opens ModesEditActivity, whose changes the cloud stand-in keeps. */
@RunWith(AndroidJUnit4::class)
class ModesEditTest {
    @get:Rule
    val frames = PausedComposeFrames()

    /**
     * The application context resolves string resources, so labels are matched against the app's
     * own text rather than copies of it.
     */
    private val context = ApplicationProvider.getApplicationContext<android.app.Application>()
    private lateinit var account: CloudState.Account
    /**
     * A random suffix gives each test its own device id in CloudServer's records.
     */
    private val deviceId = "cam-${UUID.randomUUID()}"
    /**
     * The handler is looked up on every access, and single() throws unless exactly one
     * ModesHandler is registered.
     */
    private val cloudModes get() = CloudServer.handlers.filterIsInstance<ModesHandler>().single()

    @get:Rule
    val screens = Screens()

    @Before
    fun signIn() {
        account = signedInAccount("modes-edit-${UUID.randomUUID()}@example.com", "secret1!")
        CloudServer.seedDevice(account.email, deviceId, 200, "Porch")
        // Light and Siren start false so the tests can watch them turn true, and Sensitivity 40 is
        // checked later to show that a switch's save leaves the other fields as they were.
        cloudModes.of(deviceId, "Home").add("Motion", JsonParser.parseString(
            """{"Device":{"Sensitivity":40,"DetectionStatus":1,"Light":false,"Siren":false}}"""))
        // Clearing the active mode keeps a mode left by an earlier test from standing in for the
        // one the account holds.
        ModesRepository.setActiveMode(null)
    }

    @After
    fun tearDown() {
        // A null token removes every pending callback and message on the refresh handler, so no
        // scheduled refresh outlives the test.
        ModesRepository.refreshHandler.removeCallbacksAndMessages(null)
    }

    /** What the screen shows, laid out as it is now. */
    private fun Activity.nodes(): List<SemanticsNode> {
        // Layout runs first so that boundsInRoot matches the current screen, which switchOf
        // depends on.
        layOut(window.decorView)
        return composeNodes(window.decorView)
    }

    /** The first node showing [label] (as its text or its icon's description) that takes [action], once shown. */
    private fun Activity.node(label: String, action: SemanticsPropertyKey<*> = SemanticsActions.OnClick): SemanticsNode {
        // The label is checked against every text entry and every content description, so an icon
        // with only a description is found too; the key check then skips nodes with matching text
        // that do not carry the wanted action or property.
        fun find() = nodes().firstOrNull { n ->
            (n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + n.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty())
                .contains(label) && action in n.config
        }
        // The predicate discards what it finds, so find runs once more after the wait to return
        // the node.
        waitFor(label) { find() != null }
        return find()!!
    }

    /**
     * The click action is invoked directly, and the !! throws if the node's OnClick carries no
     * action.
     */
    private fun Activity.tap(label: String) = node(label).config[SemanticsActions.OnClick].action!!.invoke()

    /** The switch in the row of [label]. */
    private fun Activity.switchOf(label: String): SemanticsNode {
        fun find(): SemanticsNode? {
            // Passing the Text key as the "action" matches any node that has text, so this finds
            // the row's label itself rather than a clickable.
            val row = node(label, SemanticsProperties.Text).boundsInRoot
            // The switch is the first toggleable node whose vertical span holds the label's
            // centre: for a label centred at y=120, a switch spanning 100..140 matches, and the
            // edges count.
            return nodes().firstOrNull { n -> SemanticsProperties.ToggleableState in n.config && row.center.y in n.boundsInRoot.top..n.boundsInRoot.bottom }
        }
        waitFor("the switch of $label") { find() != null }
        return find()!!
    }

    /** The mode editor as the modes tab's edit icon opens it, with the device's settings in the current mode shown. */
    private fun openEditor(main: MainActivity, name: String = "Porch"): Activity {
        // The edit icon is matched by its label through node's text-or-description check.
        main.tap(context.getString(R.string.edit_mode))
        val editor = screens.openedBy<ModesEditActivity>(main)
        // The device in the editor's list, then its card in the mode's pane.
        editor.tap(name)
        // The devices title shows only while the editor's device list is open, so its absence
        // marks the list as closed.
        val list = context.getString(R.string.devices_title)
        waitFor("the list to close") { editor.nodes().none { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == list } } }
        // The same name is tapped again, but once the list has closed it hits the device's card in
        // the mode pane instead of the list entry.
        editor.tap(name)
        return editor
    }

    @Test
    fun lightAndSirenOnMotionAreSavedAndReadBack() {
        val main = screens.main()
        main.tap(context.getString(R.string.title_menu_modes))
        val editor = openEditor(main)
        // Each call reads the handler again, and it returns null if the mode, the Motion entry or
        // its Device object is missing.
        fun saved() = cloudModes.of(deviceId, "Home")["Motion"]?.asJsonObject?.get("Device")?.asJsonObject
        // Each switch sends its own save: the second is tapped once the first has landed, so the two don't cross.
        listOf(R.string.light_on_motion to "Light", R.string.siren_on_motion to "Siren").forEach { (label, field) ->
            editor.switchOf(context.getString(label)).config[SemanticsActions.OnClick].action!!.invoke()
            // Waiting for this field to become true before the next tap keeps the two saves from
            // overlapping.
            waitFor("the saved $field") { saved()?.get(field)?.asBoolean == true }
        }
        // Sensitivity must still be 40, because only Light and Siren were toggled.
        assertEquals(listOf(true, true, 40), saved()!!.let { listOf(it["Light"].asBoolean, it["Siren"].asBoolean, it["Sensitivity"].asInt) })

        // Opened again from the tab, the editor reads back what was saved.
        editor.finish()
        // The editor is reopened from the same main screen, so the switches' states can only come
        // from what was saved.
        val again = openEditor(main)
        assertEquals(listOf(ToggleableState.On, ToggleableState.On), listOf(R.string.light_on_motion, R.string.siren_on_motion).map {
            again.switchOf(context.getString(it)).config[SemanticsProperties.ToggleableState]
        })
    }

    @Test
    fun anOlderRecorderStillShowsItsSirenOnMotionSwitch() {
        // A recorder (type 82) whose agent predates per-mode motion sensitivity: its cards show no light or siren durations.
        val recorder = "dvr-${UUID.randomUUID()}"
        // This second device joins the one seeded in signIn under the same account, and its Motion
        // entry starts with the same fields.
        CloudServer.seedDevice(account.email, recorder, 82, "Gate")
        cloudModes.of(recorder, "Home").add("Motion", JsonParser.parseString(
            """{"Device":{"Sensitivity":40,"DetectionStatus":1,"Light":false,"Siren":false}}"""))
        val main = screens.main()
        main.tap(context.getString(R.string.title_menu_modes))
        val editor = openEditor(main, "Gate")
        // Only the siren switch is tapped, and the test passes once the cloud holds Siren as true
        // for the recorder.
        editor.switchOf(context.getString(R.string.siren_on_motion)).config[SemanticsActions.OnClick].action!!.invoke()
        waitFor("the saved siren") { cloudModes.of(recorder, "Home")["Motion"]?.asJsonObject?.get("Device")?.asJsonObject?.get("Siren")?.asBoolean == true }
    }
}
