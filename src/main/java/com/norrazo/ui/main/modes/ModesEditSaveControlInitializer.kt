/*
 * Each invoke builds a new SaveControl with its default constructor.
 */
package com.norrazo.ui.main.modes

import com.norrazo.ui.compose.composable.SaveControl

internal object ModesEditSaveControlInitializer : () -> SaveControl {
    override fun invoke() =
        SaveControl()
}
