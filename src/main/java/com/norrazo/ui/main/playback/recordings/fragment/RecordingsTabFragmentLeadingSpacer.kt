/*
 * Supplies a composable lambda with a LazyItemScope receiver that emits the extra-small column
 * spacer, for use as an item in a lazy list.
 */
package com.norrazo.ui.main.playback.recordings.fragment

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.norrazo.ui.compose.composable.ColumnSpacerExtraSmall

internal val RecordingsTabFragmentLeadingSpacer: @Composable() (LazyItemScope.() -> Unit) = {
    ColumnSpacerExtraSmall()
}
