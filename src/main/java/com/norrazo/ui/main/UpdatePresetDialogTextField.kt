/*
 * Shows an outlined text field labelled with the preset name string and bound two-way to the given
 * state.
 */
package com.norrazo.ui.main

import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource

import com.norrazo.R

@Composable
fun UpdatePresetDialogTextField(textDelegate: MutableState<String>) {

    val text = textDelegate.value

    // The change lambda is remembered per state object, so it is rebuilt only when a different
    // state is passed.
    OutlinedTextField(
        value = text,
        onValueChange = remember(textDelegate) {
            { newValue: String -> textDelegate.value = newValue }
        },
        label = { Text(stringResource(id = R.string.common_preset_name)) })
}
