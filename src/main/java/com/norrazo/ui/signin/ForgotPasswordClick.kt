/*
 * Launches ForgotPasswordActivity from the sign-in activity each time it is invoked, as a
 * no-argument click callback.
 */
package com.norrazo.ui.signin

import android.content.Context
import android.content.Intent

internal class ForgotPasswordClick(private val activity: SignInActivity, private val context: Context) : () -> Unit {

    override fun invoke() {
        activity.startActivity(Intent(context, ForgotPasswordActivity::class.java))
    }
}
