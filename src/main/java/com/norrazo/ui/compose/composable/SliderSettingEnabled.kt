/*
 * Enabled check that returns true for every int value it is given.
 */
package com.norrazo.ui.compose.composable

internal object SliderSettingEnabled: (Int) -> Boolean {
    override fun invoke(value: Int): Boolean = true
}
