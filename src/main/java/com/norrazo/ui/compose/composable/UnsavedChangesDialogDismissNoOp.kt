/*
 * Being an object, it is a single shared instance of this empty handler.
 */
package com.norrazo.ui.compose.composable

/**
 * Does nothing; a default handler when no callback is supplied.
 */
internal object UnsavedChangesDialogDismissNoOp : () -> Unit {
    override fun invoke(): Unit = Unit
}
