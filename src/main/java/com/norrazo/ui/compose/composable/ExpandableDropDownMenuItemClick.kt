/*
 * Clears the shared expanded flag to close the menu, then runs the pair's onClick action.
 */
package com.norrazo.ui.compose.composable

import androidx.compose.runtime.MutableState

internal class ExpandableDropDownMenuItemClick(
    private val pair: DropDownMenuItemPair,
    private val expanded: MutableState<Boolean>
): () -> Unit {
    override fun invoke() {
        expanded.value = false
        pair.onClick()
    }
}
