package com.norrazo.ui.main.subscriptions.composable

// Forwards to the dialog's dismiss request
internal class PersonalDetailsDismissAction(private val onDismissRequest: () -> Unit) : () -> Unit {
    /**
     * Wraps the lambda so it can be passed as a named action.
     */
    override fun invoke() {
        onDismissRequest()
    }
}
