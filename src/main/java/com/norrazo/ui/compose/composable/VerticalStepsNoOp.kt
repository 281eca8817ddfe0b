package com.norrazo.ui.compose.composable

/* Default step callback that ignores the step */
private object VerticalStepsNoOp : (StepData) -> Unit {
    /**
     * The step is dropped, so tapping a step does nothing unless a caller supplies a callback.
     */
    override fun invoke(_step: StepData): Unit {
    }
}
