/*
 * Back action that calls the dispatcher's onBackPressed and does nothing when the dispatcher is
 * null.
 */
package com.norrazo.ui.compose.composable

import androidx.activity.OnBackPressedDispatcher

internal class AppBarBackAction(
    private val dispatcher: OnBackPressedDispatcher?
) : () -> Unit {
    override fun invoke() {
        dispatcher?.onBackPressed()
    }
}
