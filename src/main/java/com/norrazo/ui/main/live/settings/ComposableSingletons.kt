/*
 * Holds four composable label lambdas, each drawing a Text from a string resource. Because they
 * are object vals, each lambda is created once, and button content slots can take it by reference.
 */
package com.norrazo.ui.main.live.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.norrazo.R

/**
 * Shared text contents for the OutlinedButtons of the live settings list.
 */
object `ComposableSingletonsLiveSettingsRecyclerAdapterKt` {

    internal val smallLabel: @Composable RowScope.() -> Unit = { Text(text = stringResource(id = R.string.common_small)) }
    internal val largeLabel: @Composable RowScope.() -> Unit = { Text(text = stringResource(id = R.string.common_large)) }
    internal val offLabel: @Composable RowScope.() -> Unit = { Text(text = stringResource(id = R.string.common_off)) }
    /**
     * The on label reads bt_on, while the other three read common_ strings.
     */
    internal val onLabel: @Composable RowScope.() -> Unit = { Text(text = stringResource(id = R.string.bt_on)) }
}
