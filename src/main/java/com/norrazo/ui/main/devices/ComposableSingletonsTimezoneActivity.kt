/*
 * Holds the time zone screen's composable content as lambdas stored once in a singleton object, so
 * each access returns the same instance. None takes parameters or state, and each reads its text
 * from string resources when composed.
 */
package com.norrazo.ui.main.devices

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.norrazo.R
import com.norrazo.ui.compose.composable.FullScreenLoading
import com.norrazo.ui.compose.composable.RowSpacerSmall

/**
 * Shared composable lambdas used by the time zone screen.
 */
object ComposableSingletonsTimezoneActivity {

    /**
     * Icon-only variant of the sync control; the sync string serves only as the icon's content
     * description, with no visible label.
     */
    internal val syncIconContent: @Composable RowScope.() -> Unit = { Icon(painterResource(R.drawable.ic_sync), stringResource(R.string.msg_sync_with_phone_time_zone)) }

    /**
     * Content of the "sync with phone time zone" button.
     */
    internal val syncButtonContent: @Composable RowScope.() -> Unit = {
        Icon(painterResource(R.drawable.ic_sync), stringResource(R.string.msg_sync_with_phone_time_zone))
        RowSpacerSmall()
        Text(stringResource(R.string.msg_sync_with_phone_time_zone))
    }

    /**
     * Has no RowScope receiver, unlike the two above.
     */
    internal val loadingContent: @Composable () -> Unit = { FullScreenLoading(stringResource(R.string.common_loading)) }
}
