/*
 * Tests AlarmViewModel against the CloudServer's AlarmHandler, whose per-account AlarmRecord holds
 * the cloud's alarm state. Each test signs in a fresh account with a known alarm code. subscribe
 * then adds a plan and waits until SubscriptionRepository has read it, since whether a panic is
 * dispatched depends on the plan the app holds. The view model's calls answer asynchronously, so
 * every check first waits on a callback or a LiveData value. A handler pushed ahead of the others
 * makes one cloud path fail for a single test.
 */
package com.norrazo.ui.main.subscriptions.profmon

import com.google.firebase.provider.FirebaseInitProvider
import org.robolectric.Robolectric
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.norrazo.stubs.cloud.AlarmHandler
import com.norrazo.stubs.cloud.CloudServer
import com.norrazo.stubs.cloud.CloudState
import com.norrazo.stubs.cloud.Handler
import com.norrazo.stubs.cloud.SubscriptionHandler
import com.norrazo.ui.main.SubscriptionRepository
import com.norrazo.ui.main.live.DispatchMethod
import com.norrazo.utilities.SharedPreferenceUtils
import com.norrazo.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import okhttp3.mockwebserver.SocketPolicy
import java.util.UUID

/** The panic button and the monitored alarm: dispatch, its state, and cancelling it with the alarm code. */
@RunWith(AndroidJUnit4::class)
class AlarmViewModelTest {
    private lateinit var account: CloudState.Account
    /**
     * Looked up on each read, so it follows the running server's handler list; single() fails the
     * test if there is not exactly one.
     */
    private val alarms get() = CloudServer.handlers.filterIsInstance<AlarmHandler>().single()
    private val subscriptions get() = CloudServer.handlers.filterIsInstance<SubscriptionHandler>().single()

