/*
 * Supplies composable content that takes an AnimatedVisibilityScope and shows a horizontally
 * centered loading text for channel unpairing.
 */
package com.norrazo.ui.main.devices

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.norrazo.R
import com.norrazo.ui.compose.composable.LoadingProgressText

/**
 * The ColumnScope must belong to the Column that actually lays this text out; otherwise the
 * alignment modifier has no effect there.
 */
internal class UnpairingProgress(
    private val columnScope: ColumnScope,
) : @Composable (AnimatedVisibilityScope) -> Unit
{
    @Composable
    override fun invoke(scope: AnimatedVisibilityScope)
    {
        // Horizontal alignment is only available through the enclosing column's scope
        LoadingProgressText(modifier = columnScope.run { Modifier.align(Alignment.CenterHorizontally) },
            text = stringResource(R.string.pair_rs_dvr_channel_unpairing))
    }
}
