package com.norrazo.ui.main.subscriptions.planlist

import com.google.firebase.provider.FirebaseInitProvider
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.norrazo.NorraZoApplication
import com.norrazo.stubs.cloud.CloudServer
import com.norrazo.stubs.cloud.CloudState
import com.norrazo.stubs.cloud.SubscriptionHandler
import com.norrazo.ui.main.SubscriptionRepository
import com.norrazo.utilities.SharedPreferenceUtils
import com.norrazo.utilities.SubscriptionType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.UUID

/** Buying a plan from the plan list: Play billing and the cloud must both confirm a purchase. */
@RunWith(AndroidJUnit4::class)
class SubscriptionPlanListActivityTest {
    private val context = ApplicationProvider.getApplicationContext<NorraZoApplication>()
    private lateinit var account: CloudState.Account
    private val cloudSubscriptions get() = CloudServer.handlers.filterIsInstance<SubscriptionHandler>().single()

    @Before
    fun signIn() {
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "com.norrazo.firebaseinitprovider")
        SharedPreferenceUtils.setCloudMode(CloudServer.start().url)
        account = CloudServer.seedAccount("plans-${UUID.randomUUID()}@example.com", "secret1!")
        SharedPreferenceUtils.setAccessToken(CloudServer.state.issueTokens(account).first)
        // Earlier tests' requests stay in the stand-in's log; this test reads only its own.
        while (CloudServer.takeRequest() != null) Unit
    }

    private fun launch(): SubscriptionPlanListActivity {
        // As the activities list opens it, with the plan preselected as the management screen does.
        val intent = Intent(context, SubscriptionPlanListActivity::class.java)
            .putExtra("extra_subscription_type", SubscriptionType.PROFESSIONAL_MONITORING)
        return Robolectric.buildActivity(SubscriptionPlanListActivity::class.java, intent).setup().get()
    }

    @Test
    fun withoutPlayBillingNoPurchaseIsMade() {
        val activity = launch()
        idle()
        activity.planViewModel.onAction(PlanViewModel.Action.StartPurchaseFlow(isMonthly = true))
        idle()
        // Play billing can't be reached here, so no prices are known and nothing is bought.
        assertEquals(null, activity.planViewModel.getSkuDetailsResult().value)
        assertTrue(cloudSubscriptions.of(account).isEmpty())
    }

    @Test
    fun aPurchaseTheStoreDidNotConfirmGivesNoSubscription() {
        val activity = launch()
        idle()
        val purchase = Purchase(
            """{"orderId":"GPA.1","packageName":"${context.packageName}","productId":"com.norrazo.profmon.month",""" +
                """"purchaseTime":${System.currentTimeMillis()},"purchaseState":0,"purchaseToken":"unconfirmed-token","acknowledged":false}""",
            "signature"
        )
        val ok = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build()
        activity.getPurchasesUpdatedListener(activity.planViewModel).onPurchasesUpdated(ok, listOf(purchase))

        var type: Any? = "unset"
        waitFor("the purchase's answer") {
            CloudServer.takeRequest()?.path?.let { if (it.endsWith("android/subscriptions")) type = null }
            type == null
        }
        SubscriptionRepository.fetchCurrentActiveSubscription(refreshActiveSubscription = true,
            onFetchedCurrentActiveSubscriptionType = { type = it ?: "none" })
        waitFor("the subscriptions") { type != null }
        assertEquals("none", type)
        assertTrue(cloudSubscriptions.of(account).isEmpty())
        // The app takes the cloud's answer (HTTP 200, Status false) as created and sets the monitoring
        // flag until its own refresh, which finds no subscription, clears it.
        waitFor("the monitoring flag cleared") { !SubscriptionRepository.isProfmonMonitoring() }
    }

    private fun idle() = repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(10) }

    private fun waitFor(what: String, condition: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (condition()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out waiting for $what")
    }
}
