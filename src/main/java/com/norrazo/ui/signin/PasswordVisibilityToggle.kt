package com.norrazo.ui.signin

import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.res.painterResource
import com.norrazo.R

fun PasswordVisibilityToggle(showPassword: MutableState<Boolean>): @Composable () -> Unit = {
    // Keyed on the state object so the same click handler survives recomposition and is
    // rebuilt only when a different state is passed.
    val onClick = remember(showPassword) {
        TogglePasswordVisibility(showPassword)
    }
    IconButton(onClick = onClick, content = PasswordVisibilityIcon(showPassword))
}

internal class TogglePasswordVisibility(private val showPassword: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        showPassword.value = !showPassword.value
    }
}

/** The eye icon tells whether the password is shown. */
internal fun PasswordVisibilityIcon(showPassword: State<Boolean>): @Composable () -> Unit = {
    Icon(painterResource(if (showPassword.value) R.drawable.ic_visible else R.drawable.ic_invisible), null)
}
