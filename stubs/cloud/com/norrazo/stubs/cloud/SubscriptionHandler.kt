// Stands in for the cloud's subscription service (SubscriptionRetrofitService, OptOutRetrofitService):
// an account's subscription records, made from store purchases that the stand-in store knows.
package com.norrazo.stubs.cloud

import com.norrazo.stubs.cloud.CloudState.Account
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest

class SubscriptionHandler(private val state: CloudState) : Handler {
    /** The store's side: purchase tokens it would confirm. None unless a test adds one. */
    val storePurchaseTokens = mutableSetOf<String>()

    /** Each account's subscriptions, by e-mail, as the app reads them (Subscription's fields). */
    val subscriptions = mutableMapOf<String, MutableList<MutableMap<String, Any?>>>()
    private var nextId = 1

    fun of(account: Account) = subscriptions.getOrPut(account.email) { mutableListOf() }

    /** Records a subscription for the account, as the cloud does once the store confirms it. */
    @Synchronized
    fun addSubscription(email: String, product: String, store: String = "android", deviceId: String? = null,
                        expiry: Long = System.currentTimeMillis() + 30L * 24 * 3600 * 1000) =
        mutableMapOf<String, Any?>(
            "Id" to nextId++, "Product" to product, "Store" to store, "Status" to "ACTIVE", "DeviceId" to deviceId,
            "Key" to "key-$nextId", "StartTimestamp" to System.currentTimeMillis(), "ExpiryTimestamp" to expiry,
        ).also { of(state.account(email)!!).add(it) }

    override fun handle(request: RecordedRequest, path: String, account: Account?): MockResponse? {
        val known = path == "subscriptions" || path.startsWith("subscriptions/") || path == "android/subscriptions" ||
            path == "promo/android" || path == "benefits"
        if (!known) return null
        account ?: return invalidToken()
        val id = path.removePrefix("subscriptions/").substringBefore('/').toIntOrNull()
        val subscription = of(account).firstOrNull { it["Id"] == id }
        return when ("${request.method} $path") {
            "GET subscriptions" -> json(mapOf("Subscriptions" to of(account)))
            // The opt-out (price change) service: no price change is pending here.
            "POST subscriptions" -> json(mapOf<String, Any?>("ProductId" to body(request)["ProductId"]?.asString))
            "POST android/subscriptions" -> body(request).let {
                if (it["PurchaseToken"]?.asString !in storePurchaseTokens) return error(400, "Purchase not confirmed by the store")
                storePurchaseTokens.remove(it["PurchaseToken"].asString)
                addSubscription(account.email, it["ProductId"].asString, deviceId = it.field("DeviceId")?.asString)
                json(mapOf("Status" to true))
            }
            "POST promo/android" -> json(mapOf("Created" to false))
            "GET benefits" -> json(mapOf("Benefits" to emptyList<Any>()))
            else -> when {
                subscription == null -> error(404, "Subscription not found")
                request.method == "DELETE" -> json(mapOf("Status" to of(account).remove(subscription)))
                path.endsWith("/device") -> {
                    subscription["DeviceId"] = body(request)["DeviceId"]?.asString
                    json(mapOf("Status" to true))
                }
                else -> null
            }
        }
    }
}
