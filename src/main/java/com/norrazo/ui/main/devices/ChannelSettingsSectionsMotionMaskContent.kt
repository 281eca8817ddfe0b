/*
 * Draws the motion detection mask entry among the channel settings sections. Tapping it runs a
 * MotionMaskDetectionNavigation built from this content's context and activity.
 */
package com.norrazo.ui.main.devices

import android.content.Context

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable

import com.norrazo.R
import com.norrazo.ui.compose.composable.SettingsInformation

@Suppress("RedundantModalityModifier")
final class ChannelSettingsSectionsMotionMaskContent(
  private val context: Context,
  private val activity: DeviceSettingsActivity
) {
  @Composable operator fun invoke(scope: AnimatedVisibilityScope) {
    // A new navigation object is created on each recomposition; it reads the activity's device
    // only when it is clicked.
    SettingsInformation(
      icon = R.drawable.ic_detection_zone,
      title = R.string.motion_detection_mask,
      onClick = MotionMaskDetectionNavigation(context, activity))
  }
}
