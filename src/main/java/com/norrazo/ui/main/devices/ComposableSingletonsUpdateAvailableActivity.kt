/*
 * Holds the update available screen's composable content as lambdas stored once in a singleton
 * object, so each access returns the same instance. They cover loading, update started, two
 * failure messages and the update button's icon and label; nothing here chooses between them. Each
 * reads its text from string resources at composition time.
 */
package com.norrazo.ui.main.devices

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.norrazo.R
import com.norrazo.ui.compose.composable.FullScreenError
import com.norrazo.ui.compose.composable.FullScreenLoading
import com.norrazo.ui.compose.composable.FullScreenSuccess
import com.norrazo.ui.compose.composable.RowSpacerMedium

/**
 * Shared composable lambdas used by the update available screen.
 */
object ComposableSingletonsUpdateAvailableActivity {

    /**
     * Shows the same loading screen as lambda6, but the two are separate lambda objects and never
     * equal by reference.
     */
    internal val lambda1: @Composable () -> Unit = { FullScreenLoading(stringResource(R.string.common_loading)) }

    internal val updateStartedContent: @Composable () -> Unit = { FullScreenSuccess(stringResource(R.string.notification_device_updating_msg_start)) }

    /**
     * General failure screen; the disconnected case has its own variant below.
     */
    internal val updateFailedContent: @Composable () -> Unit = { FullScreenError(stringResource(R.string.notification_device_updating_msg_failed)) }

    /**
     * Failure screen with the disconnected-specific message, so it reads differently from the
     * general failure in updateFailedContent.
     */
    internal val updateFailedDisconnectedContent: @Composable () -> Unit = { FullScreenError(stringResource(R.string.notification_device_updating_msg_failed_disconnected)) }

    /**
     * Content of the update button.
     */
    internal val updateButtonContent: @Composable RowScope.() -> Unit = {
        Icon(painterResource(R.drawable.ic_system_update), stringResource(R.string.bt_update))
        RowSpacerMedium()
        Text(stringResource(R.string.bt_update))
    }

    /**
     * Shows the same content as lambda1.
     */
    internal val lambda6: @Composable () -> Unit = { FullScreenLoading(stringResource(R.string.common_loading)) }
}
