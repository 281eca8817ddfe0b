/*
 * Image click callback that does nothing and returns Unit when invoked.
 */
package com.norrazo.ui.compose.composable

internal object PreviewSearchBarLocationOnImageClick: () -> Unit {
    override fun invoke() = Unit
}
