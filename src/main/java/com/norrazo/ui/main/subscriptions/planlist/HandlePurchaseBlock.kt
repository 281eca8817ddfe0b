package com.norrazo.ui.main.subscriptions.planlist

/**
 * Has an empty body; calling it has no effect.
 */
private suspend fun PlanViewModel.handlePurchaseBlock() {
}
