/*
 * Describes one read-more page: an image, a title, an optional string-resource body, an optional
 * composable body, and a button label with its action.
 */
package com.norrazo.ui.main.modes.help

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.runtime.Composable

data class ModesReadMorePage(
  @DrawableRes val drawableRes: Int,
  @StringRes val titleRes: Int,
  @StringRes val bodyRes: Int?,
  val bodyFunction: (@Composable () -> Unit)?,
  @StringRes val buttonRes: Int,
  val buttonAction: ModesReadMoreViewModel.Action
)
