// Stands in for the app store's billing service, a host service that the billing library
// (com.android.billingclient) binds to with the Intent "com.android.vending.billing.InAppBillingService.BIND"
// in the store's package. Only the calls the app's screens make are answered: setup answers OK, purchase
// queries answer none, product details answer the products asked for, and a purchase is not paid.
package com.norrazo.stubs.billing

import android.content.ComponentName
import android.content.Intent
import android.os.Binder
import android.os.Bundle
import android.os.Parcel
import org.json.JSONArray
import org.json.JSONObject

object StoreBillingService : Binder() {
    const val STORE_PACKAGE = "com.android.vending"
    const val BIND_ACTION = "com.android.vending.billing.InAppBillingService.BIND"
    private const val DESCRIPTOR = "com.android.vending.billing.IInAppBillingService"

    // The service's calls (transaction codes) that the app's screens make.
    private const val IS_BILLING_SUPPORTED = 1
    private const val GET_BUY_INTENT = 8
    private const val GET_PURCHASES = 11
    private const val GET_PRODUCT_DETAILS = 901

    private const val OK = 0
    private const val ERROR = 6

    /** The store's one price: this much a month, twelve times it a year (micros of US dollars). */
    private const val MONTHLY_PRICE_MICROS = 4_990_000L

    val component = ComponentName(STORE_PACKAGE, StoreBillingService::class.java.name)

    /** The Intent the billing library binds with, once it has found this service. */
    val bindIntent: Intent get() = Intent(BIND_ACTION).setPackage(STORE_PACKAGE).setComponent(component)

    /** The products that purchases were asked for, oldest first: none was paid. */
    val purchaseRequests: MutableList<String> = java.util.Collections.synchronizedList(mutableListOf<String>())

    override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
        // Other calls, such as consuming or acknowledging a purchase, go to Binder's default,
        // which handles none of them; the Play Store's service answers these.
        if (code !in listOf(IS_BILLING_SUPPORTED, GET_BUY_INTENT, GET_PURCHASES, GET_PRODUCT_DETAILS)) {
            return super.onTransact(code, data, reply, flags)
        }
        data.enforceInterface(DESCRIPTOR)
        data.readInt() // the API version
        data.readString() // the app's package
        val answer: Any = when (code) {
            // Answers OK whatever product type or API version is asked about, unlike the Play
            // Store, which can report billing unavailable.
            IS_BILLING_SUPPORTED -> OK
            GET_PURCHASES -> Bundle().apply {
                putInt("RESPONSE_CODE", OK)
                putStringArrayList("INAPP_PURCHASE_ITEM_LIST", arrayListOf())
                putStringArrayList("INAPP_PURCHASE_DATA_LIST", arrayListOf())
                putStringArrayList("INAPP_DATA_SIGNATURE_LIST", arrayListOf())
            }
            GET_PRODUCT_DETAILS -> {
                val type = data.readString()
                val asked = data.readTypedBundle()?.getStringArrayList("ITEM_ID_LIST").orEmpty()
                Bundle().apply {
                    putInt("RESPONSE_CODE", OK)
                    // Every id asked for gets details, even one never set up, and the request's
                    // type is echoed back; the Play Store returns only the app's own products.
                    putStringArrayList("DETAILS_LIST", ArrayList(asked.map { productDetails(it, type) }))
                }
            }
            else -> {
                purchaseRequests += data.readString().orEmpty()
                Bundle().apply {
                    putInt("RESPONSE_CODE", ERROR)
                    putString("DEBUG_MESSAGE", "Not paid: this store takes no payment")
                }
            }
        }
        reply?.writeNoException()
        if (answer is Bundle) {
            reply?.writeInt(1)
            answer.writeToParcel(reply, 0)
        } else {
            reply?.writeInt(answer as Int)
        }
        return true
    }

    /** A Bundle argument as the service's callers write it: a presence flag, then the Bundle. */
    private fun Parcel.readTypedBundle(): Bundle? = if (readInt() == 0) null else Bundle.CREATOR.createFromParcel(this)

    /** A subscription product with one base plan: monthly unless its id names a year. */
    private fun productDetails(productId: String, type: String?): String {
        val yearly = productId.endsWith(".annual")
        val micros = if (yearly) MONTHLY_PRICE_MICROS * 12 else MONTHLY_PRICE_MICROS
        val phase = JSONObject()
            .put("priceAmountMicros", micros)
            .put("priceCurrencyCode", "USD")
            .put("formattedPrice", "$%.2f".format(java.util.Locale.US, micros / 1_000_000.0))
            .put("billingPeriod", if (yearly) "P1Y" else "P1M")
            .put("recurrenceMode", 1)
        val offer = JSONObject()
            .put("basePlanId", productId.substringAfterLast('.'))
            .put("offerIdToken", "offer-$productId")
            .put("offerTags", JSONArray())
            .put("pricingPhases", JSONArray().put(phase))
        return JSONObject()
            .put("productId", productId)
            .put("type", type)
            .put("title", productId)
            .put("name", productId)
            .put("description", "")
            .put("subscriptionOfferDetails", JSONArray().put(offer))
            .toString()
    }
}
