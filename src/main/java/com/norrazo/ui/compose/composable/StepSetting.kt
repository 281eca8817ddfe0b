/*
 * Renders a titled row or column of selectable steps whose selection is read from a StepControl's
 * live data, observed as Compose state so that each change recomposes the view. Taps pass through
 * a wrapper that hands the step to the control and then to the caller. Optional warning and hint
 * texts expand or collapse according to predicates on the selected value.
 */
package com.norrazo.ui.compose.composable

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.TextUnit
import com.norrazo.ui.compose.textSmall

@Composable
fun StepSetting(
    supported: Boolean,
    stepControl: StepControl,
    title: String,
    value: Int? = null,
    fontSize: TextUnit = textSmall,
    hint: String? = null,
    enabled: Boolean = true,
    isVertical: Boolean = false,
    hintExpandedAtValue: (Int) -> Boolean = { false },
    warning: String? = null,
    warningExpandedAtValue: (Int) -> Boolean = { false },
    hintForTestTag: String? = null,
    onStepSelected: (StepData) -> Unit = { }
) {
    val composableVisible = supported
    // When unsupported, nothing is drawn and the control's live data is neither observed nor
    // seeded.
    if (!composableVisible) return

    val stepData = stepControl.liveData.observeAsState()
    // Seed the control with the initial value until the live data has one
    if (stepData.value == null) stepControl.setStep(value)

    Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
    ) {
        Subtitle(title)
        ColumnSpacerSmall()

        // When disabled, a tap is not passed to setStep, but onStepSelected still fires, so
        // callers receive taps even on a disabled setting.
        val onStepSelectedWrapper: (StepData) -> Unit = {
            if (enabled) stepControl.setStep(it)
            onStepSelected(it)
        }

        if (isVertical)
            VerticalSteps(
                    steps = stepControl.steps,
                    data = stepData.value,
                    onStepSelected = onStepSelectedWrapper,
                    fontSize = fontSize
            )
        else
            Steps(
                    steps = stepControl.steps,
                    data = stepData.value,
                    onStepSelected = onStepSelectedWrapper,
                    fontSize = fontSize,
                    withTestTag = true,
                    forTag = hintForTestTag ?: title
            )

        if (warning != null) {
            // Before any step is selected, the predicate receives 0. For example, a predicate true
            // at 0 shows the warning immediately.
            ExpandAnimatedVisibility(visible = warningExpandedAtValue(stepData.value?.value ?: 0)) {
                Text(text = warning, color = MaterialTheme.colors.error, fontSize = textSmall)
            }
            // This spacer is added even while the warning is collapsed, so the gap stays constant.
            ColumnSpacerMedium()
        }

        if (hint != null) {
            ExpandAnimatedVisibility(visible = hintExpandedAtValue(stepData.value?.value ?: 0)) {
                Text(text = hint, fontSize = textSmall)
            }
            ColumnSpacerMedium()
        }
    }
}
