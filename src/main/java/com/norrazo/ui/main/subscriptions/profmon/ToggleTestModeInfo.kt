/*
 * Flips the info visibility flag on each call, so repeated calls alternate between showing and
 * hiding.
 */
package com.norrazo.ui.main.subscriptions.profmon

import androidx.compose.runtime.MutableState

internal class ToggleTestModeInfo(
    private val showTestModeInfo: MutableState<Boolean>
) : () -> Unit {

    override fun invoke() {
        showTestModeInfo.value = !showTestModeInfo.value
    }
}
