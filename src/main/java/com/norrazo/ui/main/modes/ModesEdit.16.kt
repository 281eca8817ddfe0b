package com.norrazo.ui.main.modes

import android.content.Context
import androidx.appcompat.app.AlertDialog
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import com.norrazo.R
import com.norrazo.ui.compose.checkboxHeight
import com.norrazo.ui.compose.composable.Body2
import com.norrazo.ui.compose.paddingMedium

@Composable
fun ModeTextCheckbox(
    text: String,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit
) {
    // Seeded from checked only on first composition; later changes to checked are not picked up,
    // so this row keeps its own state after that.
    val isChecked = remember { mutableStateOf(checked) }
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier
            .fillMaxWidth()
            .offset(x = -paddingMedium)
            .pointerInput(Unit) {
                // Tapping anywhere on the row toggles the checkbox
                detectTapGestures(
                    onTap = {
                        isChecked.value = !isChecked.value
                        onCheckedChange(isChecked.value)
                    }
                )
            }
    ) {
        // The checkbox and the row tap both flip the same state and report the new value through
        // onCheckedChange.
        Checkbox(
            checked = isChecked.value,
            onCheckedChange = { isChecked.value = it; onCheckedChange(it) },
            modifier = Modifier.height(checkboxHeight),
            colors = CheckboxDefaults.colors(
                checkedColor = MaterialTheme.colors.primary,
                checkmarkColor = Color.White
            )
        )
        Body2(text = text)
    }
}

fun openTooltipDialog(tooltip: String?, context: Context) {
    AlertDialog.Builder(context, R.style.AlertDialogTheme)
        .apply {
            setTitle(R.string.title_tip)
            setMessage(tooltip)
            // A null listener means OK only dismisses the dialog.
            setPositiveButton(R.string.common_ok, null)
        }.show()
}
