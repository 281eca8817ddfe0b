package com.norrazo.ui.main.profile

import com.norrazo.refuseLocation
import com.norrazo.scrollIntoView
import com.norrazo.windows
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.text.AnnotatedString
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.gson.JsonObject
import com.norrazo.R
import com.norrazo.PausedComposeFrames
import com.norrazo.stubs.cloud.CloudServer
import com.norrazo.stubs.cloud.CloudState
import com.norrazo.stubs.cloud.ProfmonHandler
import com.norrazo.stubs.places.PlacesStandIn
import com.norrazo.ui.main.MainActivity
import com.norrazo.ui.main.MainRepository
import com.norrazo.ui.main.SubscriptionRepository
import com.norrazo.ui.main.subscriptions.profmon.SubscriptionsProfmonContactsContainerActivity
import com.norrazo.utilities.DeviceTypes
import com.norrazo.utilities.SharedPreferenceUtils
import com.norrazo.utilities.Utils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import java.util.UUID
import com.norrazo.composeNodes
import com.norrazo.composeRoots
import com.norrazo.layOut
import com.norrazo.openFromDrawer
import com.norrazo.Screens
import com.norrazo.waitFor

/** The profile screen as the drawer opens it: the account's address, e-mail, locale and emergency contact, and their edit screens. */
@RunWith(AndroidJUnit4::class)
class ProfileScreenTest {
    @get:Rule
    val frames = PausedComposeFrames()

    private val context = ApplicationProvider.getApplicationContext<android.app.Application>()
    private val cloud = CloudServer.start()
    /**
     * This is a getter, so the handler is looked up on each use; single() fails unless exactly one
     * ProfmonHandler is registered.
     */
    private val profmon get() = CloudServer.handlers.filterIsInstance<ProfmonHandler>().single()
    /**
     * A random UUID keeps each test's account apart on the shared server.
     */
    private val email = "ivy-${UUID.randomUUID()}@example.com"
    private lateinit var account: CloudState.Account

    @get:Rule
    val screens = Screens()

    @Before
    fun setUp() {
        // A plain account: no monitoring or mobile plan from earlier tests.
        SubscriptionRepository.setProfmonMonitoring(false)
        SubscriptionRepository.setMobile(false)
        SharedPreferenceUtils.clearAccount()
        SharedPreferenceUtils.setCloudMode(cloud.url)
        // The seeded address and country give the profile a location row to show and click.
        account = cloud.seedAccount(email, "secret1", "Ivy", "Stone").apply { address = "12 Oak Rd"; country = "Australia" }
        SharedPreferenceUtils.setAccessToken(cloud.state.issueTokens(account).first)
        // Emergency contacts show on a plain account that has a BLE button.
        cloud.seedDevice(email, "ble-$email", DeviceTypes.BLE_BUTTON, "Button")
        var loaded = false
        // The test waits until the device list has loaded, so the profile finds the BLE button
        // that makes emergency contacts show.
        MainRepository.fetchDeviceDetails(success = { loaded = true })
        waitFor("the device list") { loaded }
    }

    /** The screen's nodes, and those of its pop-up windows (menus) when [popups]. */
    private fun Activity.nodes(merged: Boolean = true, popups: Boolean = false): List<SemanticsNode> {
        // Menus open in windows of their own, so with popups every window is searched, not just
        // this activity's decor view.
        val views = if (!popups) listOf(window.decorView) else windows()
        return views.flatMap { composeNodes(it, merged) }
    }

    /**
     * EditableText is included so that what a field holds counts as shown, alongside its label.
     */
    private fun SemanticsNode.texts() =
        (config.getOrNull(SemanticsProperties.Text).orEmpty() + listOfNotNull(config.getOrNull(SemanticsProperties.EditableText))).map { it.text }

    /**
     * shows needs a node whose list of texts holds text exactly, not a node text that merely
     * contains it.
     */
    private fun Activity.shows(text: String) = nodes().any { text in it.texts() }

    /** Taps the enabled element showing [text], once the screen (or its menu) shows it. */
    private fun Activity.click(text: String, popups: Boolean = false) {
        fun node() = nodes(popups = popups).firstOrNull {
            // A disabled control is passed over, so the click waits until, for example, a save
            // button becomes enabled.
            text in it.texts() && it.config.getOrNull(SemanticsActions.OnClick) != null && SemanticsProperties.Disabled !in it.config
        }
        waitFor(text) { node() != null }
        node()!!.config[SemanticsActions.OnClick].action!!.invoke()
    }

