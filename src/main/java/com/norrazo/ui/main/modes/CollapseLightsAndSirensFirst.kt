package com.norrazo.ui.main.modes

import androidx.compose.runtime.MutableState

/**
 * Closes the first lights-and-sirens dropdown when invoked.
 */
class CollapseLightsAndSirensFirst(private val isExpanded: MutableState<Boolean>): () -> Unit {
    override fun invoke() {
        LightsAndSirensFirstSection.setIsExpanded(isExpanded, false)
    }
}
