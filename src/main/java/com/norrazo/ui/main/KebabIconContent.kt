/*
 * Holds the kebab icon as one composable lambda that any slot taking @Composable () -> Unit can
 * receive directly.
 */
package com.norrazo.ui.main

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.norrazo.R

object KebabIconContent {
  /**
   * A null content description means accessibility services skip this icon, so any label must come
   * from its container.
   */
  val kebabIcon: @Composable () -> Unit = {
    Icon(painter = painterResource(id = R.drawable.ic_kebab), contentDescription = null)
  }
}
