/*
 * Composable label for a dropdown row that shows the status's title string resource, with the text
 * aligned to its end.
 */
package com.norrazo.ui.main.modes

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign

internal class DetectionStatusTitle(
  private val status: DetectionStatus
) : @Composable() () -> Unit {
  @Composable
  override fun invoke() {
    Text(
        text = stringResource(status.titleResource),
        textAlign = TextAlign.End
    )
  }
}
