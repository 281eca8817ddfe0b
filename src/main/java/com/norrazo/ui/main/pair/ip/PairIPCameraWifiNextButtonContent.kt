/*
 * Label content for the Wi-Fi step's Next button: a row-scoped composable showing the shared
 * common_next string.
 */
package com.norrazo.ui.main.pair.ip

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.norrazo.R

val PairIPCameraWifiNextButtonContent: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.common_next))
}
