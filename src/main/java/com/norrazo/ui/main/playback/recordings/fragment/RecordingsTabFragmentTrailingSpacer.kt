package com.norrazo.ui.main.playback.recordings.fragment

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.norrazo.ui.compose.composable.ColumnSpacerExtraSmall

/**
 * Same extra-small gap as Spacer1, kept as a separate lambda for another position.
 */
internal val RecordingsTabFragmentSpacer2: @Composable() (LazyItemScope.() -> Unit) = {
    ColumnSpacerExtraSmall()
}
