/*
 * Wraps the activity's biometric authentication call as a no-argument callback.
 */
package com.norrazo.ui.main

private class BiometricAuthAction(private val activity: OldMainActivity) : (() -> Unit) {
    override fun invoke() {
        activity.authenticateUserUsingBiometrics()
    }
}
