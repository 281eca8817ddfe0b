/*
 * Formats a slider value as its decimal string, so 42 becomes "42" and -5 becomes "-5".
 */
package com.norrazo.ui.compose.composable

internal object SliderSettingValueLabel: (Int) -> String {
    override fun invoke(value: Int): String = value.toString()
}
