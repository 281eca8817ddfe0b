/*
 * Checked change callback that ignores the new checked value and does nothing.
 */
package com.norrazo.ui.compose.composable

internal object SwitchSettingOnCheckedChange: (Boolean) -> Unit {
    override fun invoke(checked: Boolean) = Unit
}
