/*
 * Launches SignUpActivity from the sign-in activity on each invocation, for use as a click
 * callback.
 */
package com.norrazo.ui.signin

import android.content.Context
import android.content.Intent
import com.norrazo.ui.signup.SignUpActivity

internal class SignUpClick(private val activity: SignInActivity, private val context: Context) : () -> Unit {

    override fun invoke() {
        activity.startActivity(Intent(context, SignUpActivity::class.java))
    }
}
