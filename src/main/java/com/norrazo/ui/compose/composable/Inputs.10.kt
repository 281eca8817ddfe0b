package com.norrazo.ui.compose.composable

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.systemGestureExclusion
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Slider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.TextUnit
import com.norrazo.ui.compose.textSmall

@Composable
fun SliderSetting(
    supported: Boolean,
    sliderControl: SliderControl,
    title: String,
    value: Int? = null,
    hint: String? = null,
    hintTextSize: TextUnit = textSmall,
    hintStyle: TextStyle? = null,
    hintExpandedAtValue: Int = -1,
    endSymbol: String = "%",
    valueFormatter: (Int) -> String = { "" + it },
    enabled: Boolean = true,
    warning: String? = null,
    warningExpandedAtValue: (Int) -> Boolean = { it == 6 },
    onValueChangeFinished: (Int) -> Unit = { }
) {
    if (!supported) return

    /* Use a separate internal state for slider data, to avoid slider
     * waiting for a new value from the liveData to update
     */
    val state by sliderControl.liveData.observeAsState()
    // Remembered without keys, so this reads the live data only on first composition; later
    // emissions do not move the thumb, which follows only drags and the seed below.
    val internalState = remember {
        mutableStateOf(
            state?.toFloat() ?: 0f
        )
    }

    // While the live data holds nothing, the caller's value seeds both the control and the thumb
    // on each recomposition; once it holds a value, `value` is ignored.
    if (state == null && value != null) {
        sliderControl.set(value)
        internalState.value = value.toFloat()
    }

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Subtitle(title, modifier = Modifier.weight(1f))
            // The float is truncated, so 42.7 shows as "42%" by default.
            Title(valueFormatter(internalState.value.toInt()) + endSymbol)
        }
        ColumnSpacerSmall()
        // Gesture exclusion keeps system edge gestures from taking drags that start near the
        // screen edge.
        Slider(
            modifier = Modifier
                .fillMaxWidth()
                .systemGestureExclusion(),
            valueRange = sliderControl.valueRange,
            steps = sliderControl.steps,
            value = internalState.value,
            onValueChange = remember(enabled, internalState) {
                {
                    // The slider itself stays enabled, so when `enabled` is false drags are
                    // swallowed without moving the thumb, and the finished callback still reports
                    // the unchanged value.
                    if (enabled) {
                        internalState.value = it
                    }
                }
            },
            enabled = true,
            onValueChangeFinished = {
                if (enabled) sliderControl.set(internalState.value.toInt())
                onValueChangeFinished.invoke(internalState.value.toInt())
            }
        )
        warning?.let {
            ExpandAnimatedVisibility(visible = warningExpandedAtValue(internalState.value.toInt())) {
                Text(
                    text = it,
                    color = MaterialTheme.colors.error,
                    fontSize = textSmall
                )
            }
            ColumnSpacerMedium()
        }
        hint?.let {
            // With the default of -1, every value of zero or more shows the hint.
            ExpandAnimatedVisibility(internalState.value.toInt() >= hintExpandedAtValue) {
                Text(
                    text = it,
                    fontSize = hintTextSize,
                    style = hintStyle ?: LocalTextStyle.current,
                )
            }
            ColumnSpacerMedium()
        }
    }
}
