/*
 * Draws a clickable icon for the confirm-password field that shows ic_visible or ic_invisible
 * according to the shared showConfirmPassword flag. Tapping it inverts that flag through
 * ToggleConfirmPasswordVisibility.
 */
package com.norrazo.ui.main.pair.xm

import androidx.compose.foundation.clickable
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource

import com.norrazo.R

internal class ConfirmPasswordVisibilityIcon(
    private val showConfirmPassword: MutableState<Boolean>
) {
    @Composable
    operator fun invoke() {
    
        // Keyed on the state object, so one toggle instance is kept across recompositions and is
        // rebuilt only when a different MutableState is passed in.
        val onClickAction = remember(showConfirmPassword) {
            ToggleConfirmPasswordVisibility(showConfirmPassword)
        }
    
        // The image choice runs on every recomposition, so a toggle swaps the drawable.
        Icon(
            painterResource(
                if (PairWifiFragment.isConfirmPasswordVisible(showConfirmPassword)) R.drawable.ic_visible
                else R.drawable.ic_invisible
            ),
            null,
            Modifier.clickable(onClick = onClickAction::invoke)
        )
    }
}
