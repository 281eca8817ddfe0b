/*
 * Walks the subscription screens from the main screen's drawer, with StoreBillingService
 * registered as the store's billing and the CloudServer's SubscriptionHandler as the record of
 * plans. Each test signs in a fresh account. It then either follows the plan list to a purchase
 * that the store answers unpaid, or seeds a plan and edits and cancels it in management. Purchases
 * are checked on both sides: the product ids sent to StoreBillingService, and the plans the cloud
 * holds for the account. The cloud's list stays empty unless the test itself adds a plan.
 */
package com.norrazo.ui.main.subscriptions

import com.norrazo.signedInAccount
import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.norrazo.NorraZoApplication
import com.norrazo.PausedComposeFrames
import com.norrazo.R
import com.norrazo.Screens
import com.norrazo.openFromDrawer
import com.norrazo.click
import com.norrazo.layOut
import com.norrazo.composeTexts
import com.norrazo.registerStoreBilling
import com.norrazo.stubs.billing.StoreBillingService
import com.norrazo.stubs.cloud.CloudServer
import com.norrazo.stubs.cloud.CloudState
import com.norrazo.stubs.cloud.SubscriptionHandler
import com.norrazo.ui.main.subscriptions.planlist.SubscriptionPlanListActivity
import com.norrazo.utilities.DeviceTypes
import com.norrazo.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.util.UUID

/**
 * Subscriptions as the main screen's drawer opens them, with the store's billing service stand-in installed:
 * an account without a plan gets the plan list, an account with one sees it in management.
 */
@RunWith(AndroidJUnit4::class)
class SubscriptionManagementActivityTest {
    @get:Rule
    val frames = PausedComposeFrames()

    private val context = ApplicationProvider.getApplicationContext<NorraZoApplication>()
    /**
     * Looked up on every read, so it reaches the handler the running server uses. single() fails
     * the test if there is no SubscriptionHandler, or more than one.
     */
    private val cloudSubscriptions get() = CloudServer.handlers.filterIsInstance<SubscriptionHandler>().single()
    /**
     * Assigned in signIn before any test body runs; each test reads it to seed devices or query
     * the cloud's plans.
     */
    private lateinit var account: CloudState.Account

    @get:Rule
    val screens = Screens()

    @Before
    fun signIn() {
        registerStoreBilling()
        account = signedInAccount("plans-${UUID.randomUUID()}@example.com", "secret1!")
        // Cleared after sign-in, since the request list outlives a test; each purchase assertion
        // then sees only its own test's requests.
        StoreBillingService.purchaseRequests.clear()
    }

    /** The main screen as StartupActivity opens it, Subscription tapped in its drawer. */
    private fun subscriptionsFromTheDrawer(): SubscriptionManagementActivity {
        val main = screens.main()
        main.openFromDrawer(context.getString(R.string.subscription_title))
        // The return type picks the screen expected, so this waits for a
        // SubscriptionManagementActivity that main started.
        return screens.openedBy(main)
    }

    @Test
    fun anAccountWithoutAPlanGetsThePlanListAndABuyEndsUnpaid() {
        val management = subscriptionsFromTheDrawer()
        // Without a plan, management goes on to open the plan list by itself, and the test
        // continues from that screen.
        val plans = screens.openedBy<SubscriptionPlanListActivity>(management)
        val root = plans.window.decorView
        click(root, context.getString(R.string.subscription_complete))
        // The store's price, for the plan's monthly product.
        waitFor("the price") { composeTexts(root).any { "$4.99" in it } }
        // The buy button carries one of two labels depending on the offer, and whichever is shown
        // starts the purchase.
        click(root, composeTexts(root).first { it == context.getString(R.string.try_for_free) || it == context.getString(R.string.common_join_now) })
        // Formatting with an empty argument leaves only the label's fixed text, which then matches
        // the monthly period's button by prefix.
        val monthly = context.getString(R.string.subscription_button_billed_monthly, "")
        waitFor("the billing periods") { composeTexts(root).any { it.startsWith(monthly) } }
        click(root, composeTexts(root).first { it.startsWith(monthly) })

        // The toast is the purchase's answer: StoreBillingService answers unpaid, so the app
        // reports a failed purchase.
        waitFor("the purchase's answer") { ShadowToast.getTextOfLatestToast() == context.getString(R.string.subscriptions_purchase_failed) }
        // Exactly one request, for the monthly product of the plan tapped.
        assertEquals(listOf("com.norrazo.complete.month"), StoreBillingService.purchaseRequests.toList())
        // The plan list's loading dialog was the last shown, for the purchase, and closes.
        val loader = ShadowDialog.getLatestDialog()
        waitFor("the loader to close") { !loader.isShowing }
        // An unpaid purchase adds no plan to the cloud for the account.
        assertTrue(cloudSubscriptions.of(account).isEmpty())
    }

