/*
 * Play Billing helpers for subscriptions: a builder option for pending one-time purchases, SUBS
 * product and purchase queries through the library's suspend extensions, and picks from a
 * product's first offer. Each plain function beside an extension only delegates to it.
 */
package com.norrazo.ui.main

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.queryProductDetails
import com.android.billingclient.api.queryPurchasesAsync

/** Subscription helpers on the Play billing client, shared by the subscription screens. */
fun BillingClient.Builder.enableOneTimePendingPurchases(): BillingClient.Builder =
    enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())

/** The details of the given subscription products. */
suspend fun BillingClient.querySubscriptionProductDetails(productIds: List<String>): ProductDetailsResult {
    // Every id becomes a SUBS entry, in the given order.
    val products = productIds.map {
        QueryProductDetailsParams.Product.newBuilder().setProductId(it)
            .setProductType(BillingClient.ProductType.SUBS).build()
    }
    // The billing ktx suspend extension awaits the async query; the response code and the details
    // both come back in the result.
    return queryProductDetails(QueryProductDetailsParams.newBuilder().setProductList(products).build())
}

@JvmName("querySubscriptionProductDetailsOf")
suspend fun querySubscriptionProductDetails(billingClient: BillingClient, productIds: List<String>) =
    billingClient.querySubscriptionProductDetails(productIds)

/** The user's subscription purchases, as the store knows them (none when it can't be reached). */
suspend fun BillingClient.querySubscriptionPurchases(): List<Purchase> =
    queryPurchasesAsync(
        QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build()
    ).purchasesList

/** The recurring price of the product's first offer: the last phase, after any trial. */
fun ProductDetails.subscriptionPricingPhase(): ProductDetails.PricingPhase? =
    subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.pricingPhaseList?.lastOrNull()

/**
 * For an offer with a trial phase followed by a monthly phase, this yields the monthly one; a
 * product with no offers yields null.
 */
@JvmName("subscriptionPricingPhaseOf")
fun subscriptionPricingPhase(productDetails: ProductDetails) = productDetails.subscriptionPricingPhase()

/** The purchase parameters for the product's first offer; null when it has no offer token. */
fun ProductDetails.toSubscriptionProductDetailsParams(): BillingFlowParams.ProductDetailsParams? =
    subscriptionOfferDetails?.firstOrNull()?.offerToken?.let {
        // Later offers of the product are never used here.
        BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(this).setOfferToken(it).build()
    }
