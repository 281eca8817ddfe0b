/*
 * A no-argument callback that sets the given dropdown state to false through
 * LightOnMotionDurationSection on every call.
 */
package com.norrazo.ui.main.modes

import androidx.compose.runtime.MutableState

/**
 * Closes the light-on-motion duration dropdown when invoked.
 */
class CollapseLightOnMotionDurationMenu(private val isExpanded: MutableState<Boolean>): () -> Unit {
    override fun invoke() {
        LightOnMotionDurationSection.setIsExpanded(isExpanded, false)
    }
}
