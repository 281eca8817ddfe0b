/*
 * Skip action that simply calls the onSkip callback it was given.
 */
package com.norrazo.ui.compose.composable

internal class UnsavedChangesSkipAction(private val onSkip:() -> Unit) : () -> Unit {
    override fun invoke() {
        onSkip()
    }
}
