/*
 * A callable action that adapts a reason-taking dismiss handler into a no-argument callback.
 */
package com.norrazo.ui.main.devices

private class RateDeviceDialogCancel(private val onDismiss: (String) -> Unit) :
    Function0<Unit> {
    override fun invoke() {
        // Reports dismissal with the reason "cancel" to the supplied handler.
        onDismiss("cancel")
    }
}
