/*
 * Drives the "Notify me when" screens under Robolectric against the local cloud server, with a
 * fresh account holding two cameras and a plan given by product id. Each test first waits for the
 * process-wide repositories to reload devices and plan for that account, then opens the screen
 * from the Shield tab or from the mode editor. Nodes are located by text or content description
 * through node(), which lays out and waits before each search. Saves are observed through the
 * cloud handlers' maps: prompts by device id, and mode alerts by device and mode.
 */
package com.norrazo.ui.main.profile.swannshield.notify_me

import android.view.View
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsPropertyKey
import com.google.gson.JsonParser
import com.norrazo.Screens
import com.norrazo.composeTexts
import com.norrazo.layOut
import com.norrazo.pass
import com.norrazo.repositories.ModesRepository
import com.norrazo.stubs.cloud.ModesHandler
import com.norrazo.ui.main.modes.ModesEditActivity
import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowDialog
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.norrazo.NorraZoApplication
import com.norrazo.R
import com.norrazo.click
import com.norrazo.composeNodes
import com.norrazo.stubs.cloud.AnalyticsHandler
import com.norrazo.stubs.cloud.CloudServer
import com.norrazo.stubs.cloud.DeviceHandler
import com.norrazo.stubs.cloud.SubscriptionHandler
import com.norrazo.ui.main.MainRepository
import com.norrazo.ui.main.SubscriptionRepository
import com.norrazo.utilities.DeviceTypes
import com.norrazo.utilities.SharedPreferenceUtils
import com.norrazo.waitFor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.Rule
import org.junit.runner.RunWith
import com.norrazo.PausedComposeFrames
import org.junit.After
import java.util.UUID

/** "Notify me when": the devices a plan covers, each device's prompt and its alerts per mode. */
@RunWith(AndroidJUnit4::class)
class NotifyMeWhenTest {
    /**
     * Finds the registered cloud handler of type T; single() throws unless exactly one of that
     * type is registered.
     */
    private inline fun <reified T> handler() = CloudServer.handlers.filterIsInstance<T>().single()

    @get:Rule
    val frames = PausedComposeFrames()

    /** A signed-in account with two cameras and the given plan. */
    private fun signIn(product: String, planDevice: String? = null) {
        SharedPreferenceUtils.setCloudMode(CloudServer.start().url)
        // A fresh email on each sign-in keeps this account's devices, plan and prompts apart from
        // earlier tests.
        val email = "${UUID.randomUUID()}@example.com"
        val account = CloudServer.seedAccount(email, "secret1")
        // cam-a is "Porch" and cam-b is "Garden"; the tests tap the cameras by these names.
        CloudServer.seedDevice(email, "cam-a", DeviceTypes.G3_BATTERY_CAM, "Porch")
        CloudServer.seedDevice(email, "cam-b", DeviceTypes.G3_BATTERY_CAM, "Garden")
        // planDevice ties the plan to one camera, and null leaves it tied to none.
        handler<SubscriptionHandler>().addSubscription(email, product, deviceId = planDevice)
        SharedPreferenceUtils.setAccessToken(CloudServer.state.issueTokens(account).first)
        // As a new process starts: the app keeps the last account's devices and plan process-wide, so they are read
        // afresh for this account before the main screen opens.
        var loaded = false
        MainRepository.fetchDeviceDetails { loaded = true }
        SubscriptionRepository.fetchCurrentActiveSubscription(true)
        waitFor("the devices and the plan") {
            // Both loads must finish: the device callback must fire, and the repository's plan
            // must match the product just added.
            loaded && SubscriptionRepository.currentActiveSubscription().value?.product == product
        }
    }

    private val context = ApplicationProvider.getApplicationContext<NorraZoApplication>()

    @get:Rule
    val screens = Screens()

    @After
    fun tearDown() {
        // A null token removes every pending callback and message, so mode refreshes scheduled in
        // this test do not run into the next one.
        ModesRepository.refreshHandler.removeCallbacksAndMessages(null)
    }

    /** The first node under [root] showing [label] (as its text or its icon's description) that takes [action], once laid out and shown. */
    private fun node(root: View, label: String, action: SemanticsPropertyKey<*> = SemanticsActions.OnClick): SemanticsNode {
        // Each search lays out root first, then matches label exactly against the node's text
        // strings and content descriptions together.
        fun find() = composeNodes(root.also(::layOut)).firstOrNull { n ->
            (n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + n.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty())
                .contains(label) && action in n.config
        }
        waitFor(label) { find() != null }
        // The node is found afresh after the wait, because the tree may have changed since the
        // last search.
        return find()!!
    }

    private fun tap(root: View, label: String) = node(root, label).config[SemanticsActions.OnClick].action!!.invoke()

    /** The notify-me list as the main screen's Shield tab opens it. */
    private fun openFromShieldTab(): ShieldNotifyMeWhenActivity {
        val main = screens.main()
        click(main.window.decorView, context.getString(R.string.swann_shield))
        click(main.window.decorView, context.getString(R.string.title_swann_shield_notify_me_when))
        return screens.openedBy(main)
    }

    /**
     * The prompt field is the first node that accepts SetText, or null while none is shown.
     */
    private fun promptField(root: View) = composeNodes(root).firstOrNull { it.config.getOrNull(SemanticsActions.SetText) != null }

