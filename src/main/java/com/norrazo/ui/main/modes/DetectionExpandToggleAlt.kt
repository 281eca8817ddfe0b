/*
 * Click handler that inverts the shared expanded flag on each click, toggling the menu open or
 * closed.
 */
package com.norrazo.ui.main.modes

import androidx.compose.runtime.MutableState

internal class DetectionExpandToggleAlt(
  private val expanded: MutableState<Boolean>
) : () -> Unit {
  override fun invoke() {
    expanded.value = !expanded.value
  }
}
