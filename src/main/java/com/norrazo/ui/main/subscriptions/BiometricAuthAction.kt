/*
 * Wraps the biometric authentication call as a no-argument callback that holds the view model and
 * context until it is invoked.
 */
package com.norrazo.ui.main.subscriptions

import android.content.Context
import com.norrazo.ui.main.subscriptions.profmon.AlarmViewModel

internal class BiometricAuthAction(
    private val alarmViewModel: AlarmViewModel,
    private val context: Context,
) : () -> Unit {
    override fun invoke() = authenticateUserUsingBiometrics(alarmViewModel, context)
}
