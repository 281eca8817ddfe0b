/*
 * Drives the professional-monitoring and mobile set-up flows through Compose screens under
 * Robolectric. Elements are found by their semantics nodes and acted on through the nodes' own
 * actions or through synthetic touches. A fresh signed-in account gets a plan through the
 * SubscriptionHandler, and refreshPlan makes the app read it, so the main screen offers the
 * unfinished set-up. Each page's saves are checked on the CloudServer's ProfmonHandler and account
 * record, and on what SharedPreferenceUtils holds once the profile is read back. The plan, the
 * mobile flag and the held places all outlive a single test, so tearDown clears them and reads the
 * plan again.
 */
package com.norrazo.ui.main.subscriptions.profmon

import com.norrazo.pageNodes
import com.norrazo.ui.main.subscriptions.mobile.SubscriptionsMobilePagerActivity
import com.norrazo.refuseLocation
import com.norrazo.stubs.places.PlacesStandIn
import com.norrazo.signedInAccount
import com.norrazo.windows
import android.app.Activity
import androidx.activity.ComponentActivity
import android.content.DialogInterface
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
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
import com.norrazo.composeRoots
import com.norrazo.scrollIntoView
import com.norrazo.layOut
import com.norrazo.utilities.SharedPreferenceUtils
import androidx.compose.ui.semantics.getAllSemanticsNodes
import com.norrazo.openFromDrawer
import org.robolectric.shadows.ShadowToast
import com.norrazo.pass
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
    /**
     * Looked up on each read; single() fails the test unless the running server has exactly one
     * SubscriptionHandler.
     */
    private val subscriptions get() = CloudServer.handlers.filterIsInstance<SubscriptionHandler>().single()
    /**
     * Records what the set-up sends to the cloud: the texted phone codes, the emergency contacts
     * and the property details, each keyed by the account's email.
     */
    private val profmon get() = CloudServer.handlers.filterIsInstance<ProfmonHandler>().single()
    /**
     * The US entry exactly as the country picker shows it: the flag, a space, then a plus and the
     * dialling code. It is clicked by this text after the dropdown opens.
     */
    private val us = "${Utils.getCountryFlag("US")} +${Utils.getCountryPhoneCode("US")}"

    @Before
    fun signIn() {
        account = signedInAccount("profmon-${UUID.randomUUID()}@example.com", "secret1!")
    }

    @After
    fun tearDown() {
        // The app keeps the account's plan process-wide: read it again now that the account has none.
        subscriptions.of(account).clear()
        // Also resets SubscriptionRepository's mobile flag, which is kept for the process like the
        // plan, so the next test does not start on a mobile plan.
        SubscriptionRepository.setMobile(false)
        // Clears the held places, so one test's seeded places are never found by another test's
        // search.
        PlacesStandIn.places.clear()
        refreshPlan()
    }

    /** The views of [this] screen that a user sees: the pager's page shown (or the screen), and its dialogs and menus. */
    private fun Activity.shownViews(): List<View> =
        windows().filter { it != window.decorView && it.context.findActivity() == this } +
            ((this as? SubscriptionsProfmonPagerActivity)?.supportFragmentManager?.fragments?.filter { it.isResumed }?.map { it.requireView() } ?: listOf(window.decorView))

    /** The nodes shown; a Compose view not yet composed (the profile's, as it opens) shows none. */
    private fun Activity.nodes(): List<SemanticsNode> =
        shownViews().flatMap { composeRoots(it) }.flatMap { runCatching { it.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true) }.getOrDefault(emptyList()) }

    /**
     * Gathers both a node's display texts and its field's present text, so a typed value can be
     * found the same way as a label.
     */
    private fun SemanticsNode.texts() =
        (config.getOrNull(SemanticsProperties.Text).orEmpty() + listOfNotNull(config.getOrNull(SemanticsProperties.EditableText))).map { it.text }

    /** The node showing [text] that takes [action], once shown enabled. */
    private fun <T> Activity.node(text: String, action: SemanticsPropertyKey<T>): SemanticsNode {
        // Keeps only enabled nodes that carry the asked action. The query runs again after the
        // wait because the screen recomposes and rebuilds its nodes, so a node found earlier may
        // be stale.
        fun node() = nodes().firstOrNull { text in it.texts() && action in it.config && SemanticsProperties.Disabled !in it.config }
        waitFor(text) { node() != null }
        return node()!!
    }

    /**
     * Calls the node's click action directly instead of touching it; node() has already made sure
     * the node is shown and enabled.
     */
    private fun Activity.click(text: String) = node(text, SemanticsActions.OnClick).config[SemanticsActions.OnClick].action!!.invoke()

    private fun Activity.type(label: String, value: String) {
        // SetText replaces the whole field. Because texts() includes the editable text, the label
        // can be the field's placeholder or the value it holds now, which is how a filled field is
        // found again to be retyped.
        node(label, SemanticsActions.SetText).config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(value))
        // The short pass lets the typed value reach the view model before the next step reads it.
        pass(50)
    }

    /**
     * A finger's tap on the element tagged or described [label] (it has a gesture, no click action); on a pager's page that
     * the pager has not slid into the window, the tap goes to the page's Compose view in its own coordinates.
     */
    private fun Activity.tap(label: String) {
        // Matched by test tag or by content description, since the element has no text and no
        // click action to find it by.
        fun SemanticsNode.isIt() = config.getOrNull(SemanticsProperties.TestTag) == label || label in config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()
        /** The element in a Compose view now shown; with [visible], only where it has room on the screen. */
        fun find(visible: Boolean) = shownViews().flatMap { composeRoots(it) }.firstNotNullOfOrNull { root ->
            composeNodes(root as View, merged = false).firstOrNull { it.isIt() && (!visible || !it.boundsInRoot.isEmpty) }?.let { root to it }
        }
        // Waits for the element to exist at all. Every shown view is laid out in each poll, so
        // content not yet composed gets composed.
        waitFor(label) { shownViews().forEach { layOut(it) }; find(visible = false) != null }
        // Only an element with empty bounds, with no room on the screen, is scrolled into view;
        // one already shown is left in place.
        if (find(visible = true) == null) find(visible = false)!!.let { (root, node) -> scrollIntoView(root as View, node) }
        waitFor(label) { shownViews().forEach { layOut(it) }; find(visible = true) != null }
        val (root, node) = find(visible = true)!!
        // The pager's slide to a page runs on drawn frames, which this host doesn't draw: the page stays beside the window.
        val beside = node.boundsInWindow.center.x >= window.decorView.width
        // A node whose centre lies at or past the decor view's right edge is on a page beside the
        // window. For example, in a window 1080 wide, a node centred at x 1500 counts as beside:
        // the tap goes to its own Compose root in root coordinates. Otherwise the tap goes to the
        // decor view in window coordinates.
        val (target, centre) = if (beside) (root as View) to node.boundsInRoot.center else window.decorView to node.boundsInWindow.center
        val time = SystemClock.uptimeMillis()
        // Down and up share one timestamp and one point, so the gesture reads as a tap at the
        // node's centre.
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { target.dispatchTouchEvent(MotionEvent.obtain(time, time, it, centre.x, centre.y, 0)) }
        // Lets the tap's effects run before the caller looks at the screen.
        pass(50)
    }

    /**
     * Ada Lovelace, at 12 Oak Rd (a held place), buys [product]; the main screen offers its unfinished set-up (over the
     * full-screen alerts' permission request, which the plan also asks for) with [message], and Setup opens its pager.
     */
    private fun acceptSetupOffer(product: String, message: Int): Activity {
        // The profile holds a street without city or postcode, and the country by name; the
        // location page must complete the address from the held places.
        account.apply { firstName = "Ada"; lastName = "Lovelace"; address = "12 Oak Rd"; country = "United States" }
        // The one held place matching the profile's street, with a US country code, so the
        // profile's search finds it.
        PlacesStandIn.seedPlace("oak", "12", "Oak Rd", "Springfield", "Sangamon County", "Illinois", "IL", "62701", "US", 39.80, -89.64)
        subscriptions.addSubscription(account.email, product)
        // The plan is read before the main screen opens, so the screen's check for an unfinished
        // set-up sees it.
        refreshPlan()
        val main = screens.main()
        // The offer is matched by its message and by its owning activity, since the full-screen
        // alerts' permission request can be showing too; lastOrNull takes the newest match.
        fun offer() = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().lastOrNull {
            it.isShowing && it.context.findActivity() == main && it.findViewById<TextView>(android.R.id.message)?.text?.toString() == context.getString(message)
        }
        waitFor("the set-up offer") { offer() != null }
        offer()!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The positive button is the offer's Setup, and the activity it starts is returned.
        return screens.openedBy(main)
    }

    /** The personal details page: the phone with the US code and the alarm code 1357, then [button] (which texts a code). */
    private fun Activity.enterPersonalDetails(button: Int) {
        type(context.getString(R.string.subscriptions_profmon_mobile_phone_number), "2015550123")
        // The dropdown has a gesture but no click action, so it is tapped; the US entry it lists
        // is then clicked by its text.
        tap("phoneNumberDropDown")
        click(us)
        type(context.getString(R.string.subscriptions_profmon_pin), "1357")
        // The button's label is passed in because it differs between pagers: Continue on the
        // monitoring pager, Save on the mobile one.
        click(context.getString(button))
    }

    /** The emergency contacts page: Grace, her phone with the US code and her PIN, then Continue. */
    private fun Activity.addEmergencyContact() {
        type(context.getString(R.string.subscriptions_profmon_full_name), "Grace")
        type(context.getString(R.string.subscriptions_profmon_mobile_phone_number), "2015550188")
        tap("phoneNumberDropDown")
        click(us)
        // The contact's own PIN, which is kept with the contact and later read back from the
        // handler.
        type(context.getString(R.string.subscriptions_create_pin), "2468")
        click(context.getString(R.string.common_continue))
    }

    /**
     * A signed-in account with a monitoring plan whose set-up is unfinished (no alarm code, phone or address) is offered it
     * on the main screen; Setup opens the set-up pager for that plan, whose pages a user fills to the purchase: the personal
     * details (the names from the profile) with the phone's country code, whose texted code verifies the number; the
     * location, where the profile's address is found among the held places (refusing the phone's location stops a search,
     * and an address abroad is not offered); the emergency contact, saved; the extras, saved with the details and the
     * address. The purchase page sums them up; the store answers the purchase unpaid and the page stays.
     */
    @Test
    fun theMainScreenOffersTheUnfinishedSetupWhosePagesSaveEachStepToThePurchase() {
        // A French place is held too, so the later search can show that an address abroad is not
        // offered.
        PlacesStandIn.seedPlace("cler", "8", "Rue Cler", "Paris", "Paris", "Ile-de-France", "IDF", "75007", "FR", 48.86, 2.31)
        val setup = acceptSetupOffer("com.norrazo.profmon.month", R.string.subscriptions_profmon_setup_incomplete_message) as FragmentActivity
        assertEquals(SubscriptionsProfmonPagerActivity::class.java, setup.javaClass)
        // The set-up opens for the plan's type, passed to the pager as an extra.
        assertEquals(SubscriptionType.PROFESSIONAL_MONITORING, setup.intent.getSerializableExtra("extra_subscription_type"))

        // The names come from the profile (read again as the page opens, so a name typed before would be overwritten).
        waitFor("the profile's names") { listOf("Ada", "Lovelace").all { name -> setup.pageNodes().any { name in it.texts() } } }
        setup.enterPersonalDetails(R.string.common_continue)
        waitFor("the texted code") { profmon.sentPhoneCodes[account.email] != null }
        // The handler records the number it texted and the code it sent, so the code is read from
        // there to type in.
        val (phone, code) = profmon.sentPhoneCodes.getValue(account.email)
        // The US dialling code is put in front of the typed digits.
        assertEquals("+12015550123", phone)
        setup.type("Code", code)
        setup.click("Verify")
        fun shown(text: String) = setup.pageNodes().any { text in it.texts() }
        waitFor("the location page", 15) { shown(context.getString(R.string.subscriptions_profmon_location_title)) }
        // The verified number is on the account by the time the location page shows.
        assertEquals(phone, account.phone)

        // The profile's address is searched for and the one place found is picked; put back for another search.
        val oak = "12 Oak Rd, Springfield IL 62701, United States"
        // The address shown is the held place's full form, built from its seeded parts, not the
        // profile's short street; the selected-address heading means it was picked.
        waitFor("the profile's place", 30) { shown(oak) && shown(context.getString(R.string.subscriptions_profmon_location_selected_address)) }
        setup.click(oak)
        // The phone's location asked for and refused: the search stops.
        setup.tap(context.getString(R.string.subscriptions_profmon_location_find_my_location))
        refuseLocation(setup)
        pass()
        // No node with a progress range left means the search has stopped.
        assertEquals(0, setup.pageNodes().count { SemanticsProperties.ProgressBarRangeInfo in it.config })
        // A held address abroad is not among the places offered for monitoring.
        setup.type("12 Oak Rd", "8 Rue Cler")
        // The keyboard's search key: the search runs at once and the keyboard closes.
        setup.node("8 Rue Cler", SemanticsActions.OnImeAction).config[SemanticsActions.OnImeAction].action!!.invoke()
        // The not-found text shows even though a French place is held, since a place abroad is not
        // offered.
        waitFor("the search's end", 30) { shown(context.getString(R.string.subscriptions_profmon_location_not_found)) }
        assertEquals(false, shown("8 Rue Cler, Paris IDF 75007, France"))
        // The field now holds the French street, so it is found by that text and replaced.
        setup.type("8 Rue Cler", "12 Oak")
        setup.node("12 Oak", SemanticsActions.OnImeAction).config[SemanticsActions.OnImeAction].action!!.invoke()
        waitFor("the place picked", 30) { shown(context.getString(R.string.subscriptions_profmon_location_selected_address)) }
        setup.click(context.getString(R.string.common_continue))

        // The emergency contact.
        waitFor("the contacts page") { shown(context.getString(R.string.subscriptions_profmon_contacts_title)) }
        setup.addEmergencyContact()
        waitFor("the contacts") { profmon.contacts[account.email] != null }
        // single() makes sure exactly one contact was saved.
        val contact = profmon.contacts.getValue(account.email).single()
        // Each field of the saved contact is read from the JSON the handler kept, and the phone
        // carries the US code.
        assertEquals(listOf("Grace", "+12015550188", "2468"), listOf("Name", "Phone", "Pin").map { contact[it].asString })

        // The extras, saved with the details and the address.
        waitFor("the extras page") { shown(context.getString(R.string.subscriptions_profmon_extra_title)) }
        setup.type(context.getString(R.string.subscriptions_profmon_extra_pets_title), "A dog")
        setup.click(context.getString(R.string.common_continue))
        waitFor("the extras") { profmon.propertyDetails[account.email] != null }
        // The pets field reaches the cloud under its key in the property details.
        assertEquals("A dog", profmon.propertyDetails.getValue(account.email)["Pets"].asString)
        // Saving the extras also stores the picked place's full address, the country as its code
        // rather than its name, and the alarm code from the first page.
        assertEquals(listOf(oak, "US", "1357"), listOf(account.address, account.country, account.alarmCode))
        // The profile the cloud hands back holds the phone, the alarm code and the address: the set-up's check holds.
        waitFor("the profile read back") {
            // The values are read from SharedPreferenceUtils, which holds the profile only after
            // the app reads it back from the cloud.
            listOf(phone, "1357", oak) == listOf(SharedPreferenceUtils.getPhone(), SharedPreferenceUtils.getAlarmCode(), SharedPreferenceUtils.getAddress())
        }

        // The purchase: the store answers unpaid and the page stays.
        // The purchase page sums up what was saved.
        waitFor("the purchase page") { shown(oak) && shown("🇺🇸 +1 2015550123") }
        setup.click(context.getString(R.string.confirm))
        // Any toast counts as the store's answer, which here is unpaid.
        waitFor("the store's answer") { ShadowToast.shownToastCount() > 0 }
        // The Confirm button still shown means the page stayed after the unpaid answer.
        assertEquals(true, shown(context.getString(R.string.confirm)))
        layOut(setup.window.decorView)
    }

    /**
     * A mobile plan's unfinished set-up is offered too; Setup opens the mobile pager at the personal details page, and its
     * pages save in turn: the details with the verified phone, the profile's address found among the held places, the
     * emergency contact; the last page closes the pager.
     */
    @Test
    fun theMobilePlansSetupOpensAtThePersonalDetailsAndSavesEachPageToItsEnd() {
        val setup = acceptSetupOffer("com.norrazo.mobile.month", R.string.subscriptions_mobile_setup_incomplete_message)
        // A mobile plan's Setup opens the mobile pager, not the monitoring one.
        assertEquals(SubscriptionsMobilePagerActivity::class.java, setup.javaClass)
        // nodes() reads the whole screen here, because shownViews narrows to the resumed page only
        // for SubscriptionsProfmonPagerActivity.
        fun shown(text: String) = setup.nodes().any { text in it.texts() }

        waitFor("the profile's names") { shown("Ada") && shown("Lovelace") }
        // On this pager the details page's button is Save rather than Continue.
        setup.enterPersonalDetails(R.string.bt_save)
        waitFor("the texted code") { profmon.sentPhoneCodes[account.email] != null }
        setup.type("Code", profmon.sentPhoneCodes.getValue(account.email).second)
        setup.click("Verify")
        waitFor("the address page", 15) { shown(context.getString(R.string.subscriptions_profmon_location_title)) }
        // The phone and the alarm code are stored on the account by the time the address page
        // shows, before that page's own save.
        assertEquals(listOf("+12015550123", "1357"), listOf(account.phone, account.alarmCode))
        // The profile the cloud hands back holds the verified phone and the alarm code, as the set-up's check needs.
        waitFor("the profile read back") { listOf("+12015550123", "1357") == listOf(SharedPreferenceUtils.getPhone(), SharedPreferenceUtils.getAlarmCode()) }

        val oak = "12 Oak Rd, Springfield IL 62701, United States"
        waitFor("the profile's place", 30) { shown(oak) && shown(context.getString(R.string.subscriptions_profmon_location_selected_address)) }
        // The address page already holds the profile's place, picked, so Save is pressed without a
        // search.
        setup.click(context.getString(R.string.bt_save))
        waitFor("the contacts page") { shown(context.getString(R.string.subscriptions_profmon_contacts_title)) }
        // The address page's save stores the full place and the country code on the account.
        assertEquals(listOf(oak, "US"), listOf(account.address, account.country))
        setup.addEmergencyContact()
        waitFor("the contacts") { profmon.contacts[account.email] != null }
        assertEquals("Grace", profmon.contacts.getValue(account.email).single()["Name"].asString)
        // The contacts page is the mobile flow's last page, so saving it finishes the pager.
        waitFor("the pager's end") { setup.isFinishing }
        layOut(setup.window.decorView)
    }

    /** Back on the mobile set-up's address page steps back to the personal details (the phone already verified); the pager stays. */
    @Test
    fun backOnTheMobileSetupsAddressPageReturnsToThePersonalDetails() {
        // With the phone already on the account, only the PIN is typed before Save, and no code is
        // texted.
        account.phone = "+12015550123"
        val setup = acceptSetupOffer("com.norrazo.mobile.month", R.string.subscriptions_mobile_setup_incomplete_message) as ComponentActivity
        fun shown(text: String) = setup.nodes().any { text in it.texts() }
        val pin = context.getString(R.string.subscriptions_profmon_pin)
        val address = context.getString(R.string.subscriptions_profmon_location_title)
        setup.type(pin, "1357")
        setup.click(context.getString(R.string.bt_save))
        waitFor("the address page", 15) { shown(address) }
        // Back is sent through the activity's dispatcher, the way a pressed back key would arrive.
        setup.onBackPressedDispatcher.onBackPressed()
        // The details page must be shown with the address page gone, so the pager stepped back one
        // page.
        waitFor("the personal details page") { shown(pin) && !shown(address) }
        // The pager steps back a page rather than closing.
        assertEquals(false, setup.isFinishing)
    }

    /**
     * The drawer's Profile, then its monitoring location row: a typed search lists the held places on that street, the one
     * picked is saved to the cloud, and the next visit finds it and shows it picked.
     */
    @Test
    fun theProfilesMonitoringLocationIsPickedBySearchSavedAndShownOnTheNextVisit() {
        account.apply { firstName = "Ada"; lastName = "Lovelace"; address = "12 Oak Rd"; country = "United States" }
        // The first place's full address string is kept, to click in the list and to compare with
        // the account later.
        val elm = PlacesStandIn.seedPlace("elm5", "5", "Elm St", "Springfield", "Sangamon County", "Illinois", "IL", "62701", "US", 39.80, -89.64).address
        // A second place on the same street, so the street search lists more than one place and
        // the right one must be picked.
        PlacesStandIn.seedPlace("elm7", "7", "Elm St", "Springfield", "Sangamon County", "Illinois", "IL", "62702", "US", 39.81, -89.65)
        subscriptions.addSubscription(account.email, "com.norrazo.profmon.month")
        // The plan is read before the main screen opens.
        refreshPlan()
        val main = screens.main()
        main.openFromDrawer(context.getString(R.string.title_menu_profile))
        val profile: Activity = screens.openedBy(main)
        val row = context.getString(R.string.subscriptions_profmon_location_title)
        profile.click(row)
        val location: Activity = screens.openedBy(profile)
        // The profile's location row opens the location container, not a pager.
        assertEquals(SubscriptionsProfmonLocationContainerActivity::class.java, location.javaClass)
        fun Activity.shows(text: String) = nodes().any { text in it.texts() }
        // The profile's address is searched for first: no place is held there.
        waitFor("the search's end", 30) { location.shows(context.getString(R.string.subscriptions_profmon_location_not_found)) }
        // The field holds the profile's street, so it is found by that text and replaced with the
        // street to search.
        location.type("12 Oak Rd", "Elm St")
        location.node("Elm St", SemanticsActions.OnImeAction).config[SemanticsActions.OnImeAction].action!!.invoke()
        // Picks the first place by its full address among the places listed for the street.
        location.click(elm)
        location.click(context.getString(R.string.bt_save))
        // The screen closing marks the save as done.
        waitFor("the save") { location.isFinishing }
        // The picked place's full address and its country code are what reach the account.
        assertEquals(listOf(elm, "US"), listOf(account.address, account.country))

        profile.click(row)
        val again: Activity = screens.openedBy(profile)
        // A new location screen finds the saved place already picked, with no search typed.
        waitFor("the saved place", 30) { again.shows(elm) && again.shows(context.getString(R.string.subscriptions_profmon_location_selected_address)) }
        layOut(again.window.decorView)
    }

    /** The personal details page's phone check: a wrong texted code is refused and leaves the number unverified; the right one verifies it. */
    @Test
    fun aWrongTextedCodeIsRefused() {
        // The view model is used directly, without a screen; its country code and number together
        // make the full number the code is sent to.
        val viewModel = SubscriptionsViewModel()
        viewModel.setMobileNumberCountryCode("US")
        viewModel.setMobileNumber("2015550123")
        // The lambda fails the test if it runs; a sent code is seen instead through the handler's
        // record.
        viewModel.generateOTP { throw AssertionError("no code sent") }
        waitFor("the texted code") { profmon.sentPhoneCodes[account.email] != null }
        val code = profmon.sentPhoneCodes.getValue(account.email).second
        var refused = false
        viewModel.verifyPhoneNumber("000000") { refused = true }
        waitFor("the refusal") { refused }
        // A refused code leaves the verified number unset.
        assertEquals(null, viewModel.getVerifiedMobileNumber().value)
        viewModel.verifyPhoneNumber(code) { throw AssertionError("the texted code was refused") }
        // The right code sets the verified number to the full number the view model builds from
        // the country code and the digits.
        waitFor("the verified number") { viewModel.getVerifiedMobileNumber().value == viewModel.getFullMobileNumber() }
    }
}

/** Reads the account's plan from the cloud afresh, as the app's first read after a start does. */
internal fun refreshPlan() {
    var read = false
    // Only the plan-type callback ends the wait. With refreshActiveSubscription set, the fetch
    // reads the cloud instead of reusing the plan the app holds.
    SubscriptionRepository.fetchCurrentActiveSubscription(refreshActiveSubscription = true, onFetchedCurrentActiveSubscriptionType = { read = true })
    waitFor("the plan") { read }
}
