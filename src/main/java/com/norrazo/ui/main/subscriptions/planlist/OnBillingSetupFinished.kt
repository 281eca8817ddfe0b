/*
 * After billing setup, passes scope and the IAP and monthly flags unchanged to querySkuDetails.
 */
package com.norrazo.ui.main.subscriptions.planlist

import kotlinx.coroutines.CoroutineScope

private suspend fun PlanViewModel.onBillingSetupFinished(scope: CoroutineScope, isIAP: Boolean, isMonthly: Boolean) {
    querySkuDetails(
        scope,
        isIAP,
        isMonthly
    )
}
