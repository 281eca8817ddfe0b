package com.norrazo.ui.main.playback

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

@Composable
fun PlaybackSpeedOptionsDialog(
  viewModel: PlaybackViewModel,
  playbackSpeed: Float,
  onDismissRequest: () -> Unit
) {
  // Read once per composition, so the options content is rebuilt with the matching layout when the
  // device rotates while the dialog is open.
  val orientation = LocalConfiguration.current.orientation
  // Turning off the platform default width lets the column span the full window, so the spacer's
  // tap area covers the whole screen above the options.
  Dialog(
      onDismissRequest = onDismissRequest,
      properties = DialogProperties(usePlatformDefaultWidth = false)
  ) {
    Column(
        modifier = Modifier.fillMaxHeight(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
      // Tapping the empty area above the options dismisses the dialog.
      Spacer(Modifier.weight(1f).clickable(onClick = onDismissRequest))
      // Surface supplies the background behind the options, so the dismiss area above stays
      // visually distinct.
      Surface {
        PlaybackSpeedOptionsSurfaceContent(
            orientation = orientation,
            playbackSpeed = playbackSpeed,
            viewModel = viewModel,
            onDismissRequest = onDismissRequest
        )
      }
    }
  }
}
