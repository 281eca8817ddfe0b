/*
 * Clears the shared auto sign-in flag, so composables reading that state hide the view.
 */
package com.norrazo.ui.signin

import androidx.compose.runtime.MutableState

internal class HideAutoSignInView(private val showAutoSignInView: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        showAutoSignInView.value = false
    }
}
