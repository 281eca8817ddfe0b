/*
 * Holds two reusable composable lambdas, each built once by composableLambdaInstance with an
 * integer key and tracked set to false, so every reader shares one instance.
 */
package com.norrazo.ui.main.devices

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.norrazo.R

// Shared composable lambdas used by AboutDeviceActivity.
object `ComposableSingletonsAboutDeviceActivityKt` {

	/**
	 * The icon and its content description are both resolved from resources during composition, so
	 * the description follows the current locale.
	 */
	internal var shareIconContent: @Composable () -> Unit =
		composableLambdaInstance(
			1366419750,
			false
		) @Composable {
			Icon(
				painter = painterResource(R.drawable.ic_share),
				contentDescription = stringResource(id = R.string.common_share)
			)
		} as @Composable () -> Unit

	/**
	 * Unlike the icon, this label is a literal rather than a string resource.
	 */
	internal var statementOfComplianceButtonContent: @Composable RowScope.() -> Unit =
		composableLambdaInstance(
			962269633,
			false
		) @Composable { _: RowScope ->
			Text(text = "Statement of Compliance")
		} as @Composable RowScope.() -> Unit
}
