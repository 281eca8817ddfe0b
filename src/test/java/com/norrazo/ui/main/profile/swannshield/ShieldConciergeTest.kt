/*
 * Drives the voice concierge screens under Robolectric against the local cloud server's shield
 * handler, whose configs and transcripts maps are keyed by account email. Each test starts from a
 * signed-in account set up in signIn. It then reaches the concierge from the launcher, through the
 * startup screen, the main screen's Shield tab and the concierge card. Saves are observed by
 * polling those maps until the screen's request lands, and the results are then checked as JSON.
 * The address test also runs a local voice server and a held place, points the app at them through
 * a shared preference, and undoes all three in finally.
 */
package com.norrazo.ui.main.profile.swannshield

import android.view.View
import com.norrazo.tapInAnyWindow
import android.Manifest
import androidx.compose.ui.text.AnnotatedString
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.norrazo.BuildConfig
import com.norrazo.NorraZoApplication
import com.norrazo.PausedComposeFrames
import com.norrazo.R
import com.norrazo.Screens
import com.norrazo.layOut
import com.norrazo.click
import com.norrazo.pass
import com.norrazo.composeNodes
import com.norrazo.composeTexts
import com.norrazo.network.models.users.UserProfile
import com.norrazo.stubs.cloud.CloudServer
import com.norrazo.stubs.cloud.ShieldHandler
import com.norrazo.stubs.places.PlacesStandIn
import com.norrazo.type
import com.norrazo.stubs.shieldvoice.VoiceServer
import com.norrazo.swannshield.lib.app.TrySwannShieldInitializer
import com.norrazo.ui.StartupActivity
import com.norrazo.ui.main.MainActivity
import com.norrazo.utilities.SharedPreferenceUtils
import com.norrazo.waitFor
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import java.io.File
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.util.UUID

/** The voice concierge's settings and the transcripts of its calls, against the cloud stand-in. */
@RunWith(AndroidJUnit4::class)
class ShieldConciergeTest {
    // One account a test: a save sent as an earlier test's screen stops lands in that test's account.
    private val email = "ann-${UUID.randomUUID()}@example.com"
    /**
     * This is a getter, so the handler is looked up at each use, after signIn has started the
     * server; single() throws unless exactly one shield handler is registered.
     */
    private val shield get() = CloudServer.handlers.filterIsInstance<ShieldHandler>().single()

    private val context = ApplicationProvider.getApplicationContext<NorraZoApplication>()

    @get:Rule
    val frames = PausedComposeFrames()

    @get:Rule
    val screens = Screens()

    @Before
    fun signIn() {
        SharedPreferenceUtils.setCloudMode(CloudServer.start().url)
        // The account is reused if the server already holds this email, and is seeded with the
        // name "Ann Lee" otherwise.
        val account = CloudServer.state.account(email) ?: CloudServer.seedAccount(email, "secret1", "Ann", "Lee")
        // Signed in earlier with the sign-in screen, which keeps the account (remember me).
        SharedPreferenceUtils.setRememberMe(true)
        SharedPreferenceUtils.setAccessToken(CloudServer.state.issueTokens(account).first)
        // The stored profile gives the screens the holder's name, which the tests wait for as the
        // sign that settings loaded.
        SharedPreferenceUtils.setUserProfile(UserProfile(firstName = "Ann", lastName = "Lee"))
        // The maps outlive a test, so they are emptied here; a non-null entry for this email can
        // then only come from this test's save.
        shield.configs.clear()
        shield.transcripts.clear()
    }

    @After
    fun tearDown() {
        // The demo's initialisation is undone after every test, so each test starts from an
        // uninitialised demo.
        TrySwannShieldInitializer.deinit()
    }

    /** The main screen as the launcher opens it for a signed-in account. */
    private fun openMain(): MainActivity {
        // This is the intent a launcher would send; the !! fails the test at once if the package
        // declares no launcher activity.
        val launcher = context.packageManager.getLaunchIntentForPackage(BuildConfig.APPLICATION_ID)!!
        // The startup screen opens first, and the main screen is the one it starts next.
        return screens.openedBy(screens.open<StartupActivity>(launcher))
    }