    /** Types [value] into the field labelled [label], as the keyboard would. */
    private fun Activity.type(label: String, value: String) {
        fun node() = nodes().firstOrNull { label in it.texts() && it.config.getOrNull(SemanticsActions.SetText) != null }
        waitFor(label) { node() != null }
        // The value is set through the SetText action, and the paused main looper is then advanced
        // 50 ms so the change is handled.
        node()!!.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(value))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
    }

    /** A finger's tap on the element tagged [tag] (one that has only a gesture, no click action). */
    private fun Activity.tap(tag: String) {
        // Matching by test tag in the unmerged tree finds the tagged element itself, not a parent
        // it is merged into.
        fun node() = nodes(merged = false).firstOrNull { it.config.getOrNull(SemanticsProperties.TestTag) == tag }
        layOut(window.decorView)
        waitFor(tag) { node() != null }
        // The node is scrolled into view and laid out again on every poll until its bounds are
        // non-empty, because a touch at empty bounds would miss it.
        scrollIntoView(window.decorView, node()!!)
        waitFor(tag) { layOut(window.decorView); node()?.boundsInRoot?.isEmpty == false }
        val centre = node()!!.boundsInRoot.center
        // The root whose unmerged nodes include this node's id is the view that receives the
        // touch, since boundsInRoot is measured against that root.
        val root = composeRoots(window.decorView).first { it.semanticsOwner.getAllSemanticsNodes(false).any { n -> n.id == node()!!.id } } as View
        val time = SystemClock.uptimeMillis()
        root.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, centre.x, centre.y, 0))
        // The up event comes 50 ms after the down event, at the same point, which makes it a short
        // tap.
        root.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, centre.x, centre.y, 0))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
    }

    /** The profile as the main screen's drawer opens it. */
    private fun openProfile(main: MainActivity = screens.main()): ProfileActivity {
        main.openFromDrawer(context.getString(R.string.title_menu_profile))
        return screens.openedBy(main)
    }

    /** The screen the profile started for a result (its intent, and the screen opened from it). */
    private fun <T : Activity> ProfileActivity.startedForResult(): Pair<Intent, T> {
        // Robolectric takes the recorded start from its queue, so each call returns the next
        // screen the profile started for a result.
        val intent = shadowOf(this).nextStartedActivityForResult.intent
        return intent to screens.open(intent)
    }

    /** Once [from] has finished, its result is handed back to the profile, as Android does. */
    private fun ProfileActivity.receive(request: Intent, from: Activity) {
        // The result code and intent are read only once the screen is finishing, which is when it
        // has set them.
        waitFor("the screen to close") { from.isFinishing }
        shadowOf(this).receiveResult(request, shadowOf(from).resultCode, shadowOf(from).resultIntent)
    }

    @Test
    fun theProfileShowsTheAccountsAddressAndEmergencyContactFromTheCloud() {
        // The contact is stored as a JSON object with Name, Phone and Pin keys, as the profile
        // reads it from the cloud.
        profmon.contacts[email] = listOf(JsonObject().apply { addProperty("Name", "Grace"); addProperty("Phone", "+12015550188"); addProperty("Pin", "2468") })
        val profile = openProfile()
        waitFor("the profile") { profile.shows("12 Oak Rd") }
        waitFor("the contact") { profile.shows("Grace") }
        assertEquals(true, profile.shows("Ivy Stone"))
        assertEquals(true, profile.shows(email))
        // The profile shows the phone number without its country code, so the number is checked as
        // a bare national number.
        assertEquals(true, profile.shows("2015550188"))
    }

    /** The location page as the profile's location row opens it, the address typed by hand, confirmed. */
    private fun ProfileActivity.editLocation(current: String, street: String, city: String, postcode: String) {
        // The row is found by the location it shows now, so each call passes the text the profile
        // currently shows.
        click(current)
        val (request, edit) = startedForResult<ProfileEditLocationActivity>()
        // The phone's location is not shared: the page offers the address fields.
        refuseLocation(edit)
        edit.type(context.getString(R.string.registration_address_hint), street)
        edit.type(context.getString(R.string.registration_city_hint), city)
        edit.type(context.getString(R.string.registration_postcode_hint), postcode)
        edit.click(context.getString(R.string.confirm))
        receive(request, edit)
        assertEquals(Activity.RESULT_OK, shadowOf(edit).resultCode)
    }

    @Test
    fun editingTheLocationSavesItInTheCloudAndTheProfileShowsIt() {
        val place = "elm-$email"
        PlacesStandIn.seedPlace(place, "5", "Elm St", "Springfield", "Sangamon County", "Illinois", "IL", "62701", "US", 39.80, -89.64)
        try {
            val main = screens.main()
            val profile = openProfile(main)
            // The geocoder knows the address: it reaches the cloud whole, and the profile shows it on the next visit.
            profile.editLocation("12 Oak Rd", "5 Elm St", "Springfield", "62701")
            // Worked example: the street "5 Elm St", city "Springfield" and postcode "62701" reach
            // the cloud as one address, "5 Elm St, Springfield 62701". City, state and country
            // come from the seeded place, with "US" stored as "United States".
            assertEquals(listOf("5 Elm St, Springfield 62701", "Sangamon County", "Illinois", "62701", "United States"),
                listOf(account.address, account.city, account.state, account.postalCode, account.country))
            // Back closes this profile, and a new one is opened from the same main screen to check
            // what shows on the next visit.
            profile.onBackPressedDispatcher.onBackPressed()
            val next = openProfile(main)
            waitFor("the profile to show it") { next.shows("5 Elm St, Springfield 62701") }

            // An address the geocoder doesn't know goes without its street: the country stands for it.
            next.editLocation("5 Elm St, Springfield 62701", "9 Nowhere Ln", "Springfield", "62701")
            // An address the geocoder does not know clears address, city, state and postcode in
            // the cloud, and only the country stays.
            assertEquals(listOf(null, null, null, null, "United States"),
                listOf(account.address, account.city, account.state, account.postalCode, account.country))
            waitFor("the profile to show the country") { next.shows("United States") }
        } finally {
            PlacesStandIn.places.remove(place)
        }
    }

    @Test
    fun anEmergencyContactAddedAndEditedIsSavedAndReadBack() {
        val profile = openProfile()
        profile.click(context.getString(R.string.subscriptions_profmon_contacts_add))
        // The pair is declared with var so the second part of the test can reassign both when the
        // contact is edited.
        var (request, contacts) = profile.startedForResult<SubscriptionsProfmonContactsContainerActivity>()
        contacts.type(context.getString(R.string.subscriptions_profmon_full_name), "Grace")
        contacts.type(context.getString(R.string.subscriptions_profmon_mobile_phone_number), "2015550188")
        // The fields show what was typed.
        waitFor("the typed contact") { contacts.shows("Grace") && contacts.shows("2015550188") }
        contacts.tap("phoneNumberDropDown")
        // The country code is picked from the drop-down menu's window, where the item text is the
        // flag, a space and "+" followed by the code.
        contacts.click("${Utils.getCountryFlag("US")} +${Utils.getCountryPhoneCode("US")}", popups = true)
        contacts.click(context.getString(R.string.bt_save))
        profile.receive(request, contacts)
        // The saved phone joins "+", the country's phone code and the typed digits; with the US
        // code of 1 this gives "+12015550188".
        assertEquals(listOf("Grace", "+12015550188"), profmon.contacts.getValue(email).single().let { listOf(it["Name"].asString, it["Phone"].asString) })
        waitFor("the new contact") { profile.shows("Grace") && profile.shows("2015550188") }

        // Its row opens the same screen, holding the saved contact.
        profile.click("Grace")
        profile.startedForResult<SubscriptionsProfmonContactsContainerActivity>().let { request = it.first; contacts = it.second }
        waitFor("the saved contact") { contacts.shows("Grace") }
        contacts.type(context.getString(R.string.subscriptions_profmon_full_name), "Grace Hopper")
        waitFor("the typed name") { contacts.shows("Grace Hopper") }
        contacts.click(context.getString(R.string.bt_save))
        profile.receive(request, contacts)
        // single() holds after the edit, so saving an existing contact replaces it rather than
        // adding a second one.
        assertEquals("Grace Hopper", profmon.contacts.getValue(email).single()["Name"].asString)
        waitFor("the edited contact") { profile.shows("Grace Hopper") }
    }

    @Test
    fun changingTheEmailAsksTheCloudToVerifyAFreeAddressOnly() {
        val taken = "bob-${UUID.randomUUID()}@example.com"
        // The taken address is seeded as a second account, so the cloud refuses it as already in
        // use.
        cloud.seedAccount(taken, "secret2")
        val profile = openProfile()
        profile.click(email)
        // The profile closes as the change screen opens, so it shows no stale address on return.
        assertEquals(true, profile.isFinishing)
        val change = screens.openedBy<ChangeEmailActivity>(profile)
        // send types the address into both the new and the confirm fields before it taps send.
        fun send(address: String) {
            change.type(context.getString(R.string.change_email_new), address)
            change.type(context.getString(R.string.change_email_confirm), address)
            change.click(context.getString(R.string.change_email_send))
        }
        send(taken)
        waitFor("the refusal") { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(context.getString(R.string.register_email_exists), ShadowToast.getTextOfLatestToast())
        // The refused address is never recorded as the account's pending e-mail.
        assertNull(account.pendingEmail)

        val free = "ivy.new-${UUID.randomUUID()}@example.com"
        send(free)
        waitFor("the check-your-mail dialog") { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        assertEquals(free, account.pendingEmail)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor("the screen to close") { change.isFinishing }
    }

    @Test
    fun theLocaleChosenFromTheListIsStoredInTheCloudAndShownOnTheProfile() {
        val profile = openProfile()
        // An account without a locale is given the phone's on loading.
        waitFor("the account's locale") { account.locale != null }
        // The locale row is found by the locale tag the cloud now holds for the account.
        profile.click(account.locale!!)
        val setLocale = screens.openedBy<SetLocaleActivity>(profile)
        val canada = java.util.Locale.forLanguageTag("fr-CA")
        setLocale.type(context.getString(R.string.common_search), canada.displayName)
        // A row in the list shows the locale's flag emoji, a space, then its display name, which
        // the search narrowed down.
        setLocale.click("${setLocale.localeToEmoji(canada)} ${canada.displayName}")
        waitFor("the locale to be set") { setLocale.isFinishing }
        // The cloud stores the chosen locale as its language tag.
        assertEquals("fr-CA", account.locale)
        waitFor("the profile to show it") { profile.shows("fr-CA") }
    }
}
