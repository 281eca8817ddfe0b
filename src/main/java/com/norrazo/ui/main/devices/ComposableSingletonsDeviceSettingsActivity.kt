/*
 * Keeps eight composable lambdas as single shared instances: six render a localized Text label
 * inside a button's RowScope, and two render a Title. Each wraps its block in
 * composableLambdaInstance with an integer key and tracked set to false. Because the fields are
 * vars, assigning one replaces what every later reader composes.
 */
package com.norrazo.ui.main.devices

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.res.stringResource
import com.norrazo.R
import com.norrazo.ui.compose.composable.Title

// Shared composable lambdas used by DeviceSettingsActivity.
object ComposableSingletonsDeviceSettingsActivity {

	/**
	 * The label is looked up with stringResource inside the lambda, so it is resolved during
	 * composition under the current configuration.
	 */
	internal var pairCameraButtonContent: @Composable RowScope.() -> Unit =
		composableLambdaInstance(
			-1507780231,
			false
		) @Composable { _: RowScope ->
			Text(text = stringResource(id = R.string.pair_a_camera))
		} as @Composable RowScope.() -> Unit

	internal var updateButtonContent: @Composable RowScope.() -> Unit =
		composableLambdaInstance(
			1777867732,
			false
		) @Composable { _: RowScope ->
			Text(text = stringResource(id = R.string.bt_update))
		} as @Composable RowScope.() -> Unit

	internal var learnMoreButtonContent: @Composable RowScope.() -> Unit =
		composableLambdaInstance(
			1434569698,
			false
		) @Composable { _: RowScope ->
			Text(text = stringResource(id = R.string.common_learn_more))
		} as @Composable RowScope.() -> Unit

	/**
	 * lambda_4 and lambda_5 show the same dismiss string but are separate instances under
	 * different keys, so each caller keeps its own lambda identity.
	 */
	internal var lambda_4: @Composable RowScope.() -> Unit =
		composableLambdaInstance(
			-266182069,
			false
		) @Composable { _: RowScope ->
			Text(text = stringResource(id = R.string.common_dismiss))
		} as @Composable RowScope.() -> Unit

	internal var lambda_5: @Composable RowScope.() -> Unit =
		composableLambdaInstance(
			312584076,
			false
		) @Composable { _: RowScope ->
			Text(text = stringResource(id = R.string.common_dismiss))
		} as @Composable RowScope.() -> Unit

	/**
	 * shieldConciergeTitle and rateProductTitle take no RowScope, so they fit title slots rather than
	 * button rows.
	 */
	internal var shieldConciergeTitle: @Composable () -> Unit =
		composableLambdaInstance(
			-102822752,
			false
		) @Composable {
			Title(text = stringResource(id = R.string.title_shield_concierge))
		} as @Composable () -> Unit

	/**
	 * The RowScope parameter is named _ and never used, so the text sits in whatever row the
	 * enclosing button supplies.
	 */
	internal var cancelButtonContent: @Composable RowScope.() -> Unit =
		composableLambdaInstance(
			518085353,
			false
		) @Composable { _: RowScope ->
			Text(text = stringResource(id = R.string.common_cancel))
		} as @Composable RowScope.() -> Unit

	internal var rateProductTitle: @Composable () -> Unit =
		composableLambdaInstance(
			1421568778,
			false
		) @Composable {
			Title(text = stringResource(id = R.string.device_settings_rate_product_title))
		} as @Composable () -> Unit
}
