/*
 * Gathers the fixed UI pieces that the privacy zone settings screen reuses: full-screen loading
 * and error states, plus the icons and labels of its buttons. Row-scoped lambdas lay their
 * children out horizontally inside a button, while the plain ones can be placed anywhere.
 */
package com.norrazo.ui.main.devices.rs.devicesettingssubviews

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.norrazo.R
import com.norrazo.ui.compose.composable.FullScreenError
import com.norrazo.ui.compose.composable.FullScreenLoading
import com.norrazo.ui.compose.composable.RowSpacerMedium

/**
 * Class for Composable singletons for privacy zone settings
 */
object ComposableSingletonsPrivacyZone
{
	internal var loadingContent: @Composable () -> Unit = {
		FullScreenLoading()
	}

	// The icon passes null as its content description, which leaves the text to label the button;
	// the spacer keeps the icon and text apart.
	internal var addZoneButtonContent: @Composable RowScope.() -> Unit = {
		Icon(painterResource(id = R.drawable.ic_add), null)
		RowSpacerMedium()
		Text(stringResource(id = R.string.privacy_zone_add))
	}

	// The icon carries a localized content description, so accessibility services can announce it.
	internal var deleteZoneIcon: @Composable () -> Unit = {
		Icon(painterResource(id = R.drawable.ic_delete), stringResource(id = R.string.bt_delete))
	}

	internal var saveButtonContent: @Composable RowScope.() -> Unit = {
		Text(stringResource(id = R.string.bt_save))
	}

	internal var cancelButtonContent: @Composable RowScope.() -> Unit = {
		Text(stringResource(id = R.string.bt_cancel))
	}

	internal var errorContent: @Composable () -> Unit = {
		FullScreenError(stringResource(id = R.string.general_error))
	}
}
