/*
 * Holds a help icon as one shared composable lambda; its content description is read from a string
 * resource at composition, so it follows the current locale.
 */
package com.norrazo.ui.main

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.norrazo.R

object HelpIconContent {
  /**
   * Help glyph with no size modifier, so it takes the default Icon size rather than iconSmall.
   */
  val helpIcon: @Composable () -> Unit = {
    Icon(painter = painterResource(id = R.drawable.ic_help_outline), contentDescription =
        stringResource(id = R.string.bt_edit))
  }
}
