/*
 * Dismiss action that simply calls the onDismiss callback it was given.
 */
package com.norrazo.ui.compose.composable

internal class UnsavedChangesDismissAction(private val onDismiss: () -> Unit) : () -> Unit {
    override fun invoke() {
        onDismiss()
    }
}
