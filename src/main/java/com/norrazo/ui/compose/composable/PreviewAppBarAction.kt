/*
 * No-op action: invoking it does nothing and returns Unit.
 */
package com.norrazo.ui.compose.composable

internal object PreviewAppBarAction : () -> Unit {
    override fun invoke(): Unit = Unit
}
