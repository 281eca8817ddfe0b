/*
 * Step click callback that ignores the clicked StepData and does nothing.
 */
package com.norrazo.ui.compose.composable

internal object StepsOnStepClick: (StepData) -> Unit {
    override fun invoke(@Suppress("UNUSED_PARAMETER") step: StepData) = Unit
}
