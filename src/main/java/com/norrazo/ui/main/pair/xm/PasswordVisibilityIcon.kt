/*
 * Draws a clickable icon for the password field that shows ic_visible or ic_invisible according to
 * the shared showPassword flag. Tapping it inverts that flag through TogglePasswordVisibility.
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

internal class PasswordVisibilityIcon(
    private val showPassword: MutableState<Boolean>
    ) {
    @Composable
    operator fun invoke() {
    
        // Keyed on showPassword, so one toggle instance survives recomposition and is replaced
        // only when a different state object arrives.
        val onClickAction = remember(showPassword) {
            TogglePasswordVisibility(showPassword)
        }
    
        Icon(
            painterResource(
                if (PairWifiFragment.isPasswordVisible(showPassword)) R.drawable.ic_visible
                else R.drawable.ic_invisible
            ),
            null,
            Modifier.clickable(onClick = onClickAction::invoke)
        )
    }
}
