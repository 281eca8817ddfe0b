/*
 * Being an object, one instance serves every place that uses this handler.
 */
package com.norrazo.ui.compose.composable

/**
 * Does nothing; a default handler when no callback is supplied.
 */
internal object UnsavedChangesDialogSaveNoOp : () -> Unit {
    override fun invoke(): Unit = Unit
}
