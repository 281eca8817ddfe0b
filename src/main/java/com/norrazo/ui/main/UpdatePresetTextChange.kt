/*
 * Text-change callback that writes each new input string into the shared text state.
 */
package com.norrazo.ui.main

import androidx.compose.runtime.MutableState

internal class UpdatePresetTextChange(
    private val text: MutableState<String>
) : (String) -> Unit {

    override fun invoke(it: String) {
        text.value = it
    }
}