    /** From the main screen's Shield tab: a prompt typed for a camera is saved by the system back, and shows when the camera is opened again. */
    @Test
    fun promptTypedIsSavedOnBack() {
        signIn("com.norrazo.complete.month")
        // The introduction was seen on an earlier visit.
        SharedPreferenceUtils.setShowNotifyMeWhenInfo()
        val screen = openFromShieldTab()
        val root = screen.window.decorView
        click(root, "Porch")
        waitFor("the prompt field") { promptField(root) != null }
        // The prompt is set directly through SetText, without a separate pass, before back is
        // pressed.
        promptField(root)!!.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("a fox by the shed"))

        screen.onBackPressedDispatcher.onBackPressed()
        // Prompts are kept by device id, so cam-a holds the Porch prompt.
        waitFor("the prompt saved") { handler<AnalyticsHandler>().prompts["cam-a"] == "a fox by the shed" }
        // A Complete plan covers both cameras.
        waitFor("the list") { "Garden" in composeTexts(root) }
        // The unsupported heading is absent, so no camera is listed as uncovered.
        assertTrue(context.getString(R.string.title_notify_me_when_unsupported_list) !in composeTexts(root))
        click(root, "Porch")
        waitFor("the saved prompt") { promptField(root)?.config?.getOrNull(SemanticsProperties.EditableText)?.text == "a fox by the shed" }
    }

    /** Opened from a device's AI detection card in the mode editor: its prompt is loaded and saved; the card's alerts switch turns on its home alerts. */
    @Test
    fun promptOfADeviceIsSavedAndItsAlertsSwitched() {
        signIn("com.norrazo.complete.month")
        handler<AnalyticsHandler>().prompts["cam-a"] = "a person at the gate"
        // cam-a's Home mode gets an AI entry with push and email both off, so the switch starts
        // off.
        handler<ModesHandler>().of("cam-a", "Home").add("Ai", JsonParser.parseString("""{"Platform":{"Push":false,"Email":false}}"""))
        // Any active mode left in the repository is cleared before the main screen opens.
        ModesRepository.setActiveMode(null)
        SharedPreferenceUtils.setShowNotifyMeWhenInfo()
        val main = screens.main()
        tap(main.window.decorView, context.getString(R.string.title_menu_modes))
        tap(main.window.decorView, context.getString(R.string.edit_mode))
        val editor = screens.openedBy<ModesEditActivity>(main)
        // The device in the editor's list, then its card in the mode's pane.
        tap(editor.window.decorView, "Porch")
        val list = context.getString(R.string.devices_title)
        waitFor("the list to close") { composeTexts(editor.window.decorView.also(::layOut)).none { it == list } }
        tap(editor.window.decorView, "Porch")
        tap(editor.window.decorView, context.getString(R.string.title_notify_me_when))
        val screen = screens.openedBy<ShieldNotifyMeWhenActivity>(editor)
        val root = screen.window.decorView
        waitFor("the device's prompt") { promptField(root)?.config?.getOrNull(SemanticsProperties.EditableText)?.text == "a person at the gate" }
        // The typed text ends in "!!1", which the save below expects to be stripped.
        promptField(root)!!.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("a dog on the lawn!!1"))
        pass()
        screen.onBackPressedDispatcher.onBackPressed()
        // Only letters and spaces are kept in a prompt.
        waitFor("the prompt saved") { handler<AnalyticsHandler>().prompts["cam-a"] == "a dog on the lawn" }
        // Back from the prompt of the device it was opened for closes the screen.
        waitFor("the screen to close") { screen.isFinishing }

        // The alerts switch on the same card, in the Home mode.
        val label = node(editor.window.decorView, context.getString(R.string.modes_ai_push_notifications), SemanticsProperties.Text).boundsInRoot
        // The switch is the toggleable node whose vertical range holds the label's centre, that
        // is, the switch on the label's line.
        composeNodes(editor.window.decorView).first { n ->
            SemanticsProperties.ToggleableState in n.config && label.center.y in n.boundsInRoot.top..n.boundsInRoot.bottom
        }.config[SemanticsActions.OnClick].action!!.invoke()
        // The device handler keys mode alerts by device id and the lower-case mode name.
        waitFor("the alerts saved") { handler<DeviceHandler>().modeAi["cam-a" to "home"]?.get("Push") == true }
    }

    /** An Extra plan covers only its own camera; tapping another camera leads to the subscribe dialog. */
    @Test
    fun extraPlanCoversOnlyItsDevice() {
        signIn("com.norrazo.extra.month", planDevice = "cam-b")
        SharedPreferenceUtils.setShowNotifyMeWhenInfo()
        val screen = openFromShieldTab()
        val root = screen.window.decorView
        val supported = context.getString(R.string.title_notify_me_when_supported_list)
        val unsupported = context.getString(R.string.title_notify_me_when_unsupported_list)
        waitFor("the device lists") { "Porch" in composeTexts(root) }
        // cam-b is Garden, so Garden falls under the supported heading and Porch under the
        // unsupported one, in that order.
        assertEquals(listOf(supported, "Garden", unsupported, "Porch"),
            composeTexts(root).filter { it in listOf(supported, unsupported, "Porch", "Garden") })

        click(root, "Porch")
        waitFor("the subscribe dialog") {
            // Only a showing dialog counts, and its texts are read from its own window; when no
            // dialog shows, the list is empty.
            ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView?.let(::composeTexts).orEmpty()
                .contains(context.getString(R.string.notify_me_when_subscription_recommendation_title))
        }
    }
}
