/*
 * Supplies the row content of the local clips menu entry, laid out left to right as icon, medium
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
 * MainActivity passes this lambda as the label of the drawer item whose click runs
 * RecordingsAction.
 */
object LocalClipsMenuItemContent {
  /**
   * Row content for the local clips menu entry. The icon's content description reuses the label
   * string, so screen readers announce the same text shown beside it.
   */
  val localClipsMenuItem: @Composable RowScope.() -> Unit = {
    Icon(painter = painterResource(id = R.drawable.ic_storage), contentDescription =
        stringResource(id = R.string.device_setting_title_local_clips))
    RowSpacerMedium()
    Text(text = stringResource(id = R.string.device_setting_title_local_clips))
  }
}
