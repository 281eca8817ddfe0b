/*
 * Composable that draws nothing and returns Unit, usable as an empty content slot.
 */
package com.norrazo.swannshield.lib.ui.compose

import androidx.compose.runtime.Composable

@Composable
internal fun EmptyContent() = Unit
