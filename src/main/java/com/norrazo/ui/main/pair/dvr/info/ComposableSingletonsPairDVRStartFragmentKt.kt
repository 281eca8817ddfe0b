/*
 * Keeps two composable lambdas in a singleton object, so each is created once and reused by every
 * caller. Because of their receivers, the header can only run inside a lazy list item and the
 * label only inside a RowScope.
 */
package com.norrazo.ui.main.pair.dvr.info

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.norrazo.R
import com.norrazo.ui.compose.composable.ColumnSpacerLarge
import com.norrazo.ui.compose.composable.Title

object ComposableSingletonsPairDVRStartFragmentKt {
    // Header shown at the top of the DVR pairing start list
    internal val headerItem: @Composable LazyItemScope.() -> Unit = {
        Title(
            text = stringResource(id = R.string.msg_lets_get_connected),
            style = MaterialTheme.typography.h5,
        )
        ColumnSpacerLarge()
        Title(
            text = stringResource(id = R.string.pair_instruction_dvr_header),
        )
        ColumnSpacerLarge()
    }

    // Content of the "next" button
    internal val nextButtonContent: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(id = R.string.common_next))
    }
}
