/*
 * Supplies the row content of the live settings menu entry, laid out left to right as icon, medium
 * spacer and label because the lambda runs in a RowScope.
 */
package com.norrazo.ui.main

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.norrazo.R
import com.norrazo.ui.compose.composable.RowSpacerMedium

/**
 * Declared as a RowScope extension, so it fits only slots that lay their content out in a Row,
 * such as TextButton's content.
 */
object LiveSettingsMenuItemContent {
  /**
   * Menu row for live settings, with no weighted spacer, so the row only wraps its content. The
   * icon description and the visible label use different string resources.
   */
  val liveSettingsMenuItem: @Composable RowScope.() -> Unit = {
    Icon(painter = painterResource(id = R.drawable.ic_display_settings), contentDescription =
        stringResource(id = R.string.title_menu_live))
    RowSpacerMedium()
    Text(text = stringResource(id = R.string.live_settings_title))
  }
}
