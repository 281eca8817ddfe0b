/*
 * Click callback that does nothing and returns Unit when invoked.
 */
package com.norrazo.ui.compose.composable

internal object TestSettingsOnClick: () -> Unit {
    override fun invoke() = Unit
}
