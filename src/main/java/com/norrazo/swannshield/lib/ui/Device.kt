/*
 * One device entry: a string resource name, three drawable images and a purchase URL.
 */
package com.norrazo.swannshield.lib.ui

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

data class Device(
  @StringRes val name: Int,
  @DrawableRes val imageActive: Int,
  @DrawableRes val imageInactive: Int,
  @DrawableRes val imageInactive2: Int,
  val purchaseLink: String
)
