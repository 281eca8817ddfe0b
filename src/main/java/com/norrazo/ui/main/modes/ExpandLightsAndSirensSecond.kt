package com.norrazo.ui.main.modes

import androidx.compose.runtime.MutableState

/**
 * Opens the second lights-and-sirens dropdown when invoked.
 */
class ExpandLightsAndSirensSecond(private val isExpanded: MutableState<Boolean>): () -> Unit {
    override fun invoke() {
        LightsAndSirensSecondSection.setIsExpanded(isExpanded, true)
    }
}
