/*
 * Exposes the activity's SignIn composable as a reusable content lambda object.
 */
package com.norrazo.ui.signin

import androidx.compose.runtime.Composable

internal class SignInContent(private val activity: SignInActivity) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        activity.SignIn()
    }
}
