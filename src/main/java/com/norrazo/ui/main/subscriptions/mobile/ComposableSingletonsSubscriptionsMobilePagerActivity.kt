/*
 * Supplies a shared composable lambda showing a full-screen loading view with the please-wait
 * text.
 */
package com.norrazo.ui.main.subscriptions.mobile

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.norrazo.R
import com.norrazo.ui.compose.composable.FullScreenLoading

/**
 * As a top-level value, every caller passes the same lambda instance.
 */
internal val pleaseWaitLoadingContent: @Composable () -> Unit = {
    FullScreenLoading(stringResource(R.string.common_please_wait))
}
