package com.norrazo.ui.main.modes

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

/**
 * Lambda callback for application bar actions on the mode edit page.
 *
 * @property showHelpPage State that is set to true when the user pushes the help button.
 */
class ModesEditAppBarActions(private val showHelpPage: MutableState<Boolean>) :
    @Composable (RowScope) -> Unit {
    /**
     * The row scope argument is unused, and the button is added only to the caller's row.
     */
    @Composable
    override fun invoke(rowScope: RowScope) {
        // The callback is remembered per state object so recomposition reuses the same click
        // handler instead of building a new one each time.
        IconButton(onClick = remember(showHelpPage) { ModesEditShowHelpPageTrue(showHelpPage) }) {
            Icon(Icons.Default.AccountBox, contentDescription = null)
        }
    }
}
