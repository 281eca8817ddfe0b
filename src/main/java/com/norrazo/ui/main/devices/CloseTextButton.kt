/*
 * Composable text button that dismisses the shared dialog. A click runs CloseDialogTextAction,
 * which sets the dialog triple to null. The label is the okay string, drawn in the theme's
 * onSurface color.
 */
package com.norrazo.ui.main.devices

import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource

import com.norrazo.R

class CloseTextButton(private val openDialog: MutableState<Triple<String, String, () -> Unit>?>) :
    @Composable () -> Unit {
    @Composable
    override fun invoke() {
        TextButton(
            onClick = remember(openDialog) { CloseDialogTextAction(openDialog) },
            colors = ButtonDefaults.textButtonColors(contentColor = MaterialTheme.colors.onSurface)
        ) { Text(stringResource(R.string.dialog_action_okay)) }
    }
}
