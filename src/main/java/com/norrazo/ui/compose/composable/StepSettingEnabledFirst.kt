/*
 * Enabled check that returns true for any int value it receives.
 */
package com.norrazo.ui.compose.composable

internal object StepSettingEnabledFirst: (Int) -> Boolean {
    override fun invoke(@Suppress("UNUSED_PARAMETER") value: Int): Boolean = true
}
