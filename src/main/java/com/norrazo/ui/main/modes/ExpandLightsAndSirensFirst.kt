package com.norrazo.ui.main.modes

import androidx.compose.runtime.MutableState

/**
 * Opens the first lights-and-sirens dropdown when invoked.
 */
class ExpandLightsAndSirensFirst(private val isExpanded: MutableState<Boolean>): () -> Unit {
    override fun invoke() {
        LightsAndSirensFirstSection.setIsExpanded(isExpanded, true)
    }
}
