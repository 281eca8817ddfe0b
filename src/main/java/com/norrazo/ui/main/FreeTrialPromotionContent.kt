/*
 * Exposes FreeTrialPromotion through an invoke function that callers reach by bringing the object
 * into scope with with(...).
 */
package com.norrazo.ui.main

import androidx.compose.runtime.Composable
import com.norrazo.ui.main.subscriptions.FreeTrialPromotion

/**
 * Takes no arguments, so FreeTrialPromotion always renders with its own defaults.
 */
internal object FreeTrialPromotionContent {
    @Composable
    fun invoke() {
        FreeTrialPromotion()
    }
}
