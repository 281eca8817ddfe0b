/*
 * A no-argument callback that sets the given dropdown state to true through
 * SirenOnMotionDurationSection on every call. It holds only that state.
 */
package com.norrazo.ui.main.modes

import androidx.compose.runtime.MutableState

/**
 * Opens the siren-on-motion duration dropdown when invoked.
 */
class ExpandSirenOnMotionDurationMenu(private val isExpanded: MutableState<Boolean>): () -> Unit {
    override fun invoke() {
        SirenOnMotionDurationSection.setIsExpanded(isExpanded, true)
    }
}
