/*
 * Click callback that does nothing and returns Unit when invoked.
 */
package com.norrazo.ui.compose.composable

internal object PreviewLargeButtonOnClick: () -> Unit {
    override fun invoke() = Unit
}
