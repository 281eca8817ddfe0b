/*
 * A callable action that reveals the password by setting the shared flag to true.
 */
package com.norrazo.ui.main.devices

import androidx.compose.runtime.MutableState

private class ShowPasswordAction(private val showPassword: MutableState<Boolean>) : Function0<Unit> {
    override fun invoke() {
        // Only ever sets true; hiding the password again happens elsewhere.
        showPassword.value = true
    }
}
