package com.norrazo.ui.main.playback.recordings.fragment

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.norrazo.ui.compose.composable.ColumnSpacerExtraSmall

/**
 * Same extra-small gap as the leading spacer, kept as a separate lambda for another position.
 */
internal val RecordingsTabFragmentTrailingSpacer: @Composable() (LazyItemScope.() -> Unit) = {
    ColumnSpacerExtraSmall()
}
