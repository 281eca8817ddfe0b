/*
 * Keeps the device-selection error as a composable lambda in a value. Its text colour is resolved
 * from the error hint colour resource at composition, not from the theme.
 */
package com.norrazo.ui.main.subscriptions.planlist

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import com.norrazo.R

/**
 * Error hint shown in the error colour when the device selection message is needed; takes no
 * parameters.
 */
private val selectDeviceErrorText = @Composable {
    Text(
        text = stringResource(id = R.string.subscription_select_device_error),
        color = colorResource(id = R.color.common_error_hint_color),
    )
}
