/*
 * Composable content for the playback speed chooser: a titled column that lists fixed speed
 * options as clickable text. The padding depends on the orientation. The option equal to the
 * current playbackSpeed is drawn in the theme's primary colour. Clicking an option builds a
 * SetPlaybackSpeedAction from the view model, that speed and onDismissRequest.
 */
package com.norrazo.ui.main.playback

import android.content.res.Configuration

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

import com.norrazo.ui.compose.composable.ColumnSpacerMedium
import com.norrazo.ui.compose.composable.Title
import com.norrazo.ui.compose.paddingExtraLarge
import com.norrazo.ui.compose.paddingMedium

internal class PlaybackSpeedOptionsContent(
    private val orientation: Int,
    private val playbackSpeed: Float,
    private val viewModel: PlaybackViewModel,
    private val onDismissRequest: () -> Unit,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // In landscape the column gets wider horizontal padding and does not fill the width; any
        // other orientation value fills the width with uniform medium padding.
        Column(
            modifier =
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    Modifier.padding(horizontal = paddingExtraLarge, vertical = paddingMedium)
                } else {
                    Modifier
                        .fillMaxWidth()
                        .padding(paddingMedium)
                },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Title("Playback Speed")
            ColumnSpacerMedium()
            // Labels come from Float toString, so 1f shows as "1.0x" and 0.25f as "0.25x".
            val availablePlaybackSpeed = arrayOf(0.25f, 0.5f, 0.75f, 1f, 2f, 4f, 8f, 16f)
            // Highlighting uses exact float equality, so a current speed that is not in this list
            // highlights no option.
            availablePlaybackSpeed.forEach { selectedPlaybackSpeed ->
                Text(
                    text = "${selectedPlaybackSpeed}x",
                    modifier =
                        Modifier
                            .padding(vertical = paddingMedium)
                            .clickable(onClick = SetPlaybackSpeedAction(viewModel, selectedPlaybackSpeed, onDismissRequest)),
                    color = if (playbackSpeed == selectedPlaybackSpeed) MaterialTheme.colors.primary else Color.Unspecified,
                )
            }
            ColumnSpacerMedium()
        }
    }
}
