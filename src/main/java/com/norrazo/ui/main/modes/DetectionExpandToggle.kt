/*
 * Click handler that flips the dropdown's expanded flag, opening a closed menu or closing an open
 * one.
 */
package com.norrazo.ui.main.modes

import androidx.compose.runtime.MutableState

internal class DetectionExpandToggle(
  private val expanded: MutableState<Boolean>
) : () -> Unit {
  override fun invoke() {
    expanded.value = !expanded.value
  }
}
