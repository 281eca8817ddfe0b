/*
 * Back action that simply calls the onBack callback it was given.
 */
package com.norrazo.ui.compose.composable

internal class AppBarOnBackAction(
    private val onBack: () -> Unit
) : () -> Unit {
    override fun invoke() {
        onBack()
    }
}
