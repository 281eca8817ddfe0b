/*
 * Composable retry button for a dialog triple, drawn in the theme's error color. A click wraps the
 * triple in InvokeDialogAction, so the triple's third element, its action, runs.
 */
package com.norrazo.ui.main.devices

import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource

import com.norrazo.R

class ErrorButton(private val dialog: Triple<String, String, () -> Unit>) :
    @Composable () -> Unit {
    @Composable
    override fun invoke() {
        dialog.apply {
            Button(
                onClick = remember(this) { InvokeDialogAction(this) },
                colors = ButtonDefaults.buttonColors(backgroundColor = MaterialTheme.colors.error)
            ) { Text(stringResource(R.string.dialog_action_retry)) }
        }
    }
}
