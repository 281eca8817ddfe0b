/*
 * A no-argument callback that sets the given dropdown state to false through
 * SirenOnMotionDurationSection on every call.
 */
package com.norrazo.ui.main.modes

import androidx.compose.runtime.MutableState

/**
 * Closes the siren-on-motion duration dropdown when invoked.
 */
class CollapseSirenOnMotionDurationMenu(private val isExpanded: MutableState<Boolean>): () -> Unit {
    override fun invoke() {
        SirenOnMotionDurationSection.setIsExpanded(isExpanded, false)
    }
}
