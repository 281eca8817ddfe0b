/*
 * Text change callback that ignores both the text and confirm arguments and does nothing.
 */
package com.norrazo.ui.compose.composable

internal object PreviewSearchBarLocationOnTextChange: (String, Boolean) -> Unit {
    override fun invoke(text: String, confirm: Boolean) = Unit
}
