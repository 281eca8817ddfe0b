/*
 * Renders a list of StepData as selectable labelled buttons. VerticalSteps stacks one full-width,
 * pill-shaped TextButton per step and paints the selected one in activeColor.
 * StepsTitleDescription wraps the shared Steps composable with an optional title above and an
 * optional description below. Both accept alternative parameter pairs and resolve each pair at the
 * top, so one name wins when both are given. Neither keeps any state: the selection comes in from
 * the caller and clicks go back out to it.
 */
package com.norrazo.ui.compose.composable

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.TextUnit

import com.norrazo.ui.compose.ColourHelper
import com.norrazo.ui.compose.textSmall

/**
 * The selected step is owned by the caller. A click only reports the step, even one already
 * selected, and the highlight moves only when the caller passes a new selectedStep.
 */
@Composable
fun VerticalSteps(
    steps: List<StepData>,
    selectedStep: StepData? = null,
    onClick: (StepData) -> Unit = {},
    activeColor: Color = MaterialTheme.colors.primary,
    inactiveColor: Color = ColourHelper.getDisabledColour(MaterialTheme.colors.isLight),
    fontSize: TextUnit = textSmall,
    data: StepData? = null,
    onStepSelected: ((StepData) -> Unit)? = null,
) {
    // selectedStep wins, and data is used only when selectedStep is null. For example,
    // selectedStep = null with data = B highlights B.
    val selectedStep = selectedStep ?: data
    // A non-null onStepSelected replaces onClick entirely, so onClick is then never called.
    val onClick = onStepSelected ?: onClick
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // One button is drawn per step, in list order. Duplicate steps each get their own button,
        // and an empty list leaves the Column empty.
        steps.forEach { step ->
            TextButton(
                onClick = {
                    onClick(step)
                },
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(50),
                colors = ButtonDefaults.textButtonColors(
                    backgroundColor = if (selectedStep == step) {
                        // Selection uses ==, so every step equal to selectedStep is highlighted. A
                        // null selectedStep highlights none, because the list holds no nulls.
                        activeColor
                    } else {
                        // Every unselected step shares this single background colour.
                        inactiveColor
                    }
                )
            ) {
                // The label is white on both backgrounds and clipped to one line.
                Text(
                    text = step.displayText,
                    color = Color.White,
                    fontSize = fontSize,
                    maxLines = 1
                )
            }
        }
    }
}

/**
 * Shows an optional title, the step buttons drawn by Steps, and an optional description in one
 * column. The title is passed to Steps as well, after orEmpty replaces a null title.
 */
@Composable
fun StepsTitleDescription(
    title: String? = null,
    description: String? = null,
    steps: List<StepData>? = null,
    selectedStep: StepData? = null,
    enabled: Boolean = true,
    activeColor: Color = MaterialTheme.colors.primary,
    inactiveColor: Color = ColourHelper.getDisabledColour(MaterialTheme.colors.isLight),
    data: List<StepData>? = null,
    selection: StepData? = null,
    onClick: (StepData) -> Unit = {},
) {
    // steps takes priority over data. If both are null, the list is empty rather than null.
    val steps = steps ?: data.orEmpty()
    // selection is used only when selectedStep is null. If both are null, nothing is selected.
    val selectedStep = selectedStep ?: selection
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The spacer goes after the title and, for the description, before it, so an absent part
        // leaves no gap.
        title?.let {
            Title(it)
            ColumnSpacerMedium()
        }
        // enabled reaches only Steps; the title and description are plain text.
        Steps(
            steps,
            selectedStep,
            onClick,
            activeColor,
            inactiveColor,
            enabled = enabled,
            title = title.orEmpty()
        )
        description?.let {
            ColumnSpacerMedium()
            Body2(it)
        }
    }
}
