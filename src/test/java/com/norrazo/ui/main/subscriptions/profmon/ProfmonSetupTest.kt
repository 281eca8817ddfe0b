package com.norrazo.ui.main.subscriptions.profmon

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.firebase.provider.FirebaseInitProvider
import com.norrazo.network.models.users.Contact
import com.norrazo.stubs.cloud.AlarmHandler
import com.norrazo.stubs.cloud.CloudServer
import com.norrazo.stubs.cloud.CloudState
import com.norrazo.stubs.cloud.ProfmonHandler
import com.norrazo.utilities.SharedPreferenceUtils
import com.norrazo.waitFor
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import java.util.UUID

/** The professional-monitoring setup pages (their SubscriptionsViewModel): details with the phone's code, contacts, extras. */
@RunWith(AndroidJUnit4::class)
class ProfmonSetupTest {
    private lateinit var account: CloudState.Account
    private val profmon get() = CloudServer.handlers.filterIsInstance<ProfmonHandler>().single()
    private val alarms get() = CloudServer.handlers.filterIsInstance<AlarmHandler>().single()

    @Before
    fun signIn() {
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "com.norrazo.firebaseinitprovider")
        SharedPreferenceUtils.setCloudMode(CloudServer.start().url)
        account = CloudServer.seedAccount("profmon-${UUID.randomUUID()}@example.com", "secret1!")
        SharedPreferenceUtils.setAccessToken(CloudServer.state.issueTokens(account).first)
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
