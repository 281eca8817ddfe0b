package com.norrazo.ui.main.subscriptions.profmon

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.firebase.provider.FirebaseInitProvider
import com.norrazo.PausedComposeFrames
import com.norrazo.R
import com.norrazo.network.models.users.Contact
import com.norrazo.pass
import com.norrazo.stubs.cloud.AlarmHandler
import com.norrazo.stubs.cloud.CloudServer
import com.norrazo.stubs.cloud.CloudState
import com.norrazo.stubs.cloud.ProfmonHandler
import com.norrazo.stubs.cloud.SubscriptionHandler
import com.norrazo.ui.main.MainActivity
import com.norrazo.ui.main.MainRepository
import com.norrazo.ui.main.SubscriptionRepository
import com.norrazo.utilities.SharedPreferenceUtils
import com.norrazo.utilities.SubscriptionType
import com.norrazo.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.util.UUID

/** The professional-monitoring set-up: the main screen offers an unfinished one; its pages (their SubscriptionsViewModel) save details with the phone's code, contacts, extras. */
@RunWith(AndroidJUnit4::class)
class ProfmonSetupTest {
    @get:Rule
    val frames = PausedComposeFrames()

    private val context = ApplicationProvider.getApplicationContext<android.app.Application>()
    private lateinit var account: CloudState.Account
    private val subscriptions get() = CloudServer.handlers.filterIsInstance<SubscriptionHandler>().single()
    private val opened = mutableListOf<ActivityController<out Activity>>()
    private val profmon get() = CloudServer.handlers.filterIsInstance<ProfmonHandler>().single()
    private val alarms get() = CloudServer.handlers.filterIsInstance<AlarmHandler>().single()

    @Before
    fun signIn() {
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "com.norrazo.firebaseinitprovider")
        SharedPreferenceUtils.clearAccount()
        SharedPreferenceUtils.setCloudMode(CloudServer.start().url)
        account = CloudServer.seedAccount("profmon-${UUID.randomUUID()}@example.com", "secret1!")
        SharedPreferenceUtils.setAccessToken(CloudServer.state.issueTokens(account).first)
    }

    @After
    fun tearDown() {
        opened.reversed().forEach { it.pause().stop().destroy() }
        // The app keeps the account's plan process-wide: read it again now that the account has none.
        subscriptions.of(account).clear()
        refreshPlan()
        MainRepository.setDeviceDetails(null)
        SharedPreferenceUtils.clearAccount()
        while (CloudServer.takeRequest() != null) Unit
    }

    /** Reads the account's plan from the cloud afresh, as the app's first read after a start does. */
    private fun refreshPlan() {
        var read = false
        SubscriptionRepository.fetchCurrentActiveSubscription(refreshActiveSubscription = true, onFetchedCurrentActiveSubscriptionType = { read = true })
        waitFor("the plan") { read }
    }

    /** A signed-in account with a monitoring plan whose set-up is unfinished (no alarm code, phone or address) is offered it on the main screen; Setup opens the set-up pager for that plan. */
    @Test
    fun theMainScreenOffersTheUnfinishedMonitoringSetup() {
        subscriptions.addSubscription(account.email, "com.norrazo.profmon.month")
        refreshPlan()
        // The intent StartupActivity's goToMainActivity builds.
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(context, MainActivity::class.java)).setup().also { opened += it }.get()
        // Over the full-screen alerts' permission request, which the plan also asks for.
        val message = context.getString(R.string.subscriptions_profmon_setup_incomplete_message)
        fun offer() = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>()
            .lastOrNull { it.isShowing && it.findViewById<TextView>(android.R.id.message)?.text?.toString() == message }
        waitFor("the set-up offer") { offer() != null }
        offer()!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        pass()

        val setup = shadowOf(main).nextStartedActivity
        assertEquals(SubscriptionsProfmonPagerActivity::class.java.name, setup.component?.className)
        assertEquals(SubscriptionType.PROFESSIONAL_MONITORING, setup.getSerializableExtra("extra_subscription_type"))
    }

    @Test
    fun theSetupPagesSaveDetailsVerifiedPhoneContactsAndExtras() {
        val viewModel = SubscriptionsViewModel()
        // Personal details.
        viewModel.setFirstName("Ada")
        viewModel.setLastName("Lovelace")
        viewModel.setMobileNumberCountryCode("US")
        viewModel.setMobileNumber("2015550123")
        viewModel.setPin("1357")
        viewModel.setExitEntryDelay(45)
        assertEquals(true, viewModel.personalDetailsValidated().value)

        viewModel.generateOTP { throw AssertionError("no code sent") }
        waitFor("the texted code") { profmon.sentPhoneCodes[account.email] != null }
        val (phone, code) = profmon.sentPhoneCodes.getValue(account.email)
        assertEquals("+12015550123", phone)
        var refused = false
        viewModel.verifyPhoneNumber("000000") { refused = true }
        waitFor("the refusal") { refused }
        assertEquals(null, viewModel.getVerifiedMobileNumber().value)
        viewModel.verifyPhoneNumber(code) { throw AssertionError("the texted code was refused") }
        waitFor("the verified number") { viewModel.getVerifiedMobileNumber().value == viewModel.getFullMobileNumber() }
        assertEquals(phone, profmon.verifiedPhones[account.email])

        var saved = false
        viewModel.savePersonalInformation({ saved = true }, { throw AssertionError(it) })
        waitFor("the details") { saved && alarms.alarms[account.email]?.delaySecs == 45 }
        assertEquals(listOf("Ada", "Lovelace", "1357"), listOf(account.firstName, account.lastName, alarms.alarmCodes[account.email]))

        // Emergency contacts.
        viewModel.setContacts(listOf(Contact("Grace", "US", "2015550188", "2468")))
        saved = false
        viewModel.updateContacts({ saved = true }, { throw AssertionError("contacts not saved") })
        waitFor("the contacts") { saved }
        val contact = profmon.contacts.getValue(account.email).single()
        assertEquals(listOf("Grace", "+12015550188", "2468"), listOf("Name", "Phone", "Pin").map { contact[it].asString })

        // Extras.
        viewModel.setPetsInformation("A dog")
        viewModel.setEntryInstructions("Side gate")
        saved = false
        viewModel.saveExtras({ saved = true }, { throw AssertionError(it) })
        waitFor("the extras") { saved }
        val details = profmon.propertyDetails.getValue(account.email)
        assertEquals(listOf("A dog", "Side gate"), listOf(details["Pets"].asString, details["Entry"].asString))
    }
}
