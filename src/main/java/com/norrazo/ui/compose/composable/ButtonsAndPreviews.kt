/*
 * Defines two full-width button composables and Compose previews for other input widgets.
 * SecondaryButton makes a standard Button look outlined by adding a 1dp primary-colored border,
 * outlined button colors and a shared corner radius. LargeButton keeps the default styling and
 * shows a label only when one is given. The preview functions render widgets with fixed sample
 * data and no-op callbacks.
 */
package com.norrazo.ui.compose.composable

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.norrazo.ui.compose.roundedCornerSize

@Composable
fun SecondaryButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    text: String,
    enabled: Boolean = true
) {
    val shape = RoundedCornerShape(roundedCornerSize)
    Button(
        onClick = { onClick() },
        modifier = modifier.fillMaxWidth(),
        enabled = enabled,
        shape = shape,
        border = BorderStroke(1.dp, MaterialTheme.colors.primary),
        colors = ButtonDefaults.outlinedButtonColors(
            contentColor = MaterialTheme.colors.primary
        )
    ) {
        Text(text)
    }
}

@Composable
fun LargeButton(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    text: String? = null,
    onClick: () -> Unit
) {
    Button(
        onClick = { onClick() },
        modifier = modifier.fillMaxWidth(),
        enabled = enabled
    ) {
        // With a null text the button still draws and still responds to clicks, but it has no
        // content.
        if(text != null)
            Text(text)
    }
}


@Composable
@Preview
fun PreviewTextWithError() {
    TextFieldInput(
        text = "test",
        hasError = true,
        errorString = "You have an error")
}

@Composable
@Preview
fun PreviewSteps() {
    // Index 2 is the entry with value 60 and label "60s", so the preview starts with that step
    // selected.
    val steps = listOf(StepData(1, "min"),StepData(30, "30s"), StepData(60, "60s"),StepData(90, "90s"),StepData(120, "120s"))
    StepsTitleDescription(
        title = "Exit & Entry Delay",
        description = "Entry and Exit delays allow you to leave your home and return without triggering an immediate Alarm. You will be allowed this short period of time to move around the home before an alarm is triggered.",
        steps = steps,
        selectedStep = steps[2]
    )
}

@Composable
fun StepSlider(steps: List<StepData>, selectedStep: StepData) {
    val state =
        remember { mutableStateOf(selectedStep.value.toFloat()) }

}

@Composable
@Preview
fun PreviewSearchBarLocation() {
    // Both callbacks do nothing, so this preview shows layout only.
    SearchBarLocation(
        "Search",
        false,
        { }) { _, _ -> }
}

@Composable
@Preview
fun PreviewLargeButton() {
    LargeButton(
        text = "Continue",
        onClick = { })
}
