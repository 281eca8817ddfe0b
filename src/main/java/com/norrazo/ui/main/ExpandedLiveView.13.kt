/*
 * Renders live-view pan/tilt controls: a directional icon driven by raw touch events, and a row of
 * two buttons. Touching the icon calls raysharpPTZControl with the direction and 0, and lifting or
 * cancelling calls it with the direction and 1, so each gesture yields a paired call. A remembered
 * pressed flag, set in the touch handler, drives the icon's opacity and tint through
 * recomposition. The buttons in the row each make one call per click with code 51.
 */
package com.norrazo.ui.main

import android.view.MotionEvent
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInteropFilter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.norrazo.R
import com.norrazo.ui.compose.composable.RowSpacerMedium
import com.norrazo.ui.compose.iconLarge

class ExpandedLiveView {

    // Directional pan/tilt button: sends a PTZ command on press and another on release.
    @OptIn(ExperimentalComposeUiApi::class)
    @Composable
    fun AnalogPanTiltButton(modifier: Modifier = Modifier, direction: Int) {
        // Remembered so the flag survives recomposition; writing .value recomposes the icon with
        // new alpha and tint.
        var panTiltPressed = remember { mutableStateOf(false) }
        // Released icons draw at 70% opacity, pressed ones at full.
        val alpha = if (panTiltPressed.value) 1.0f else 0.7f
        // One gamepad drawable is turned per direction, e.g. direction 2 rotates 45 degrees and 4
        // rotates 315; any unlisted direction falls back to 225, the same as 1.
        val rotation = when (direction) {
            1 -> {
                225.0f
            }
            2 -> {
                45.0f
            }
            3 -> {
                135.0f
            }
            4 -> {
                315.0f
            }
            else -> {
                225.0f
            }
        }
        // Extends the caller's modifier, so anything the caller set is applied before the size,
        // alpha, rotation and touch handling.
        val iconModifier = modifier
            .size(iconLarge)
            .alpha(alpha)
            .rotate(rotation)
            .pointerInteropFilter { motionEvent ->
                when (motionEvent.action) {
                    MotionEvent.ACTION_DOWN -> {
                        // The down call is sent before the flag is set, so the highlight follows
                        // the command.
                        raysharpPTZControl(direction, 0)
                        panTiltPressed.value = true
                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        raysharpPTZControl(direction, 1)
                        panTiltPressed.value = false
                    }
                }
                // Returning true consumes every event, including ACTION_MOVE and ACTION_CANCEL, so
                // the icon keeps the whole gesture. A cancelled gesture sends the release command
                // and clears the pressed state, as ACTION_UP does.
                true
            }
        Icon(
            painter = painterResource(id = R.drawable.ic_gamepad),
            contentDescription = when (direction) {
                1 -> "up"
                2 -> "down"
                3 -> "left"
                4 -> "right"
                else -> ""
            },
            modifier = iconModifier,
            tint = if (panTiltPressed.value) MaterialTheme.colors.primary else colorResource(R.color.white)
        )
    }

    // Cruise row: one button starts the cruise command, the other stops it.
    @Composable
    private fun AnalogPanTiltCruise() {
        var cruisePressed = remember { mutableStateOf<Boolean?>(null) }
        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A click sends one three-argument call; no release call follows, unlike the
            // directional icon.
            Button(
                onClick = {
                    raysharpPTZControl(51, 0, 50)
                },
                colors = ButtonDefaults.buttonColors(
                    contentColor = Color.White
                ),
                content = {
                    Text(stringResource(R.string.live_view_zoom_out))
                }
            )
            // Spaces the start and stop buttons apart.
            RowSpacerMedium()
            // Fixed to iconLarge width with the theme's error color, and sends 51 with 1 on each
            // click.
            Button(
                onClick = {
                    raysharpPTZControl(51, 1)
                },
                modifier = Modifier.width(iconLarge),
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = MaterialTheme.colors.error,
                    contentColor = Color.White
                ),
                content = {
                    Text(stringResource(R.string.live_view_stop))
                }
            )
        }
    }
}
