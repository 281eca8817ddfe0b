/*
 * Value change callback that ignores the new value and does nothing.
 */
package com.norrazo.ui.compose.composable

internal object SliderSettingOnValueChange: (Int) -> Unit {
    override fun invoke(value: Int) = Unit
}
