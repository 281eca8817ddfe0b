/*
 * Holds fixed composable lambdas. One shows a full-screen loading indicator, and the others render
 * button labels for update, learn more and dismiss from string resources. None captures outside
 * state, so each instance can be reused wherever it is passed.
 */
package com.norrazo.ui.main.devices.updates

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.norrazo.R
import com.norrazo.ui.compose.composable.FullScreenLoading

object `ComposableSingletonsUpdateCheckActivityKt` {

    @Suppress("ktlint")
    internal val loadingContent: @Composable () -> Unit = {
        FullScreenLoading()
    }

    @Suppress("ktlint")
    internal val updateButtonContent: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.bt_update),
        )
    }

    @Suppress("ktlint")
    internal val learnMoreButtonContent: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.common_learn_more),
        )
    }

    @Suppress("ktlint")
    internal val lambda_4: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.common_dismiss),
        )
    }

    /**
     * Renders the same dismiss label as lambda_4.
     */
    @Suppress("ktlint")
    internal val lambda_5: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.common_dismiss),
        )
    }
}
