package com.norrazo.ui.main.subscriptions

import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.firebase.provider.FirebaseInitProvider
import com.norrazo.NorraZoApplication
import com.norrazo.R
import com.norrazo.network.getSubscriptionsRetrofitService
import com.norrazo.network.models.subscriptions.Subscription
import com.norrazo.network.models.subscriptions.SubscriptionsResponseBody
import com.norrazo.stubs.cloud.CloudServer
import com.norrazo.stubs.cloud.CloudState
import com.norrazo.stubs.cloud.SubscriptionHandler
import com.norrazo.utilities.SharedPreferenceUtils
import com.norrazo.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.time.Duration
import java.util.UUID

/** A plan the account holds, opened from the subscriptions management list: it is shown, and cancelling removes it. */
@RunWith(AndroidJUnit4::class)
class SubscriptionEditActivityTest {
    private val context = ApplicationProvider.getApplicationContext<NorraZoApplication>()
    private lateinit var account: CloudState.Account
    private val cloudSubscriptions get() = CloudServer.handlers.filterIsInstance<SubscriptionHandler>().single()

    @Before
    fun signInWithAPlan() {
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "com.norrazo.firebaseinitprovider")
        SharedPreferenceUtils.setCloudMode(CloudServer.start().url)
        account = CloudServer.seedAccount("plan-${UUID.randomUUID()}@example.com", "secret1!")
        SharedPreferenceUtils.setAccessToken(CloudServer.state.issueTokens(account).first)
        // Only the test's own call gives the account a plan.
        cloudSubscriptions.addSubscription(account.email, "com.norrazo.plus.month")
    }

    /** The account's plans as the management screen fetches them. */
    private fun fetchSubscriptions(): List<Subscription> {
        var fetched: List<Subscription>? = null
        getSubscriptionsRetrofitService().getSubscriptions().enqueue(object : Callback<SubscriptionsResponseBody> {
            override fun onResponse(call: Call<SubscriptionsResponseBody>, response: Response<SubscriptionsResponseBody>) {
                fetched = response.body()?.subscriptions.orEmpty()
            }
            override fun onFailure(call: Call<SubscriptionsResponseBody>, t: Throwable) = throw AssertionError(t)
        })
        waitFor("the subscriptions") { fetched != null }
        return fetched!!
    }

    @Test
    fun thePlanIsShownAndCancellingRemovesIt() {
        val plan = fetchSubscriptions().single()
        // As the management list opens a current plan's row.
        val intent = Intent(context, SubscriptionEditActivity::class.java)
            .putExtra("extra_current_subscription", plan)
            .putExtra("extra_account_mismatch", false)
        val activity = Robolectric.buildActivity(SubscriptionEditActivity::class.java, intent).setup().get()
        idle()
        assertEquals(context.getString(R.string.subscription_plus), activity.findViewById<TextView>(R.id.subscription_edit_device_name).text)
        assertEquals("ACTIVE", activity.findViewById<TextView>(R.id.subscription_edit_status).text)

        activity.findViewById<TextView>(R.id.subscription_edit_cancel).performClick()
        // "Yes" is the dialog's negative button.
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        waitFor("the cancellation") { cloudSubscriptions.of(account).isEmpty() }
        assertTrue(fetchSubscriptions().isEmpty())
    }

    private fun idle() = repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(10) }
}
