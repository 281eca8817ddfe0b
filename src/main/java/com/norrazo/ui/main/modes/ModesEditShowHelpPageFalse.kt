package com.norrazo.ui.main.modes

import androidx.compose.runtime.MutableState

/**
 * Lambda callback to detect the user NOT wanting to see a help page.
 *
 * @property showHelpPage Boolean indicating if the user wants us to show a help page.
 */
class ModesEditShowHelpPageFalse(private val showHelpPage: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        // Resetting the shared state hides the help page; it must be the same state the app bar
        // sets to true.
        showHelpPage.value = false
    }
}
