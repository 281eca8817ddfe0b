package com.norrazo.ui.main.subscriptions.profmon

import com.norrazo.pageNodes
import com.norrazo.signedInAccount
import com.norrazo.windows
import android.app.Activity
import android.content.DialogInterface
import android.os.SystemClock
import android.view.MotionEvent
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.SemanticsPropertyKey
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.norrazo.PausedComposeFrames
import com.norrazo.R
import com.norrazo.Screens
import com.norrazo.composeNodes
import com.norrazo.network.models.users.Contact
import com.norrazo.pass
import com.norrazo.stubs.cloud.AlarmHandler
import com.norrazo.stubs.cloud.CloudServer
import com.norrazo.stubs.cloud.CloudState
import com.norrazo.stubs.cloud.ProfmonHandler
import com.norrazo.stubs.cloud.SubscriptionHandler
import com.norrazo.ui.compose.findActivity
import com.norrazo.ui.main.SubscriptionRepository
import com.norrazo.utilities.SubscriptionType
import com.norrazo.utilities.Utils
import com.norrazo.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowDialog
import java.util.UUID

/** The professional-monitoring set-up: the main screen offers an unfinished one; its pages (their SubscriptionsViewModel) save details with the phone's code, contacts, extras. */
@RunWith(AndroidJUnit4::class)
class ProfmonSetupTest {
    @get:Rule
    val frames = PausedComposeFrames()

    @get:Rule
    val screens = Screens()

    private val context = ApplicationProvider.getApplicationContext<android.app.Application>()
    private lateinit var account: CloudState.Account
    private val subscriptions get() = CloudServer.handlers.filterIsInstance<SubscriptionHandler>().single()
    private val profmon get() = CloudServer.handlers.filterIsInstance<ProfmonHandler>().single()
    private val alarms get() = CloudServer.handlers.filterIsInstance<AlarmHandler>().single()

    @Before
    fun signIn() {
        account = signedInAccount("profmon-${UUID.randomUUID()}@example.com", "secret1!")
    }

    @After
    fun tearDown() {
        // The app keeps the account's plan process-wide: read it again now that the account has none.
        subscriptions.of(account).clear()
        refreshPlan()
    }

    /** The Compose nodes of [this] screen's windows, its dialogs and menus included. */
    private fun Activity.nodes(merged: Boolean = true): List<SemanticsNode> =
        windows().filter { it == window.decorView || it.context.findActivity() == this }.flatMap { composeNodes(it, merged) }

    private fun SemanticsNode.texts() =
        (config.getOrNull(SemanticsProperties.Text).orEmpty() + listOfNotNull(config.getOrNull(SemanticsProperties.EditableText))).map { it.text }

    /** The node showing [text] that takes [action], once shown enabled. */
    private fun <T> Activity.node(text: String, action: SemanticsPropertyKey<T>): SemanticsNode {
        fun node() = nodes().firstOrNull { text in it.texts() && action in it.config && SemanticsProperties.Disabled !in it.config }
        waitFor(text) { node() != null }
        return node()!!
    }

    private fun Activity.click(text: String) = node(text, SemanticsActions.OnClick).config[SemanticsActions.OnClick].action!!.invoke()

