/*
 * Binds night mode to the shared mode-button handler as a click with no arguments.
 */
package com.norrazo.ui.main.modes

import com.norrazo.repositories.Mode

internal class ModesNightModeClick(private val onModesButtonClick: (mode: Mode) -> Unit) :
    () -> Unit {
    override fun invoke() = onModesButtonClick(Mode.NIGHT)
}
