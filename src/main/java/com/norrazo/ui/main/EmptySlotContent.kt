package com.norrazo.ui.main

import androidx.compose.runtime.Composable

/**
 * Held in an object so every caller shares one lambda instance.
 */
object EmptySlotContent {
  // Slot content that draws nothing.
  val emptyContent: @Composable () -> Unit = {
  }
}
