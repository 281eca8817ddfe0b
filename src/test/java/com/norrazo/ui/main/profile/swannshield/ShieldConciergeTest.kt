package com.norrazo.ui.main.profile.swannshield

import android.Manifest
import android.app.Activity
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.firebase.provider.FirebaseInitProvider
import com.norrazo.BuildConfig
import com.norrazo.NorraZoApplication
import com.norrazo.PausedComposeFrames
import com.norrazo.R
import com.norrazo.click
import com.norrazo.pass
import com.norrazo.composeNodes
import com.norrazo.composeTexts
import com.norrazo.network.ApiState
import com.norrazo.network.models.users.UserProfile
import com.norrazo.stubs.cloud.CloudServer
import com.norrazo.stubs.cloud.ShieldHandler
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
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import java.io.File
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId

/** The voice concierge's settings and the transcripts of its calls, against the cloud stand-in. */
@RunWith(AndroidJUnit4::class)
class ShieldConciergeTest {
    private val email = "ann@example.com"
    private val shield get() = CloudServer.handlers.filterIsInstance<ShieldHandler>().single()

    private val context = ApplicationProvider.getApplicationContext<NorraZoApplication>()
    private val opened = mutableListOf<ActivityController<*>>()

    @get:Rule
    val frames = PausedComposeFrames()

