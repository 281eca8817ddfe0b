package com.norrazo.ui.signin

import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

class PasswordVisibilityToggle(private val showPassword: MutableState<Boolean>) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // Keyed on the state object so the same click handler survives recomposition and is
        // rebuilt only when a different state is passed.
        val onClick = remember(showPassword) {
            TogglePasswordVisibility(showPassword)
        }
        IconButton(onClick = onClick, content = PasswordVisibilityIcon(showPassword))
    }
}
