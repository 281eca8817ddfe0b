/*
 * Holds two shared composable lambdas for the clip settings screen: one shows a full-screen
 * loading indicator and the other a full-screen connectivity error.
 */
package com.norrazo.ui.main.devices.rs.devicesettingssubviews

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.norrazo.R
import com.norrazo.ui.compose.composable.FullScreenError
import com.norrazo.ui.compose.composable.FullScreenLoading

/**
 * Composable Singletons Class for clip settings
 */
object `ComposableSingletonsClipSettingsKt`
{
	internal var loadingContent: @Composable () -> Unit = {
		FullScreenLoading()
	}

	// The error text is looked up from string resources each time this lambda is composed.
	internal var errorContent: @Composable () -> Unit = {
		FullScreenError(stringResource(id = R.string.connectivity_error))
	}
}
