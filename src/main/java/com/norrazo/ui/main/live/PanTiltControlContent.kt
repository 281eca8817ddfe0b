/*
 * Shows pan-tilt content for a live-view device as up to three animated blocks in the caller's
 * column: a preset warning card, the pan-tilt widget with instructions, and the privacy-mode
 * controls. Which blocks appear depends on two inputs: the privacy-mode value (where a missing
 * State counts the same as a null value) and whether the device has presets. With no presets, only
 * the widget block shows. With presets, a null value shows both the warning and privacy blocks,
 * false shows only the widget, and true shows only the privacy block.
 */
package com.norrazo.ui.main.live

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.LocalContentAlpha
import androidx.compose.material.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.viewinterop.AndroidView
import com.norrazo.R
import com.norrazo.network.models.devices.Device
import com.norrazo.ui.compose.composable.Body2
import com.norrazo.ui.compose.composable.ColumnSpacerMedium
import com.norrazo.ui.compose.composable.RowSpacerMedium
import com.norrazo.ui.compose.composable.SwannCard
import com.norrazo.ui.compose.iconSmall

/**
 * The class is itself a composable function type, so an instance can be passed or called wherever
 * a composable lambda is expected; every field is read during invoke.
 */
internal class PanTiltControlContent(
    /**
     * The column scope for this composable
     */
    private val columnScope: ColumnScope,

    /**
     * Privacy mode state. May be null.
     */
    private val privacyMode: State<Boolean?>?,

    /**
     * If the device has pan tilt presets or not
     */
    private val deviceHasPreset: Boolean,

    /**
     * The device for this liveview
     */
    private val device: Device,

    /**
     * The liveview
     */
    private val liveView: LiveRepository.LiveView?,

    /**
     * The view model for the live view page
     */
    private val viewModel: LiveViewModel,

    /**
     * Whether the screen is in landscape; icon and text are drawn white then
     */
    private val isLandscape: Boolean,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // The warning appears only while the privacy value is unknown, either because privacyMode
        // is null or because its value is null, and the device has presets. In that case the
        // privacy block below is visible as well.
        columnScope.AnimatedVisibility(
            visible = privacyMode?.value == null && deviceHasPreset,
            modifier = with(columnScope) { Modifier.align(alignment = Alignment.CenterHorizontally) }
        ) {
            MarginPadding {
                SwannCard {
                    Column(modifier = Modifier.padding(all = Margin.MEDIUM.dp())) {
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // Tinting with the current content colour at the current content alpha
                            // matches the default Material icon tint; unlike the icon further
                            // down, this one ignores isLandscape.
                            Icon(
                                painter = painterResource(id = R.drawable.ic_pan),
                                contentDescription = null,
                                modifier = Modifier.size(iconSmall),
                                tint = LocalContentColor.current.copy(alpha = LocalContentAlpha.current),
                            )
                            RowSpacerMedium()
                            Body2(
                                text = stringResource(R.string.pan_tilt_presets_warning),
                            )
                        }
                    }
                }
            }
        }

        // The widget shows when privacy mode is explicitly off, or whenever the device has no
        // presets, whatever the privacy value. For example, with deviceHasPreset false and privacy
        // true, this block is still the only one shown.
        columnScope.AnimatedVisibility(
            visible = (privacyMode?.value == false) || !deviceHasPreset,
            content = {
                Column(
                    modifier = Modifier.fillMaxWidth()
                ) {
                    SwannCard(modifier = Modifier.align(Alignment.CenterHorizontally)) {
                        // AndroidView calls the factory only when it creates the view, so the
                        // widget keeps the device, channel and view model it received then. A
                        // later change to liveView does not rebuild it. A null liveView passes a
                        // null channel.
                        AndroidView(factory = {
                            // Channel numbers are 1-based, the widget expects a 0-based index
                            val channel =
                                liveView?.channelNumber?.minus(1)
                            PanTiltWidget(it, device, channel, viewModel).init().view
                        })
                    }
                    ColumnSpacerMedium()
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // In landscape the icon and the text below are forced to white instead of
                        // following the theme content colour.
                        Icon(
                            painter = painterResource(id = R.drawable.ic_pan),
                            contentDescription = null,
                            modifier = Modifier.size(iconSmall),
                            tint = if (isLandscape) Color.White else LocalContentColor.current.copy(
                                alpha = LocalContentAlpha.current
                            ),
                        )
                        RowSpacerMedium()
                        Body2(
                            text = stringResource(R.string.pan_tilt_instructions),
                            color = if (isLandscape) Color.White else Color.Unspecified
                        )
                    }
                }
            }
        )

        // This block is visible for a privacy value of true or null on devices with presets, which
        // makes it the complement of the widget block whenever presets exist.
        columnScope.AnimatedVisibility(
            visible = (privacyMode?.value != false) && deviceHasPreset,
            content = {
                PrivacyMode(viewModel, device, liveView, privacyMode)
            }
        )
    }
}
