package com.norrazo.ui.main.devices.rs.devicesettingssubviews

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.norrazo.R
import com.norrazo.ui.compose.composable.FullScreenError

/**
 * Composable Singletons class for device settings player
 */
object ComposableSingletonsDeviceSettingsPlayer
{
	// Empty content, draws nothing
	internal var emptyContent: @Composable () -> Unit = {
	}

	// Error content for cloud clip playback; the message is fixed, so callers cannot pass their
	// own text.
	internal var errorContent: @Composable () -> Unit = {
		FullScreenError(stringResource(id = R.string.playback_cloud_clips_error))
	}
}
