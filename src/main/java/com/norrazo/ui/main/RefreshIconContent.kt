/*
 * Holds one reusable composable lambda that draws the refresh drawable as an Icon, for slots that
 * take @Composable () -> Unit content.
 */
package com.norrazo.ui.main

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.norrazo.R

object RefreshIconContent {
  /**
   * Refresh glyph at the default Icon size. A null description leaves it unannounced by
   * accessibility services.
   */
  val refreshIcon: @Composable () -> Unit = {
    Icon(painter = painterResource(id = R.drawable.ic_refresh), contentDescription = null)
  }
}
