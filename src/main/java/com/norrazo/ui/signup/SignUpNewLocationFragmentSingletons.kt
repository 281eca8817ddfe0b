/*
 * Keeps the composable contents of the new-location sign-up screen's loading view and buttons as
 * top-level lambdas, so each is created once and reused on every recomposition; resources are
 * looked up only when a lambda is composed.
 */
package com.norrazo.ui.signup

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

import com.norrazo.R
import com.norrazo.ui.compose.composable.FullScreenLoading

private val fullScreenLoading: @Composable () -> Unit =
    { FullScreenLoading(stringResource(R.string.common_loading)) }

/**
 * The RowScope receiver lets this run as a button's content, where the icon and the text sit side
 * by side in one row.
 */
internal val findMyLocationButtonContent: @Composable RowScope.() -> Unit = {
    Icon(
        painter = painterResource(id = R.drawable.ic_location),
        contentDescription = "Find my location"
    )
    Text(text = stringResource(R.string.subscriptions_profmon_location_find_my_location))
}

internal val confirmButtonText: @Composable RowScope.() -> Unit = { Text(text = stringResource(R.string.confirm)) }

private val nextButtonText: @Composable RowScope.() -> Unit =
    { Text(text = stringResource(R.string.common_next)) }

private val backButtonText: @Composable RowScope.() -> Unit =
    { Text(text = stringResource(R.string.common_back)) }
