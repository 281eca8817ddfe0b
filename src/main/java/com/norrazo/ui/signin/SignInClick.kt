/*
 * Reads email and password state at click time, not at construction, and hands them to signIn.
 */
package com.norrazo.ui.signin

import androidx.compose.runtime.State

class SignInClick(private val activity: SignInActivity, private val email: State<String>, private val password: State<String>) : () -> Unit {

    override fun invoke() {
        activity.signIn(email.value, password.value)
    }

}
