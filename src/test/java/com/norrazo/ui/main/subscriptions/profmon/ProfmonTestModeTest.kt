package com.norrazo.ui.main.subscriptions.profmon

import android.content.Intent
import androidx.compose.runtime.mutableStateOf
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.firebase.provider.FirebaseInitProvider
import com.norrazo.NorraZoApplication
import com.norrazo.R
import com.norrazo.stubs.cloud.AlarmHandler
import com.norrazo.stubs.cloud.CloudServer
import com.norrazo.stubs.cloud.CloudState
import com.norrazo.stubs.cloud.SubscriptionHandler
import com.norrazo.utilities.SharedPreferenceUtils
import com.norrazo.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowToast
import java.util.UUID

/** The monitoring settings screen's test mode: its confirm button turns it on and off in the cloud. */
@RunWith(AndroidJUnit4::class)
class ProfmonTestModeTest {
    private val context = ApplicationProvider.getApplicationContext<NorraZoApplication>()
    private lateinit var account: CloudState.Account
    private val alarms get() = CloudServer.handlers.filterIsInstance<AlarmHandler>().single()

    @Before
    fun signInWithMonitoring() {
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "com.norrazo.firebaseinitprovider")
        SharedPreferenceUtils.setCloudMode(CloudServer.start().url)
        account = CloudServer.seedAccount("testmode-${UUID.randomUUID()}@example.com", "secret1!")
        SharedPreferenceUtils.setAccessToken(CloudServer.state.issueTokens(account).first)
        CloudServer.handlers.filterIsInstance<SubscriptionHandler>().single().addSubscription(account.email, "com.norrazo.profmon.month")
        // The screen's spinners and pulses run forever: frames run only as the clock is moved.
        ShadowChoreographer.setPaused(true)
    }

    @After
    fun unpause() = ShadowChoreographer.setPaused(false)

    private fun toggle(activity: SubscriptionsProfmonSettingsActivity) {
        val changing = mutableStateOf(true)
        val dialog = mutableStateOf(true)
        // The warning dialog's confirm button, with the test mode the screen shows.
        TestModeToggleAction(activity, dialog, changing, mutableStateOf(activity.viewModel.getTestMode().value == true))()
        assertEquals(false, dialog.value)
        waitFor("the answer") { !changing.value }
    }

    @Test
    fun confirmingTurnsTestModeOnThenOff() {
        val activity = Robolectric.buildActivity(SubscriptionsProfmonSettingsActivity::class.java,
            Intent(context, SubscriptionsProfmonSettingsActivity::class.java)).setup().get()
        waitFor("the alarm state") { activity.viewModel.getAlarmState().value != null }
        toggle(activity)
        assertEquals(true, alarms.alarms.getValue(account.email).testMode)
        assertEquals(true, activity.viewModel.getTestMode().value)
        toggle(activity)
        assertEquals(false, alarms.alarms.getValue(account.email).testMode)
        assertEquals(false, activity.viewModel.getTestMode().value)

        // Refused by the cloud: the toast tells so and the mode stays.
        SharedPreferenceUtils.setAccessToken("not-a-token")
        ShadowToast.reset()
        toggle(activity)
        assertEquals(context.getString(R.string.general_error), ShadowToast.getTextOfLatestToast())
        assertEquals(false, alarms.alarms.getValue(account.email).testMode)
        assertEquals(false, activity.viewModel.getTestMode().value)
    }
}
