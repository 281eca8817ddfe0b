package com.norrazo.ui.main.modes

import androidx.compose.runtime.MutableState

/**
 * Lambda callback to detect the user wanting to see a help page.
 *
 * @property showHelpPage Boolean indicating if the user wants us to show a help page.
 */
class ModesEditShowHelpPageTrue(private val showHelpPage: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        // This only raises the flag; whatever observes the state decides when to show the page.
        showHelpPage.value = true
    }
}