    @Before
    fun signIn() {
        // Robolectric does not install content providers by itself, so FirebaseInitProvider is set
        // up explicitly before any view model runs.
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "com.norrazo.firebaseinitprovider")
        SharedPreferenceUtils.setCloudMode(CloudServer.start().url)
        account = CloudServer.seedAccount("alarm-${UUID.randomUUID()}@example.com", "secret1!")
        SharedPreferenceUtils.setAccessToken(CloudServer.state.issueTokens(account).first)
        // Set on the server's record of the account, so the cloud accepts this code for a cancel
        // and refuses any other.
        account.alarmCode = "4321"
    }

    private fun subscribe(product: String) {
        subscriptions.addSubscription(account.email, product)
        var fetched = false
        // refreshActiveSubscription asks for a fresh read rather than a plan the app already
        // holds, so the plan just added takes effect. Only the fetched callback ends the wait.
        SubscriptionRepository.fetchCurrentActiveSubscription(refreshActiveSubscription = true,
            onFetchedUserHasActiveSubscription = { fetched = true })
        waitFor("the subscriptions") { fetched }
    }

    @Test
    fun panicDispatchesTheMonitoringCentreAndCancelsWithTheAlarmCode() {
        subscribe("com.norrazo.profmon.month")
        val viewModel = AlarmViewModel()
        var completed = false
        viewModel.postAlarm(DispatchMethod.FIRE, dispatchToCurrentLocation = false) { completed = true }
        waitFor("the dispatch") { completed }
        // isDispatched turns true only with a monitoring plan; the plain plan's test below expects
        // false.
        assertEquals(true, viewModel.isDispatched.value)
        assertEquals("Active", alarms.alarms[account.email]!!.state)
        // The FIRE method reaches the cloud as the single service named Fire.
        assertEquals(listOf("Fire"), alarms.alarms[account.email]!!.services)

        viewModel.fetchAlarmStatus()
        waitFor("the alarm state") { viewModel.getAlarmState().value == AlarmState.ACTIVE }
        // With the fetched state ACTIVE, the alarm no longer counts as not active.
        assertFalse(viewModel.isAlarmNotActive())

        // Both flags are raised first, so the cancel can be seen to lower them.
        viewModel.openCancelAlarmPinDialog()
        viewModel.showAlarmControlView()
        // The callback runs only on refusal, so reaching it here fails the test.
        viewModel.cancelAlarm("4321") { throw AssertionError("the right code was refused") }
        // The cancel's answer, then the state fetched after it (an earlier fetch's answer may come between).
        waitFor("the cancelled alarm") { viewModel.isCancellingAlarm().value == false && viewModel.getAlarmState().value == AlarmState.OFF }
        assertEquals(false, viewModel.openCancelAlarmPinDialog.value)
        assertEquals(false, viewModel.showAlarmControlViewLiveData().value)
        assertEquals(false, viewModel.isCancellingAlarm().value)
    }

    @Test
    fun withoutMonitoringThePanicIsNotDispatched() {
        subscribe("com.norrazo.plus.month")
        val viewModel = AlarmViewModel()
        var completed = false
        viewModel.postAlarm(DispatchMethod.POLICE, dispatchToCurrentLocation = false) { completed = true }
        waitFor("the answer") { completed }
        assertEquals(false, viewModel.isDispatched.value)
        // No record at all also counts as off, so the check holds whether the refused dispatch
        // created a record or not.
        assertEquals("Off", alarms.alarms[account.email]?.state ?: "Off")
    }

    @Test
    fun aTestDispatchIsMarkedAsATest() {
        subscribe("com.norrazo.profmon.annual")
        var completed = false
        AlarmViewModel().postAlarm(DispatchMethod.TEST, dispatchToCurrentLocation = false) { completed = true }
        waitFor("the dispatch") { completed }
        val alarm = alarms.alarms[account.email]!!
        // The test dispatch carries the test flag through to the cloud's record.
        assertTrue(alarm.testMode)
        // A test dispatch names the police, as every method without its own service does.
        assertEquals(listOf("Police"), alarm.services)
    }

    @Test
    fun aCancelThatCannotReachTheCloudIsReportedAndLeavesTheAlarmsControls() {
        subscribe("com.norrazo.profmon.month")
        // Seeded directly, so the cancel has an active alarm to act on without first going through
        // a dispatch.
        alarms.alarms[account.email] = AlarmHandler.AlarmRecord(state = "Active", id = "alarm-1")
        // The connection drops as the cancel is sent.
        val offline = object : Handler {
            override fun handle(request: RecordedRequest, path: String, account: CloudState.Account?) =
                if (path == "alarm/cancel") MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START) else null
        }
        // Placed at index 0 so it answers the cancel path before AlarmHandler does; for every
        // other path it returns null.
        CloudServer.handlers.add(0, offline)
        try {
            val viewModel = AlarmViewModel()
            viewModel.openCancelAlarmPinDialog()
            viewModel.showAlarmControlView()
            var reported = false
            viewModel.cancelAlarm("4321") { reported = true }
            waitFor("the failure reported") { reported }
            assertEquals(false, viewModel.isCancellingAlarm().value)
            // A failed cancel leaves both the PIN dialog and the control view open, so the user
            // can try again.
            assertEquals(listOf(true, true), listOf(viewModel.openCancelAlarmPinDialog.value, viewModel.showAlarmControlViewLiveData().value))
            // The dropped connection never reached the handler, so the cloud's alarm stays active.
            assertEquals("Active", alarms.alarms[account.email]!!.state)
        } finally {
            // Removed in finally because the handler list belongs to the server, which outlives
            // this test even when an assertion fails.
            CloudServer.handlers.remove(offline)
        }
    }

    @Test
    fun aWrongAlarmCodeLeavesTheAlarmActive() {
        subscribe("com.norrazo.profmon.month")
        alarms.alarms[account.email] = AlarmHandler.AlarmRecord(state = "Active", id = "alarm-1")
        val viewModel = AlarmViewModel()
        var validated: Boolean? = null
        // The code check and the cancel are separate calls, and both are expected to refuse the
        // wrong code.
        viewModel.validateAlarmCode("1111", onValidated = { validated = true }, onError = { validated = false })
        waitFor("the code check") { validated != null }
        assertEquals(false, validated)

        var refused = false
        viewModel.openCancelAlarmPinDialog()
        viewModel.cancelAlarm("1111") { refused = true }
        waitFor("the refusal") { refused }
        assertEquals("Active", alarms.alarms[account.email]!!.state)
        // The state read back from the cloud after the refusal confirms the alarm is still active.
        viewModel.fetchAlarmStatus()
        waitFor("the alarm state") { viewModel.getAlarmState().value == AlarmState.ACTIVE }
    }
}
