/*
 * Callback that switches the shared mode-being-edited state to the away mode.
 */
package com.norrazo.ui.main.modes

import androidx.compose.runtime.MutableState
import com.norrazo.repositories.Mode

class ModeToEditAway(val modeToEdit: MutableState<Mode>) : () -> Unit {
    override fun invoke() {
        modeToEdit.value = Mode.AWAY
    }
}
