package com.norrazo.ui.main.profile.swannshield

import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.norrazo.NorraZoApplication
import com.norrazo.network.ApiState
import com.norrazo.network.models.users.UserProfile
import com.norrazo.stubs.cloud.CloudServer
import com.norrazo.stubs.cloud.ShieldHandler
import com.norrazo.utilities.SharedPreferenceUtils
import com.norrazo.waitFor
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId

/** The voice concierge's settings and the transcripts of its calls, against the cloud stand-in. */
@RunWith(AndroidJUnit4::class)
class ShieldConciergeTest {
    private val email = "ann@example.com"
    private val shield get() = CloudServer.handlers.filterIsInstance<ShieldHandler>().single()

    @Before
    fun signIn() {
        SharedPreferenceUtils.setCloudMode(CloudServer.start().url)
        val account = CloudServer.state.account(email) ?: CloudServer.seedAccount(email, "secret1", "Ann", "Lee")
        SharedPreferenceUtils.setAccessToken(CloudServer.state.issueTokens(account).first)
        SharedPreferenceUtils.setUserProfile(UserProfile(firstName = "Ann", lastName = "Lee"))
        shield.configs.clear()
        shield.transcripts.clear()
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
