/*
 * Holds two fixed composable lambdas that render button labels (update and dismiss), each looking
 * up its text from string resources when composed.
 */
package com.norrazo.ui.main.devices.updates

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.norrazo.R

object `ComposableSingletonsChannelUpdateViewKt` {

    /**
     * The RowScope receiver matches a Material Button content slot, so this can be passed straight
     * in as button content.
     */
    @Suppress("ktlint")
    internal val updateButtonContent: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.bt_update),
        )
    }

    @Suppress("ktlint")
    internal val dismissButtonContent: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.common_dismiss),
        )
    }
}
