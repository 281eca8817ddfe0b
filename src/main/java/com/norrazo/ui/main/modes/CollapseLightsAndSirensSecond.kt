package com.norrazo.ui.main.modes

import androidx.compose.runtime.MutableState

/**
 * Closes the second lights-and-sirens dropdown when invoked.
 */
class CollapseLightsAndSirensSecond(private val isExpanded: MutableState<Boolean>): () -> Unit {
    override fun invoke() {
        LightsAndSirensSecondSection.setIsExpanded(isExpanded, false)
    }
}
