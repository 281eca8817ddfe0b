/*
 * Declares a suspending PlanViewModel extension whose body has no statements.
 */
package com.norrazo.ui.main.subscriptions.planlist

internal suspend fun PlanViewModel.handlePurchaseBlock() {
}