    private fun Activity.type(label: String, value: String) {
        node(label, SemanticsActions.SetText).config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(value))
        pass(50)
    }

    /** A finger's tap on the element tagged [tag] (it has a gesture, no click action). */
    private fun Activity.tap(tag: String) {
        fun node() = nodes(merged = false).firstOrNull { it.config.getOrNull(SemanticsProperties.TestTag) == tag }
        waitFor(tag) { node()?.boundsInRoot?.isEmpty == false }
        val centre = node()!!.boundsInWindow.center
        val time = SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { window.decorView.dispatchTouchEvent(MotionEvent.obtain(time, time, it, centre.x, centre.y, 0)) }
        pass(50)
    }

    /**
     * A signed-in account with a monitoring plan whose set-up is unfinished (no alarm code, phone or address) is offered it
     * on the main screen; Setup opens the set-up pager for that plan, whose pages a user fills: the personal details (the
     * names from the profile) with the phone's country code, whose texted code verifies the number in the cloud, then the
     * location page. That page goes on only with a place that the Places service finds for the profile's address, and that
     * service can't be reached here.
     */
    @Test
    fun theMainScreenOffersTheUnfinishedSetupWhosePagesVerifyThePhoneOnToTheLocationPage() {
        account.apply { firstName = "Ada"; lastName = "Lovelace"; address = "12 Oak Rd"; country = "United States" }
        subscriptions.addSubscription(account.email, "com.norrazo.profmon.month")
        refreshPlan()
        val main = screens.main()
        // Over the full-screen alerts' permission request, which the plan also asks for.
        val message = context.getString(R.string.subscriptions_profmon_setup_incomplete_message)
        fun offer() = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().lastOrNull {
            it.isShowing && it.context.findActivity() == main && it.findViewById<TextView>(android.R.id.message)?.text?.toString() == message
        }
        waitFor("the set-up offer") { offer() != null }
        offer()!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val setup: FragmentActivity = screens.openedBy(main)
        assertEquals(SubscriptionsProfmonPagerActivity::class.java, setup.javaClass)
        assertEquals(SubscriptionType.PROFESSIONAL_MONITORING, setup.intent.getSerializableExtra("extra_subscription_type"))

        // The names come from the profile (read again as the page opens, so a name typed before would be overwritten).
        waitFor("the profile's names") { listOf("Ada", "Lovelace").all { name -> setup.pageNodes().any { name in it.texts() } } }
        setup.type(context.getString(R.string.subscriptions_profmon_mobile_phone_number), "2015550123")
        setup.tap("phoneNumberDropDown")
        setup.click("${Utils.getCountryFlag("US")} +${Utils.getCountryPhoneCode("US")}")
        setup.type(context.getString(R.string.subscriptions_profmon_pin), "1357")
        setup.click(context.getString(R.string.common_continue))
        waitFor("the texted code") { profmon.sentPhoneCodes[account.email] != null }
        val (phone, code) = profmon.sentPhoneCodes.getValue(account.email)
        assertEquals("+12015550123", phone)
        setup.type("Code", code)
        setup.click("Verify")
        fun location(text: String) = setup.pageNodes().any { text in it.texts() }
        waitFor("the location page", 15) { location(context.getString(R.string.subscriptions_profmon_location_title)) }
        assertEquals(phone, profmon.verifiedPhones[account.email])

        // The profile's address is searched for; with no place found the page says so and can't go on.
        waitFor("the search's end", 30) { location(context.getString(R.string.subscriptions_profmon_location_not_found)) }
        assertEquals(true, location("12 Oak Rd"))
        assertEquals(listOf(true), setup.pageNodes().filter { context.getString(R.string.common_continue) in it.texts() }.map { SemanticsProperties.Disabled in it.config })
    }

    /**
     * What the pager's pages save, through the view model they share: the contacts and extras pages lie behind the location
     * page, which can't go on here (above), so they can't be reached by taps. A wrong texted code is refused first.
     */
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
        val code = profmon.sentPhoneCodes.getValue(account.email).second
        var refused = false
        viewModel.verifyPhoneNumber("000000") { refused = true }
        waitFor("the refusal") { refused }
        assertEquals(null, viewModel.getVerifiedMobileNumber().value)
        viewModel.verifyPhoneNumber(code) { throw AssertionError("the texted code was refused") }
        waitFor("the verified number") { viewModel.getVerifiedMobileNumber().value == viewModel.getFullMobileNumber() }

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

/** Reads the account's plan from the cloud afresh, as the app's first read after a start does. */
internal fun refreshPlan() {
    var read = false
    SubscriptionRepository.fetchCurrentActiveSubscription(refreshActiveSubscription = true, onFetchedCurrentActiveSubscriptionType = { read = true })
    waitFor("the plan") { read }
}