    /** The concierge screen as the user reaches it: the main screen's Shield tab, then its concierge card. */
    private fun openConcierge(main: MainActivity = openMain()): ShieldActivity {
        // Both taps go to the main screen's window: the Shield tab first, then the concierge card
        // it reveals.
        click(main.window.decorView, context.getString(R.string.swann_shield))
        click(main.window.decorView, context.getString(R.string.title_shield_concierge))
        return screens.openedBy(main)
    }

    /**
     * The address row opens the address search: a place abroad (no country limit here) is picked from the held places, and
     * back shows it in the settings, saved with them; "Try concierge" opens the demo, and a tap on the doorbell calls the
     * voice service with the settings, the address among them, and the call's transcript shows.
     */
    @Test
    fun anAddressPickedIsShownSavedAndSentWithTheCall() {
        // The voice server starts before try, so finally can always stop it.
        val voice = VoiceServer().start()
        PlacesStandIn.seedPlace("cler", "8", "Rue Cler", "Paris", "Paris", "Ile-de-France", "IDF", "75007", "FR", 48.86, 2.31)
        try {
            // Mode 0 is the private mode, and commit writes synchronously, so the URL is in place
            // before the demo reads it.
            context.getSharedPreferences("system", 0).edit().putString("shield_voice_url", voice.url).commit()
            // Every media source Robolectric plays gets duration 100 and preparation delay 0, so
            // the demo's audio can play under the shadow player.
            ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(100, 0) }
            // The grant lets the call use the microphone without a permission prompt.
            shadowOf(context).grantPermissions(Manifest.permission.RECORD_AUDIO)
            val concierge = openConcierge()
            val root = concierge.window.decorView
            waitFor("the settings") { "Ann Lee" in composeTexts(root) }
            click(root, context.getString(R.string.profile_address))
            type(root, context.getString(R.string.common_search), "8 Rue Cler")
            pass()
            // Firing the IME action of the field now holding "8 Rue Cler" starts the search, as
            // the keyboard's action key would.
            composeNodes(root).first { it.config.getOrNull(SemanticsProperties.EditableText)?.text == "8 Rue Cler" }.config[SemanticsActions.OnImeAction].action!!.invoke()
            waitFor("the place picked", 30) { context.getString(R.string.subscriptions_profmon_location_selected_address) in composeTexts(root) }
            // Back closes the address search and returns to the settings, which should now carry
            // the picked place.
            concierge.onBackPressedDispatcher.onBackPressed()
            waitFor("the address in the settings") { composeTexts(root).any { it.startsWith("8 Rue Cler") && "75007" in it } }

            sendDeliveryInstructions(root)
            waitFor("the save") { shield.configs[email] != null }
            // The saved config holds the address as a JSON object, with the street line under
            // Address1.
            assertEquals("8 Rue Cler", shield.configs.getValue(email)["Address"].asJsonObject["Address1"].asString)

            click(root, context.getString(R.string.title_try_concierge))
            waitFor("the demo") { ShadowDialog.getLatestDialog()?.isShowing == true }
            val demo = ShadowDialog.getLatestDialog().window!!.decorView
            // The doorbell: the one thing in the demo that takes taps and shows no text.
            val doorbell = composeNodes(demo).first { node ->
                node.config.getOrNull(SemanticsActions.OnClick) != null && node.config.getOrNull(SemanticsProperties.Text) == null
            }
            // A tap on the doorbell places the demo call, which sends the settings to the voice
            // server.
            doorbell.config[SemanticsActions.OnClick].action!!.invoke()
            waitFor("the call") { context.getString(R.string.tryswannshield_connected) in composeTexts(demo) }
            // single() fails if the voice server accepted no user data or more than one payload.
            val sent = voice.acceptedUserData.single()
            assertEquals("Ann", sent.getAsJsonArray("Residents")[0].asJsonObject["FirstName"].asString)
            // The call sends the address as one string that starts with the street line, unlike
            // the object the config holds.
            assertTrue(sent["Address"].asString.startsWith("8 Rue Cler"))
            // A transcript line ending in " bytes of audio" shows that the call's audio reached
            // the voice server and its transcript came back.
            waitFor("the transcript") { composeTexts(demo).any { it.endsWith(" bytes of audio") } }
        } finally {
            context.getSharedPreferences("system", 0).edit().remove("shield_voice_url").commit()
            PlacesStandIn.places.clear()
            voice.stop()
        }
    }

    /** Types the delivery instructions "Leave it at the door" and sends them with the field's send icon, which saves the settings. */
    private fun sendDeliveryInstructions(root: View) {
        click(root, context.getString(R.string.shield_delivery_instructions))
        // This is a function and not a value, because the field's node must be found afresh after
        // each change to the tree.
        fun field() = composeNodes(root).firstOrNull { SemanticsActions.SetText in it.config }
        waitFor("the delivery instructions field") { field() != null }
        // SetText replaces the field's whole content, as typing into an empty field would.
        field()!!.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("Leave it at the door"))
        pass()
        // The field's send icon: the button without a label on the field's line.
        layOut(root)
        val line = field()!!.boundsInRoot
        // The send icon is the clickable node that is not editable, has no text, and whose centre
        // lies within the field's top-to-bottom range.
        composeNodes(root).first { node ->
            SemanticsActions.OnClick in node.config && SemanticsActions.SetText !in node.config &&
                node.config.getOrNull(SemanticsProperties.Text) == null && node.boundsInRoot.center.y in line.top..line.bottom
        }.config[SemanticsActions.OnClick].action!!.invoke()
    }

    /** The concierge screen loads the settings, and a demeanour picked is saved with the delivery instructions sent; the next visit shows it. */
    @Test
    fun conciergeScreenLoadsAndSavesSettings() {
        // The main screen is kept so the second visit can open the concierge from the same main
        // screen.
        val main = openMain()
        val concierge = openConcierge(main)
        val root = concierge.window.decorView
        // No settings saved yet: the account holder is the only resident, the demeanour polite.
        waitFor("the settings") { "Ann Lee" in composeTexts(root) }
        // With no saved config, the demeanour shown is the polite one.
        assertTrue(context.getString(R.string.shield_demeanour_polite) in composeTexts(root))

        click(root, context.getString(R.string.shield_demeanour_title))
        // The demeanour options show outside the concierge window, so the tap searches every
        // window.
        tapInAnyWindow(context.getString(R.string.shield_demeanour_assertive))
        sendDeliveryInstructions(root)
        waitFor("the save") { shield.configs[email] != null }
        // getValue throws if the entry is missing, which the wait above rules out.
        val config = shield.configs.getValue(email)
        assertEquals("Assertive", config["Demeanour"].asString)
        assertEquals("Leave it at the door", config["DeliveryInstructions"].asString)
        assertEquals("Ann", config["Residents"].asJsonArray[0].asJsonObject["FirstName"].asString)

        // The next visit shows what was saved.
        concierge.onBackPressedDispatcher.onBackPressed()
        // Back must finish the concierge screen, so the next open is a fresh screen loading from
        // the cloud.
        assertTrue(concierge.isFinishing)
        val again = openConcierge(main)
        waitFor("the saved settings") { context.getString(R.string.shield_demeanour_assertive) in composeTexts(again.window.decorView) }
    }

    /** The voice row offers the cloud's dialects; the one picked is saved on the way back and shown on the concierge screen. */
    @Test
    fun dialectPickedIsSavedAndShown() {
        val concierge = openConcierge()
        click(concierge.window.decorView, context.getString(R.string.swannshield_voice))
        val dialects = screens.openedBy<ShieldDialectActivity>(concierge)
        // The screen fetches each voice's sample as it opens; a pick is made once they are in (their updates replace the list).
        val samples = ShieldDialectActivity.getShieldSamplesDirectory(context)
        // The pick waits until both files reach the given size, so a late sample update cannot
        // replace the list and undo the pick.
        waitFor("the samples") { listOf("Axon", "Brio").all { File(samples, "$it.wav").length() == 8044L } }
        pass()
        click(dialects.window.decorView, "Brio")
        // The radio buttons, in the cloud's order: Axon, Brio.
        waitFor("the pick") {
            // The unmerged tree exposes each radio button's Selected state separately; [false,
            // true] means Axon is off and Brio is on.
            composeNodes(dialects.window.decorView, merged = false).mapNotNull { it.config.getOrNull(SemanticsProperties.Selected) } == listOf(false, true)
        }
        dialects.onBackPressedDispatcher.onBackPressed()
        assertTrue(dialects.isFinishing)
        // The screen's result reaches the concierge screen, as Android hands it back.
        shadowOf(concierge).receiveResult(dialects.intent, shadowOf(dialects).resultCode, shadowOf(dialects).resultIntent)
        // The dialect is saved only once the concierge receives the result.
        waitFor("the save") { shield.configs[email]?.get("Dialect")?.asString == "Brio" }
        waitFor("the dialect shown") { "Brio" in composeTexts(concierge.window.decorView) }
    }

    /** The transcripts screen, opened as the concierge screen opens it: the last two days' calls by day, newest first in a day. */
    @Test
    fun transcriptsOfTheLastTwoDaysGroupedByDay() {
        val zone = ZoneId.systemDefault()
        // Times are epoch seconds in the system zone, matching the Timestamp values the server
        // returns.
        val now = Instant.now().epochSecond
        val today = LocalDate.now(zone)
        val midnight = today.atStartOfDay(zone).toEpochSecond()
        val yesterdayNoon = today.minusDays(1).atTime(12, 0).atZone(zone).toEpochSecond()
        // Each call is one concierge line from device cam-a at the given time.
        fun call(at: Long, line: String) = mapOf("DeviceId" to "cam-a", "Timestamp" to at, "Dialogue" to listOf(mapOf("Concierge" to line)))
        shield.transcripts[email] = mutableListOf(
            call(now - 4 * 86400, "too old"), call(yesterdayNoon, "yesterday"),
            call(midnight + (now - midnight) / 3, "first"), call(midnight + (now - midnight) * 2 / 3, "second"),
        )
        val concierge = openConcierge()
        click(concierge.window.decorView, context.getString(R.string.title_transcripts))
        val screen = screens.openedBy<ShieldTranscriptActivity>(concierge)
        val root = screen.window.decorView
        // Each call's card shows its day and time; "too old" has none.
        fun cards() = composeNodes(root).filter { SemanticsActions.OnClick in it.config }.mapNotNull { node ->
            node.config.getOrNull(SemanticsProperties.Text)?.firstOrNull()?.text?.let { it to node }
        }.filter { (text, _) -> ',' in text }
        // Layout runs before each look, so cards added as the load lands are measured and found.
        waitFor("the transcripts") { layOut(root); cards().isNotEmpty() }
        // The cards read yesterday first, then today's two calls, and "too old", four days back,
        // is left out.
        assertEquals(listOf(today.minusDays(1), today, today).map { screen.dateFormatter.format(it) }, cards().map { it.first })
        // Newest first in a day: today's first card is the later call.
        cards()[1].second.config[SemanticsActions.OnClick].action!!.invoke()
        waitFor("the conversation") { layOut(root); "second" in composeTexts(root) }
    }

    /** A token the cloud no longer takes: the settings load ends in an error and shows no residents. */
    @Test
    fun settingsRefusedEndInError() {
        val main = openMain()
        // The token is spoiled only after the main screen has opened, so only the concierge's
        // settings load meets the refusal.
        SharedPreferenceUtils.setAccessToken("expired")
        val concierge = openConcierge(main)
        waitFor("the error") { context.getString(R.string.general_error) in composeTexts(concierge.window.decorView) }
        assertTrue("Ann Lee" !in composeTexts(concierge.window.decorView))
    }
}
