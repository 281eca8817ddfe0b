package com.norrazo.ui.compose.composable

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import com.norrazo.ui.compose.checkboxHeight
import com.norrazo.ui.compose.paddingMedium

// A checkbox beside a text label; tapping anywhere on the row toggles it when enabled.
@Composable
fun TextCheckbox(
    text: String,
    checked: Boolean,
    enabled: Boolean = true,
    onCheckedChange: (Boolean) -> Unit
) {
    // The row owns its checked state after the first composition, so `checked` only sets the
    // starting value and later values passed in are not applied.
    var isChecked = remember {
        mutableStateOf(checked)
    }

    val modifier = Modifier
        .fillMaxWidth()
        .offset(x = -paddingMedium)
    Row(
        modifier = modifier.pointerInput(Unit) {
            detectTapGestures(
                onTap = {
                    if (enabled) {
                        // Toggles the local state first so that the callback receives the new
                        // value. A tap while disabled changes nothing and sends no callback.
                        isChecked.value = !isChecked.value
                        onCheckedChange(isChecked.value)
                    }
                }
            )
        },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The checkbox updates the same state directly, so a tap on the box and a tap on the row
        // stay in step.
        Checkbox(
            checked = isChecked.value,
            onCheckedChange = {
                isChecked.value = it
                onCheckedChange(it)
            },
            modifier = Modifier
                .height(checkboxHeight),
            enabled = enabled,
            colors = CheckboxDefaults.colors(
                checkedColor = MaterialTheme.colors.primary,
                checkmarkColor = Color.White
            )
        )
        // Half opacity dims the label when disabled.
        Body2(
            text = text,
            modifier = Modifier.alpha(if (enabled) 1.0f else 0.5f)
        )
    }
}
