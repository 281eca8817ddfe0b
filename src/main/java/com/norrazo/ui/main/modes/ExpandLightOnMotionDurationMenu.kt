/*
 * A no-argument callback that sets the given dropdown state to true through
 * LightOnMotionDurationSection on every call.
 */
package com.norrazo.ui.main.modes

import androidx.compose.runtime.MutableState

/**
 * Opens the light-on-motion duration dropdown when invoked.
 */
class ExpandLightOnMotionDurationMenu(private val isExpanded: MutableState<Boolean>): () -> Unit {
    override fun invoke() {
        LightOnMotionDurationSection.setIsExpanded(isExpanded, true)
    }
}
