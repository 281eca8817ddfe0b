/*
 * Save action that simply calls the onSave callback it was given.
 */
package com.norrazo.ui.compose.composable

internal class UnsavedChangesSaveAction(private val onSave: () -> Unit) : () -> Unit {
    override fun invoke() {
        onSave()
    }
}
