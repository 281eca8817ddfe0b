/*
 * Boolean callback that takes a switch value and does nothing with it.
 */
package com.norrazo.ui.compose.composable

internal object PreviewTextSwitchHandler : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {}
}
