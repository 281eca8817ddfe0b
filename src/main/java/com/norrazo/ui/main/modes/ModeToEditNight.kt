/*
 * Callback that switches the shared mode-being-edited state to the night mode.
 */
package com.norrazo.ui.main.modes

import androidx.compose.runtime.MutableState
import com.norrazo.repositories.Mode

class ModeToEditNight(val modeToEdit: MutableState<Mode>) : () -> Unit {
    override fun invoke() {
        modeToEdit.value = Mode.NIGHT
    }
}
