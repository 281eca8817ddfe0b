// Stands in for the cloud's subscription service (SubscriptionRetrofitService): an account has
// the plans a test's own call put in CloudState, none otherwise (unpaid).
package com.norrazo.stubs.cloud

import com.norrazo.stubs.cloud.CloudState.Account
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest

class SubscriptionHandler : Handler {
    override fun handle(request: RecordedRequest, path: String, account: Account?): MockResponse? {
        val known = path == "subscriptions" || path.startsWith("subscriptions/") || path == "promo/android" || path == "benefits" || path == "android/subscriptions"
        if (!known) return null
        account ?: return invalidToken()
        val id = path.split('/').getOrNull(1)?.toIntOrNull()
        return when {
            path == "subscriptions" && request.method == "GET" -> json(mapOf("Subscriptions" to account.subscriptions))
            // Opt-out service, the same path by POST: the store knows no purchase of this account.
            path == "subscriptions" -> json(emptyMap<String, Any>())
            path == "promo/android" || path == "benefits" -> json(mapOf("Status" to true))
            // A purchase made in the store; the store stand-in answers unpaid, so nothing is added.
            path == "android/subscriptions" -> error(402, "Payment not verified")
            request.method == "DELETE" && id != null ->
                json(mapOf("Status" to account.subscriptions.removeAll { (it["Id"] as? Number)?.toInt() == id }))
            path.endsWith("/device") && id != null -> account.subscriptions.firstOrNull { (it["Id"] as? Number)?.toInt() == id }?.let { plan ->
                account.subscriptions[account.subscriptions.indexOf(plan)] = plan + ("DeviceId" to body(request)["DeviceId"]?.asString)
                json(mapOf("Status" to true))
            } ?: error(404, "Subscription not found")
            else -> null
        }
    }
}
