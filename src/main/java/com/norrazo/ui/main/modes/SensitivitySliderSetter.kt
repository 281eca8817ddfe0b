/*
 * Slider change handler that writes each new float position into the shared sensitivity state.
 */
package com.norrazo.ui.main.modes

import androidx.compose.runtime.MutableState

internal class SensitivitySliderSetter(
  private val sensitivity: MutableState<Float>
) : (Float) -> Unit {
  override fun invoke(it: Float) {
    sensitivity.value = it
  }
}
