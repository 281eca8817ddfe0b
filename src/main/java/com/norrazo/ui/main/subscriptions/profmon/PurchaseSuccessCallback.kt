/*
 * On success, clears the processing flag and, only when hosted by the pager activity, advances it
 * to its next step.
 */
package com.norrazo.ui.main.subscriptions.profmon

import androidx.compose.runtime.MutableState

class PurchaseSuccessCallback(
    private val isProcessingPurchase: MutableState<Boolean>,
    private val fragment: SubscriptionsProfmonConfirmFragment,
) : () -> Unit {
    override fun invoke() {
        isProcessingPurchase.value = false
        when (val activity = fragment.activity) {
            is SubscriptionsProfmonPagerActivity -> activity.onNext()
        }
    }
}
