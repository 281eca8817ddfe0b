/*
 * Drives ModesViewModel directly, with no screen, against CloudServer. signIn points the app's
 * preferences at the server, issues an access token for a fresh account and sets Home as the known
 * mode. Each test calls changeMode and then polls the view model, ModesRepository and the server's
 * record of the account's mode. Three cases are covered: a timed pause that records the mode to
 * come back to, a request refused for a bad token that restores Home, and an active alarm under
 * professional monitoring that blocks the change and shows a toast.
 */
package com.norrazo.ui.main.modes

import com.google.firebase.provider.FirebaseInitProvider
import org.robolectric.Robolectric
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.norrazo.NorraZoApplication
import com.norrazo.R
import com.norrazo.repositories.Mode
import com.norrazo.repositories.ModesRepository
import com.norrazo.stubs.cloud.AlarmHandler
import com.norrazo.stubs.cloud.CloudServer
import com.norrazo.stubs.cloud.CloudState
import com.norrazo.stubs.cloud.SubscriptionHandler
import com.norrazo.ui.main.SubscriptionRepository
import com.norrazo.utilities.SharedPreferenceUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowToast
import java.util.UUID
import com.norrazo.waitFor

/** Switching the account's mode from the modes screen's view model, against the cloud stand-in. */
@RunWith(AndroidJUnit4::class)
class ModesViewModelTest {
    private lateinit var account: CloudState.Account

    @Before
    fun signIn() {
        // Registering FirebaseInitProvider under this authority sets up Firebase before app code
        // that may use it runs.
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "com.norrazo.firebaseinitprovider")
        // start returns the server, and its url becomes the cloud address that app requests go to.
        SharedPreferenceUtils.setCloudMode(CloudServer.start().url)
        account = CloudServer.seedAccount("modes-${UUID.randomUUID()}@example.com", "secret1!")
        // issueTokens returns a pair whose first element is used as the access token.
        SharedPreferenceUtils.setAccessToken(CloudServer.state.issueTokens(account).first)
        // Professional monitoring starts off, so only the test that adds a subscription takes the
        // alarm check.
        SubscriptionRepository.isProfmonMonitoring = false
        // Home is the starting mode that both the refusal and the alarm tests expect to get back.
        ModesRepository.setActiveMode(Mode.HOME)
    }

    @Test
    fun pausingRemembersTheModeToReturnTo() {
        val viewModel = ModesViewModel()
        // The time is taken before the call so it can serve as the lower bound of the pause's end.
        val before = System.currentTimeMillis()
        viewModel.changeMode(Mode.PAUSED, durationMins = 30)
        // Both conditions must hold, because the mode and the upcoming change may arrive
        // separately.
        waitFor("the pause") { viewModel.activeMode.value == Mode.PAUSED && ModesRepository.upcomingModeChanges().value != null }
        val upcoming = ModesRepository.upcomingModeChanges().value!!
        assertEquals("Home", upcoming.mode)
        // The pause ends 30 minutes on (to the second).
        assertTrue(upcoming.time!! in before + 30 * 60_000 - 1_000..System.currentTimeMillis() + 30 * 60_000)
        // account.mode is the server's record, so this shows the pause reached the cloud.
        assertEquals("Paused", account.mode)
    }

    @Test
    fun aRefusedChangeRestoresThePreviousMode() {
        // The server cannot honour this token, so the change request is refused.
        SharedPreferenceUtils.setAccessToken("not-a-token")
        val viewModel = ModesViewModel()
        viewModel.changeMode(Mode.AWAY)
        // Cleared while the request is pending, then put back once the cloud refuses.
        assertEquals(null, viewModel.activeMode.value)
        waitFor("the refusal") { viewModel.activeMode.value != null }
        assertEquals(Mode.HOME, viewModel.activeMode.value)
        // The server still holds Home, so the refused change was never applied.
        assertEquals("Home", account.mode)
    }

    @Test
    fun underProfessionalMonitoringAnActiveAlarmBlocksTheChange() {
        // The professional-monitoring subscription is added on the server before the app fetches
        // subscriptions.
        CloudServer.handlers.filterIsInstance<SubscriptionHandler>().single()
            .addSubscription(account.email, "com.norrazo.profmon.month")
        // The "unset" marker tells "callback not yet run" apart from a callback that delivers
        // null.
        var type: Any? = "unset"
        SubscriptionRepository.fetchCurrentActiveSubscription(refreshActiveSubscription = true,
            onFetchedCurrentActiveSubscriptionType = { type = it })
        waitFor("the subscriptions") { type != "unset" }
        assertTrue(SubscriptionRepository.isProfmonMonitoring())
        // An alarm keyed by the account's email in state "Active" is what the change must be
        // blocked by.
        CloudServer.handlers.filterIsInstance<AlarmHandler>().single().alarms[account.email] =
            AlarmHandler.AlarmRecord(state = "Active", id = "alarm-1")

        // Clearing earlier toasts means that any toast found below came from this change.
        ShadowToast.reset()
        ModesViewModel().changeMode(Mode.AWAY)
        waitFor("the alarm notice") { ShadowToast.getLatestToast() != null }
        val context = ApplicationProvider.getApplicationContext<NorraZoApplication>()
        assertEquals(context.getString(R.string.alarm_active_disabled_function_message), ShadowToast.getTextOfLatestToast())
        // Neither the server's mode nor the repository's active mode moved off Home.
        assertEquals("Home", account.mode)
        assertEquals(Mode.HOME, ModesRepository.activeMode.value)
    }

}
