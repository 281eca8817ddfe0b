/*
 * Shows the test mode switch, whose checked state mirrors testMode. Toggling it does not change
 * testMode; it sets the warning dialog flag instead.
 */
package com.norrazo.ui.main.subscriptions.profmon

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember

import com.norrazo.ui.compose.composable.SwannSwitch

@Composable
internal fun AnimatedVisibilityScope.TestModeSwitchContent(
    showTestModeWarningDialog: MutableState<Boolean>,
    testMode: State<Boolean>,
) {
    SwannSwitch(
        checked = testMode.value,
        onCheckedChange = remember(showTestModeWarningDialog) {
            // Remembering the handler, keyed on the state object, keeps one instance across
            // recompositions.
            ShowTestModeWarningDialogOnChange(showTestModeWarningDialog)
        }
    )
}
