/*
 * Checks that a SubscriptionsResponseBody stored by SharedPreferenceUtils reads back equal to what
 * was stored. It covers a full record and a mostly null one, a null list and an empty list, and
 * checks that storing null removes the entry.
 */
package com.norrazo.utilities

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.norrazo.network.models.subscriptions.Subscription
import com.norrazo.network.models.subscriptions.SubscriptionsResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class SharedPreferenceUtilsTest {

    @Test
    fun theStoredSubscriptionsReadBackWholeForTheNextStart() {
        // SubscriptionRepository replays this stored response at start, before any network call;
        // it goes through the parcel written as Base64 text.
        val paid = Subscription("dev-1", 1_900_000_000_000, 7, "key-7", 1_800_000_000_123, "plus",
            "premium", 1_700_000_000_000, "active", "google")
        // The nullable fields are null here and must come back null, not as zero or empty.
        val promo = Subscription("dev-2", null, null, null, null, null, "trial", null, null, "promo")
        val body = SubscriptionsResponseBody(listOf(paid, promo))
        SharedPreferenceUtils.setSubscriptionResponse(body)
        assertEquals(body, SharedPreferenceUtils.getSubscriptionResponse())

        // No list is kept as no list, an empty one as empty, and clearing removes the entry.
        SharedPreferenceUtils.setSubscriptionResponse(SubscriptionsResponseBody(null))
        assertEquals(SubscriptionsResponseBody(null), SharedPreferenceUtils.getSubscriptionResponse())
        SharedPreferenceUtils.setSubscriptionResponse(SubscriptionsResponseBody(emptyList()))
        assertEquals(SubscriptionsResponseBody(emptyList()), SharedPreferenceUtils.getSubscriptionResponse())
        SharedPreferenceUtils.setSubscriptionResponse(null)
        assertNull(SharedPreferenceUtils.getSubscriptionResponse())
    }
}
