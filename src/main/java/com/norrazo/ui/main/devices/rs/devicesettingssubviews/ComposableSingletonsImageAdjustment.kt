/*
 * Provides two row-scoped composable lambdas that each render the same reset-to-defaults text; the
 * RowScope receiver matches the content slot of Material buttons.
 */
package com.norrazo.ui.main.devices.rs.devicesettingssubviews

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.norrazo.R

/**
 * Class for composable singletons image adjustment
 */
object `ComposableSingletonsImageAdjustmentKt`
{
	internal var lambda_1: @Composable RowScope.() -> Unit = {
		Text(stringResource(id = R.string.device_settings_reset_to_defaults))
	}

	// Same content as lambda_1 but held in a separate var, so reassigning one leaves the other
	// unchanged.
	internal var lambda_2: @Composable RowScope.() -> Unit = {
		Text(stringResource(id = R.string.device_settings_reset_to_defaults))
	}
}