    @Test
    fun theExtraPlansCameraIsPickedAndItsBuyEndsUnpaid() {
        // Seeded before the drawer opens, so the plan list finds the camera when it loads the
        // account's devices.
        CloudServer.seedDevice(account.email, "cam-${account.email}", DeviceTypes.EVO_2K, "Porch")
        val plans = screens.openedBy<SubscriptionPlanListActivity>(subscriptionsFromTheDrawer())
        val root = plans.window.decorView
        click(root, context.getString(R.string.subscription_extra))
        // The account's one camera is offered (the row's cards are composed as it is measured), and picking it lets the plan be bought.
        waitFor("the account's camera") { layOut(root); "Porch" in composeTexts(root) }
        click(root, "Porch")
        // The view model's selection is checked as well as the screen, so the tap really picked
        // the device and did not just show it.
        waitFor("the camera picked") { plans.planViewModel.selectedDevice().value?.name == "Porch" }
        click(root, composeTexts(root).first { it == context.getString(R.string.try_for_free) || it == context.getString(R.string.common_join_now) })
        val monthly = context.getString(R.string.subscription_button_billed_monthly, "")
        waitFor("the billing periods") { composeTexts(root).any { it.startsWith(monthly) } }
        // With the camera picked, the missing-device error must be absent before the period is
        // tapped.
        assertTrue(context.getString(R.string.subscription_plan_error_missing_device) !in composeTexts(root))
        click(root, composeTexts(root).first { it.startsWith(monthly) })

        waitFor("the purchase's answer") { ShadowToast.getTextOfLatestToast() == context.getString(R.string.subscriptions_purchase_failed) }
        // The extra plan's monthly product is the one requested, not the complete plan's.
        assertEquals(listOf("com.norrazo.extra.month"), StoreBillingService.purchaseRequests.toList())
        assertTrue(cloudSubscriptions.of(account).isEmpty())
    }

    @Test
    fun anAccountWithAPlanSeesItAndCancellingRemovesItFromTheCloud() {
        // Only the test's own call gives the account a plan.
        cloudSubscriptions.addSubscription(account.email, "com.norrazo.plus.month")
        val management = subscriptionsFromTheDrawer()
        val list = management.findViewById<RecyclerView>(R.id.subscription_management_current_subscriptions_recycler_view)
        // A single row means the seeded plan has loaded, and the row read next is that plan's.
        waitFor("the account's plan") { list.childCount == 1 }
        val row = list.getChildAt(0)
        assertEquals(context.getString(R.string.subscription_plus),
            row.findViewById<TextView>(R.id.subscription_management_current_subscriptions_device_subscription).text)
        row.findViewById<View>(R.id.subscription_management_current_subscriptions_device_edit).performClick()

        val edit = screens.openedBy<SubscriptionEditActivity>(management)
        assertEquals(context.getString(R.string.subscription_plus), edit.findViewById<TextView>(R.id.subscription_edit_device_name).text)
        assertEquals("ACTIVE", edit.findViewById<TextView>(R.id.subscription_edit_status).text)
        // The store's price for the plan's product.
        val price = edit.findViewById<TextView>(R.id.subscription_edit_type_description)
        // The price is filled in when the store answers, after the edit screen opens, so it is
        // waited for by its prefix.
        waitFor("the plan's price") { price.text.startsWith("$4.99 / ") }
        // Each label comes before its value, and the plan's name and status before its Change button.
        fun top(id: Int) = IntArray(2).also { edit.findViewById<View>(id).getLocationInWindow(it) }[1]
        assertTrue(top(R.id.subscription_edit_status_name) < top(R.id.subscription_edit_status))
        assertTrue(top(R.id.subscription_edit_payment_method) < top(R.id.subscription_edit_payment_method_description))
        assertTrue(top(R.id.subscription_edit_type) < top(R.id.subscription_edit_type_description))
        assertTrue(top(R.id.subscription_edit_status) < top(R.id.subscription_edit_change))

        edit.findViewById<TextView>(R.id.subscription_edit_cancel).performClick()
        // "Yes" is the dialog's negative button.
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        // The cloud's record is waited on, not the screen, so the test ends only once the cancel
        // has reached the server.
        waitFor("the cancellation") { cloudSubscriptions.of(account).isEmpty() }
    }
}
