/*
 * Submit callback that runs first-login setup when firstLogin is true and a normal login
 * otherwise.
 */
package com.norrazo.ui.main.pair.rs

internal class LoginOrSetupAction(private val firstLogin: Boolean, private val activity: PairRaySharpActivity): () -> Unit {
    override fun invoke() {
        if (firstLogin) {
            activity.viewModel.firstLoginSetup()
        } else {
            activity.viewModel.login()
        }
    }
}
