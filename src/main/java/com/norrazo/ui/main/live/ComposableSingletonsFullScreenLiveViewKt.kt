/*
 * Keeps fixed composable lambdas for the full-screen live view as vals on one object, so each is
 * built once and every caller shares the same instance. The receiver type decides where each
 * lambda fits. RowScope ones go into Row-scoped slots, the spinner into AnimatedVisibility
 * content, and receiverless ones into any plain composable slot. None hold state, and their sizes
 * are fixed dp values or the shared iconSmall.
 */
package com.norrazo.ui.main.live

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.norrazo.R
import com.norrazo.ui.compose.iconSmall

object ComposableSingletonsFullScreenLiveViewKt {

    /**
     * Draws a fixed 300.dp square whatever space the parent offers, and has no receiver, so any
     * plain composable slot accepts it.
     */
    internal val placeholderImage: @Composable () -> Unit = {
        Image(
            painter = painterResource(id = R.drawable.swann_placeholder_ic),
            contentDescription = "placeholder",
            modifier = Modifier
                .size(300.dp)
        )
    }

    /**
     * The AnimatedVisibilityScope receiver is not used in the body; it only lets this lambda be
     * passed directly as AnimatedVisibility content.
     */
    internal val animatedProgressIndicator: @Composable AnimatedVisibilityScope.() -> Unit = {
        FixedSizeCircularProgressIndicator(
            size = 40.dp,
            strokeWidth = 4.dp
        )
    }

    /**
     * Draws the same 48.dp lock drawable as lockImage further down.
     */
    internal val privacyLockImage: @Composable RowScope.() -> Unit = {
        Image(
            painter = painterResource(id = R.drawable.ic_lock_black_24dp),
            contentDescription = "lock",
            modifier = Modifier
                .size(48.dp)
        )
    }

    /**
     * Both cruise contents show the same active_control_cruise label, so only the play or stop
     * icon and its content description tell start from stop.
     */
    internal val startCruiseContent: @Composable RowScope.() -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.ic_play),
            contentDescription = "Start Cruise",
            modifier = Modifier.size(iconSmall)
        )
        Text(stringResource(R.string.active_control_cruise))
    }

    internal val stopCruiseContent: @Composable RowScope.() -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.ic_stop),
            contentDescription = "Stop Cruise",
            modifier = Modifier.size(iconSmall)
        )
        Text(stringResource(R.string.active_control_cruise))
    }

    /**
     * The tint is read from MaterialTheme during composition, so it follows the enclosing theme;
     * with no size modifier the Icon keeps its default size.
     */
    internal val closePresetIcon: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.ic_cross),
            contentDescription = "Close Preset",
            tint = MaterialTheme.colors.secondaryVariant
        )
    }

    /**
     * Same image as placeholderImage, but with a RowScope receiver so it can fill a Row-scoped slot.
     */
    internal val placeholderRowImage: @Composable RowScope.() -> Unit = {
        Image(
            painter = painterResource(id = R.drawable.swann_placeholder_ic),
            contentDescription = "placeholder",
            modifier = Modifier.size(300.dp)
        )
    }

    /**
     * Same spinner as animatedProgressIndicator, with a RowScope receiver instead of AnimatedVisibilityScope.
     */
    internal val rowProgressIndicator: @Composable RowScope.() -> Unit = {
        FixedSizeCircularProgressIndicator(
            size = 40.dp,
            strokeWidth = 4.dp
        )
    }

    internal val lockImage: @Composable RowScope.() -> Unit = {
        Image(
            painter = painterResource(id = R.drawable.ic_lock_black_24dp),
            contentDescription = "lock",
            modifier = Modifier.size(48.dp)
        )
    }

    /**
     * Unlike the cruise contents, the record and screenshot lambdas have no receiver; Icon and
     * Text are emitted one after the other, and the caller's parent layout decides how they are
     * arranged.
     */
    internal val startRecordContent: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.ic_record),
            contentDescription = "Start Record",
            modifier = Modifier.size(iconSmall)
        )
        Text(stringResource(R.string.setting_menu_screenshots_record))
    }

    /**
     * Shares the setting_menu_screenshots_record label with startRecordContent, so only the icon
     * and content description differ.
     */
    internal val stopRecordContent: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.ic_stop_record),
            contentDescription = "Stop Record",
            modifier = Modifier.size(iconSmall)
        )
        Text(stringResource(R.string.setting_menu_screenshots_record))
    }

    /**
     * The label is the literal Snapshot rather than a string resource, so it stays the same in
     * every locale.
     */
    internal val screenshotContent: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.ic_photo),
            contentDescription = "Take a screenshot",
            modifier = Modifier.size(iconSmall)
        )
        Text("Snapshot")
    }
}
