/*
 * Forwards biometric prompt results to two lambdas: a successful authentication calls onSuccess,
 * and a rejected attempt such as an unrecognised fingerprint calls onError.
 */
package com.norrazo.ui.main.devices

import androidx.biometric.BiometricPrompt

class BiometricAuthCallback(
    private val onSuccess: () -> Unit,
    private val onError: () -> Unit,
) : BiometricPrompt.AuthenticationCallback() {
    override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
        super.onAuthenticationSucceeded(result)
        onSuccess()
    }

    override fun onAuthenticationFailed() {
        super.onAuthenticationFailed()
        onError()
    }
}
