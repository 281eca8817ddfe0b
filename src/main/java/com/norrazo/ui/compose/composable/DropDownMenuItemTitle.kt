/*
 * Renders the title of a DropDownMenuItemPair as plain Text, and fits wherever a RowScope content
 * lambda is expected.
 */
package com.norrazo.ui.compose.composable

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

internal class DropDownMenuItemTitle(
    private val pair: DropDownMenuItemPair
): @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(rowScope: RowScope) {
        Text(text = pair.title)
    }
}
