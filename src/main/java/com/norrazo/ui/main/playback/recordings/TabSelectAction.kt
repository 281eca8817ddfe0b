/*
 * Tab click callback that marks its own fixed index as selected.
 */
package com.norrazo.ui.main.playback.recordings

import androidx.compose.runtime.MutableState

internal class TabSelectAction(
    private val index: Int,
    private val tabIndex: MutableState<Int>
) : () -> Unit {
    override operator fun invoke() {
        tabIndex.value = index
    }
}