    @Before
    fun signIn() {
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "com.norrazo.firebaseinitprovider")
        SharedPreferenceUtils.setCloudMode(CloudServer.start().url)
        val account = CloudServer.state.account(email) ?: CloudServer.seedAccount(email, "secret1", "Ann", "Lee")
        // Signed in earlier with the sign-in screen, which keeps the account (remember me).
        SharedPreferenceUtils.setRememberMe(true)
        SharedPreferenceUtils.setAccessToken(CloudServer.state.issueTokens(account).first)
        SharedPreferenceUtils.setUserProfile(UserProfile(firstName = "Ann", lastName = "Lee"))
        shield.configs.clear()
        shield.transcripts.clear()
    }

    @After
    fun closeScreens() {
        opened.reversed().forEach { it.pause().stop().destroy() }
        TrySwannShieldInitializer.deinit()
        while (CloudServer.takeRequest() != null) Unit
    }

    /** Builds the screen that [from]'s last tap opened, with the intent the tap sent. */
    private inline fun <reified T : Activity> opened(from: Activity): T {
        var intent: Intent? = null
        waitFor("${T::class.java.simpleName} to open") { shadowOf(from).nextStartedActivity?.also { intent = it } != null }
        assertEquals(T::class.java.name, intent!!.component!!.className)
        return Robolectric.buildActivity(T::class.java, intent).also { opened += it }.setup().get()
    }

    /** The concierge screen as the user reaches it: the launcher, the main screen's Shield tab, then its concierge card. */
    private fun openConcierge(): ShieldActivity {
        val launcher = context.packageManager.getLaunchIntentForPackage(BuildConfig.APPLICATION_ID)!!
        val startup = Robolectric.buildActivity(StartupActivity::class.java, launcher).also { opened += it }.setup().get()
        val main = opened<MainActivity>(startup)
        click(main.window.decorView, context.getString(R.string.swann_shield))
        click(main.window.decorView, context.getString(R.string.title_shield_concierge))
        return opened(main)
    }

    /** "Try concierge" opens the demo; a tap on the doorbell calls the voice service with the settings, and the call's transcript shows. */
    @Test
    fun tryConciergeCallsTheVoiceService() {
        val voice = VoiceServer().start()
        try {
            context.getSharedPreferences("system", 0).edit().putString("shield_voice_url", voice.url).commit()
            ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(100, 0) }
            shadowOf(context).grantPermissions(Manifest.permission.RECORD_AUDIO)
            val concierge = openConcierge()
            click(concierge.window.decorView, context.getString(R.string.title_try_concierge))
            waitFor("the demo") { ShadowDialog.getLatestDialog()?.isShowing == true }
            val demo = ShadowDialog.getLatestDialog().window!!.decorView
            // The doorbell: the one thing in the demo that takes taps and shows no text.
            val doorbell = composeNodes(demo).first { node ->
                node.config.getOrNull(SemanticsActions.OnClick) != null && node.config.getOrNull(SemanticsProperties.Text) == null
            }
            doorbell.config[SemanticsActions.OnClick].action!!.invoke()
            waitFor("the call") { context.getString(R.string.tryswannshield_connected) in composeTexts(demo) }
            assertEquals("Ann", voice.acceptedUserData.single().getAsJsonArray("Residents")[0].asJsonObject["FirstName"].asString)
            waitFor("the transcript") { composeTexts(demo).any { it.endsWith(" bytes of audio") } }
        } finally {
            context.getSharedPreferences("system", 0).edit().remove("shield_voice_url").commit()
            voice.stop()
        }
    }

    /** The concierge screen, opened as the shield tab opens it, loads the settings and saves a change. */
    @Test
    fun conciergeScreenLoadsAndSavesSettings() {
        val context = ApplicationProvider.getApplicationContext<NorraZoApplication>()
        val model = Robolectric.buildActivity(ShieldActivity::class.java, Intent(context, ShieldActivity::class.java)).setup().get().viewModel
        waitFor("the settings") { model.apiState.value == ApiState.SUCCESS }
        // No settings saved yet: the account holder is the only resident, the demeanour polite.
        assertEquals(listOf("Ann" to "Lee"), model.residents.value!!.map { it.firstName to it.lastName })
        assertEquals(Demeanour.POLITE, model.demeanour.value)

        model.setDemeanour(Demeanour.ASSERTIVE)
        var saved: Boolean? = null
        model.setShieldConfig { saved = it }
        waitFor("the save") { saved != null }
        assertEquals(true, saved)
        val config = shield.configs.getValue(email)
        assertEquals("Assertive", config["Demeanour"].asString)
        assertEquals("Ann", config["Residents"].asJsonArray[0].asJsonObject["FirstName"].asString)
        // The next visit shows what was saved.
        val reloaded = ShieldViewModel.Companion.Factory().create(ShieldViewModel::class.java)
        reloaded.fetchShieldConfig()
        waitFor("the saved settings") { reloaded.apiState.value == ApiState.SUCCESS }
        assertEquals(Demeanour.ASSERTIVE, reloaded.demeanour.value)
    }

    /** The voice row offers the cloud's dialects; the one picked is saved on the way back and shown on the concierge screen. */
    @Test
    fun dialectPickedIsSavedAndShown() {
        val concierge = openConcierge()
        click(concierge.window.decorView, context.getString(R.string.swannshield_voice))
        val dialects = opened<ShieldDialectActivity>(concierge)
        // The screen fetches each voice's sample as it opens; a pick is made once they are in (their updates replace the list).
        val samples = ShieldDialectActivity.getShieldSamplesDirectory(context)
        waitFor("the samples") { listOf("Axon", "Brio").all { File(samples, "$it.wav").length() == 8044L } }
        pass()
        click(dialects.window.decorView, "Brio")
        // The radio buttons, in the cloud's order: Axon, Brio.
        waitFor("the pick") {
            composeNodes(dialects.window.decorView, merged = false).mapNotNull { it.config.getOrNull(SemanticsProperties.Selected) } == listOf(false, true)
        }
        dialects.onBackPressedDispatcher.onBackPressed()
        assertTrue(dialects.isFinishing)
        // The screen's result reaches the concierge screen, as Android hands it back.
        shadowOf(concierge).receiveResult(dialects.intent, shadowOf(dialects).resultCode, shadowOf(dialects).resultIntent)
        waitFor("the save") { shield.configs[email]?.get("Dialect")?.asString == "Brio" }
        waitFor("the dialect shown") { "Brio" in composeTexts(concierge.window.decorView) }
    }

    /** The transcripts screen, opened as the concierge screen opens it: the last two days' calls by day, newest first in a day. */
    @Test
    fun transcriptsOfTheLastTwoDaysGroupedByDay() {
        val zone = ZoneId.systemDefault()
        val now = Instant.now().epochSecond
        val today = LocalDate.now(zone)
        val midnight = today.atStartOfDay(zone).toEpochSecond()
        val yesterdayNoon = today.minusDays(1).atTime(12, 0).atZone(zone).toEpochSecond()
        fun call(at: Long, line: String) = mapOf("DeviceId" to "cam-a", "Timestamp" to at, "Dialogue" to listOf(mapOf("Concierge" to line)))
        shield.transcripts[email] = mutableListOf(
            call(now - 4 * 86400, "too old"), call(yesterdayNoon, "yesterday"),
            call(midnight + (now - midnight) / 3, "first"), call(midnight + (now - midnight) * 2 / 3, "second"),
        )
        val context = ApplicationProvider.getApplicationContext<NorraZoApplication>()
        val model = Robolectric.buildActivity(ShieldTranscriptActivity::class.java, Intent(context, ShieldTranscriptActivity::class.java)).setup().get().viewModel
        val list = model.listElements().apply { observeForever { } }
        waitFor("the transcripts") { list.value != null }
        val shown = list.value!!.map {
            when (it) {
                is ListElement.DateElement -> it.date.toString()
                is ListElement.TranscriptElement -> it.swannShieldTranscript.dialogue.single().message
            }
        }
        assertEquals(listOf(today.minusDays(1).toString(), "yesterday", today.toString(), "second", "first"), shown)
        assertEquals(false, model.isLoading().value)
    }

    /** A token the cloud no longer takes: the settings load ends in an error and shows no residents. */
    @Test
    fun settingsRefusedEndInError() {
        SharedPreferenceUtils.setAccessToken("expired")
        val settings = ShieldViewModelFactory.invoke().create(ShieldViewModel::class.java)
        settings.fetchShieldConfig()
        waitFor("the error") { settings.apiState.value == ApiState.ERROR }
        assertEquals(null, settings.residents.value)
    }
}
