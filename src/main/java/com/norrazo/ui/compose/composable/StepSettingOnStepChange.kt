/*
 * Step change callback that ignores the given StepData and does nothing.
 */
package com.norrazo.ui.compose.composable

internal object StepSettingOnStepChange: (StepData) -> Unit {
    override fun invoke(@Suppress("UNUSED_PARAMETER") step: StepData) = Unit
}
